package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.NotesResponse

/** Opens a note's PDF, or asks to buy it first when it is paid and not yet purchased. */
internal class CategoryNoteOpen(
    private val note: NotesResponse,
    private val viewModel: CategoriesFirstViewModel,
    private val goPDFScreen: (String, String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) : (String?, String) -> Unit {
    override fun invoke(s: String?, pdfName: String) {
        if (note.isPaid) {
            if (note.isPurchased) {
                // Both open branches require notes to be non-null, and do nothing when id is null.
                note.id?.let { goPDFScreen(pdfName, note.notes!!) }
            } else {
                // A missing id ends the click; the package lookup is requested before the dialogue
                // appears.
                viewModel.getContentPackageId(note.id ?: return, "note")
                showPurchaseDialogue.value = Triple(true, "", "Note")
            }
        } else {
            note.id?.let { goPDFScreen(pdfName, note.notes!!) }
        }
    }
}
