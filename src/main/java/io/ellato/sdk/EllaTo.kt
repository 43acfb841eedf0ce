/*
 * Launches coroutines on the main scope and turns a RenderRequest into a PNG data URI through the
 * base64 string extension.
 */
package io.ellato.sdk

import android.content.Context
import io.ellato.sdk.extensions.base64
import io.ellato.sdk.render.RenderRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object EllaTo {
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = MainScope().launch(block = block)

    suspend fun getBase64(context: Context, request: RenderRequest) =
        with(request) { layers.names.base64(size, outline, partial) }
}
