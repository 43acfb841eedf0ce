package io.ellato.fresco

import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.ellato.sdk.EllaTo
import io.ellato.sdk.extensions.base64
import io.ellato.sdk.extensions.sizeAwait

fun SimpleDraweeView.setLayers(
    layers: String,
    size: Int = 0,
    outline: Boolean = false,
    partial: Boolean = false
) {
    // The suspending calls run inside this launch, so setLayers returns before the image is set.
    EllaTo.launchUI {
        // A non-positive size means the view's measured size is awaited
        val newSize = if (size > 0) size else this@setLayers.sizeAwait()
        val cutByOutliningPartialLayers = layers.base64(newSize, outline, partial)
        setImageURI(cutByOutliningPartialLayers)
    }
}

/**
 * With no view to measure, size defaults to a fixed 512 rather than being awaited.
 */
suspend fun String.createImageBuilder(
    size: Int = 512,
    outline: Boolean = false,
    partial: Boolean = false
): ImageRequestBuilder {
    val cutByOutliningPartialLayers = this.base64(size, outline, partial)
    // The base64 result is parsed directly as the request's source URI.
    return ImageRequestBuilder.newBuilderWithSource(Uri.parse(cutByOutliningPartialLayers))
}
