/*
 * Renders one chapter entry of a lazy list as a numbered card that lists the subject's notes. When
 * there are more than two notes, it also shows a button that asks the caller to expand or collapse
 * the entry. Expansion state is read from a shared snapshot map keyed by index but is never
 * written here; changes go only through the toggle callback. Each note's click action comes from
 * noteOpenAction with goPDFScreen, and upload timestamps are shown as Nepali dates in the given
 * locale.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.small_pdf

import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.models.home.SuggestedSubject

import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale

import org.jetbrains.compose.resources.painterResource

/**
 * The items list and the expandedStates map share the same key, the position in items. goPDFScreen
 * receives a note's view and download URLs, its name, and its expiry and download flags.
 */
class ChapterWithNotesItemContent(
    private val items: List<SuggestedSubject>,
    private val expandedStates: SnapshotStateMap<Int, Boolean>,
    private val nepaliFormatLocale: NepaliDateLocale,
    private val goPDFScreen: (
        viewUrl: String,
        downloadUrl: String,
        name: String,
        isExpired: Boolean,
        isDownloaded: Boolean
    ) -> Unit,
    private val toggle: (Int) -> Unit,
) {
    /**
     * The index must lie within items, or the lookup throws.
     */
    @Composable
    fun LazyItemScope.invoke(
        index: Int
    ) {
        val item = items[index]
        // An index absent from the map counts as collapsed, so an empty map shows every chapter
        // collapsed.
        val isExpanded = expandedStates[index] ?: false
        // Chapters are numbered from 1, so index 0 shows chapter 1. The footer counts all notes,
        // not just the visible ones, and shows "0 Notes" when notes is null.
        ChapterWithContentCard(
            chapterNumber = index + 1,
            chapterName = item.subjectName,
            iconResource = painterResource(Res.drawable.small_pdf),
            footerText = "${item.notes?.size ?: 0} Notes",
            modifier = Modifier.padding(top = 24.dp),
            content = {
                Column {
                    // Collapsed subjects show only the first two notes
                    val limit = if (isExpanded) item.notes else item.notes?.take(2)
                    // With five notes and the entry collapsed, take(2) yields the first two. A
                    // null notes list renders no cards.
                    limit?.forEach { note ->
                        val onClick = remember(note, goPDFScreen) { noteOpenAction(note, goPDFScreen) }
                        // Each note must have a non-null notesName, because the !! throws
                        // otherwise. isNotFirst uses the chapter index, so every note in the first
                        // chapter gets false.
                        NoteCardNew(
                            header = note.notesName!!,
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                            onClick = onClick,
                            isPaid = note.isPaid,
                            date = when (note.uploadedAt.isNullOrEmpty()) {
                                // A null or empty uploadedAt shows no date instead of being
                                // parsed.
                                true -> null
                                else -> {
                                    // uploadedAt is parsed as an ISO-format timestamp, and only
                                    // its calendar part is formatted in nepaliFormatLocale.
                                    val dateTime =
                                        NepaliDateConverter.getNepaliDateTimeFromIsoFormat(
                                            note.uploadedAt
                                        )
                                    NepaliDateConverter.formatNepaliDate(
                                        dateTime.customCalendar,
                                        nepaliFormatLocale
                                    )
                                }
                            },
                            isPurchased = note.isPurchased,
                            description = note.description,
                            isDownloaded = note.isDownloaded,
                            isShowNew = note.isShowNew,
                            isNotFirst = index != 0,
                        )
                    }
                    // The spacer is added after the note list in every case, even when no notes
                    // render.
                    Spacer(modifier = Modifier.height(12.dp))
                }
                if ((item.notes?.size ?: 0) > 2) {
                    // This button appears only with three or more notes, since two or fewer are
                    // already fully shown when collapsed.
                    val text = if (isExpanded) "See less notes" else "See more notes"
                    // The lambda is remembered on toggle and index, so it stays the same object
                    // across recompositions.
                    val onClick = remember(toggle, index) { { toggle(index) } }

                    SSecondaryButton(
                        text = text,
                        modifier = Modifier.padding(top = 16.dp).height(38.dp).fillMaxWidth(),
                        unFilledTextColor = MaterialTheme.colorScheme.primary,
                        onClick = onClick
                    )
                }
            }
        )
    }
}
