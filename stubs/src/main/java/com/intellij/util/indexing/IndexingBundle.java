// Stand-in for the IDE platform: the platform's indexing messages used by the plug-ins.
package com.intellij.util.indexing;

import com.intellij.DynamicBundle;

public final class IndexingBundle extends DynamicBundle {
  private static final IndexingBundle INSTANCE = new IndexingBundle();

  private IndexingBundle() {
    super("messages.IndexingBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
