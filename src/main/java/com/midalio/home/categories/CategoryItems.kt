/*
 * Draws the rows used by the older category screens and adapts a callback into the MutableState
 * that their click handlers write to. A note or test row is a card with an icon, a title and an
 * optional detail line. Paid items also get a lock whose state follows isPurchased.
 */
package com.midalio.home.categories

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.lock_round_solid
import astra.composeapp.generated.resources.small_pdf
import astra.composeapp.generated.resources.small_test
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** A dialogue state whose writes are handed to [show], for the item clicks that set a state. */
class DialogueForward(private val show: (Triple<Boolean, String?, String?>) -> Unit) : MutableState<Triple<Boolean, String?, String?>> {
    /**
     * The initial value is written straight to the backing field, so constructing the object never
     * calls show; only later writes do.
     */
    override var value: Triple<Boolean, String?, String?> = Triple(false, null, null)
        set(new) {
            field = new
            // There is no equality check, so writing the same Triple twice calls show twice. The
            // value is a plain field, not snapshot state, so Compose does not recompose when it
            // changes.
            show(new)
        }

    override fun component1() = value

    /**
     * The setter returned for destructuring goes through value, so val (current, set) = state
     * followed by set(t) also reaches show.
     */
    override fun component2(): (Triple<Boolean, String?, String?>) -> Unit = { value = it }
}

/** The lock of a paid item: open when bought; none for a free one. */
@Composable
private fun PaidLock(isPaid: Boolean, isPurchased: Boolean) {
    if (isPaid) SIconView(painterResource(if (isPurchased) Res.drawable.lock_round_open_solid else Res.drawable.lock_round_solid), size = 18, tint = iconTintPrimary())
}

@Composable
private fun ContentRow(icon: DrawableResource, title: String, detail: String?, isPaid: Boolean, isPurchased: Boolean, onClick: () -> Unit) {
    SCard(Modifier.fillMaxWidth().padding(vertical = 6.dp), onClick = onClick) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            SIconView(painterResource(icon), size = 32)
            // weight(1f) gives the text column all the width left after the 32 icon and the lock.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                STextView(title, style = MaterialTheme.typography.titleSmall, maxLines = 2)
                detail?.let { STextView(it, style = MaterialTheme.typography.bodySmall, maxLines = 2) }
            }
            PaidLock(isPaid, isPurchased)
        }
    }
}

/** A note of the older category chain's lists. */
@Composable
fun NoteTile(note: NotesResponse, onClick: () -> Unit) =
    ContentRow(Res.drawable.small_pdf, note.notesName.orEmpty(), note.description, note.isPaid, note.isPurchased, onClick)

/** A test of the older category chain's lists. */
@Composable
fun TestRow(test: StudyTestResponse, onClick: () -> Unit) =
    ContentRow(Res.drawable.small_test, test.title.orEmpty(), "${test.noOfQuestions ?: 0} questions", test.isPaid == true, test.isPurchased == true, onClick)
