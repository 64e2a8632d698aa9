// Stand-in for the SQL plug-in: the .sql file type, which registers the SQL language.
package com.intellij.sql;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class SqlFileType extends LanguageFileType {
  public static final SqlFileType INSTANCE = new SqlFileType();

  private SqlFileType() {
    super(SqlLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "SQL";
  }

  @Override
  public String getDescription() {
    return "SQL";
  }

  @Override
  public String getDefaultExtension() {
    return "sql";
  }
}
