/*
 * Exposes a protobuf service through a smart pointer and re-resolves it on each read, so rpcModels
 * builds a fresh lazy sequence of ProtoRpcModel, one per method, on every access.
 */
package com.intellij.grpc.model

import com.intellij.protobuf.lang.psi.PbServiceDefinition
import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTreeUtil

class ProtoServiceModel(private val serviceDefinitionPointer: SmartPsiElementPointer<PbServiceDefinition>) {
  val rpcModels: Sequence<ProtoRpcModel>
    get() {
      val methods = PsiTreeUtil.findChildrenOfType(serviceDefinitionPointer.element, PbServiceMethod::class.java).asSequence()
      return methods.map(ServiceMethodToRpcModel)
    }

  val serviceQualifiedName: String
    get() = serviceDefinitionPointer.element?.qualifiedName.toString()
}
