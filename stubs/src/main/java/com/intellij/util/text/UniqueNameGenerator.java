// Stand-in for the IDE platform: a name, with a number added when it is taken.
package com.intellij.util.text;

import java.util.function.Predicate;

public final class UniqueNameGenerator {
  public static String generateUniqueName(String defaultName, Predicate<String> isUnique) {
    String name = defaultName;
    for (int i = 1; !isUnique.test(name); i++) name = defaultName + i;
    return name;
  }
}
