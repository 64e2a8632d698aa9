// Stand-in for the IDE platform: a piece of HTML; text is escaped, and a chunk can be wrapped in a tag.
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String myHtml;

  HtmlChunk(String html) {
    myHtml = html;
  }

  /**
   * Newlines stay as they are here; the platform turns them into br tags.
   */
  public static HtmlChunk text(String text) {
    return new HtmlChunk(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
  }

  public static HtmlChunk raw(String html) {
    return new HtmlChunk(html);
  }

  public static HtmlChunk br() {
    return new HtmlChunk("<br/>");
  }

  public static Element tag(String tag) {
    return new Element(tag, "", "");
  }

  public static Element div() {
    return tag("div");
  }

  public static Element link(String target, String text) {
    return tag("a").attr("href", target).addText(text);
  }

  public Element code() {
    return new Element("code", this);
  }

  public Element bold() {
    return new Element("b", this);
  }

  public Element wrapWith(Element element) {
    return element.addRaw(myHtml);
  }

  public void appendTo(StringBuilder builder) {
    builder.append(this);
  }

  @Override
  public String toString() {
    return myHtml;
  }

  public static final class Element extends HtmlChunk {
    private final String myTag;
    private final String myAttributes;
    private final String myContent;

    Element(String tag, HtmlChunk content) {
      this(tag, "", content.toString());
    }

    private Element(String tag, String attributes, String content) {
      super("<" + tag + attributes + ">" + content + "</" + tag + ">");
      myTag = tag;
      myAttributes = attributes;
      myContent = content;
    }

    /**
     * Here a repeated name is written twice; the platform keeps one value per name, the last one
     * set.
     */
    public Element attr(String name, String value) {
      return new Element(myTag, myAttributes + " " + name + "=\"" + text(value) + "\"", myContent);
    }

    public Element addText(String text) {
      return addRaw(text(text).toString());
    }

    public Element addRaw(String html) {
      return new Element(myTag, myAttributes, myContent + html);
    }
  }
}
