/*
 * Supplies the project settings page that edits each module's content roots. A new
 * GoContentEntriesConfigurable is built for the stored project on every call, and
 * ModuleAwareProjectConfigurable asks it for one page per module. Each module page is a
 * WebIdeProjectStructureConfigurable whose editor is replaced by MyCommonContentEntriesEditor.
 * OptionContributor indexes search words so that settings search can lead to the page.
 */
package com.selradex.goland;

import com.intellij.application.options.ModuleAwareProjectConfigurable;
import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;
import com.intellij.webcore.resourceRoots.WebIdeProjectStructureConfigurable;

import org.jetbrains.annotations.NotNull;

final class GoContentEntriesConfigurableProvider extends ConfigurableProvider {
  /**
   * Kept so that each createConfigurable call can build a fresh page for this project.
   */
  private final Project myProject;

  GoContentEntriesConfigurableProvider(Project project) {
    myProject = project;
  }

  @Override
  public Configurable createConfigurable() {
    return new GoContentEntriesConfigurable(myProject);
  }

  private static final class GoContentEntriesConfigurable extends ModuleAwareProjectConfigurable<Configurable> {
    private GoContentEntriesConfigurable(Project project) {
      // The page title comes from the shared project bundle key, the same text OptionContributor
      // registers as the search hit.
      super(project, ProjectBundle.message("project.settings.display.name"), "reference.settingsdialog.project.structure");
    }

    @NotNull
    @Override
    protected Configurable createModuleConfigurable(Module module) {
      return new MyProjectStructureConfigurable(module);
    }

    @NotNull
    @Override
    public String getHelpTopic() {
      // This topic differs from the help id passed to the constructor above.
      return "Configuring_Content_Roots";
    }
  }

  private static final class MyProjectStructureConfigurable extends WebIdeProjectStructureConfigurable {
    private MyProjectStructureConfigurable(Module module) {
      super(module);
    }

    @Override
    protected CommonContentEntriesEditor createEditor(@NotNull Module module, @NotNull ModuleConfigurationState state) {
      // The editor is created per module, receiving that module's configuration state.
      return new MyCommonContentEntriesEditor(module, state, true);
    }
  }

  static final class OptionContributor extends SearchableOptionContributor {
    @Override
    public void processOptions(@NotNull SearchableOptionProcessor processor) {
      // Each space-separated word is indexed for the page with id goland.project.structure.
      processor.addOptions("directories project structure exclude root content", null,
                           ProjectBundle.message("project.settings.display.name"), "goland.project.structure",
                           ProjectBundle.message("project.settings.display.name"), true);
    }
  }
}
