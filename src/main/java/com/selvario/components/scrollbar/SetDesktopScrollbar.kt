/*
 * Three overloads attach a desktop VerticalScrollbar to a lazy list, a lazy grid or a plain
 * ScrollState. Each one goes through the matching rememberScrollbarAdapter and stretches to the
 * full available height. The caller must pass the same state object that its scrolling container
 * uses, and place the scrollbar beside that container.
 */
package com.selvario.components.scrollbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The desktop's scrollbar beside a scrolling list, grid or column. */
@Composable
fun setDesktopScrollbar(scrollState: LazyListState, modifier: Modifier = Modifier) {
    VerticalScrollbar(rememberScrollbarAdapter(scrollState), modifier.fillMaxHeight())
}

@Composable
fun setDesktopScrollbar(scrollState: LazyGridState, modifier: Modifier = Modifier) {
    VerticalScrollbar(rememberScrollbarAdapter(scrollState), modifier.fillMaxHeight())
}

@Composable
fun setDesktopScrollbar(scrollState: ScrollState, modifier: Modifier = Modifier) {
    VerticalScrollbar(rememberScrollbarAdapter(scrollState), modifier.fillMaxHeight())
}
