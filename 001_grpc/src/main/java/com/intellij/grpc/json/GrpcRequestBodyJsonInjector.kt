package com.intellij.grpc.json

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpRequestMessageBody
import com.intellij.json.JsonLanguage
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

/**
 * The body of a GRPC request is the JSON form of the request message, so the whole body is
 * injected as JSON.
 */
internal class GrpcRequestBodyJsonInjector : MultiHostInjector {
  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    val body = context as? HttpRequestMessageBody ?: return
    val request = body.parent as? HttpRequest ?: return
    if (!GrpcLanguageInjectionUtils.isGrpcRequest(request)) return
    registrar.startInjecting(JsonLanguage.INSTANCE)
      .addPlace(null, null, body, TextRange(0, body.textLength))
      .doneInjecting()
  }

  override fun elementsToInjectIn(): List<Class<out PsiElement>> = listOf(HttpRequestMessageBody::class.java)
}
