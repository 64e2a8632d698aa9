// Stand-in for the IDE platform: a project settings page made of one page per module.
package com.intellij.application.options;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModuleAwareProjectConfigurable<T extends Configurable> implements Configurable {
  private final Project myProject;
  private final String myDisplayName;
  private final String myHelpTopic;
  private final Map<Module, T> myModuleConfigurables = new LinkedHashMap<>();

  public ModuleAwareProjectConfigurable(Project project, String displayName, String helpTopic) {
    myProject = project;
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  protected abstract T createModuleConfigurable(Module module);

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // Every module's page is stacked in one column here; the platform shows a module list beside
    // one page at a time.
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      T configurable = createModuleConfigurable(module);
      myModuleConfigurables.put(module, configurable);
      panel.add(configurable.createComponent());
    }
    return panel;
  }

  public Map<Module, T> getModuleConfigurables() {
    return myModuleConfigurables;
  }
}
