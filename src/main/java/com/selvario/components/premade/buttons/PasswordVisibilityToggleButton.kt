/*
 * Chooses the icon and spoken label from isVisible. A visible password shows the eye-off icon
 * labelled "Hide password"; a hidden one shows the eye labelled "Show password". It only draws the
 * icon; the caller handles clicks and the visibility state.
 */
package com.selvario.components.premade.buttons

import androidx.compose.runtime.Composable
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.eye
import astra.composeapp.generated.resources.eye_off
import com.selvario.components.icon.SIconView
import com.selvario.components.utils.iconTintOnBackground
import org.jetbrains.compose.resources.painterResource

/** The eye that shows whether a password field shows its text. */
@Composable
fun PasswordVisibilityToggleButton(isVisible: Boolean) {
    SIconView(
        painter = painterResource(if (isVisible) Res.drawable.eye_off else Res.drawable.eye),
        contentDescription = if (isVisible) "Hide password" else "Show password",
        tint = iconTintOnBackground()
    )
}
