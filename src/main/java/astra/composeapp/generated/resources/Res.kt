@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

/** The app's resources; the drawables are declared in Drawable0_commonMain.kt and below. */
internal object Res {
    object drawable
}

internal val Res.drawable.astra_logo_icon: DrawableResource by lazy {
    DrawableResource("drawable:astra_logo_icon", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/astra_logo_icon.xml", -1, -1),
    ))
}

internal val Res.drawable.ic_note: DrawableResource by lazy {
    DrawableResource("drawable:ic_note", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/ic_note.xml", -1, -1),
    ))
}
