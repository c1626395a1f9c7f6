/*
 * Opens the platform picker for images once shouldShowPicker turns true, reads the chosen file and
 * decodes it with Skia. A decoded image goes to onImagePicked along with its raw bytes.
 * Cancelling, an unreadable file or a decode failure all call onImagePickerCancel instead.
 */
package com.selvario.components.imagepicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.readBytes
import org.jetbrains.skia.Image

/** Opens the system's image picker; the picked image comes back with its bytes. */
@Composable
fun FilePickerDialog(
    shouldShowPicker: Boolean,
    onImagePicked: (ImageBitmap, ByteArray?) -> Unit,
    onImagePickerCancel: () -> Unit
) {
    // The effect is keyed by the flag, so the caller must set it back to false before another true
    // can open the picker again.
    LaunchedEffect(shouldShowPicker) {
        if (!shouldShowPicker) return@LaunchedEffect
        val bytes = FileKit.openFilePicker(type = FileKitType.Image)?.readBytes()
        val image = bytes?.let { runCatching { Image.makeFromEncoded(it).toComposeImageBitmap() }.getOrNull() }
        if (image != null) onImagePicked(image, bytes) else onImagePickerCancel()
    }
}
