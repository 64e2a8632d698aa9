// Stand-in for the IDE platform: the PSI modification counter, one for all languages, which counts every change of a
// PSI tree and every file that gets PSI.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.util.ModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public interface PsiModificationTracker extends ModificationTracker {
  AtomicLong COUNT = new AtomicLong();
  PsiModificationTracker MODIFICATION_COUNT = COUNT::get;

  default ModificationTracker forLanguage(Language language) {
    return this;
  }
}
