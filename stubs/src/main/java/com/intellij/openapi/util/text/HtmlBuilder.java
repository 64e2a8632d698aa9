// Stand-in for the IDE platform: builds HTML from chunks, links and raw text.
package com.intellij.openapi.util.text;

public final class HtmlBuilder {
  private final StringBuilder myHtml = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    myHtml.append(chunk);
    return this;
  }

  public HtmlBuilder append(String text) {
    return append(HtmlChunk.text(text));
  }

  public HtmlBuilder appendRaw(String html) {
    myHtml.append(html);
    return this;
  }

  public HtmlBuilder appendLink(String target, String text) {
    myHtml.append("<a href=\"").append(HtmlChunk.text(target)).append("\">").append(HtmlChunk.text(text)).append("</a>");
    return this;
  }

  public boolean isEmpty() {
    return myHtml.length() == 0;
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    return element.addRaw(myHtml.toString());
  }

  public HtmlChunk.Element wrapWithHtmlBody() {
    return new HtmlChunk.Element("html", new HtmlChunk.Element("body", new HtmlChunk(myHtml.toString())));
  }

  @Override
  public String toString() {
    return myHtml.toString();
  }
}
