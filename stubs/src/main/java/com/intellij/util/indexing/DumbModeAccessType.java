// Stand-in for the IDE platform: index access while indexing; the runner never indexes.
package com.intellij.util.indexing;

import com.intellij.openapi.util.Computable;

public enum DumbModeAccessType {
  RELIABLE_DATA_ONLY;

  public <T> T ignoreDumbMode(Computable<T> computable) {
    return computable.compute();
  }
}
