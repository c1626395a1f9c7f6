/*
 * Renders a list of text segments as one styled label in which some segments react to taps. The
 * segments are joined into an annotated string, and each clickable one carries a "CLICKABLE"
 * annotation whose payload is its own text. The Text reports its layout into remembered state. The
 * Box's tap detector uses that layout to turn a tap position into a character offset and passes
 * the annotation found there to onClick.
 */
package com.selvario.components.text

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.selvario.components.text.model.TextSegment

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun STextViewWithClickable(
    segments: List<TextSegment>,
    modifier: Modifier = Modifier,
    alpha: Float = 0.5f,
    onClick: (String) -> Unit
) {
    // Segments are appended with no separator. Since the payload is the segment text, two
    // clickable segments with the same text give onClick the same value.
    val annotatedString = buildAnnotatedString {
        segments.forEach { segment ->
            if (segment.isClickable) {
                pushStringAnnotation(
                    tag = "CLICKABLE",
                    annotation = segment.text
                )
                withStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colorScheme.primary
                            .copy(alpha = alpha)
                    )
                ) {
                    append(segment.text)
                }
                pop()
            } else {
                append(segment.text)
            }
        }
    }
    // To store TextLayout result (needed to figure out the tapped offset)
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    Box(
        modifier = modifier.pointerInput(Unit) {
            // Taps that arrive before the first layout has been stored are ignored, because
            // layoutResult is still null.
            detectTapGestures { tapOffset ->
                layoutResult.value?.let { layout ->
                    val offset = layout.getOffsetForPosition(tapOffset)
                    // In the preview, "Hello world" takes offsets 0 to 10, so "Click me" spans 11
                    // to 18. A tap mapped to offset 13 calls onClick("Click me"), while offset 5
                    // finds no annotation and calls nothing.
                    annotatedString
                        .getStringAnnotations("CLICKABLE", offset, offset)
                        .firstOrNull()?.let { annotation ->
                            onClick(annotation.item)
                        }
                }
            }
        }
    ) {
        // The layout is saved on every relayout, so the tap mapping follows the current line
        // breaks and size.
        Text(
            text = annotatedString,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onBackground
                .copy(alpha = alpha),
            onTextLayout = { result ->
                layoutResult.value = result
            }
        )
    }
}

@Preview
@Composable
private fun STextViewWithClickablePreview() {
    // Only the middle segment is clickable, so a tap on either "Hello world" does nothing.
    val segments = listOf(
        TextSegment(
            text = "Hello world"
        ),
        TextSegment(
            text = "Click me",
            isClickable = true
        ),
        TextSegment(
            text = "Hello world"
        )
    )
    STextViewWithClickable(
        segments = segments,
        onClick = {}
    )
}
