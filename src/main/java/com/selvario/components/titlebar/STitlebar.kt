/*
 * Builds a screen scaffold: a 48dp header row with a back button at the start, an optional
 * one-line centered title and an optional Submit text button at the end, then an optional loading
 * spinner, then the caller's content. Header and body stack in one outer column placed below the
 * status bar. The body column adds keyboard (IME) padding and, when scrolling is enabled, a
 * vertical scroll state kept across recompositions. It ends with a spacer sized to the navigation
 * bar inset.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left

import com.selvario.components.button.STextButton
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A Titlebar composable that displays an optional title in the center. It includes a back navigation icon button on the left side.
 *
 * @param modifier The Modifier to be applied to the title bar.
 * @param title Optional title to be displayed in the center of the title bar. If null, no title is displayed.
 * @param onBackClicked Callback function to be invoked when the back navigation button is clicked.
 */

@Composable
fun STitleBar(modifier: Modifier = Modifier,
              title: String? = null,
              horizontalAlignment: Alignment.Horizontal = Alignment.Start,
              onBackClicked: () -> Unit = {},
              verticalPadding: Dp = 0.dp,
              isLoading: Boolean = false,
              horizontalPadding: Dp = 16.dp,
              isScrollable: Boolean = true,
              onSubmitClicked: (() -> Unit)? = null,
              content: (@Composable ColumnScope.() -> Unit)? = null) {
    // The outer column always aligns its children to Start; the horizontalAlignment parameter is
    // applied only to the content column further down.
    Column(
        modifier = modifier.fillMaxWidth()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // The back target is 4dp of padding around a 48dp tappable box; with the default
            // onBackClicked a tap does nothing.
            Box(
                modifier = Modifier.align(Alignment.CenterStart)
                    .padding(4.dp)
                    .size(48.dp)
                    .sClickable { onBackClicked() },
                contentAlignment = Alignment.Center
            ) {
                SIconView(
                    painter = painterResource(Res.drawable.arrow_left),
                    modifier = Modifier.align(Alignment.Center),
                    contentDescription = "Go Back"
                )
            }
            title?.let {
                // The 48dp start and end padding keeps the title clear of the back button while
                // leaving it centered across the full width, and maxLines of 1 keeps it inside the
                // 48dp row.
                STextView(
                    text = it,
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 48.dp, end = 48.dp)
                        .align(Alignment.Center),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            // The Submit button is shown only when a callback is supplied, so passing null hides
            // it entirely.
            onSubmitClicked?.let {
                STextButton(
                    text = "Submit",
                    modifier = Modifier.align(Alignment.CenterEnd)
                        .padding(end = 12.dp),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    onClick = { onSubmitClicked() }
                )
            }
        }
        if (isLoading) {
            // The spinner box fills the space left below the header and is drawn in addition to
            // any content, not in place of it.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgress()
            }
        }
        if (content != null) {
            // The scroll state is remembered only while content is non-null, so the scroll
            // position survives recomposition but not content switching between null and non-null.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier.fillMaxWidth()
                    .imePadding()
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                    .then(
                        if (isScrollable) {
                            // The scroll modifier is placed after padding, so the padding scrolls
                            // together with the content.
                            Modifier.verticalScroll(scrollState)
                        } else {
                            // With scrolling off, the plain Modifier leaves the chain unchanged
                            // and content is limited to the visible height.
                            Modifier
                        }
                    ),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = horizontalAlignment
            ) {
                content()
                // Because of the 32dp spacedBy, the last child is followed by a 32dp gap plus this
                // spacer; for a 24dp navigation bar that gives 56dp before the bottom edge.
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}

/**
 * With all defaults the preview shows only the back icon: no title, Submit button, spinner or
 * body.
 */
@Preview
@Composable
private fun STitleBarPreview() {
    STitleBar()
}
