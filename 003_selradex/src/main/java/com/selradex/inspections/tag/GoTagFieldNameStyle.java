package com.selradex.inspections.tag;

import com.intellij.ide.util.PropertiesComponent;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * A way to write a Go field name in a tag value. A field name is split into words at underscores and where the case
 * changes ("UserID" is User + ID, "HTTPServer" is HTTP + Server); camelCase and PascalCase keep the capitals inside a
 * word.
 */
public enum GoTagFieldNameStyle implements Function<String, String> {
  CAMEL_CASE, PASCAL_CASE, SNAKE_CASE, SCREAMING_SNAKE_CASE, KEBAB_CASE;

  private static final String LAST_USED_STYLE = "go.tag.field.name.style";

  /**
   * The styles, the last one used first.
   */
  @NotNull
  public static List<GoTagFieldNameStyle> getStyles() {
    List<GoTagFieldNameStyle> styles = new ArrayList<>(List.of(values()));
    String lastUsed = PropertiesComponent.getInstance().getValue(LAST_USED_STYLE);
    for (GoTagFieldNameStyle style : values()) {
      if (style.name().equals(lastUsed)) {
        styles.remove(style);
        styles.add(0, style);
      }
    }
    return styles;
  }

  public static void setLastUsedStyle(@NotNull GoTagFieldNameStyle style) {
    PropertiesComponent.getInstance().setValue(LAST_USED_STYLE, style.name());
  }

  @Override
  public String apply(@NotNull String fieldName) {
    StringBuilder result = new StringBuilder();
    for (String word : words(fieldName)) {
      boolean first = result.length() == 0;
      switch (this) {
        case CAMEL_CASE -> result.append(first ? word.toLowerCase(Locale.ROOT) : capitalize(word));
        case PASCAL_CASE -> result.append(capitalize(word));
        case SNAKE_CASE -> result.append(first ? "" : "_").append(word.toLowerCase(Locale.ROOT));
        case SCREAMING_SNAKE_CASE -> result.append(first ? "" : "_").append(word.toUpperCase(Locale.ROOT));
        case KEBAB_CASE -> result.append(first ? "" : "-").append(word.toLowerCase(Locale.ROOT));
      }
    }
    return result.toString();
  }

  @NotNull
  private static String capitalize(@NotNull String word) {
    return Character.toUpperCase(word.charAt(0)) + word.substring(1);
  }

  @NotNull
  private static List<String> words(@NotNull String name) {
    List<String> words = new ArrayList<>();
    int start = 0;
    for (int i = 0; i <= name.length(); i++) {
      boolean separator = i < name.length() && (name.charAt(i) == '_' || name.charAt(i) == '-');
      // a capital starts a word after a small letter or digit, and ends a run of capitals before a small letter
      boolean end = i == name.length() || separator ||
                    i > start && Character.isUpperCase(name.charAt(i)) &&
                    (!Character.isUpperCase(name.charAt(i - 1)) || i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1)));
      if (end && i > start) words.add(name.substring(start, i));
      if (end) start = separator ? i + 1 : i;
    }
    return words;
  }
}
