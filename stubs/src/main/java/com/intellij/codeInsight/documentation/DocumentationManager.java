// Stand-in for the IDE platform: the documentation popup; the runner shows none.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;

public final class DocumentationManager {
  public static DocumentationManager getInstance(Project project) {
    return project.getService(DocumentationManager.class);
  }

  public JBPopup getDocInfoHint() {
    return null;
  }
}
