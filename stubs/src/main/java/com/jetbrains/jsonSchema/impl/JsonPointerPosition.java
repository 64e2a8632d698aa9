// Stand-in for the JSON-schema plug-in: the path from the document root to a JSON value, as
// property names and array indexes (an index is kept as null name).
package com.jetbrains.jsonSchema.impl;

import java.util.ArrayList;
import java.util.List;

public final class JsonPointerPosition {
  final List<String> mySteps = new ArrayList<>();

  public void addPrecedingStep(String name) {
    mySteps.add(0, name);
  }
}
