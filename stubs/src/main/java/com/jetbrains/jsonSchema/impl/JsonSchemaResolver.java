// Stand-in for the JSON-schema plug-in: the schema nodes that apply at a position, walked from the
// root through properties (else additionalProperties) and items, looking through $ref, oneOf and
// allOf at every step.
package com.jetbrains.jsonSchema.impl;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class JsonSchemaResolver {
  private final JsonSchemaObject mySchema;
  private final JsonPointerPosition myPosition;

  public JsonSchemaResolver(Project project, JsonSchemaObject schema, JsonPointerPosition position) {
    mySchema = schema;
    myPosition = position;
  }

  public Collection<JsonSchemaObject> resolve() {
    List<JsonSchemaObject> current = List.of(mySchema);
    for (String step : myPosition.mySteps) {
      List<JsonSchemaObject> next = new ArrayList<>();
      for (JsonSchemaObject schema : current) {
        Set<JsonSchemaObject> variants = new LinkedHashSet<>();
        collectVariants(schema, variants);
        for (JsonSchemaObject variant : variants) {
          // Names missing from properties go to additionalProperties alone; the platform also
          // tries patternProperties.
          JsonSchemaObject child = step == null ? variant.myItemsSchema
                                   : variant.myProperties.getOrDefault(step, variant.myAdditionalPropertiesSchema);
          if (child != null) next.add(child);
        }
      }
      current = next;
    }
    return current;
  }

  private static void collectVariants(JsonSchemaObject schema, Set<JsonSchemaObject> variants) {
    if (schema == null || !variants.add(schema)) return;
    // Only refs within this schema resolve; the platform follows refs into other files too.
    collectVariants(schema.resolveRef(), variants);
    for (List<JsonSchemaObject> branches : Arrays.asList(schema.myOneOf, schema.myAllOf)) {
      if (branches != null) branches.forEach(branch -> collectVariants(branch, variants));
    }
  }
}
