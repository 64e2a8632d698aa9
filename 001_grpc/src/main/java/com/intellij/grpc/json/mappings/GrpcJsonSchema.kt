/*
 * Jackson-mapped root of a JSON Schema: a draft-04 object schema holding named message definitions
 * in insertion order, plus allOf one-of conditions that are left out of the output when empty.
 */
package com.intellij.grpc.json.mappings

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class GrpcJsonSchema(
  override var type: String? = "object",
) : GrpcMessage() {
  @JsonProperty("\$schema")
  var schema: String? = "http://json-schema.org/draft-04/schema#"

  var definitions: MutableMap<String, GrpcMessage?> = LinkedHashMap()

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  var allOf: MutableList<GrpcOneOfCondition> = ArrayList()
}
