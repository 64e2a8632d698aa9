package com.selradex;

import com.selradex.comments.GoDocLinkToken;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns Go doc comments into HTML or plain text, after the doc comment syntax of Go 1.19: paragraphs, headings
 * ({@code # Heading} and the older implicit form), code blocks and lists (indented spans), link definitions
 * ({@code [Text]: URL}) with their {@code [Text]} links, {@code [Name]} doc links and bare URLs. With a link provider,
 * doc links and the names in the text become links to what they resolve to.
 */
public final class GoCommentsConverter {
  /** Gives the links of the names in a comment; a null link leaves the name as text. */
  public interface GoCommentLinkProvider {
    @Nullable String getWordLink(@NotNull String word);

    @NotNull List<String> getWordChainLinks(@NotNull List<String> wordChainParts);

    /** Pairs of a piece of the doc link's text and its link. */
    @NotNull List<Pair<String, String>> getDocLinkLinks(@NotNull GoDocLinkToken docLink, @NotNull String docLinkText);
  }

  private static final Pattern LINK_DEFINITION = Pattern.compile("\\[([^\\]]+)]:\\s+(\\S+)");
  private static final Pattern LIST_MARKER = Pattern.compile("([-*+\u2022]|\\d+[.)])[ \t]+");
  private static final Pattern INLINE = Pattern.compile("(https?://[^\\s<>\"]+)|\\[([^\\[\\]\\n]+)]|([\\p{L}_][\\p{L}\\p{N}_]*(?:\\.[\\p{L}_][\\p{L}\\p{N}_]*)*)");

  public @NotNull String toText(@NotNull List<PsiComment> comments) {
    return String.join("\n", getLines(comments));
  }

  public @NotNull String toHtml(@NotNull List<PsiComment> comments, @Nullable GoCommentLinkProvider linkProvider) {
    List<String> lines = unindent(getLines(comments));
    Map<String, String> linkDefinitions = new HashMap<>();
    List<Pair<String, List<String>>> blocks = new ArrayList<>();
    for (int i = 0; i < lines.size(); ) {
      String line = lines.get(i);
      if (line.isEmpty()) {
        i++;
      }
      else if (isIndented(line)) {
        int end = i;
        while (end < lines.size() && (lines.get(end).isEmpty() || isIndented(lines.get(end)))) end++;
        while (lines.get(end - 1).isEmpty()) end--;
        List<String> span = unindent(lines.subList(i, end));
        blocks.add(Pair.create(LIST_MARKER.matcher(span.get(0)).lookingAt() ? "list" : "code", span));
        i = end;
      }
      else if (line.startsWith("# ") && (i + 1 == lines.size() || lines.get(i + 1).isEmpty()) || isOldHeading(lines, i)) {
        blocks.add(Pair.create("heading", List.of(StringUtil.trimStart(line, "# ").trim())));
        i++;
      }
      else {
        int end = i;
        while (end < lines.size() && !lines.get(end).isEmpty() && !isIndented(lines.get(end))) end++;
        List<String> paragraph = lines.subList(i, end);
        if (paragraph.stream().allMatch(text -> LINK_DEFINITION.matcher(text).matches())) {
          for (String text : paragraph) {
            Matcher matcher = LINK_DEFINITION.matcher(text);
            if (matcher.matches()) linkDefinitions.putIfAbsent(matcher.group(1), matcher.group(2));
          }
        }
        else {
          blocks.add(Pair.create("paragraph", paragraph));
        }
        i = end;
      }
    }
    StringBuilder html = new StringBuilder();
    for (Pair<String, List<String>> block : blocks) {
      switch (block.first) {
        case "code" -> html.append(convertCodeToHtml(String.join("\n", block.second))).append('\n');
        case "heading" -> html.append("<h3>").append(inline(block.second.get(0), linkDefinitions, linkProvider)).append("</h3>\n");
        case "list" -> appendList(html, block.second, linkDefinitions, linkProvider);
        default -> html.append("<p>").append(inline(String.join("\n", block.second), linkDefinitions, linkProvider)).append("</p>\n");
      }
    }
    return html.toString();
  }

  public @NotNull String convertCodeToHtml(@NotNull String code) {
    return "<pre><code>" + escape(code) + "</code></pre>";
  }

  /**
   * The comment text without its markers: one space after {@code //} is dropped, trailing spaces are cut, and
   * blank lines at the start and end are left out, as go/ast does.
   */
  private static @NotNull List<String> getLines(@NotNull List<PsiComment> comments) {
    List<String> lines = new ArrayList<>();
    for (PsiComment comment : comments) {
      String text = comment.getText();
      if (text.startsWith("//")) {
        lines.add(StringUtil.trimTrailing(text.startsWith("// ") ? text.substring(3) : text.substring(2)));
      }
      else {
        String body = StringUtil.trimEnd(StringUtil.trimStart(text, "/*"), "*/");
        for (String line : body.split("\n", -1)) lines.add(StringUtil.trimTrailing(line));
      }
    }
    while (!lines.isEmpty() && lines.get(0).isEmpty()) lines.remove(0);
    while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
    return lines;
  }

  /** Cuts the indentation all non-blank lines share. */
  private static @NotNull List<String> unindent(@NotNull List<String> lines) {
    String prefix = null;
    for (String line : lines) {
      if (line.isEmpty()) continue;
      String indent = line.substring(0, line.length() - line.stripLeading().length());
      if (prefix == null) {
        prefix = indent;
      }
      else {
        int common = 0;
        while (common < prefix.length() && common < indent.length() && prefix.charAt(common) == indent.charAt(common)) common++;
        prefix = prefix.substring(0, common);
      }
    }
    int cut = prefix == null ? 0 : prefix.length();
    List<String> result = new ArrayList<>();
    for (String line : lines) result.add(line.isEmpty() ? line : line.substring(cut));
    return result;
  }

  private static boolean isIndented(@NotNull String line) {
    return line.startsWith(" ") || line.startsWith("\t");
  }

  /**
   * A line alone between blank lines, followed by a paragraph, that starts with an upper-case letter, ends with a
   * letter or digit and holds no punctuation but parentheses, commas, apostrophes and dots inside words.
   */
  private static boolean isOldHeading(@NotNull List<String> lines, int index) {
    if (index == 0 || !lines.get(index - 1).isEmpty() || index + 2 >= lines.size() || !lines.get(index + 1).isEmpty() ||
        isIndented(lines.get(index + 2)) || lines.get(index + 2).isEmpty()) {
      return false;
    }
    String line = lines.get(index);
    if (!Character.isUpperCase(line.charAt(0)) || !Character.isLetterOrDigit(line.charAt(line.length() - 1))) return false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (";:!?+*/=[]{}_^°&§~%#@<\">\\".indexOf(c) >= 0) return false;
      if ((c == '.' || c == '\'') && (i + 1 == line.length() || Character.isWhitespace(line.charAt(i + 1)))) return false;
    }
    return true;
  }

  /** Items start at a list marker and go on over the lines after it; a numbered first marker makes an ordered list. */
  private static void appendList(@NotNull StringBuilder html, @NotNull List<String> lines, @NotNull Map<String, String> linkDefinitions,
                                 @Nullable GoCommentLinkProvider linkProvider) {
    List<StringBuilder> items = new ArrayList<>();
    for (String line : lines) {
      String text = line.trim();
      Matcher marker = LIST_MARKER.matcher(text);
      if (marker.lookingAt() || items.isEmpty()) {
        items.add(new StringBuilder(marker.lookingAt() ? text.substring(marker.end()) : text));
      }
      else if (!text.isEmpty()) {
        items.get(items.size() - 1).append('\n').append(text);
      }
    }
    String tag = Character.isDigit(lines.get(0).charAt(0)) ? "ol" : "ul";
    html.append('<').append(tag).append(">\n");
    for (StringBuilder item : items) html.append("<li>").append(inline(item.toString(), linkDefinitions, linkProvider)).append("</li>\n");
    html.append("</").append(tag).append(">\n");
  }

  /** Escapes text and turns URLs, [Text] links, doc links and (with a provider) names into links. */
  private static @NotNull String inline(@NotNull String text, @NotNull Map<String, String> linkDefinitions,
                                        @Nullable GoCommentLinkProvider linkProvider) {
    StringBuilder html = new StringBuilder();
    Matcher matcher = INLINE.matcher(text);
    int done = 0;
    while (matcher.find()) {
      html.append(escape(text.substring(done, matcher.start())));
      done = matcher.end();
      if (matcher.group(1) != null) {
        String url = matcher.group(1).replaceAll("[.,:;?!)]+$", "");
        html.append(link(url, escape(url)));
        done = matcher.start() + url.length();
      }
      else if (matcher.group(2) != null) {
        html.append(docLink(matcher.group(2), linkDefinitions, linkProvider));
      }
      else if (linkProvider == null) {
        html.append(escape(matcher.group(3)));
      }
      else {
        List<String> parts = List.of(matcher.group(3).split("\\."));
        List<String> links = parts.size() == 1 ? Collections.singletonList(linkProvider.getWordLink(parts.get(0)))
                                               : linkProvider.getWordChainLinks(parts);
        for (int i = 0; i < parts.size(); i++) {
          if (i > 0) html.append('.');
          String link = i < links.size() ? links.get(i) : null;
          html.append(link != null ? link(link, escape(parts.get(i))) : escape(parts.get(i)));
        }
      }
    }
    return html.append(escape(text.substring(done))).toString();
  }

  /** A [Text] with a link definition links to its URL; a doc link links its parts that resolve; else the text stays. */
  private static @NotNull String docLink(@NotNull String text, @NotNull Map<String, String> linkDefinitions,
                                         @Nullable GoCommentLinkProvider linkProvider) {
    String url = linkDefinitions.get(text);
    if (url != null) return link(url, escape(text));
    GoDocLinkToken token = linkProvider != null ? GoDocLinkToken.parse(text) : null;
    List<Pair<String, String>> links = token != null ? linkProvider.getDocLinkLinks(token, text) : List.of();
    if (links.stream().allMatch(pair -> pair.second == null)) return escape("[" + text + "]");
    StringBuilder html = new StringBuilder();
    int done = 0;
    for (Pair<String, String> piece : links) {
      int start = text.indexOf(piece.first, done);
      if (start < 0) continue;
      html.append(escape(text.substring(done, start)));
      html.append(piece.second != null ? link(piece.second, escape(piece.first)) : escape(piece.first));
      done = start + piece.first.length();
    }
    return html.append(escape(text.substring(done))).toString();
  }

  private static @NotNull String link(@NotNull String url, @NotNull String html) {
    return "<a href=\"" + escape(url) + "\">" + html + "</a>";
  }

  private static @NotNull String escape(@NotNull String text) {
    return StringUtil.escapeXmlEntities(text);
  }
}
