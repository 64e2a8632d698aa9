/*
 * Connects gRPC requests to the HTTP client's request conversion. It reads the request element
 * under a read action and hands it to assembleRequestInput. It also renders a request back to text
 * as the GRPC keyword followed by its URL.
 */
package com.intellij.grpc.restClient.execution

import com.intellij.grpc.GrpcBundle
import com.intellij.httpClient.execution.common.RequestConverter
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.run.HttpRequestValidationException
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.SmartPsiElementPointer

class GrpcRequestConverter : RequestConverter<GrpcRequest>() {
  override fun toExternalFormInner(request: GrpcRequest, @NlsSafe fileName: String?): String {
    return "GRPC ${request.URL}"
  }

  override fun psiToCommonRequest(requestPsiPointer: SmartPsiElementPointer<HttpRequest>, substitutor: HttpRequestVariableSubstitutor): GrpcRequest {
    return runReadAction {
      // The pointer yields null once the element no longer exists, and this is reported as a
      // validation error.
      val requestPsi = requestPsiPointer.element ?: throw HttpRequestValidationException(GrpcBundle.message("dialog.message.unable.to.access.request"))
      assembleRequestInput(requestPsi, substitutor)
    }
  }

  override fun getRequestType(): Class<GrpcRequest> = GrpcRequest::class.java
}
