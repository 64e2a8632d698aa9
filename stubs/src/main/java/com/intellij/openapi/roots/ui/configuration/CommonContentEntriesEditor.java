// Stand-in for the IDE platform: the editor of a module's content roots, here a list of the
// module's root folder.
package com.intellij.openapi.roots.ui.configuration;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;

public class CommonContentEntriesEditor {
  private final String myModuleName;
  private final ModuleConfigurationState myState;
  private final boolean myWithBorder;

  public CommonContentEntriesEditor(String moduleName, ModuleConfigurationState state, boolean withBorder) {
    myModuleName = moduleName;
    myState = state;
    myWithBorder = withBorder;
  }

  public String[] getContentRoots() {
    return new String[]{myState.getProject().getBasePath()};
  }

  public JComponent createComponent() {
    JList<String> roots = new JList<>(getContentRoots());
    if (myWithBorder) roots.setBorder(BorderFactory.createTitledBorder(myModuleName));
    return roots;
  }
}
