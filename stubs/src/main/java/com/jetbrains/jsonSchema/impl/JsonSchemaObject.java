// Stand-in for the JSON-schema plug-in: one node of a read schema, with its pointer in the schema
// file; $ref is kept as written and resolved against the root on request.
package com.jetbrains.jsonSchema.impl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonSchemaObject {
  private final JsonSchemaObject myRoot;
  private final String myPointer;
  String myId;
  String myRef;
  final Map<String, JsonSchemaObject> myProperties = new LinkedHashMap<>();
  final Map<String, JsonSchemaObject> myDefinitions = new LinkedHashMap<>();
  JsonSchemaObject myItemsSchema;
  JsonSchemaObject myAdditionalPropertiesSchema;
  List<JsonSchemaObject> myOneOf;
  List<JsonSchemaObject> myAllOf;

  JsonSchemaObject(JsonSchemaObject root, String pointer) {
    myRoot = root == null ? this : root;
    myPointer = pointer;
  }

  public String getPointer() {
    return myPointer;
  }

  public String getId() {
    return myId;
  }

  public JsonSchemaObject getItemsSchema() {
    return myItemsSchema;
  }

  public List<JsonSchemaObject> getOneOf() {
    return myOneOf;
  }

  JsonSchemaObject resolveRef() {
    if (myRef == null || !myRef.startsWith("#")) return null;
    JsonSchemaObject node = myRoot;
    String[] segments = myRef.substring(1).split("/");
    for (int i = 1; i + 1 < segments.length && node != null; i += 2) {
      String name = segments[i + 1].replace("~1", "/").replace("~0", "~");
      node = segments[i].equals("definitions") ? node.myDefinitions.get(name)
           : segments[i].equals("properties") ? node.myProperties.get(name) : null;
    }
    return node;
  }
}
