package com.selvario.common.handler.pdfrender

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.constant.NetworkConstant
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.jetbrains.skia.Image as SkiaImage

/** Renders every page of a PDF into images, at [dpi]. */
fun renderPdfPages(bytes: ByteArray, dpi: Float = 110f): List<ImageBitmap> = Loader.loadPDF(bytes).use { document ->
    val renderer = PDFRenderer(document)
    (0 until document.numberOfPages).map { page ->
        val image = renderer.renderImageWithDPI(page, dpi)
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        SkiaImage.makeFromEncoded(out.toByteArray()).toComposeImageBitmap()
    }
}

/** The pages of [pdfBytes], or of the file at [pdfUrl] when no bytes are given, with [toolbarContent] over them. */
@Composable
fun NativePDFRenderer(toolbarContent: @Composable () -> Unit, pdfBytes: ByteArray?, pdfUrl: String?) {
    val pages by produceState<Result<List<ImageBitmap>>?>(null, pdfBytes, pdfUrl) {
        value = withContext(Dispatchers.IO) {
            runCatching {
                val bytes = pdfBytes ?: pdfUrl!!.let { url ->
                    URI(if (url.contains("://")) url else NetworkConstant.BASE_URL + url.removePrefix("/")).toURL().readBytes()
                }
                renderPdfPages(bytes)
            }
        }
    }
    val listState = rememberLazyListState()
    Box(Modifier.fillMaxSize().background(Color(0xFFE0E0E0))) {
        when {
            pages == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            pages!!.isFailure -> Text("The document could not be shown.", Modifier.align(Alignment.Center))
            else -> LazyColumn(Modifier.fillMaxSize(), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(pages!!.getOrThrow().size) { index ->
                    Image(pages!!.getOrThrow()[index], "Page ${index + 1}", Modifier.fillMaxWidth().padding(8.dp), contentScale = ContentScale.FillWidth)
                }
            }
        }
        setDesktopScrollbar(listState, Modifier.align(Alignment.CenterEnd))
        Box(Modifier.align(Alignment.TopStart)) { toolbarContent() }
    }
}
