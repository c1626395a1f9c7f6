/*
 * Draws a header column that stays below the status bar. It holds a 48dp bar row with an optional
 * back button at the start, an optional centred one-line title and any extra top contents. Below
 * the bar it shows an optional spinner, then the caller's content. Everything stacks in one
 * Column, so the caller's content always comes after the bar and, while loading, after the
 * spinner.
 */
package com.selvario.components.titlebar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left

import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

import org.jetbrains.compose.resources.painterResource

/**
 * A null onBackClicked hides the back button and a null title hides the text, while topContents
 * defaults to an empty composable.
 */
@Composable
fun SSimpleTitleBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onBackClicked: (() -> Unit)? = null,
    verticalPadding: Dp = 0.dp,
    horizontalPadding: Dp = 16.dp,
    topContents: @Composable (() -> Unit)? = {},
    isLoading: Boolean = false,
    lazyGrid: (LazyGridScope.() -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    // horizontalAlignment only shifts children narrower than the full width, such as the spinner
    // box.
    Column(
        modifier = modifier.fillMaxWidth().statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        // The padding comes after the height, so the bar stays 48dp tall but its children get only
        // 36dp above a 12dp bottom gap. Later children in this Box draw over earlier ones.
        Box(
            Modifier.height(48.dp).fillMaxWidth()
                .padding(bottom = 12.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            if (onBackClicked != null) {
                // This gives a 48dp tap target inset by 4dp at the start edge, centred vertically
                // in the 36dp area.
                Box(
                    Modifier.align(alignment = Alignment.CenterStart).padding(4.dp)
                        .size(48.dp).sClickable {
                            onBackClicked()
                        }, contentAlignment = Alignment.Center
                ) {
                    SIconView(
                        painter = painterResource(Res.drawable.arrow_left),
                        modifier = Modifier.align(alignment = Alignment.Center),
                        contentDescription = "Go Back"
                    )
                }
            }
            title?.let {
                // The 48dp padding on both sides keeps the title clear of the back button's area
                // and keeps it centred whether or not the button shows.
                STextView(
                    text = it,
                    modifier = Modifier.fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(start = 48.dp, end = 48.dp),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            // topContents is drawn last, so it sits above the button and title, placed TopCenter
            // unless it aligns itself.
            topContents?.invoke()
        }
        if (isLoading) {
            // fillMaxSize lets this box take the column's remaining height and centre the spinner
            // in it.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgress()
            }
        }


        // Content is composed in every state, loading or not, after the bar and spinner.
        content()

    }
}
