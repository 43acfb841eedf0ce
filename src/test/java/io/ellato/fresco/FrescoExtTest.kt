/*
 * Robolectric tests for the Fresco helpers. One decodes the generated data URI and checks its
 * pixels; the other attaches drawee views and waits for their images to load.
 */
package io.ellato.fresco

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import io.ellato.sdk.api.Layers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FrescoExtTest {
    private val activity = Robolectric.setupActivity(Activity::class.java)

    @Test
    fun createImageBuilderRendersLayers() = runBlocking {
        val uri = Layers("skin,hair").createImageBuilder(activity, 64, true, true).sourceUri
        // Both overloads must yield the same data URI for the same layers and options.
        assertEquals(uri, "skin,hair".createImageBuilder(64, true, true).sourceUri)
        // Drops the data URI prefix up to the comma, leaving the raw PNG bytes.
        val png = Base64.decode("$uri".substringAfter(","), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        // Partial halves the 64-pixel size.
        assertEquals(32, bitmap.height)
        // Pixel (1,1) lies in the 2-pixel outline border, so it is black.
        assertEquals(0xFF000000.toInt(), bitmap.getPixel(1, 1))
        // Pixel (32,28) is inside the second layer's 16-pixel inset and above the clipped bottom
        // edge at 30.
        assertEquals("hair".hashCode() or 0xFF000000.toInt(), bitmap.getPixel(32, 28))
    }

    @Test
    fun setLayersShowsLayers() {
        // Fresco must be initialized before any SimpleDraweeView is created.
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        val views = List(2) { SimpleDraweeView(activity) }
        views[0].setLayers(activity, Layers("skin,hair"))
        views[1].setLayers("skin,hair", 64)
        activity.setContentView(FrameLayout(activity).apply { views.forEach(::addView) })
        // Runs queued main-thread work again and again for about two seconds, so asynchronous
        // image loads can finish.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(views.all { it.hierarchy.hasImage() })
    }
}
