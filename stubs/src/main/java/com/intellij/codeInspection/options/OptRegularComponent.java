// Stand-in for the IDE platform: a component of an inspection's options pane, bound to an option id.
package com.intellij.codeInspection.options;

public record OptRegularComponent(String bindId, String label) {
  public OptRegularComponent prefix(String prefix) {
    return new OptRegularComponent(prefix + "." + bindId, label);
  }
}
