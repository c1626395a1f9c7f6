/*
 * Click handler for one note. A free note, or a paid one already bought, opens the PDF screen with
 * the given name and the note's notes value. A paid note not yet bought instead asks the view
 * model for its package under the "note" type and shows the purchase dialogue. No branch does
 * anything when the note has no id.
 */
package com.midalio.home.categories.second

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.content.NotesResponse

class NoteItemClick(
    private val note: NotesResponse,
    private val viewModel: ContentPackageViewModel,
    private val goPDFScreen: (String, String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>,
) : (String?, String) -> Unit {
    override fun invoke(id: String?, pdfName: String) {
        if (note.isPaid) {
            if (note.isPurchased) {
                val noteId = note.id ?: return
                goPDFScreen(
                    pdfName,
                    note.notes!!
                )
            } else {
                // Paid note not bought yet: load its package and ask for purchase
                viewModel.getContentPackageId(note.id ?: return, "note")
                // This line runs only when the id was present, because the elvis return above
                // exits first.
                showPurchaseDialogue.value = Triple(true, "", "Note")
            }
        } else {
            val noteId = note.id ?: return
            goPDFScreen(
                pdfName,
                note.notes!!
            )
        }
    }
}
