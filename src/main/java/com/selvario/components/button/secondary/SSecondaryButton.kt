package com.selvario.components.button.secondary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.selvario.components.text.STextView

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A pre-styled, secondary-style button with built-in support for different states.
 *
 * @param text The text to be displayed on the button.
 * @param modifier The modifier to be applied to the button.
 * @param isLoading If true, a loading indicator will be shown instead of the text.
 * @param isEnabled The button is enabled when this is true.
 * @param isFilled If true, the button's background will be filled with the theme's
 * content color. Otherwise, a border will be shown.
 * @param textStyle The text style for the button text.
 * @param unFilledTextColor The text color used when the button is not filled.
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
fun SSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isEnabled: Boolean = true,
    isFilled: Boolean = false,
    textStyle: TextStyle? = MaterialTheme.typography.titleMedium,
    unFilledTextColor: Color = MaterialTheme.colorScheme.onBackground,
    onClick: () -> Unit
) {

    // Applied by hand to the outline and text colors, because those custom colors do not dim
    // themselves when disabled.
    val alpha = if (isEnabled) 1F else 0.5F

    val focusManager = LocalFocusManager.current
    // A border is always passed. When filled, it is zero-width and transparent, so no outline is
    // drawn.
    val outlineWidth = if (isFilled) 0.dp else 1.dp
    val outlineColor =
        if (isFilled) Color.Transparent else MaterialTheme.colorScheme.onBackground.copy(alpha = alpha)

    val border = BorderStroke(outlineWidth, outlineColor)

    val shape = RoundedCornerShape(12.dp)
    val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)

    // Define colors based on the filled state
    val containerColor = if (isFilled) {
        MaterialTheme.colorScheme.onBackground
    } else {
        Color.Transparent
    }

    // Only a filled, explicitly disabled button is dimmed to half opacity. During loading alpha is
    // 1, so the fill looks unchanged.
    val disabledContainerColor = if (isFilled) {
        MaterialTheme.colorScheme.onBackground.copy(alpha = alpha)
    } else {
        Color.Transparent
    }
    // Use OutlinedButton's default colors and override them
    val colors = ButtonDefaults.outlinedButtonColors().copy(
        containerColor = containerColor,
        disabledContainerColor = disabledContainerColor
    )

    // Loading also disables the button, so taps are ignored while the spinner shows. The disabled
    // colors then apply, but alpha stays 1 unless isEnabled is false.
    val mIsEnabled = isEnabled && !isLoading

    // Appended after the caller's modifier, so a height the caller already set takes precedence
    // over 48.dp.
    val mModifier = modifier.height(48.dp)
    // Keyed on focusManager and onClick, so the wrapper is rebuilt only when either changes. Focus
    // is cleared before the caller's callback runs.
    val mOnClick = remember(focusManager, onClick) {
        {
            focusManager.clearFocus()
            onClick()
        }
    }

    OutlinedButton(
        onClick = mOnClick,
        modifier = mModifier,
        enabled = mIsEnabled,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding
    ) {
        if (isLoading.not()) {
            val mTextColor = if (isFilled) {
                // When filled, the text uses background over an onBackground fill, inverting the
                // theme colors.
                MaterialTheme.colorScheme.background.copy(alpha = alpha)
            } else {
                unFilledTextColor.copy(alpha = alpha)
            }

            STextView(
                text = text,
                style = textStyle,
                color = mTextColor
            )
        } else {
            val modifier = Modifier.size(24.dp)

            // The spinner uses full-opacity colors. Its track uses the same pair at 0.2 alpha.
            val mTextColor = if (isFilled) {
                MaterialTheme.colorScheme.background
            } else {
                MaterialTheme.colorScheme.onBackground
            }

            val mBackgroundColor = if (isFilled) {
                MaterialTheme.colorScheme.background.copy(alpha = .2f)
            } else {
                MaterialTheme.colorScheme.onBackground.copy(alpha = .2f)
            }

            CircularProgressIndicator(
                modifier = modifier,
                color = mTextColor,
                trackColor = mBackgroundColor
            )
        }
    }
}


@Preview
@Composable
fun SSecondaryButtonPreview() {
    SSecondaryButton(
        text = "Secondary Button",
    ) {

    }
}
