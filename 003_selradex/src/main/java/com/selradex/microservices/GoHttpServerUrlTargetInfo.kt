package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

/**
 * A route of a Go HTTP server as a URL target: any HTTP scheme and method, the path of the route literal and the
 * server's authorities.
 */
class GoHttpServerUrlTargetInfo(private val pointer: SmartPsiElementPointer<GoStringLiteral>, override val path: UrlPath,
                                override val authorities: List<Authority>) : UrlTargetInfo {
  override val schemes: List<String> get() = UrlConstants.HTTP_SCHEMES
  override val methods: Set<String> get() = UrlConstants.HTTP_METHODS

  override fun resolveToPsiElement(): PsiElement? = pointer.element
}
