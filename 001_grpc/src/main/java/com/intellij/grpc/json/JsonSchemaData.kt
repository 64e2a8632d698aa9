package com.intellij.grpc.json

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.jsonSchema.impl.JsonSchemaObject

/**
 * The schema file of a request message and the schema read from it.
 */
internal data class JsonSchemaData(val virtualFile: VirtualFile, val schemaObject: JsonSchemaObject)
