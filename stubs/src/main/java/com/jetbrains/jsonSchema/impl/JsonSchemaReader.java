// Stand-in for the JSON-schema plug-in: reads a schema file's JSON PSI into schema nodes (id or
// $id, $ref, properties, definitions, items, additionalProperties, oneOf, allOf).
package com.jetbrains.jsonSchema.impl;

import com.intellij.json.psi.JsonArray;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonSchemaReader {
  private final VirtualFile myFile;

  public JsonSchemaReader(VirtualFile file) {
    myFile = file;
  }

  public JsonSchemaObject read(PsiFile file) {
    JsonValue value = file instanceof JsonFile ? ((JsonFile)file).getTopLevelValue() : null;
    if (!(value instanceof JsonObject)) throw new IllegalArgumentException("no JSON object in " + myFile.getName());
    return read((JsonObject)value, null, "");
  }

  private static JsonSchemaObject read(JsonObject json, JsonSchemaObject root, String pointer) {
    JsonSchemaObject schema = new JsonSchemaObject(root, pointer);
    JsonSchemaObject top = root == null ? schema : root;
    for (JsonProperty property : json.getPropertyList()) {
      String name = property.getName();
      JsonValue value = property.getValue();
      String at = pointer + "/" + name.replace("~", "~0").replace("/", "~1");
      // Other keywords, such as type, required and anyOf, are ignored here, as are an items array
      // and a boolean additionalProperties, all of which the platform reads.
      if ((name.equals("id") || name.equals("$id")) && value instanceof JsonLiteral) schema.myId = ((JsonLiteral)value).getStringValue();
      else if (name.equals("$ref") && value instanceof JsonLiteral) schema.myRef = ((JsonLiteral)value).getStringValue();
      else if (name.equals("properties")) readMap(value, top, at, schema.myProperties);
      else if (name.equals("definitions")) readMap(value, top, at, schema.myDefinitions);
      else if (name.equals("items") && value instanceof JsonObject) schema.myItemsSchema = read((JsonObject)value, top, at);
      else if (name.equals("additionalProperties") && value instanceof JsonObject) {
        schema.myAdditionalPropertiesSchema = read((JsonObject)value, top, at);
      }
      else if (name.equals("oneOf")) schema.myOneOf = readList(value, top, at);
      else if (name.equals("allOf")) schema.myAllOf = readList(value, top, at);
    }
    return schema;
  }

  private static void readMap(JsonValue value, JsonSchemaObject root, String pointer, Map<String, JsonSchemaObject> map) {
    if (!(value instanceof JsonObject)) return;
    for (JsonProperty property : ((JsonObject)value).getPropertyList()) {
      if (property.getValue() instanceof JsonObject) {
        String at = pointer + "/" + property.getName().replace("~", "~0").replace("/", "~1");
        map.put(property.getName(), read((JsonObject)property.getValue(), root, at));
      }
    }
  }

  private static List<JsonSchemaObject> readList(JsonValue value, JsonSchemaObject root, String pointer) {
    List<JsonSchemaObject> list = new ArrayList<>();
    if (!(value instanceof JsonArray)) return list;
    for (JsonValue item : ((JsonArray)value).getValueList()) {
      if (item instanceof JsonObject) list.add(read((JsonObject)item, root, pointer + "/" + list.size()));
    }
    return list;
  }
}
