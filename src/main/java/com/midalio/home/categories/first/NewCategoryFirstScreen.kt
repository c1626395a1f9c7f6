/*
 * Shows the view model's sub-courses as a scrolling list of topic cards under a title bar whose
 * back button calls goSystemBack. Each card shows the sub-course name and image, with an empty
 * title or a placeholder image URL when either is null. Tapping a card passes the sub-course's
 * identifiers to goSecondScreen.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selvario.components.card.STopicCard
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NewCategoryFirstScreen(
    viewModel: NewCategoryFirstViewModel = koinViewModel(),
    goSystemBack: () -> Unit = {},
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> }
) {

    // The list and setDesktopScrollbar share this one state object, so the scrollbar follows the
    // list's scroll position.
    val subCoursesStateList = rememberLazyListState()

    STitleBar(
        isScrollable = false,
        title = viewModel.pageTitle,
        onBackClicked = goSystemBack
    ) {

        Box(
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                state = subCoursesStateList
            ) {

                // Rows are keyed by item id, so a row's remembered state stays with its sub-course
                // when the list changes; ids must be unique, since Compose rejects duplicate keys.
                itemsIndexed(
                    items = viewModel.subCourses,
                    key = { _,
                        item ->
                        item.id
                    }) { index, item ->

                    val subCourseTitle = item.subCourseName ?: ""
                    val imageUrl =
                        item.image
                            ?: "https://cdn.example/folder-placeholder.jpg"

                    // The lambda is remembered per item and callback, so the card gets the same
                    // instance across recompositions until one of those keys changes.
                    val onClick =
                        remember(goSecondScreen, viewModel, item) {
                            {
                                // Sends the sub-course's course id, the id as text and the name, with a
                                // null name sent as an empty string.
                                goSecondScreen(
                                    item.courseId.orEmpty(),
                                    item.id.toString(),
                                    item.subCourseName ?: ""
                                )
                            }
                        }

                    STopicCard(
                        subCourseTitle,
                        imageUrl,
                        "",
                        "",
                        "",
                        "",
                        null,
                        false,
                        onClick = onClick
                    )
                }
            }

            // It is placed after the list in the Box, so it draws over the list, centred on the
            // right edge.
            setDesktopScrollbar(
                scrollState = subCoursesStateList,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
