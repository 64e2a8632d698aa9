// Stand-in for the IDE platform: the options pane of an inspection, a list of components bound to option ids.
package com.intellij.codeInspection.options;

import java.util.List;

public record OptPane(List<OptRegularComponent> components) {
  public static OptPane pane(OptRegularComponent... components) {
    return new OptPane(List.of(components));
  }

  public static OptRegularComponent stringList(String bindId, String label) {
    return new OptRegularComponent(bindId, label);
  }
}
