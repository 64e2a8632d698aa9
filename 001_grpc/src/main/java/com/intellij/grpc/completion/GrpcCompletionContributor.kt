package com.intellij.grpc.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.patterns.PlatformPatterns

/**
 * Completes service and method names inside the target of a request.
 */
class GrpcCompletionContributor : CompletionContributor() {
  init {
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inside(HttpRequestTarget::class.java),
           GrpcReflectiveServiceNameCompletionProvider())
  }
}
