/*
 * Checks the tokenizer of Go fmt format strings and the helpers that map placeholders to
 * arguments. tokens renders each parsed token as its kind, text and start offset. verbIndices
 * keeps only the placeholders and lists the zero-based argument that each verb consumes.
 */
package com.selradex.inspections.fmtstring;

import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoFmtStringParserTest {
  // each token as Kind(text)start, the kind being the class name without GoFmtString
  private static String tokens(String fmtString) {
    return GoFmtStringParser.parse(fmtString).stream()
      .map(t -> t.getClass().getSimpleName().substring(11) + "(" + t.getText() + ")" + t.getStart())
      .collect(Collectors.joining(" "));
  }

  private static List<Integer> verbIndices(String fmtString) {
    List<GoFmtStringToken> tokens = GoFmtStringParser.parse(fmtString);
    return GoFmtStringUtil.operandsIndices(GoFmtStringUtil.filterPlaceholders(tokens)).stream().map(GoFmtStringUtil.Operands::getVerbIndex).toList();
  }

  @Test
  void textPlaceholdersAndPercent() {
    // Offsets 0, 2, 4 and 6: "%%" is its own escaped-percent token, and the newline is plain text.
    assertEquals("Text(x=)0 Placeholder(%d)2 EscapedPercent(%%)4 Text(\n)6", tokens("x=%d%%\n"));
    // The flags "-+# 0", width 8 and precision .3 form a single ten-character placeholder, and a
    // percent with a width, "%5%", still counts as an escaped percent.
    assertEquals("Placeholder(%-+# 08.3f)0 Text(|)10 Placeholder(%x)11 EscapedPercent(%5%)13", tokens("%-+# 08.3f|%x%5%"));
    assertEquals("Placeholder(%é)0 Placeholder(%v)2", tokens("%é%v"));
  }

  @Test
  void starsAndExplicitIndicesChooseTheArguments() {
    // The two stars take arguments 0 and 1, so f takes 2 and the following %d takes 3.
    assertEquals(List.of(2, 3), verbIndices("%*.*f %d"));
    // [2] selects index 1 and the next %d moves on to 2; in "%[1]*d" the star takes 0 and the verb
    // takes 1; in the last placeholder the precision star takes 1 and the verb takes 0.
    assertEquals(List.of(1, 2, 1, 0), verbIndices("%[2]d %d %[1]*d %.[2]*[1]d"));
    assertTrue(GoFmtStringUtil.hasExplicitIndices(GoFmtStringUtil.filterPlaceholders(GoFmtStringParser.parse("%d %[1]d"))));
    assertFalse(GoFmtStringUtil.hasExplicitIndices(GoFmtStringUtil.filterPlaceholders(GoFmtStringParser.parse("%*d %5.2f"))));
  }

  @Test
  void badPlaceholders() {
    // [0] is rejected because indices start at 1, [x] is not a number, "%[1d" lacks its bracket
    // and "%-" ends before a verb.
    assertEquals("BadPlaceholder(%[0]d)0 Text( )5 BadPlaceholder(%[x]s)6 Text( )11 BadPlaceholder(%[1d)12 Text( )16 BadPlaceholder(%-)17",
                 tokens("%[0]d %[x]s %[1d %-"));
    assertEquals("Text(50)0 BadPlaceholder(%)2", tokens("50%"));
  }
}
