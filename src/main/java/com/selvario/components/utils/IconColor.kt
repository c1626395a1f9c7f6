/*
 * Supplies colors and tint filters read from the current MaterialTheme color scheme, so each value
 * follows the active theme at the composition that calls it. Field tints pair onBackground at
 * invalidAlpha for the invalid state with primary at validAlpha for the valid state. Other helpers
 * cover paid, unpaid, expired and card styling.
 */
package com.selvario.components.utils

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * Theme Color Pallet
 * Colors used in composable ui componets
 */

const val invalidAlpha = 0.7f
/**
 * A validAlpha of 1 keeps the color fully opaque, so the valid tints match plain primary.
 */
const val validAlpha = 1f

/**
 * returns icon tint using the onBackground color
 */
@Composable
fun iconTintOnBackground(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground)
}

/**
 * returns icon tint using the surfaceContainerHighest color
 */
@Composable
fun iconTintSurfaceContainerHighest(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.surfaceContainerHighest)
}

@Composable
fun iconTintOnPrimary(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimary)
}

@Composable
fun iconTintPrimary(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
}

/**
 * Tint collection For Fields
 */

@Composable
fun iconTintInvalid(): ColorFilter {
    // Dims onBackground to 70% opacity through invalidAlpha; textTintInvalid returns the same
    // color without the filter.
    return ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground.copy(alpha = invalidAlpha))
}

@Composable
fun iconTintValid(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.primary.copy(alpha = validAlpha))
}


@Composable
fun textTintInvalid(): Color {
    return MaterialTheme.colorScheme.onBackground.copy(alpha = invalidAlpha)
}


@Composable
fun textTintValid(): Color {
    return MaterialTheme.colorScheme.primary.copy(alpha = validAlpha)
}

/**
 * ColorFilters for Paid and UnPaid Invoices
 */

@Composable
fun iconTintPaid(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
}


@Composable
fun iconTintUnPaid(): ColorFilter {
    // Uses the error color, the same one iconTintExpired uses.
    return ColorFilter.tint(color = MaterialTheme.colorScheme.error)
}

/**
 * ColorTint For Cards and Icons
 */

@Composable
fun cardBorderTintActive(): Color {
    return MaterialTheme.colorScheme.primary
}


@Composable
fun cardBorderTintOther(): Color {
    // Alpha 0.19 leaves the outline variant faint, set apart from the opaque primary border of
    // active cards.
    return MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.19f)
}


@Composable
fun cardTint(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.surfaceContainer)
}


@Composable
fun iconTintExpired(): ColorFilter {
    return ColorFilter.tint(color = MaterialTheme.colorScheme.error)
}
