// Stand-in for the IDE platform: the settings page of one module's content roots.
package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

import javax.swing.JComponent;

public class WebIdeProjectStructureConfigurable implements Configurable {
  private final Module myModule;
  private CommonContentEntriesEditor myEditor;

  public WebIdeProjectStructureConfigurable(Module module) {
    myModule = module;
  }

  protected CommonContentEntriesEditor createEditor(Module module, ModuleConfigurationState state) {
    return new CommonContentEntriesEditor(module.getName(), state, false);
  }

  @Override
  public String getDisplayName() {
    return myModule.getName();
  }

  @Override
  public JComponent createComponent() {
    Project project = myModule.getProject();
    myEditor = createEditor(myModule, () -> project);
    return myEditor.createComponent();
  }

  public CommonContentEntriesEditor getEditor() {
    return myEditor;
  }
}
