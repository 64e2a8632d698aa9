// Stand-in for the IDE platform: maps the content of one file to its index entries.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<K, V, I> {
  Map<K, V> map(I inputData);
}
