// Stand-in for the IDE platform: the PSI modification counters (nothing caches, so they stay 0).
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  ModificationTracker MODIFICATION_COUNT = () -> 0;

  default ModificationTracker forLanguage(Language language) {
    return this;
  }
}
