// Stand-in for the microservices plug-in: a URL-path declaration the inlay hints are shown for, as a SEM element.
package com.intellij.microservices.url.inlay

import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.semantic.SemKey

interface UrlPathInlayHintsProviderSemElement {
  val urlPathContext: UrlPathContext?

  companion object {
    @JvmField
    val INLAY_HINT_SEM_KEY = SemKey<UrlPathInlayHintsProviderSemElement>("UrlPathInlayHintsProviderSemElement")
  }
}
