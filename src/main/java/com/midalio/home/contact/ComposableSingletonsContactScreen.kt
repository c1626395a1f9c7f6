/*
 * Holds a shared composable lambda for lazy grid items.
 */
package com.midalio.home.contact

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsContactScreen {
    /**
     * Adds 24 dp of vertical space, and because an object holds it, the same lambda instance is
     * reused wherever it is placed.
     */
    val footerSpacer: @Composable (LazyGridItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(height = 24.dp))
    }
}
