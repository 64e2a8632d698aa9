package com.selradex.execution.testing;

import com.selradex.dlv.DlvLauncherScriptProvider;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestFuzzFuncFailureOnSeedFileConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestFuzzFuncRunConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestSeedCorpusFailureConsoleFilter;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs go test on the package of a configuration's files (with a pattern of their tests), on its package, or on its
 * folder and those below. A debug run builds the test binary first (go test -c), which then runs with the -test.
 * forms of the flags, through the Delve launcher script where the target needs it. The console links the seed corpus
 * files that failing or running fuzz tests name.
 */
public class GoTestRunningState extends GoRunningState<GoTestRunConfiguration> {
  public GoTestRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module, @NotNull GoTestRunConfiguration configuration) {
    super(environment, module, configuration);
  }

  /** A debug run builds the test binary, as the debugger starts a binary. */
  public boolean isBuildable() {
    return DefaultDebugExecutor.EXECUTOR_ID.equals(getEnvironment().getExecutor().getId());
  }

  /** "^(TestA|ExampleB|FuzzC)$" for the tests, examples and fuzz tests that the files declare. */
  @NotNull
  public String buildFilterPatternForFiles(@NotNull List<GoFile> files) {
    List<String> names = new ArrayList<>();
    for (GoFile file : files) {
      for (GoFunctionDeclaration function : file.getFunctions()) {
        if (function.getName() != null && function.getName().matches("(Test|Example|Fuzz).*")) names.add(function.getName());
      }
    }
    return "^(" + String.join("|", names) + ")$";
  }

  public void addFilterParameter(@NotNull GoExecutor executor, @Nullable String pattern) {
    if (StringUtil.isNotEmpty(pattern)) executor.withParameters(isBuildable() ? "-test.run" : "-run", pattern);
  }

  /** Build flags of the go test command, after those of the configuration. */
  public String @NotNull [] getAdditionalBuildParams() {
    return new String[0];
  }

  @Nullable
  @Override
  protected GoExecutor createBuildExecutor(@NotNull String outputPath) {
    if (!isBuildable()) return null;
    return goExecutor().withParameters("test", "-c", "-o", outputPath).withParameters(getAdditionalBuildParams()).withParameters(getTarget());
  }

  @NotNull
  @Override
  protected GoExecutor createRunExecutor(@NotNull String outputPath) {
    GoExecutor executor = goExecutor();
    if (!isBuildable()) executor.withParameters("test").withParameters(getAdditionalBuildParams()).withParameters(getTarget());
    else {
      File script = DlvLauncherScriptProvider.getDelveLauncherScript(null, GoSdkService.getInstance(myConfiguration.getProject()).getSdk(myModule));
      executor.withExePath(script != null ? script.getPath() : outputPath);
      if (script != null) executor.withParameters(outputPath).withExtraEnvironment(DlvLauncherScriptProvider.getExtraEnvironment(myConfiguration));
    }
    boolean files = myConfiguration.getKind() == GoTestRunConfiguration.Kind.FILE;
    addFilterParameter(executor, files ? buildFilterPatternForFiles(myConfiguration.getGoFiles()) : myConfiguration.getPattern());
    return executor.withParameters(myConfiguration.getParameters().toArray(new String[0]));
  }

  /** The package folder of the first file, the package, or the folder with those below it. */
  @NotNull
  private String getTarget() {
    return switch (myConfiguration.getKind()) {
      case FILE -> new File(myConfiguration.getFilePaths().get(0)).getAbsoluteFile().getParent();
      case PACKAGE -> myConfiguration.getPackage();
      case DIRECTORY -> myConfiguration.getDirectoryPath() + "/...";
    };
  }

  @Nullable
  @Override
  protected ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler) {
    ConsoleView console = super.createConsoleInner(executor, processHandler);
    if (console != null) {
      String workingDirectoryUrl = myConfiguration.getWorkingDirectoryUrl();
      console.addMessageFilter(new GoTestSeedCorpusFailureConsoleFilter(myConfiguration.getProject(), workingDirectoryUrl));
      console.addMessageFilter(new GoTestFuzzFuncFailureOnSeedFileConsoleFilter(myConfiguration.getProject(), workingDirectoryUrl));
      console.addMessageFilter(new GoTestFuzzFuncRunConsoleFilter(myConfiguration.getProject(), workingDirectoryUrl));
    }
    return console;
  }
}
