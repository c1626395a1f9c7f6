/*
 * Checks the plain rules behind the shared components: the expand label, which chip can be chosen,
 * and the HTML conversion. The first three tests call these functions directly. The last test
 * composes two text-only cards in a Compose UI test and finds each one by its title.
 */
package com.selvario.components

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.text.font.FontWeight
import com.selvario.components.card.SCardTextVertical
import com.selvario.components.card.SCardTextVerticalVideo
import com.selvario.components.filterchip.chipChoice
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.text.expandLabel
import com.selvario.components.text.htmlToAnnotatedString
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ComponentRulesTest {
    @Test
    fun `a long text offers to read more, then less, and a short one offers nothing`() {
        // Expanded takes priority over overflow, so the label is Read less even though overflows
        // is false. A text that neither overflows nor is expanded gets null, so no label shows.
        assertNull(expandLabel(overflows = false, expanded = false))
        assertEquals("Read more", expandLabel(overflows = true, expanded = false))
        assertEquals("Read less", expandLabel(overflows = false, expanded = true))
    }

    @Test
    fun `only a chip with something to show can be chosen`() {
        // The Boolean in SChipData decides whether a chip can be chosen. Index 0 (true) comes back
        // as is, index 1 (false) gives null, and index 2, past the end, also gives null instead of
        // throwing.
        val chips = listOf(SChipData("Videos", true), SChipData("Notes", false))
        assertEquals(0, chipChoice(chips, 0))
        assertNull(chipChoice(chips, 1))
        assertNull(chipChoice(chips, 2))
    }

    @Test
    fun `the server's HTML keeps its emphasis and its paragraphs`() {
        val text = htmlToAnnotatedString("<p>The <b>Federal Parliament</b> makes laws.</p><p>Courts<br>interpret them.</p>")
        // Each paragraph break and each br becomes one newline, and no newline trails the last
        // paragraph. single() below requires the b tag to yield exactly one span style.
        assertEquals("The Federal Parliament makes laws.\nCourts\ninterpret them.", text.text)
        val bold = text.spanStyles.single()
        assertEquals(FontWeight.Bold, bold.item.fontWeight)
        assertEquals("Federal Parliament", text.text.substring(bold.start, bold.end))
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `cards without an image show their title`() = runComposeUiTest {
        setContent {
            Column {
                SCardTextVertical(text = "Civil Law")
                SCardTextVerticalVideo(text = "Contracts, class 1")
            }
        }
        onNodeWithText("Civil Law").assertExists()
        onNodeWithText("Contracts, class 1").assertExists()
    }
}
