// Stand-in for the IDE platform: the elements of quick documentation HTML.
package com.intellij.lang.documentation;

import com.intellij.openapi.util.text.HtmlChunk;

public final class DocumentationMarkup {
  public static final HtmlChunk.Element CONTENT_ELEMENT = HtmlChunk.div().attr("class", "content");
}
