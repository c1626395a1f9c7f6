/*
 * Adapts single items of the last category level to the list-based rows of the second level. Each
 * wraps its item in a one-element list at index 0. It also replaces the dialogue state with one
 * that forwards only purchase prompts.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.midalio.home.categories.DialogueForward
import com.midalio.home.categories.second.NoteItem as ListNoteItem
import com.midalio.home.categories.second.TestItem as ListTestItem
import com.midalio.home.categories.second.VideoItem as ListVideoItem
import com.selvario.components.card.STopicCard
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.PackageSubCourseId
import com.selvario.models.home.VideosResponse

/** A topic of the chapter: the last level, so it opens nothing. */
@Composable
fun LazyItemScope.SubCourseItem(item: PackageSubCourseId) {
    STopicCard(title = item.subCourseName.orEmpty(), image = item.image) {}
}

/** [onPurchase] gets the purchase dialogue's two texts when a paid item is not bought. */
private fun forward(onPurchase: (String?, String?) -> Unit) = DialogueForward { if (it.first) onPurchase(it.second, it.third) }

/**
 * forward drops writes whose first element is false, and Triple(true, t, m) becomes onPurchase(t,
 * m). It is remembered against onPurchase, so a new callback builds a new forwarder.
 */
@Composable
fun LazyItemScope.VideoItem(
    video: VideosResponse, goVideoScreen: (String, String) -> Unit, viewModel: CategoriesFourthViewModel, onPurchase: (String?, String?) -> Unit
) = ListVideoItem(listOf(video), 0, goVideoScreen, viewModel, remember(onPurchase) { forward(onPurchase) })

@Composable
fun LazyGridItemScope.NoteItem(
    note: NotesResponse, goPDFScreen: (String, String) -> Unit, viewModel: CategoriesFourthViewModel, onPurchase: (String?, String?) -> Unit
) = ListNoteItem(listOf(note), 0, goPDFScreen, viewModel, remember(onPurchase) { forward(onPurchase) })

/**
 * This row takes the dialogue state before goTestInstructionScreen, unlike the video and note rows
 * where it comes last.
 */
@Composable
fun LazyItemScope.TestItem(
    test: StudyTestResponse, goTestInstructionScreen: (String) -> Unit, viewModel: CategoriesFourthViewModel, onPurchase: (String?, String?) -> Unit
) = ListTestItem(listOf(test), 0, remember(onPurchase) { forward(onPurchase) }, goTestInstructionScreen, viewModel)
