package com.intellij.microservices.ui.flat

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.MicroservicesUiBundle"

/**
 * The texts of the Endpoints view; they share the file of MicroservicesUiBundle.
 */
internal object EndpointsUiBundle : DynamicBundle(BUNDLE) {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
