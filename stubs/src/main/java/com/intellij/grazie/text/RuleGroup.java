// Stand-in for the Grazie plug-in: a named set of checker rules.
package com.intellij.grazie.text;

import java.util.Set;

public final class RuleGroup {
  public static final RuleGroup LITERALS = new RuleGroup("UPPERCASE_SENTENCE_START");

  private final Set<String> myRules;

  public RuleGroup(String... rules) {
    myRules = Set.of(rules);
  }

  boolean contains(String rule) {
    return myRules.contains(rule);
  }
}
