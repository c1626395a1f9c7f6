/*
 * Draws the selected-tab highlight for a tab row as a rounded, filled pill. It reads the selected
 * index from shared State, so a change in selection recomposes it. The pill is then placed over
 * that tab's position.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class TestListScreenTabIndicator(
    private val selectedTabIndexDelegate: State<Int>
) {
    @Composable
    fun invoke(tabPositions: List<TabPosition>) {
        // The selected index must lie within tabPositions, or this lookup throws.
        val tabPosition = tabPositions[selectedTabIndexDelegate.value]
        // tabIndicatorOffset spans the whole tab. wrapContentWidth then centres the narrower
        // content-width box inside it. The height of 36dp plus 4dp padding above and below takes
        // 44dp in total. RoundedCornerShape(12) rounds the corners by 12 percent of the size, and
        // clipping comes before background so the fill takes that shape.
        Box(
            with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPosition) }
                .wrapContentWidth()
                .padding(vertical = 4.dp)
                .height(36.dp)
                .width(tabPosition.contentWidth)
                .clip(RoundedCornerShape(12))
                .background(MaterialTheme.colorScheme.primary)
        )
    }
}
