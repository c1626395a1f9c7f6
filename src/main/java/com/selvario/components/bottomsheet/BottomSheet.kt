/*
 * Wraps a Material 3 modal bottom sheet whose content lambda receives the sheet's state and a
 * coroutine scope. Both default to instances remembered at the call site, so the content can drive
 * the sheet it sits in, for example hiding it from a launched coroutine.
 */
package com.selvario.components.bottomsheet

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SBottomSheet(
    modifier: Modifier = Modifier,
    onDismissListener: () -> Unit = {},
    containerColor: Color = BottomSheetDefaults.ContainerColor,
    sheetState: SheetState = rememberModalBottomSheetState(),
    scope: CoroutineScope = rememberCoroutineScope(),
    content: @Composable (sheetState: SheetState, scope: CoroutineScope) -> Unit = { _, _ -> }
) {
    // Dismiss requests from the sheet go straight to onDismissListener, which by default does
    // nothing.
    ModalBottomSheet(
        onDismissRequest = onDismissListener,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = containerColor
    ) {
        // These are the same state and scope the sheet is built with, not fresh copies.
        content(sheetState, scope)
    }

}
