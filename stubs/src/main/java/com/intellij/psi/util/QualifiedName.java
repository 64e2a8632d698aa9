// Stand-in for the IDE platform: a dotted name kept as its components.
package com.intellij.psi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No equals here, so names compare by identity, unlike the platform's.
 */
public final class QualifiedName {
  private final List<String> myComponents;

  private QualifiedName(List<String> components) {
    myComponents = components;
  }

  public static QualifiedName fromDottedString(String name) {
    return new QualifiedName(name.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(name.split("\\."))));
  }

  public List<String> getComponents() {
    return myComponents;
  }

  public QualifiedName append(String name) {
    List<String> components = new ArrayList<>(myComponents);
    components.add(name);
    return new QualifiedName(components);
  }

  @Override
  public String toString() {
    return String.join(".", myComponents);
  }
}
