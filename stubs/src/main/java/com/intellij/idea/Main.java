// Stand-in for the IDE platform: the runner. It loads the plug-ins, opens a project on a folder
// where a subcommand needs one, and runs one user action named on the command line.
package com.intellij.idea;

import com.intellij.application.options.ModuleAwareProjectConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.lang.IdeLanguageCustomization;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionStub;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.impl.EditorEmptyTextPainter;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.webcore.resourceRoots.WebIdeProjectStructureConfigurable;

import javax.swing.JPanel;
import java.io.File;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Main {
  interface Command {
    void run(List<String> args, PrintStream out) throws Exception;
  }

  private static final Map<String, String> USAGES = new LinkedHashMap<>();
  private static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

  static {
    command("languages", "", "print the IDE's primary languages", Main::languages);
    command("menu", "GROUP_ID", "print an action group after the action customizers ran", Main::menu);
    command("empty-text", "", "print the hints painted into the empty editor area", Main::emptyText);
    command("settings", "FOLDER CONFIGURABLE_ID", "open a project settings page on a folder", Main::settings);
  }

  private static void command(String name, String arguments, String description, Command command) {
    USAGES.put(name, (name + " " + arguments).trim() + "\n      " + description);
    COMMANDS.put(name, command);
  }

  public static void main(String[] args) throws Exception {
    System.exit(run(List.of(args), System.out));
  }

  public static int run(List<String> args, PrintStream out) throws Exception {
    Command command = args.isEmpty() ? null : COMMANDS.get(args.get(0));
    if (command == null) {
      out.println("Loaded plug-ins: " + String.join(", ", PluginManagerCore.getLoadedPlugins()));
      out.println("Subcommands:");
      USAGES.values().forEach(usage -> out.println("  " + usage));
      return args.isEmpty() ? 0 : 1;
    }
    command.run(args.subList(1, args.size()), out);
    return 0;
  }

  private static void languages(List<String> args, PrintStream out) {
    for (Language language : IdeLanguageCustomization.getInstance().getPrimaryIdeLanguages()) {
      out.println(language.getID());
    }
  }

  private static void menu(List<String> args, PrintStream out) {
    printAction(ActionManager.getInstance(), ActionManager.getInstance().getActionOrStub(args.get(0)), "", out);
  }

  private static void printAction(ActionManager manager, AnAction action, String indent, PrintStream out) {
    String text = action.getTemplatePresentation().getText();
    String id = action instanceof ActionStub ? ((ActionStub)action).getId() : manager.getId(action);
    out.println(indent + id + (text == null ? "" : " (" + text + ")"));
    if (action instanceof DefaultActionGroup) {
      for (AnAction child : ((DefaultActionGroup)action).getChildActionsOrStubs()) {
        printAction(manager, child, indent + "  ", out);
      }
    }
  }

  private static void emptyText(List<String> args, PrintStream out) {
    EditorEmptyTextPainter painter = ApplicationManager.getApplication().getService(EditorEmptyTextPainter.class);
    painter.paintEmptyText(new JPanel()).getLines().forEach(out::println);
  }

  private static void settings(List<String> args, PrintStream out) {
    Project project = new ProjectImpl(new File(args.get(0)));
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.projectConfigurable")) {
      if (!args.get(1).equals(descriptor.getAttribute("id"))) continue;
      Configurable configurable = ((ConfigurableProvider)descriptor.createInstance(project)).createConfigurable();
      configurable.createComponent();
      out.println("Display name: " + configurable.getDisplayName());
      out.println("Help topic: " + configurable.getHelpTopic());
      if (configurable instanceof ModuleAwareProjectConfigurable) {
        for (Map.Entry<Module, ?> entry : ((ModuleAwareProjectConfigurable<?>)configurable).getModuleConfigurables().entrySet()) {
          Object moduleConfigurable = entry.getValue();
          String editor = moduleConfigurable instanceof WebIdeProjectStructureConfigurable
                          ? ((WebIdeProjectStructureConfigurable)moduleConfigurable).getEditor().getClass().getSimpleName() + " "
                            + String.join(", ", ((WebIdeProjectStructureConfigurable)moduleConfigurable).getEditor().getContentRoots())
                          : moduleConfigurable.getClass().getSimpleName();
          out.println("Module " + entry.getKey().getName() + ": " + editor);
        }
      }
    }
    for (SearchableOptionContributor contributor : new ExtensionPointName<SearchableOptionContributor>("com.intellij.search.optionContributor").getExtensionList()) {
      contributor.processOptions(new SearchableOptionProcessor() {
        @Override
        public void addOptions(String text, String path, String hit, String configurableId, String configurableDisplayName,
                               boolean applyStemming) {
          out.println("Search option: " + text + " -> " + configurableId + " (" + hit + ")");
        }
      });
    }
  }
}
