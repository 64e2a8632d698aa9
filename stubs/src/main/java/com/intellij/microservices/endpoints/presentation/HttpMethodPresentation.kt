// Stand-in for the microservices plug-in: how an HTTP endpoint shows in the Endpoints view (its URL, method and source).
package com.intellij.microservices.endpoints.presentation

import com.intellij.navigation.ItemPresentation
import javax.swing.Icon

class HttpMethodPresentation(val url: String, val method: String, val definitionSource: String?, private val icon: Icon?,
                             val endpointType: String?) : ItemPresentation {
  override fun getPresentableText(): String = url
  override fun getLocationString(): String? = definitionSource
  override fun getIcon(unused: Boolean): Icon? = icon
}
