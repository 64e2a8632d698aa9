// Stand-in for the Grazie plug-in: a problem a rule found in a text, with its ranges in the text.
package com.intellij.grazie.text;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public final class TextProblem {
  private final String myRule;
  private final String myMessage;
  private final TextContent myText;
  private final List<TextRange> myHighlightRanges;

  TextProblem(String rule, String message, TextContent text, List<TextRange> highlightRanges) {
    myRule = rule;
    myMessage = message;
    myText = text;
    myHighlightRanges = highlightRanges;
  }

  public String getRule() {
    return myRule;
  }

  public String getMessage() {
    return myMessage;
  }

  public TextContent getText() {
    return myText;
  }

  public List<TextRange> getHighlightRanges() {
    return myHighlightRanges;
  }

  public TextRange getPatternRange() {
    return null;
  }

  public boolean fitsGroup(RuleGroup group) {
    return group.contains(myRule);
  }
}
