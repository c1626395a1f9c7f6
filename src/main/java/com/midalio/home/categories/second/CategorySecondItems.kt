/*
 * Builds the rows of the second category level: a subject card that navigates onward, and video,
 * note and test rows that hand off to shared content builders. Each row reads its element from the
 * list by index, so the index must be in range of the list the lazy container walks. Note and test
 * rows remember a click handler keyed on their element, so a new handler is made only when that
 * element changes. Taps go through that handler along with the view model and the shared
 * purchase-dialog state.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.midalio.home.categories.NoteTile
import com.midalio.home.categories.TestRow
import com.selvario.components.card.STopicCard
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.PackageSubCourseId
import com.selvario.models.home.VideosResponse

/** A subject of the sub-course; it opens the next level with the course, sub-course and subject. */
@Composable
fun LazyItemScope.SubCourseItem(
    list: List<PackageSubCourseId>,
    index: Int,
    goThirdScreen: (String, String, String, String) -> Unit,
    viewModel: CategoriesSecondViewModel
) {
    val item = list[index]
    // Only cards after index 0 request a divider, so the first card in the list never has one.
    STopicCard(title = item.subCourseName.orEmpty(), image = item.image, shouldShowDivider = index != 0) {
        // The sub-course id comes from the view model, not the item, and the item's own id goes
        // third. A missing course id or name is sent as an empty string.
        goThirdScreen(item.courseId.orEmpty(), viewModel.subCourseId, item.id, item.subCourseName.orEmpty())
    }
}

@Composable
fun LazyItemScope.VideoItem(
    list: List<VideosResponse>,
    index: Int,
    goVideoScreen: (String, String) -> Unit,
    viewModel: ContentPackageViewModel,
    showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) {
    // VideoItemContent returns a function of the item scope and index, which is called at once
    // with this scope.
    VideoItemContent(list, goVideoScreen, viewModel, showPurchaseDialogue)(this, index)
}

@Composable
fun LazyGridItemScope.NoteItem(
    list: List<NotesResponse>,
    index: Int,
    goPDFScreen: (String, String) -> Unit,
    viewModel: ContentPackageViewModel,
    showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) {
    val note = list[index]
    // Keyed on the note, so a new element at this index gets a new handler instead of keeping one
    // bound to the old note.
    val open = remember(note) { NoteItemClick(note, viewModel, goPDFScreen, showPurchaseDialogue) }
    NoteTile(note) { open(note.id, note.notesName.orEmpty()) }
}

@Composable
fun LazyItemScope.TestItem(
    list: List<StudyTestResponse>,
    index: Int,
    showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>,
    goTestInstructionScreen: (String) -> Unit,
    viewModel: ContentPackageViewModel
) {
    val test = list[index]
    val open = remember(test) { TestItemClick(test, viewModel, goTestInstructionScreen, showPurchaseDialogue) }
    // A missing title is passed to the handler as an empty string.
    TestRow(test) { open(test.title.orEmpty()) }
}
