/*
 * Fetches remote images as Compose bitmaps and shows them. loadImage returns a cached bitmap at
 * once, or else downloads and decodes on the IO dispatcher. SImageViewAsync seeds its state from
 * the same cache, so a cached image draws on the first frame. A failed load returns null and is
 * not cached, so a later composition tries again.
 */
package com.selvario.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvario.constant.NetworkConstant
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image as SkiaImage

/**
 * Keys are the url exactly as passed, not the resolved address. Entries are never removed. The
 * concurrent map lets IO-thread loads write while the UI thread reads.
 */
private val loadedImages = ConcurrentHashMap<String, ImageBitmap>()

/** Loads an image; a path without a scheme is taken from the backend. Null when it cannot be loaded. */
internal suspend fun loadImage(url: String): ImageBitmap? = loadedImages[url] ?: withContext(Dispatchers.IO) {
    runCatching {
        // Example: "/img/a.png" becomes BASE_URL + "img/a.png". The slash is dropped because
        // BASE_URL ends in "/". Any string containing "://" is used unchanged.
        val address = if (url.contains("://")) url else NetworkConstant.BASE_URL + url.removePrefix("/")
        SkiaImage.makeFromEncoded(URI(address).toURL().readBytes()).toComposeImageBitmap()
    }.getOrNull()?.also { loadedImages[url] = it }
}

/** An image loaded from [url]; a plain surface stands in while it loads or when it fails. */
@Composable
fun SImageViewAsync(
    url: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    height: Int? = null
) {
    // Keyed by url, so a new url restarts the loader, starting from that url's cached bitmap or
    // null.
    val image by produceState(loadedImages[url], url) { value = loadImage(url) }
    val sized = height?.let { modifier.height(it.dp) } ?: modifier
    image?.let {
        Image(bitmap = it, contentDescription = contentDescription, modifier = sized, contentScale = contentScale)
    } ?: Box(sized.background(MaterialTheme.colorScheme.surfaceVariant))
}
