/*
 * Shows a title bar whose content is a lazy list made of a heading row, one row per entry in the
 * view model's chapterTestQuestionsBundle, and a footer row. A desktop scrollbar is overlaid on
 * the list's right edge. The list and the scrollbar share one LazyListState, so the scrollbar
 * follows the list's position. Each row gets goSolution as its callback, and the title bar's back
 * action calls goSystemBack.
 */
package com.midalio.home.solutionlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SolutionListScreen(
    viewModel : SolutionListViewModel = koinViewModel(),
    goSolution: (String) -> Unit = {},
    goSystemBack: () -> Unit = {},
) {
    // Remembered across recompositions so scroll position survives, and passed to both LazyColumn
    // and the scrollbar.
    val scrollState = rememberLazyListState()
   STitleBar(isScrollable = false, title = "Test Solution", onBackClicked = goSystemBack) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {


            LazyColumn(state = scrollState) {
                item {
                    solutionListHeading()
                }


                // A null bundle value yields no rows, leaving only heading and footer; keys use
                // item.id, falling back to the index when id is null, so a null-id item at
                // position 3 gets key 3.
                itemsIndexed(
                    viewModel.chapterTestQuestionsBundle.value ?: emptyList(),
                    key = { index , item ->  item.id ?: index }){ index, item->
                    solutionListItem( index , item, callBack = goSolution )
                }

                item {
                    solutionListFooter()
                }
            }
            // Placed inside the same Box and aligned CenterEnd so it draws over the list rather
            // than beside it.
            setDesktopScrollbar(
                scrollState = scrollState,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
