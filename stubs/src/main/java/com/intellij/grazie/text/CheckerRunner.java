// Stand-in for the Grazie plug-in: checks the comments and string literals of a file with two rules, a doubled word
// (a typo) and a sentence that starts in lower case (in the LITERALS group), and drops what the registered filters ignore.
package com.intellij.grazie.text;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each comment leaf and each string-literal leaf is checked as a text of its own here, whereas
 * Grazie takes texts from the language's text extractors, which may join neighbouring comments
 * into one text.
 */
public final class CheckerRunner {
  private static final Pattern DOUBLED_WORD = Pattern.compile("(?i)\\b(\\p{L}+)[^\\p{L}.,;:!?]+(\\1)\\b");
  private static final Pattern SENTENCE_START = Pattern.compile("(?:^\\s*|[.!?]\\s+)(\\p{Ll})");

  public static List<TextProblem> run(PsiFile file) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
    List<ProblemFilter> filters = new LanguageExtension<ProblemFilter>("com.intellij.grazie.problemFilter").allForLanguage(file.getLanguage());
    List<TextProblem> result = new ArrayList<>();
    for (PsiElement leaf = file.findElementAt(0); leaf != null; leaf = file.findElementAt(leaf.getTextRange().getEndOffset())) {
      TextContent text = null;
      if (leaf instanceof PsiComment) text = new TextContent(TextContent.TextDomain.COMMENTS, leaf, leaf);
      else if (definition.getStringLiteralElements().contains(leaf.getNode().getElementType())) {
        boolean whole = leaf.getParent().getTextRange().equals(leaf.getTextRange());
        text = new TextContent(TextContent.TextDomain.LITERALS, whole ? leaf.getParent() : leaf, leaf);
      }
      if (text == null) continue;
      List<TextProblem> problems = new ArrayList<>();
      for (Matcher m = DOUBLED_WORD.matcher(text.toString()); m.find(); ) {
        problems.add(new TextProblem("DOUBLED_WORD", "Doubled word '" + m.group(2) + "'", text, List.of(new TextRange(m.start(2), m.end(2)))));
      }
      for (Matcher m = SENTENCE_START.matcher(text.toString()); m.find(); ) {
        problems.add(new TextProblem("UPPERCASE_SENTENCE_START", "Sentence starts with lower-case '" + m.group(1) + "'", text,
                                     List.of(new TextRange(m.start(1), m.end(1)))));
      }
      for (TextProblem problem : problems) {
        if (filters.stream().noneMatch(filter -> filter.shouldIgnore(problem))) result.add(problem);
      }
    }
    result.sort(Comparator.comparingInt(problem -> problem.getText().textOffsetToFile(problem.getHighlightRanges().get(0).getStartOffset())));
    return result;
  }
}
