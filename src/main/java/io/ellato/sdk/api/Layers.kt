/*
 * Wraps a comma-separated list of layer names to render.
 */
package io.ellato.sdk.api

data class Layers(val names: String)
