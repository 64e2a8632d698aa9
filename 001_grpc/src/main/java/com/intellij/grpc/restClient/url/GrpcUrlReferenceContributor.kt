/*
 * Registers one provider for every request target; it gives no references unless the target
 * belongs to a GRPC request and has an absolute path with at least one segment.
 */
package com.intellij.grpc.restClient.url

import com.intellij.grpc.json.GrpcLanguageInjectionUtils
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.openapi.util.TextRange
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.util.ProcessingContext

/**
 * Gives the target of a GRPC request a service reference for the first path segment and a method
 * reference for the second one.
 */
internal class GrpcUrlReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(HttpRequestTarget::class.java), GrpcUrlReferenceProvider)
  }

  private object GrpcUrlReferenceProvider : PsiReferenceProvider() {
    override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
      val target = element as HttpRequestTarget
      val request = target.parent as? HttpRequest ?: return PsiReference.EMPTY_ARRAY
      if (!GrpcLanguageInjectionUtils.isGrpcRequest(request)) return PsiReference.EMPTY_ARRAY
      // pathStart turns offsets inside the path into offsets inside the target, since reference
      // ranges are relative to their element.
      val path = target.pathAbsolute ?: return PsiReference.EMPTY_ARRAY
      val pathStart = path.textRange.startOffset - target.textRange.startOffset
      // Segments are runs of non-slash characters, and only the first two count; in
      // /demo.Greeter/SayHello they are TextRange(1, 13) and TextRange(14, 22) before the shift by
      // pathStart.
      val segments = Regex("[^/]+").findAll(path.text).take(2)
        .map { TextRange(it.range.first, it.range.last + 1).shiftRight(pathStart) }
        .toList()
      val serviceReference = GrpcServiceUrlReference(target, segments.firstOrNull() ?: return PsiReference.EMPTY_ARRAY)
      // The method reference keeps the service reference so it resolves within that service.
      val methodReference = segments.getOrNull(1)?.let { GrpcMethodUrlReference(target, it, serviceReference) }
      return listOfNotNull(serviceReference, methodReference).toTypedArray()
    }
  }
}
