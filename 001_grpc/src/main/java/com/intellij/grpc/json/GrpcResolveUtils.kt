package com.intellij.grpc.json

import com.intellij.grpc.restClient.url.prepareFqn
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.protobuf.lang.psi.PbTypeName
import com.intellij.protobuf.lang.resolve.ProtoSymbolPathReference
import com.intellij.protobuf.lang.stub.ProtoFileAccessor
import com.intellij.psi.PsiElement

internal object GrpcResolveUtils {
  /**
   * Resolve message definition of the request parameter of the method represented by the methodFqn.
   * For instance, the following method description should return the second message (HelloRequest).
   * ```
   * service Greeter {
   *   rpc SayHello (HelloRequest) returns (HelloReply);
   * }
   *
   * message HelloReply {
   *   string message = 1;
   * }
   *
   * message HelloRequest {
   *   string name = 1;
   * }
   * ```
   */
  internal fun resolveMethodParameter(methodFqn: String, project: Project): PbMessageDefinition? {
    val method = project.service<ProtoFileAccessor>().findMethodByFqn(methodFqn) ?: return null
    // A method is expected to list exactly two types, request first and response second; any other
    // count yields null.
    val types = method.serviceMethodTypeList?.takeIf { it.size == 2 } ?: return null
    val request = types.first() ?: return null
    // An enum or unresolved type fails the cast and yields null.
    return resolveMessageOrEnum(request.messageTypeName) as? PbMessageDefinition
  }

  internal fun resolveMessageOrEnum(typeName: PbTypeName?): PsiElement? {
    val targetReference = typeName?.effectiveReference ?: return null
    // Only a symbol path reference is resolved; any other reference kind yields null.
    if (targetReference is ProtoSymbolPathReference) {
      return targetReference.resolve()
    }
    return null
  }

  /**
   * Found request method FQN based on the request URL:
   * `{{baseUrl}}:8080/helloworld.Greeter/SayHello`.
   */
  internal fun findRequestMethodFqn(requestPsi: HttpRequest): String? {
    // The path of a URL like `{{baseUrl}}:8080/helloworld.Greeter/SayHello` is read with no
    // variable values supplied. A request without a target or path yields null.
    val path = requestPsi.requestTarget?.pathAbsolute?.getHttpPath(HttpRequestVariableSubstitutor.empty()) ?: return null
    return prepareFqn(path)
  }
}
