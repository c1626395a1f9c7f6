package com.selvario.components.edittext

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.premade.buttons.PasswordVisibilityToggleButton
import com.selvario.components.text.STextView
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A versatile text field component that supports both input and navigation (disabled state).
 * Features a rounded, shadowed container and customizable input types.
 *
 * @param modifier Modifier to be applied to the component
 * @param value The current text value to display
 * @param label Label text; not rendered by this component
 * @param placeholder Optional placeholder text displayed when field is empty
 * @param isEnabled Whether the field can be interacted with (input vs display mode)
 * @param keyboard The type of keyboard to display
 * @param onValueChange Callback when the text value changes
 * @param isDisabled Whether to show as non-interactive clickable field
 * @param onFilledClickListener Callback when disabled field is clicked
 * @param trailingIcon Optional composable to display as trailing icon
 * @param leadingIcon Optional composable to display as leading element
 * @param preText Optional prefix text displayed before the input
 * @param onTrailingIconClicked Callback when trailing icon is clicked
 * @param imeAction The IME action to display on keyboard
 */
@Composable
fun SEditText(
    modifier: Modifier = Modifier,
    value: String = "",
    label: String = "",
    placeholder: String? = null,
    isEnabled: Boolean = true,
    keyboard: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit = {},
    isDisabled: Boolean = false,
    onFilledClickListener: () -> Unit = {},
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    preText: String? = null,
    onTrailingIconClicked: () -> Unit = {},
    imeAction: ImeAction = ImeAction.Next
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Saved with rememberSaveable so a revealed password stays revealed across configuration
    // changes, unlike the focus flag above, which resets to false.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }
    // Password mode drives three things below: masking, the visibility toggle that takes the
    // trailing slot, and the end padding of the input area.
    val isPasswordType = keyboard == KeyboardType.Password

    // Text style for the input
    val textStyle = MaterialTheme.typography.bodyLarge.copy(
        color = MaterialTheme.colorScheme.onBackground
    )

    // The caller's modifier goes on the text field, not on the outer Column, so sizing and padding
    // from the caller shape the input box. widthIn comes before fillMaxWidth, so the field fills
    // the parent but stops at 450dp.
    val textFieldModifier = modifier
        .widthIn(max = 450.dp)
        .fillMaxWidth()
        .heightIn(min = 60.dp)
        .focusRequester(focusRequester)
        .onFocusChanged { isFocused = it.isFocused }

    // Keyed on both inputs, so the options are rebuilt only when the keyboard type or IME action
    // changes.
    val options = remember(keyboard, imeAction) {
            KeyboardOptions.Default.copy(
        keyboardType = keyboard,
        imeAction = imeAction
    ) }

    // Container modifier that is clickable only in the disabled state
    val columnField = if (isDisabled) {
        // isDisabled only makes the wrapper clickable. Whether the field accepts input is still
        // decided by isEnabled, so a caller wanting a pure tap target passes both.
        Modifier.sClickable { onFilledClickListener() }
    } else {
        Modifier
    }

    // Main container
    Column(
        modifier = columnField,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Input field with custom decoration
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier,
            enabled = isEnabled,
            readOnly = false,
            textStyle = textStyle,
            keyboardOptions = options,
            singleLine = true,
            visualTransformation = if (isPasswordType && !isPasswordVisible) {
                // Masking is on only while the field is a password type and the toggle is off. Any
                // other keyboard type always shows plain text.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .shadow(
                            elevation = 2.dp,
                            shape = RoundedCornerShape(12.dp),
                            ambientColor = Color.Black.copy(alpha = 0.03f),
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .background(MaterialTheme.colorScheme.surfaceContainerLowest)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Leading icon if provided
                    if (leadingIcon != null) {
                        // The icon is held in a fixed 32dp box so icons of different sizes keep
                        // the input text at the same start position.
                        Box(
                            modifier = Modifier.padding(start = 16.dp).size(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            leadingIcon()
                        }
                    }

                    // Pre-text if provided
                    if (preText != null) {
                        // Drawn with the same text style as the input so the prefix lines up with
                        // the typed text.
                        STextView(
                            text = preText,
                            modifier = Modifier.padding(start = 4.dp),
                            style = textStyle
                        )
                    }

                    // Main input area
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = 16.dp,
                                end = if (!isPasswordType && trailingIcon == null) 16.dp else 0.dp,
                                top = 4.dp,
                                bottom = 4.dp
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Show placeholder if value is empty
                        if (value.isEmpty() && !placeholder.isNullOrEmpty()) {
                            // Drawn in the same Box, beneath the inner field, so it vanishes after
                            // the first character. A null or empty placeholder shows nothing.
                            STextView(
                                text = placeholder,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.outline,
                            )
                        }

                        // Actual text input field
                        innerTextField()
                    }

                    // Trailing content (password toggle or custom icon)
                    if (keyboard == KeyboardType.Password) {
                        // For password fields this toggle takes the trailing slot, so trailingIcon
                        // and onTrailingIconClicked are ignored. The 44dp box provides the end
                        // spacing that the input area drops here.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .sClickable(onClick = { isPasswordVisible = !isPasswordVisible }),
                            contentAlignment = Alignment.Center
                        ) {
                            PasswordVisibilityToggleButton(isPasswordVisible)
                        }
                    } else if (trailingIcon != null) {
                        // Only the 44dp box is clickable, so taps elsewhere on the field still
                        // focus the input rather than calling onTrailingIconClicked.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .sClickable(onClick = onTrailingIconClicked),
                            contentAlignment = Alignment.Center
                        ) {
                            trailingIcon()
                        }
                    }
                }
            }
        )
    }
}

@Preview
@Composable
private fun SEditTextPreview() {
    // label is passed but has no visible effect, since this component does not render it.
    SEditText(
        value = "",
        label = "Email",
        placeholder = "someone@mail.example",
        onValueChange = {}
    )
}
