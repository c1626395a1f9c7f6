/*
 * Adapts single items of the first category level to row composables that take a list and an
 * index, or a dialogue state. Each item turns the onDialogue callback into a DialogueForward, so a
 * write by the row reaches the caller. Sub-course cards pass their ids and name to goSecondScreen.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.midalio.home.categories.DialogueForward
import com.midalio.home.categories.NoteTile
import com.midalio.home.categories.TestRow
import com.selvario.components.card.STopicCard
import com.selvario.components.text.STextView
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.PackageSubCourseId
import com.selvario.models.home.VideosResponse

@Composable
fun LazyItemScope.VideoItem(
    video: VideosResponse,
    goVideoScreen: (String, String) -> Unit,
    viewModel: CategoriesFirstViewModel,
    onDialogue: (Triple<Boolean, String?, String?>) -> Unit
) {
    val dialogue: MutableState<Triple<Boolean, String?, String?>> = remember(onDialogue) { DialogueForward(onDialogue) }
    // The video is wrapped in a one-element list, so 0 is the only index that reaches it.
    LazyColumnVideoItem(listOf(video), goVideoScreen, viewModel, dialogue)(this, 0)
}

@Composable
fun LazyGridItemScope.NoteItem(
    note: NotesResponse,
    goPDFScreen: (String, String) -> Unit,
    viewModel: CategoriesFirstViewModel,
    onDialogue: (Triple<Boolean, String?, String?>) -> Unit
) {
    // Only note and onDialogue are remember keys, so a new viewModel or goPDFScreen alone keeps
    // the object built earlier.
    val open = remember(note, onDialogue) { CategoryNoteOpen(note, viewModel, goPDFScreen, DialogueForward(onDialogue)) }
    NoteTile(note) { open(note.id, note.notesName.orEmpty()) }
}

@Composable
fun LazyItemScope.StudyTestItem(
    test: StudyTestResponse,
    goTestInstructionScreen: (String) -> Unit,
    viewModel: CategoriesFirstViewModel,
    onDialogue: (Triple<Boolean, String?, String?>) -> Unit
) {
    // As with notes, only test and onDialogue rebuild the opener. It is called with the title,
    // with null becoming an empty string.
    val open = remember(test, onDialogue) { CategoryTestOpen(test, viewModel, goTestInstructionScreen, DialogueForward(onDialogue)) }
    TestRow(test) { open(test.title.orEmpty()) }
}

@Composable
fun LazyItemScope.SubCourseItem(index: Int, item: PackageSubCourseId, goSecondScreen: (String, String, String) -> Unit) {
    // Every card but the first draws a divider, and a null courseId or name becomes an empty
    // string.
    STopicCard(title = item.subCourseName.orEmpty(), image = item.image, shouldShowDivider = index != 0) {
        goSecondScreen(item.courseId.orEmpty(), item.id, item.subCourseName.orEmpty())
    }
}

/**
 * Leaves 48 dp of empty space after the last sub-course.
 */
@Composable
fun SubCoursesFooter() = Spacer(Modifier.height(48.dp))

@Composable
fun ConfirmLabel() = STextView("Continue")

@Composable
fun DismissLabel() = STextView("Cancel")

@Composable
fun PurchaseDialogTitle() = STextView("Purchase Required")
