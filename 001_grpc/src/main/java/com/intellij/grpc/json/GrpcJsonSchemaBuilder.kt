/*
 * Turns a protobuf message definition from the editor's syntax tree into a JSON Schema document,
 * serialized with Jackson. messageToSchema creates a builder for one message and feeds it the
 * message's simple fields, then its map fields, then its oneof groups. Each field becomes an entry
 * in the builder's own properties. Every nested message and map value type is stored once, in the
 * root builder's definitions, and fields point to it by reference. All builders created for one
 * tree share that root, and a placeholder entry stops recursive message types from being expanded
 * again.
 */
package com.intellij.grpc.json

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.grpc.json.mappings.GrpcArrayOf
import com.intellij.grpc.json.mappings.GrpcEnum
import com.intellij.grpc.json.mappings.GrpcJsonObject
import com.intellij.grpc.json.mappings.GrpcJsonSchema
import com.intellij.grpc.json.mappings.GrpcMapField
import com.intellij.grpc.json.mappings.GrpcMessage
import com.intellij.grpc.json.mappings.GrpcMessageBeingEvaluated
import com.intellij.grpc.json.mappings.GrpcOneOf
import com.intellij.grpc.json.mappings.GrpcOneOfCondition
import com.intellij.grpc.json.mappings.GrpcPrimitive
import com.intellij.grpc.json.mappings.GrpcReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.protobuf.lang.psi.PbEnumDefinition
import com.intellij.protobuf.lang.psi.PbMapField
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.protobuf.lang.psi.PbOneofDefinition
import com.intellij.protobuf.lang.psi.PbSimpleField
import com.intellij.protobuf.lang.psi.PbSymbol
import com.intellij.protobuf.lang.psi.PbTypeName
import java.io.Serializable

/**
 * One instance per message; only the root instance's schema is serialized by build, and nested
 * instances contribute through assembleSchema.
 */
class GrpcJsonSchemaBuilder private constructor(private val rootMessageFqn: String,
                                                givenTopLevelBuilder: GrpcJsonSchemaBuilder?) {

    /**
     * Nested builders receive the caller's topLevelBuilder, not the caller itself, so every
     * builder in one tree points at the same root.
     */
    private val topLevelBuilder = givenTopLevelBuilder ?: this
    private val objectMapper = ObjectMapper(JsonFactory())
    /**
     * This must stay declared after topLevelBuilder, because its initializer reads that property;
     * the root gets no type and nested schemas get "object".
     */
    private val schema = GrpcJsonSchema(
        schemaTypeDependingOnLevel()
    )

    private fun schemaTypeDependingOnLevel(): String? {
        return if (topLevelBuilder == this) {
            null
        } else {
            "object"
        }
    }

    internal fun assembleSchema(): GrpcMessage {
        return schema
    }

    /**
     * Pretty-prints the whole schema, including every definition collected by nested builders;
     * call it only after messageToSchema has filled this builder.
     */
    fun build(): String {
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(schema) ?: ""
    }

    /**
     * The type is chosen from the FQN: keys of primitiveTypeMappings first, then int64, then
     * anything that resolves to a message or enum. Fields without a name are skipped silently.
     */
    fun addField(field: PbSimpleField): GrpcJsonSchemaBuilder {
        val typeName = field.typeName
        val typeFqn = fqn(typeName)
        val repeated = isRepeated(field)
        val fieldName = field.name
        if (fieldName != null) {
            val fieldMeta = ProtoFieldMeta(fieldPsi = field, fieldName = fieldName, typeFqn = typeFqn, repeated = repeated)
            if (isPrimitive(typeFqn)) {
                mapPrimitiveField(fieldMeta)
            } else if (isSchemaUnfriendlyType(typeFqn)) {
                mapSchemaUnfriendlyType(
                    fieldMeta = fieldMeta,
                )
            } else {
                mapMessageOrEnum(fieldMeta)
            }
        }
        return this
    }

    /**
     * A oneof with no body is ignored; otherwise each member is also an ordinary property.
     */
    private fun addOneOfField(field: PbOneofDefinition): GrpcJsonSchemaBuilder {
        field.body?.simpleFieldList?.let { simpleFieldList ->
            // Add all regular fields to the schema
            simpleFieldList.forEach { addField(it) }

            // Then use the same fields to create the conditional schema
            mapOneOfField(simpleFieldList)
        }
        return this
    }

    /**
     * Members without a name are dropped from the variant list, matching addField, which skips
     * them too.
     */
    private fun mapOneOfField(oneOfFields: List<PbSimpleField>) {
        val variants = oneOfFields.mapNotNull { it.name }.toMutableList()
        schema.allOf.add(GrpcOneOfCondition(variants))
    }

    /**
     * A map field without a value type or a name adds nothing.
     */
    private fun addMapField(field: PbMapField): GrpcJsonSchemaBuilder {
        val valueType = field.valueType
        if (valueType != null) {
            val valueFqn = fqn(valueType)
            val fieldName = field.name
            if (fieldName != null) {
                processMapField(valueFqn, fieldName, field)
            }
        }
        return this
    }

    private fun processMapField(valueFqn: String, fieldName: String, field: PbMapField) {
        // The id is the root FQN plus the field name. For example, "pkg.Msg" and "tags" give
        // "pkg.Msg/tags". Map definitions are keyed by the id, so the "/" is escaped in the reference.
        val id = "${rootMessageFqn}/${fieldName}"
        schema.properties[fieldName] = GrpcReference(
            fieldName = id.replace("/", "~1"),
            id = id
        )
        // Resolves the value type a second time here, because the FQN alone does not tell a
        // message from an enum or a scalar.
        val resolved = GrpcResolveUtils.resolveMessageOrEnum(field.valueType)
        if (resolved !is PbMessageDefinition) {
            // Values without a definition of their own: int64 is a string, as for singular fields,
            // and the other scalars and enums accept any value.
            val substitutedType = primitiveTypeMappings[valueFqn] ?: "string".takeIf { isSchemaUnfriendlyType(valueFqn) }
            topLevelBuilder.schema.definitions[id] = GrpcMapField(
                valueType = GrpcJsonObject(type = substitutedType), id = id
            )
        } else {
            topLevelBuilder.schema.definitions[id] = GrpcMapField(
                valueType = GrpcReference(
                    fieldName = valueFqn
                ), id = id
            )
        }
        // Now map message fields as top-level objects
        if (resolved is PbMessageDefinition) {
            // Message values are stored by FQN and shared with ordinary fields of the same type,
            // so a type used both ways is built once.
            handleCyclicImports(valueFqn) {
                messageToSchema(resolved, topLevelBuilder)?.let {
                    topLevelBuilder.schema.definitions[valueFqn] = it.assembleSchema()
                }
            }
        }
    }

    /**
     * Example: a non-repeated bool "ok" in "pkg.Msg" becomes oneOf of {type "boolean"} and {type
     * "null"}, both with id "pkg.Msg/ok". A repeated field instead becomes an array with no null
     * option.
     */
    private fun mapPrimitiveField(fieldMeta: ProtoFieldMeta) {
        val substitutedType = primitiveTypeMappings[fieldMeta.typeFqn]
        val id = "${rootMessageFqn}/${fieldMeta.fieldName}"
        if (fieldMeta.repeated) {
            schema.properties[fieldMeta.fieldName] = GrpcArrayOf(
                GrpcPrimitive(
                    type = substitutedType,
                    id = id
                )
            )
        } else {
            schema.properties[fieldMeta.fieldName] = GrpcOneOf(
                arrayOf(
                    GrpcPrimitive(
                        type = substitutedType,
                        id = id
                    ), GrpcPrimitive(
                        type = "null",
                        id = id
                    )
                )
            )
        }
    }

    /**
     * Only reached for int64, which is written as a string, so both branches use type "string"
     * rather than a mapped type.
     */
    private fun mapSchemaUnfriendlyType(fieldMeta: ProtoFieldMeta) {
        val id = "${rootMessageFqn}/${fieldMeta.fieldName}"
        if (fieldMeta.repeated) {
            schema.properties[fieldMeta.fieldName] = GrpcArrayOf(
                GrpcPrimitive(
                    type = "string",
                    id = id
                )
            )
        } else {
            schema.properties[fieldMeta.fieldName] = GrpcOneOf(
                arrayOf(
                    GrpcPrimitive(
                        type = "string",
                        id = id
                    ), GrpcPrimitive(
                        type = "null",
                        id = id
                    )
                )
            )
        }
    }

    /**
     * Anything that resolves to neither a message nor an enum, including null, only logs a warning
     * and leaves no property for the field.
     */
    private fun mapMessageOrEnum(fieldMeta: ProtoFieldMeta) {
        val messageOrEnum = GrpcResolveUtils.resolveMessageOrEnum(fieldMeta.fieldPsi.typeName)
        if (messageOrEnum is PbMessageDefinition) {
            mapMessage(fieldMeta, messageOrEnum)
        } else if (messageOrEnum is PbEnumDefinition) {
            mapEnum(
                fieldMeta = fieldMeta, enumDefinition = messageOrEnum
            )
        } else {
            Logger.getInstance(GrpcJsonSchemaBuilder::class.java)
                .warn("Field type resolved to ${messageOrEnum?.javaClass} object, mapping skipped")
        }
    }

    /**
     * The reference names the type FQN, which is the key under which handleCyclicImports stores
     * its definition.
     */
    private fun mapMessage(
        fieldMeta: ProtoFieldMeta, resolvedMessage: PbMessageDefinition
    ) {
        // A field of the root message's own type points at the document root instead, and gets no
        // definition entry.
        if (handleTopLevelSchemaReference(fieldMeta)) {
            return
        }
        val id = "${rootMessageFqn}/${fieldMeta.fieldName}"
        if (fieldMeta.repeated) {
            schema.properties[fieldMeta.fieldName] = GrpcArrayOf(
                GrpcReference(fieldName = fieldMeta.typeFqn, id = id)
            )
        } else {
            schema.properties[fieldMeta.fieldName] = GrpcOneOf(
                arrayOf(
                    GrpcReference(
                        fieldName = fieldMeta.typeFqn,
                        id = id
                    ), GrpcPrimitive(
                        type = "null",
                        id = id
                    )
                )
            )
        }
        // The property is written before the definition is built, so a recursive field still gets
        // its reference even when its definition is already in progress.
        handleCyclicImports(fieldMeta.typeFqn) {
            messageToSchema(resolvedMessage, topLevelBuilder)?.let {
                topLevelBuilder.schema.definitions[fieldMeta.typeFqn] = it.assembleSchema()
            }
        }
    }

    private fun handleTopLevelSchemaReference(fieldMeta: ProtoFieldMeta) : Boolean {
        // The blank check matters because messageToSchema uses an empty FQN for unnamed messages,
        // which could otherwise match an unresolved empty type.
        if (topLevelBuilder.rootMessageFqn.isNotBlank() && fieldMeta.typeFqn == topLevelBuilder.rootMessageFqn) {
            val id = "${rootMessageFqn}/${fieldMeta.fieldName}"
            if (fieldMeta.repeated) {
                schema.properties[fieldMeta.fieldName] = GrpcArrayOf(
                    GrpcReference(fieldName = "", path = "#/", id = id)
                )
            } else {
                schema.properties[fieldMeta.fieldName] = GrpcOneOf(
                    arrayOf(
                        GrpcReference(fieldName = "", path = "#/", id = id),
                        GrpcPrimitive(
                            type = "null",
                            id = id
                        )
                    )
                )
            }
            return true
        }
        return false
    }

    /**
     * Any existing entry, including the placeholder, ends the call. The placeholder is inserted
     * before the action runs, so a message that reaches itself again through its fields stops
     * there instead of recursing forever.
     */
    private fun handleCyclicImports(
        definitionFqn: String,
        newMappingAction: () -> Unit
    ) {
        val existingDefinition = topLevelBuilder.schema.definitions[definitionFqn]
        if (existingDefinition != null) {
            return
        }
        topLevelBuilder.schema.definitions[definitionFqn] = GrpcMessageBeingEvaluated
        newMappingAction()
    }

    /**
     * Enums get no separate definition; the allowed values are written inline at each field.
     */
    private fun mapEnum(
        fieldMeta: ProtoFieldMeta, enumDefinition: PbEnumDefinition
    ) {
        val entries = enumDefinition.enumValueMap.entries()
        // Names come first, then the numbers that exist. For example, A = 0 and B = 1 give ["A",
        // "B", 0, 1], so either form validates.
        val enumValuesAndNumbers: Array<Serializable> =
            (entries.map { it.key } + entries.mapNotNull { it.value.numberValue?.number }).toTypedArray()
        val id = "${rootMessageFqn}/${fieldMeta.fieldName}"
        if (fieldMeta.repeated) {
            schema.properties[fieldMeta.fieldName] = GrpcArrayOf(
                GrpcEnum(id = id, values = *enumValuesAndNumbers)
            )
        } else {
            // Unlike the other non-repeated mappings, this one has no "null" alternative.
            schema.properties[fieldMeta.fieldName] = GrpcEnum(id = id, values = *enumValuesAndNumbers)
        }
    }

    /**
     * Resolution gives the package-qualified name; for example, an unresolved "Foo" stays "Foo"
     * and then matches no primitive, so it goes on to mapMessageOrEnum.
     */
    private fun fqn(typeName: PbTypeName): String {
        val resolvedFqn = (GrpcResolveUtils.resolveMessageOrEnum(typeName) as? PbSymbol)?.qualifiedName?.toString()
        return resolvedFqn
            ?: // Fall back to the path as written when the type can't be resolved
            typeName.symbolPath.qualifiedName.toString()
    }

    private fun isPrimitive(typeName: String) = primitiveTypeMappings.keys.contains(typeName)

    private fun isSchemaUnfriendlyType(typeName: String): Boolean = "int64" == typeName

    /**
     * Fields with no label, or another label such as optional, count as singular.
     */
    private fun isRepeated(field: PbSimpleField): Boolean {
        val text = field.declaredLabel?.text
        return text == "repeated"
    }

    companion object {

        /**
         * Only these four scalar names count as primitive; int64 is handled separately, and other
         * scalar names go on to message or enum resolution.
         */
        private val primitiveTypeMappings = mapOf(
            "bool" to "boolean", "int32" to "integer", "float" to "number", "string" to "string"
        )

        /**
         * Called with no parent for the root message and with topLevelBuilder for nested ones. It
         * returns null when the message has no body.
         */
        internal fun messageToSchema(
            messageDefinition: PbMessageDefinition,
            parentBuilder: GrpcJsonSchemaBuilder? = null
        ): GrpcJsonSchemaBuilder? {
            val messageBody = messageDefinition.body ?: return null
            // An unnamed message gets an empty FQN, which leads to ids such as "/field".
            val messageFqn = messageDefinition.qualifiedName?.toString() ?: ""
            val schemaBuilder = GrpcJsonSchemaBuilder(
                messageFqn, parentBuilder
            )
            // Simple fields come before map and oneof fields, so a oneof member replaces any
            // property with the same name, and the oneof condition goes into allOf last.
            messageBody.simpleFieldList.forEach {
                schemaBuilder.addField(it)
            }
            messageBody.mapFieldList.forEach {
                schemaBuilder.addMapField(it)
            }
            messageBody.oneofDefinitionList.forEach {
                schemaBuilder.addOneOfField(it)
            }
            return schemaBuilder
        }

        /**
         * Bundles the values addField computes once, so the mapping helpers do not resolve the
         * type again.
         */
        internal data class ProtoFieldMeta(
            val fieldPsi: PbSimpleField,
            val fieldName: String,
            val typeFqn: String,
            val repeated: Boolean
        )
    }
}
