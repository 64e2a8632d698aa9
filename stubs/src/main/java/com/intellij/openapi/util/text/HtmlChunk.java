// Stand-in for the IDE platform: a piece of HTML; text is escaped, and a chunk can be wrapped in a tag.
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String myHtml;

  HtmlChunk(String html) {
    myHtml = html;
  }

  public static HtmlChunk text(String text) {
    return new HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
  }

  public static HtmlChunk br() {
    return new HtmlChunk("<br/>");
  }

  public Element code() {
    return new Element("code", this);
  }

  public Element bold() {
    return new Element("b", this);
  }

  @Override
  public String toString() {
    return myHtml;
  }

  public static final class Element extends HtmlChunk {
    Element(String tag, HtmlChunk content) {
      super("<" + tag + ">" + content + "</" + tag + ">");
    }
  }
}
