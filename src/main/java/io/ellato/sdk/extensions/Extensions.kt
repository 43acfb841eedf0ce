/*
 * Provides a suspend helper that waits for a view's first non-zero width, and a renderer that
 * draws comma-separated layer names as nested coloured rectangles and returns a base64 PNG data
 * URI.
 */
package io.ellato.sdk.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun View.sizeAwait(): Int = if (width > 0) width else suspendCoroutine { continuation ->
    lateinit var listener: View.OnLayoutChangeListener
    listener = View.OnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
        if (right > left) {
            // Unregisters before resuming, so a later layout cannot resume the continuation a
            // second time, which would throw.
            removeOnLayoutChangeListener(listener)
            continuation.resume(right - left)
        }
    }
    addOnLayoutChangeListener(listener)
}

// A stand-in renderer: the layer art is not part of this project.
suspend fun String.base64(size: Int, outline: Boolean, partial: Boolean): String {
    val names = split(",")
    // Partial halves the height, so size 64 gives a 64×32 bitmap.
    val bitmap = Bitmap.createBitmap(size, if (partial) size / 2 else size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    if (outline) {
        canvas.drawColor(Color.BLACK)
        // Clipping later drawing to the interior leaves a 2-pixel black border.
        canvas.clipRect(2, 2, size - 2, bitmap.height - 2)
    }
    names.forEachIndexed { index, name ->
        val inset = size * index / (2f * names.size)
        canvas.clipRect(inset, inset, size - inset, size - inset)
        canvas.drawColor(name.hashCode() or 0xFF000000.toInt())
    }
    val png = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
    return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
}
