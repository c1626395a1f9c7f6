/*
 * Holds helpers for the store screen. It has a compile-time debug flag and a key handler that can
 * be passed wherever a (KeyEvent) -> Boolean is expected and hands events to the store view model.
 * It also has a bordered 60 dp box labelled for an advertisement and a bottom spacer for the list.
 */
package com.midalio.home.store

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView
import com.selvario.home.ui.store.viewmodel.StoreViewModel

/** Whether this is a debug build, which shows the ad banner's place. */
internal object BuildConfig {
    /**
     * As a const, this value is inlined wherever it is read, so every use sees it fixed at compile
     * time.
     */
    const val DEBUG = false
}

/** The store's keys: F5 reloads it. */
class StoreScreenKeyHandler(private val viewModel: StoreViewModel) : (KeyEvent) -> Boolean {
    /**
     * The returned Boolean is the view model's answer to whether the event was consumed, and it is
     * passed back unchanged.
     */
    override fun invoke(event: KeyEvent): Boolean = viewModel.onKeyEvent(event)
}

/** Stand-in for the ad service's banner (no ad service is used): a plain box where the banner goes. */
@Composable
fun DisplayAdBanner() {
    Box(
        Modifier.fillMaxWidth().padding(16.dp).height(60.dp).border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) { STextView("Advertisement") }
}

/** The space under the store's last course. */
@Composable
fun SFooterItem() {
    Spacer(Modifier.height(48.dp))
}
