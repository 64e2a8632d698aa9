/*
 * Builds a ProtoRpcModel around a smart pointer to the method, and ProtoServiceModel maps each
 * method it finds through it.
 */
package com.intellij.grpc.model

import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.psi.SmartPointerManager

internal object ServiceMethodToRpcModel : (PbServiceMethod) -> ProtoRpcModel {
  override fun invoke(method: PbServiceMethod): ProtoRpcModel {
    val methodPointer = SmartPointerManager.createPointer(method)
    return ProtoRpcModel(methodPointer)
  }
}
