package com.intellij.grpc.json.mappings

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import java.io.Serializable

/**
 * A node of the generated JSON schema. Null members are left out, so the root schema, whose type
 * is null, is written without one; the schema keyword and the id come first.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("\$schema", "id", "type", "\$ref")
abstract class GrpcMessage {
  open var type: String? = null

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  var properties: MutableMap<String, GrpcMessage> = LinkedHashMap()
}

/**
 * Stands in the definitions while its message is being mapped; it stays there, as `{}`, for a
 * message that has no body.
 */
object GrpcMessageBeingEvaluated : GrpcMessage()

class GrpcJsonObject(override var type: String?) : GrpcMessage()

class GrpcPrimitive(override var type: String?, val id: String?) : GrpcMessage()

/**
 * Written as `"$ref": path + fieldName`, e.g. "#/definitions/pkg.Msg", or "#/" for the root.
 */
class GrpcReference(
  @get:JsonIgnore val fieldName: String,
  val id: String? = null,
  @get:JsonIgnore val path: String = "#/definitions/"
) : GrpcMessage() {
  @get:JsonProperty("\$ref")
  val ref: String
    get() = path + fieldName
}

class GrpcArrayOf(val items: GrpcMessage) : GrpcMessage() {
  override var type: String? = "array"
}

class GrpcOneOf(val oneOf: Array<out GrpcMessage>) : GrpcMessage()

/**
 * Enum names and numbers, both accepted by the proto3 JSON mapping.
 */
class GrpcEnum(val id: String?, @get:JsonProperty("enum") vararg val values: Serializable) : GrpcMessage()

/**
 * A proto map is a JSON object whose values all follow the value type.
 */
class GrpcMapField(@get:JsonProperty("additionalProperties") val valueType: GrpcMessage, val id: String?) : GrpcMessage() {
  override var type: String? = "object"
}

/**
 * At most one member of a oneof is set: exactly one of the variants, or none of them.
 */
class GrpcOneOfCondition(@get:JsonIgnore val variants: MutableList<String>) {
  val oneOf: List<Map<String, Any>>
    get() {
      val each = variants.map { mapOf("required" to listOf(it)) }
      return each + mapOf("not" to mapOf("anyOf" to each))
    }
}
