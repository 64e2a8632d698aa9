/*
 * Holds the settings shared by the Go run configurations: project, module, working directory,
 * argument string, parent-environment flag and custom environment. It reads them from the stored
 * XML and passes getState on to the subclass's newRunningState with the chosen module. The
 * argument string stays raw until getParameters splits it.
 */
package com.selradex.execution;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationModule;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base of the Go run configurations: what runs Go code with the Go SDK, in a module and a working directory (a
 * default one unless set), with program arguments and an environment.
 */
public abstract class GoRunConfigurationBase<RunningState extends GoRunningState<?>> implements RunConfiguration {
  private final Project myProject;
  private final RunConfigurationModule myConfigurationModule = new RunConfigurationModule();
  /**
   * A LinkedHashMap keeps the env entries in stored order; a later entry with the same name
   * replaces the earlier value.
   */
  private final Map<String, String> myCustomEnvironment = new LinkedHashMap<>();
  private String myName;
  /**
   * Null means not set, and getWorkingDirectory then falls back to the default.
   */
  private String myWorkingDirectory;
  private String myParams = "";
  private boolean myPassParentEnvironment = true;

  protected GoRunConfigurationBase(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
    Module[] modules = ModuleManager.getInstance(project).getModules();
    // Picks the project's first module, or none when the project has no modules.
    myConfigurationModule.setModule(modules.length > 0 ? modules[0] : null);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public RunConfigurationModule getConfigurationModule() {
    return myConfigurationModule;
  }

  @Nullable
  public String getWorkingDirectory() {
    return myWorkingDirectory != null ? myWorkingDirectory : getDefaultWorkingDirectory();
  }

  /** The working directory when none is set: the project's folder. */
  @Nullable
  protected String getDefaultWorkingDirectory() {
    return myProject.getBasePath();
  }

  @NotNull
  public String getWorkingDirectoryUrl() {
    return VfsUtilCore.pathToUrl(String.valueOf(getWorkingDirectory()));
  }

  /** The program arguments, split at white space outside quotes; double or single quotes group an argument and are dropped. */
  @NotNull
  public List<String> getParameters() {
    List<String> parameters = new ArrayList<>();
    // A token is a run of quoted chunks and plain characters, and an unclosed quote runs to the
    // end. For example, a "b c" x'y z' gives a, b c and xy z. In the replacement, the group that
    // did not match adds nothing.
    Matcher matcher = Pattern.compile("(?:\"[^\"]*\"?|'[^']*'?|[^\\s\"'])+").matcher(myParams);
    while (matcher.find()) parameters.add(matcher.group().replaceAll("\"([^\"]*)\"?|'([^']*)'?", "$1$2"));
    return parameters;
  }

  public boolean isPassParentEnvironment() {
    return myPassParentEnvironment;
  }

  @NotNull
  public Map<String, String> getCustomEnvironment() {
    return myCustomEnvironment;
  }

  /** Reads the stored configuration: its name, options (workingDirectory, parameters, passParentEnvs) and env entries. */
  @Override
  public void readExternal(@NotNull Element element) {
    if (element.getAttributeValue("name") != null) myName = element.getAttributeValue("name");
    // An absent option keeps the current value. A matching option without a value attribute yields
    // null, which for the working directory means the default is used.
    myWorkingDirectory = readOption(element, "workingDirectory", myWorkingDirectory);
    myParams = readOption(element, "parameters", myParams);
    // A missing option means true; any value other than "true" (in any case) turns passing the
    // parent environment off.
    myPassParentEnvironment = Boolean.parseBoolean(readOption(element, "passParentEnvs", "true"));
    for (Object env : element.getChildren("env")) {
      // Entries are added to the existing map, which is not cleared first.
      myCustomEnvironment.put(((Element)env).getAttributeValue("name"), ((Element)env).getAttributeValue("value"));
    }
  }

  protected static String readOption(@NotNull Element element, @NotNull String name, String defaultValue) {
    // The first option with a matching name wins, even when its value is null; the default is
    // returned only when no name matches.
    for (Object option : element.getChildren("option")) {
      if (name.equals(((Element)option).getAttributeValue("name"))) return ((Element)option).getAttributeValue("value");
    }
    return defaultValue;
  }

  @NotNull
  @Override
  public RunningState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    // The module is read at call time, so it is null if the project had no modules and none was
    // set since.
    return newRunningState(environment, myConfigurationModule.getModule());
  }

  @NotNull
  protected abstract RunningState newRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module);
}
