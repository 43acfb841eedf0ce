/*
 * Renders layers into a base64 image through the EllaTo SDK and passes it to Fresco, either by
 * setting a SimpleDraweeView's URI or by returning an ImageRequestBuilder. The view setters run
 * inside EllaTo.launchUI; when size is not positive, they suspend on sizeAwait before rendering.
 * The builder variants are suspend functions whose size defaults to 512.
 */
package io.ellato.fresco

import android.content.Context
import android.net.Uri
import android.util.Log
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.ellato.sdk.EllaTo
import io.ellato.sdk.api.Layers
import io.ellato.sdk.extensions.base64
import io.ellato.sdk.extensions.sizeAwait
import io.ellato.sdk.render.RenderRequest

/**
 * Loads ellato into view. Pass a positive [size] for faster initial load; otherwise the
 * view's size is awaited.
 */
fun SimpleDraweeView.setLayers(
    context: Context,
    layers: Layers,
    size: Int = 0,
    outline: Boolean = false,
    partial: Boolean = false
) {
    Log.d("FrescoExtLoad", "start: $layers")
    EllaTo.launchUI {
        // Shadows the parameter: size 0 waits for the view's measured size, while 256 is used
        // directly.
        val size =
            if (size > 0) {
                size
            } else {
                sizeAwait()
            }
        Log.d("FrescoExtLoad", "size: $size")
        val data = EllaTo.getBase64(
            context,
            RenderRequest.Builder(layers)
                .setSize(size)
                .setOutline(outline)
                .setPartial(partial)
                .build()
        )
        Log.d("FrescoExtLoad", "data: $data")
        // Runs only after getBase64 returns inside the launched block, so the view is updated once
        // the data exists.
        setImageURI(data)
    }
}

/**
 * Awaits the [EllaTo] base64 render and creates an ImageRequestBuilder from it.
 */
suspend fun Layers.createImageBuilder(
    context: Context,
    size: Int = 512,
    outline: Boolean = false,
    partial: Boolean = false
): ImageRequestBuilder {
    val data = EllaTo.getBase64(
        context,
        RenderRequest.Builder(
            this
        ).setSize(size)
            .setOutline(outline)
            .setPartial(partial)
            .build()
    )
    // The rendered base64 string is parsed as the request's source URI.
    return ImageRequestBuilder.newBuilderWithSource(Uri.parse(data))
}

fun SimpleDraweeView.setLayers(
    layers: String,
    size: Int = 0,
    outline: Boolean = false,
    partial: Boolean = false
) {
    EllaTo.launchUI {
        // A non-positive size means the view's measured size is awaited
        val newSize = if (size > 0) size else sizeAwait()
        setImageURI(layers.base64(newSize, outline, partial))
    }
}

suspend fun String.createImageBuilder(
    size: Int = 512,
    outline: Boolean = false,
    partial: Boolean = false
): ImageRequestBuilder {
    // Same flow as the Layers variant, but rendering goes through the String base64 extension,
    // which takes no Context.
    return ImageRequestBuilder.newBuilderWithSource(Uri.parse(base64(size, outline, partial)))
}
