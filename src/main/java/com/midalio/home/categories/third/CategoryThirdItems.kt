/*
 * Builds the rows of the third category level. The chapter card sends the course, sub-course and
 * subject ids held by the view model, plus the chapter's own id and name, to the navigation
 * callback. The video, note and test rows are thin wrappers over the second-level builders. They
 * pass this level's view model where those builders take a ContentPackageViewModel, so any change
 * to those builders' parameters must be mirrored here.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.midalio.home.categories.second.NoteItem
import com.midalio.home.categories.second.TestItem
import com.midalio.home.categories.second.VideoItem
import com.selvario.components.card.STopicCard
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.PackageSubCourseId
import com.selvario.models.home.VideosResponse

/** A chapter of the subject; it opens the last level. */
@Composable
fun LazyItemScope.subCourseItem(
    list: List<PackageSubCourseId>,
    index: Int,
    goFourthScreen: (String, String, String, String, String) -> Unit,
    viewModel: CategoriesThirdViewModel
) {
    val item = list[index]
    STopicCard(title = item.subCourseName.orEmpty(), image = item.image, shouldShowDivider = index != 0) {
        // Only the chapter id and name come from the item; a missing name is sent as an empty
        // string.
        goFourthScreen(viewModel.courseId, viewModel.subCourseId, viewModel.subjectId, item.id, item.subCourseName.orEmpty())
    }
}

@Composable
fun LazyItemScope.videoItem(
    list: List<VideosResponse>, index: Int, goVideoScreen: (String, String) -> Unit,
    viewModel: CategoriesThirdViewModel, showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) = VideoItem(list, index, goVideoScreen, viewModel, showPurchaseDialogue)

@Composable
fun LazyGridItemScope.noteItem(
    list: List<NotesResponse>, index: Int, goPDFScreen: (String, String) -> Unit,
    viewModel: CategoriesThirdViewModel, showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) = NoteItem(list, index, goPDFScreen, viewModel, showPurchaseDialogue)

/**
 * The arguments go in a different order than this function's own: the purchase-dialog state goes
 * before the navigation callback.
 */
@Composable
fun LazyItemScope.testItem(
    list: List<StudyTestResponse>, index: Int, goTestInstructionScreen: (String) -> Unit,
    viewModel: CategoriesThirdViewModel, showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) = TestItem(list, index, showPurchaseDialogue, goTestInstructionScreen, viewModel)
