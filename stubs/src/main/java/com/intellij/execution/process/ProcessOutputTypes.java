// Stand-in for the IDE platform: the kinds of process output.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key<?> STDOUT = new Key<>("stdout");
  Key<?> STDERR = new Key<>("stderr");
  Key<?> SYSTEM = new Key<>("system");
}
