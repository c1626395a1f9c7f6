/*
 * Converts an HTML fragment into an AnnotatedString with Jsoup and shows it. The walk is
 * depth-first: text nodes append their text, known inline tags wrap their children in a style, br
 * adds a newline, and block tags add a newline after themselves unless they are last. Any other
 * tag contributes only its children's text. SRichText caches the result for each content string.
 */
package com.selvario.components.text

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

private val blockTags = setOf("p", "div", "li", "h1", "h2", "h3", "h4", "h5", "h6", "tr")

/**
 * Returns null for tags without an inline style, so walk visits their children without wrapping
 * them.
 */
private fun styleOf(tag: String): SpanStyle? = when (tag) {
    "b", "strong" -> SpanStyle(fontWeight = FontWeight.Bold)
    "i", "em" -> SpanStyle(fontStyle = FontStyle.Italic)
    "u" -> SpanStyle(textDecoration = TextDecoration.Underline)
    "s", "strike", "del" -> SpanStyle(textDecoration = TextDecoration.LineThrough)
    "sup" -> SpanStyle(baselineShift = BaselineShift.Superscript)
    "sub" -> SpanStyle(baselineShift = BaselineShift.Subscript)
    else -> null
}

/** The server's HTML as styled text: bold, italic, underline, struck, raised and lowered runs, and line breaks. */
internal fun htmlToAnnotatedString(html: String): AnnotatedString = buildAnnotatedString {
    fun walk(node: Node) {
        when (node) {
            is TextNode -> append(node.text())
            is Element -> {
                val tag = node.normalName()
                if (tag == "br") append('\n')
                val style = styleOf(tag)
                // Nested styles merge. For example, "<b><i>x</i></b>" yields an x that is both
                // bold and italic.
                if (style != null) withStyle(style) { node.childNodes().forEach(::walk) } else node.childNodes().forEach(::walk)
                // Example: "<p>A</p><p>B</p>" gives "A\nB". The first p has a next sibling and the
                // last has none, so the text ends without a newline.
                if (tag in blockTags && node.nextSibling() != null) append('\n')
            }
        }
    }
    Jsoup.parseBodyFragment(html).body().childNodes().forEach(::walk)
}

/** Text that the server sends as HTML (questions, options, explanations, descriptions). */
@Composable
fun SRichText(
    content: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    // Parses again only when the HTML string changes.
    val text = remember(content) { htmlToAnnotatedString(content) }
    Text(text = text, modifier = modifier, style = style, color = color)
}
