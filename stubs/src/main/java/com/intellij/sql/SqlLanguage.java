// Stand-in for the SQL plug-in: the SQL language.
package com.intellij.sql;

import com.intellij.lang.Language;

public final class SqlLanguage extends Language {
  public static final SqlLanguage INSTANCE = new SqlLanguage();

  private SqlLanguage() {
    super("SQL");
  }
}
