package com.selradex.microservices

import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement
import com.intellij.openapi.project.Project
import com.intellij.semantic.SemContributor
import com.intellij.semantic.SemRegistrar

/**
 * Makes the route literals of Go HTTP servers URL-path declarations for the inlay hints.
 */
class GoHttpSemContributor : SemContributor() {
  override fun registerSemProviders(registrar: SemRegistrar, project: Project) {
    registrar.registerSemElementProvider(UrlPathInlayHintsProviderSemElement.INLAY_HINT_SEM_KEY, getGoServerDeclarationPattern(),
                                         GoHttpServerDeclarationSemElementProvider)
  }
}
