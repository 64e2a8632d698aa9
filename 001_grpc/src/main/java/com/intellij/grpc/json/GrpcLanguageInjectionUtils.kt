package com.intellij.grpc.json

import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

internal object GrpcLanguageInjectionUtils {
  /**
   * The GRPC request whose body the given file was injected into, or null for any other file.
   */
  fun findGrpcMethodByInjectedFragment(psiFile: PsiFile): HttpRequest? {
    val host = InjectedLanguageManager.getInstance(psiFile.project).getInjectionHost(psiFile) ?: return null
    return PsiTreeUtil.getParentOfType(host, HttpRequest::class.java)?.takeIf(::isGrpcRequest)
  }

  fun isGrpcRequest(request: HttpRequest): Boolean = request.httpMethod == "GRPC"
}
