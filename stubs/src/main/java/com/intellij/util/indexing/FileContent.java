// Stand-in for the IDE platform: the content of a file handed to an indexer.
package com.intellij.util.indexing;

public interface FileContent {
  CharSequence getContentAsText();
}
