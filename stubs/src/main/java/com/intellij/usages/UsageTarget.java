// Stand-in for the IDE platform: what the usages of a usage view are usages of.
package com.intellij.usages;

import com.intellij.navigation.ItemPresentation;

public interface UsageTarget {
  void navigate(boolean requestFocus);

  boolean canNavigate();

  boolean canNavigateToSource();

  String getName();

  ItemPresentation getPresentation();

  boolean isValid();

  void findUsages();
}
