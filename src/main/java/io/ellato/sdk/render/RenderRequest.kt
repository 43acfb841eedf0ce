/*
 * Holds the options for one render. The Builder sets them on a single instance and build returns
 * that same instance, so setter calls made after build still change it.
 */
package io.ellato.sdk.render

import io.ellato.sdk.api.Layers

class RenderRequest(val layers: Layers) {
    var size = 0
    var outline = false
    var partial = false
    class Builder(layers: Layers) {
        private val request = RenderRequest(layers)
        fun setSize(size: Int) = apply { request.size = size }
        fun setOutline(outline: Boolean) = apply { request.outline = outline }
        fun setPartial(partial: Boolean) = apply { request.partial = partial }
        fun build() = request
    }
}
