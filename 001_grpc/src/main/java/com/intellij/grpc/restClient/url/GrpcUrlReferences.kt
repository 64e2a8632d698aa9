package com.intellij.grpc.restClient.url

import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.openapi.components.service
import com.intellij.openapi.util.TextRange
import com.intellij.protobuf.lang.stub.ProtoFileAccessor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

/**
 * A segment of the path of a GRPC request target: `/pkg.Service/Method`.
 */
abstract class GrpcUrlReference(private val target: HttpRequestTarget, private val range: TextRange) : PsiReference {
  val value: String
    get() = range.substring(target.text)

  val absoluteRange: TextRange
    get() = range.shiftRight(target.textRange.startOffset)

  override fun getElement(): PsiElement = target

  override fun getRangeInElement(): TextRange = range

  override fun getCanonicalText(): String = value
}

/**
 * The service segment; it resolves to the service of that qualified name in the project's .proto files.
 */
class GrpcServiceUrlReference(target: HttpRequestTarget, range: TextRange) : GrpcUrlReference(target, range) {
  override fun resolve(): PsiElement? =
    element.project.service<ProtoFileAccessor>().findAllServices().firstOrNull { it.qualifiedName.toString() == value }
}

/**
 * The method segment; it resolves to the rpc of that name in the service of the service segment.
 */
class GrpcMethodUrlReference(target: HttpRequestTarget, range: TextRange, private val serviceReference: GrpcServiceUrlReference)
  : GrpcUrlReference(target, range) {
  override fun resolve(): PsiElement? =
    element.project.service<ProtoFileAccessor>().findMethodByFqn("${serviceReference.value}.$value")
}
