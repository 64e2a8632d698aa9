// Stand-in for the IDE platform: opens a settings page; headless, it creates and resets the page and keeps it as the one shown.
package com.intellij.openapi.options;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.project.Project;

public final class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();
  private Configurable myShown;

  public static ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  public static Configurable createConfigurable(ExtensionDescriptor descriptor, Project project) {
    Object instance = descriptor.createInstance(project);
    return instance instanceof ConfigurableProvider ? ((ConfigurableProvider)instance).createConfigurable() : (Configurable)instance;
  }

  public void showSettingsDialog(Project project, Class<? extends Configurable> configurableClass) {
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.projectConfigurable")) {
      if (configurableClass.getName().equals(descriptor.getAttribute("instance"))) editConfigurable(project, createConfigurable(descriptor, project));
    }
  }

  /**
   * No dialog opens and apply is never called: the page is only created and reset, and true is
   * always returned, where the platform returns the dialog's result.
   */
  public boolean editConfigurable(Project project, Configurable configurable) {
    configurable.createComponent();
    configurable.reset();
    myShown = configurable;
    return true;
  }

  public Configurable takeShown() {
    Configurable shown = myShown;
    myShown = null;
    return shown;
  }
}
