// Stand-in for the IDE platform: a language, registered by id when it is created.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileTypeManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegisteredLanguages = new ConcurrentHashMap<>();
  private final String myID;

  protected Language(String id) {
    myID = id;
    // A repeated id silently replaces the first here; the platform logs an error.
    ourRegisteredLanguages.put(id, this);
  }

  public static Language findLanguageByID(String id) {
    FileTypeManager.getInstance();
    return id == null ? null : ourRegisteredLanguages.get(id);
  }

  public String getID() {
    return myID;
  }

  public String getDisplayName() {
    return myID;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
