/*
 * Shows a read-only text field holding the current selection, or the placeholder when there is
 * none, above a dropdown menu of string options. Tapping the field or its chevron clears focus and
 * opens the menu. Choosing an item reports its index and closes the menu. The local expanded flag
 * is shared by the click handlers, the chevron rotation and the menu.
 */
package com.selvario.components.dropdown

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.chevron_down

import com.selvario.components.edittext.SEditText
import com.selvario.components.image.SImageView
import com.selvario.components.utils.iconTintOnBackground

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.painterResource

/**
 * The caller owns the selection: it gets an index back and must pass the matching string in as
 * selectedOption, or the field keeps showing the old value.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun SSelectionDropdown(
    selectedOption: String? = null,
    defaultOption: String = "",
    selectionOptions: List<String>? = null,
    onOptionSelected: (Int) -> Unit = {}
) {
    // Only the two click handlers set this to true; dismissing the menu or choosing an item sets
    // it back to false.
    var expanded by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    Box(
        modifier = Modifier
            .widthIn(max = 450.dp)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 450.dp)
                .fillMaxWidth()
        ) {

            SEditText(
                value = selectedOption ?: "",
                placeholder = defaultOption,
                isEnabled = false,
                isDisabled = true,
                trailingIcon = {
                    val expandedState by animateFloatAsState(
                        targetValue = if (expanded) 180f else 0f,
                        animationSpec = tween(300)
                    )
                    Box(
                        modifier = Modifier.rotate(expandedState)
                    ) {
                        SImageView(
                            painter = painterResource(Res.drawable.chevron_down),
                            tint = iconTintOnBackground()
                        )
                    }
                },
                onFilledClickListener = {
                    focusManager.clearFocus()
                    expanded = true
                },
                onTrailingIconClicked = {
                    focusManager.clearFocus()
                    expanded = true
                }
            )
            Spacer(Modifier.height(6.dp))
        }


        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // A null list gives an open but empty menu. The index is the item's position, so
            // choosing "B" from ["A","B","C"] calls onOptionSelected(1).
            selectionOptions?.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        onOptionSelected.invoke(index)
                        expanded = false
                    }
                )
            }
        }
    }
}
