/*
 * Supplies the JSON schema for a body fragment injected into a gRPC request by finding the owning
 * request and returning the in-memory schema file built for its parameter message, or null.
 */
package com.intellij.grpc.json

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.jsonSchema.extension.ContentAwareJsonSchemaFileProvider

internal class GrpcJsonSchemaProviderFactory : ContentAwareJsonSchemaFileProvider {
  override fun getSchemaFile(psiFile: PsiFile): VirtualFile? {
    val grpcRequestPsi = GrpcLanguageInjectionUtils.findGrpcMethodByInjectedFragment(psiFile) ?: return null
    val schemaData = GrpcMessageToJsonSchemaConverter.getOrComputeSchemaData(grpcRequestPsi, psiFile.project)
    return schemaData?.virtualFile
  }
}
