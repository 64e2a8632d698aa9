/*
 * Builds a ProtoServiceModel around a smart pointer to the definition, so the model can outlive
 * edits to the file.
 */
package com.intellij.grpc.model

import com.intellij.protobuf.lang.psi.PbServiceDefinition
import com.intellij.psi.SmartPointerManager

internal object ServiceDefinitionToModel : (PbServiceDefinition) -> ProtoServiceModel {
  override fun invoke(definition: PbServiceDefinition): ProtoServiceModel {
    val serviceDefinition = SmartPointerManager.createPointer(definition)
    return ProtoServiceModel(serviceDefinition)
  }
}
