/*
 * Turns the request message of the method named in a gRPC request URL into a JSON schema, held
 * both as an in-memory JSON file and as a parsed schema object. The public entry resolves the
 * method and its parameter message, then builds the schema text, wraps it in a file, parses that
 * file back through its PSI, and caches the pair on the message element.
 */
package com.intellij.grpc.json

import com.intellij.grpc.getProtoModificationTracker
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.psi.PsiManager
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.jsonSchema.impl.JsonSchemaObject
import com.jetbrains.jsonSchema.impl.JsonSchemaReader

/**
 * Logic of converting proto message definition to JSON that is supported by JSON Schema provider.
 */
internal object GrpcMessageToJsonSchemaConverter {
  fun getOrComputeSchemaData(grpcRequestPsi: HttpRequest, project: Project): JsonSchemaData? {
    val methodFqn = GrpcResolveUtils.findRequestMethodFqn(grpcRequestPsi) ?: return null
    val parameterMessageDefinition = GrpcResolveUtils.resolveMethodParameter(methodFqn, project) ?: return null
    // The cache is keyed on the message definition and is invalidated by the proto modification
    // tracker, so edits to proto files rebuild the schema.
    return CachedValuesManager.getManager(project).getCachedValue(parameterMessageDefinition) {
      val schemaData = computeSchemaData(parameterMessageDefinition, project)
      CachedValueProvider.Result(schemaData, project.getProtoModificationTracker())
    }
  }

  private fun computeSchemaData(parameterMessageDefinition: PbMessageDefinition, project: Project): JsonSchemaData? {
    val schemaFile = computeSchemaFile(parameterMessageDefinition) ?: return null
    val schemaObject = computeSchemaObject(schemaFile, project) ?: return null
    return JsonSchemaData(schemaFile, schemaObject)
  }

  private fun computeSchemaFile(parameterMessageDefinition: PbMessageDefinition): VirtualFile? {
    val schema = GrpcJsonSchemaBuilder.messageToSchema(parameterMessageDefinition)
                     ?.build() ?: return null
    // For a message with qualified name helloworld.HelloRequest, the file is named
    // helloworld.HelloRequest_schema.json.
    return LightVirtualFile("${parameterMessageDefinition.qualifiedName}_schema.json", schema)
  }

  private fun computeSchemaObject(schemaFile: VirtualFile, project: Project): JsonSchemaObject? {
    val schemaPsiFile = project.service<PsiManager>().findFile(schemaFile) ?: return null
    return JsonSchemaReader(schemaFile).read(schemaPsiFile)
  }
}
