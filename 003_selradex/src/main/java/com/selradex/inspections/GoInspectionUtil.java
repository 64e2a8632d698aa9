package com.selradex.inspections;

import com.selradex.go.GoInheritorsSearch;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of Go inspections and the searches they start.
 */
public final class GoInspectionUtil {
  /** Searching the usages of a name is cheap when few files of the project hold its text. */
  private static final int MAX_FILES_TO_SEARCH = 100;

  private GoInspectionUtil() {
  }

  public static boolean isCheapEnoughToSearch(@NotNull GoNamedElement element) {
    String name = element.getName();
    if (name == null) return false;
    int files = 0;
    for (GoFile file : GoInheritorsSearch.getProjectGoFiles(element.getProject())) {
      if (file.getText().contains(name) && ++files > MAX_FILES_TO_SEARCH) return false;
    }
    return true;
  }
}
