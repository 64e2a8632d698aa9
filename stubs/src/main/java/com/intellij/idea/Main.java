// Stand-in for the IDE platform: the runner. It loads the plug-ins, opens a project on a folder
// where a subcommand needs one, and runs one user action named on the command line.
package com.intellij.idea;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.find.FindUtil;
import com.intellij.indexing.shared.generator.GeneratorKt;
import com.intellij.microservices.mq.MQAccessType;
import com.intellij.microservices.mq.MQDestination;
import com.intellij.microservices.mq.MQTargetInfo;
import com.intellij.microservices.mq.MQTargetSearch;
import com.intellij.microservices.mq.MQType;
import com.intellij.microservices.mq.gutters.MQLineMarkerActionsProvider;
import training.dsl.LessonRun;
import com.intellij.microservices.endpoints.EndpointsProvider;
import com.intellij.microservices.endpoints.EndpointsUrlTargetProvider;
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter;
import com.intellij.microservices.endpoints.presentation.HttpMethodPresentation;
import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.microservices.url.inlay.UrlPathInlayHintsProviderSemElement;
import com.intellij.microservices.url.references.UrlPathReference;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.RunManager;
import com.intellij.execution.actions.RunContextAction;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.TextEditorWithPreview;
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.notification.Notifications;
import org.jdom.Element;
import com.intellij.semantic.SemService;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.SearchTextField;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import com.intellij.application.options.ModuleAwareProjectConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.httpClient.execution.common.RequestRunner;
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor;
import com.intellij.codeInsight.actions.ReaderModeMatcher;
import com.intellij.codeInsight.actions.ReaderModeProvider.ReaderMode;
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInsight.hints.InlayHintsCollector;
import com.intellij.codeInsight.hints.InlayHintsProvider;
import com.intellij.codeInsight.hints.InlayHintsSink;
import com.intellij.codeInsight.hints.InlayHintsSinkImpl;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler;
import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.grazie.text.CheckerRunner;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.refactoring.RefactoringActionHandlerFactory;
import com.intellij.refactoring.inline.InlineOptionsDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.grazie.text.TextProblem;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.hints.VcsCodeVisionCurlyBracketLanguageContext;
import com.intellij.codeInsight.hints.codeVision.CodeVisionProviderBase;
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger;
import com.intellij.psi.SyntaxTraverser;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import kotlin.ranges.IntRange;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.jetbrains.jsonSchema.extension.ContentAwareJsonSchemaFileProvider;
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
import com.intellij.execution.target.LanguageRuntimeConfiguration;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.Ref;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.webcore.resourceRoots.WebIdeProjectStructureConfigurable;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.ui.DialogPanel;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.ui.dsl.builder.CollapsibleRow;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import com.intellij.ProjectTopics;
import com.intellij.ide.CommandLineInspectionProjectConfigurator;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.platform.ProjectGeneratorPeer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Unlike the platform's Main, which launches the IDE application, this one runs a single
 * subcommand. The first argument names the subcommand, which gets the remaining arguments and
 * prints to the given stream.
 */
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
    command("settings", "FOLDER CONFIGURABLE_ID [GROUP...]", "open a project settings page on a folder (clicking the named groups, then reopening it)", Main::settings);
    command("inspect", "FILE", "run the inspections and annotators registered for the file's language and print the problems", Main::inspect);
    command("intentions", "FILE LINE:COL", "list the intentions and quick fixes available at a position", Main::intentions);
    command("apply", "FILE LINE:COL NAME [SERVICE_CLASS ...]", "apply the intention or quick fix of that name at a position and print the new text (and the named project services)", Main::apply);
    command("reader-mode", "FILE", "ask the reader-mode matchers whether the file opens in reader mode, per mode", Main::readerMode);
    command("http", "FILE [NAME=VALUE ...]", "send every request of an .http file ({{NAME}} filled with VALUE) and print each answer", Main::http);
    command("grpc-server", "PORT", "start the loopback gRPC server (reflection, demo.Greeter) on 127.0.0.1:PORT", Main::grpcServer);
    command("proto-doc", "FILE LINE:COL|psi_element://LINK", "print the quick documentation at a place of a .proto file, or of a link's target", Main::doc);
    command("grpc-schema", "FILE LINE:COL", "print the JSON schema for the body of the GRPC request at a place in its body", Main::grpcSchema);
    command("grpc-goto", "FILE LINE:COL", "print where a ctrl-click on a key of a GRPC request body goes", Main::grpcGoto);
    command("action", "FOLDER ID PATH PLACE", "run a registered action on a file or folder of a project, as from a place (MainMenu, ...)", Main::action);
    command("open-directory", "FOLDER [SERVICE_CLASS ...]", "open a project on a folder as the IDE opens a directory (the registered directory configurators run) and print the named project services", Main::openDirectory);
    command("runtime", "TYPE_ID", "introspect the registered language runtime type on the local target, print its configuration, then save and load it", Main::runtime);
    command("complete", "FILE LINE:COL", "print the completion lookups at a place (lookup string, type text)", Main::complete);
    command("open", "FOLDER [SERVICE_CLASS ...]", "open a project, run the startup activities, print the additional libraries, the named project services and the workspace model's entities with their roots", Main::open);
    command("crc", "FILE", "print the checksum the project tracker keeps of a settings file (go.mod, go.work)", Main::crc);
    command("go-version", "FILE", "print the Go version the registered target-version providers give a file", Main::goVersion);
    command("doc", "FILE LINE:COL|psi_element://LINK", "print the quick documentation at a place of a file, or of a link's target, and its external URLs", Main::doc);
    command("code-vision", "FILE [LINE:N]", "print the code vision lenses of a file (line: texts), or click the N-th lens of a line and print what it shows and logs", Main::codeVision);
    command("injections", "FILE", "print the injection hosts the language supports accept and each injected fragment (place, language, text)", Main::injections);
    command("inlays", "FILE", "print the inlay hints of the registered providers, each at its place", Main::inlays);
    command("resolve", "FILE LINE:COL", "print the declarations the reference at a place resolves to, and the type of the expression there", Main::resolve);
    command("build-tags", "LINE... [GOOS=..] [GOARCH=..] [CGO_ENABLED=0|1] [TAGS=a,b] [GOVERSION=go1.N]",
            "evaluate //go:build and // +build lines for a build target and print //go:build ones as +build lines", Main::buildTags);
    command("parse", "FILE", "print the syntax tree of a file of a registered language", Main::parse);
    command("index", "NAME FILE|FOLDER", "print the map that a registered file-based index makes of each file", Main::index);
    command("dump-shared-index", "COMMAND --output DIR --temp DIR [ARGS]", "run the registered shared-index dump command of that name with the generator's arguments and print its console log",
            (args, out) -> GeneratorKt.runDumpSharedIndexCommand(args.get(0), args.subList(1, args.size())));
    command("statistics", "FOLDER", "print the metrics of the registered usage collectors for a project on a folder", Main::statistics);
    command("endpoints", "FOLDER", "print the groups and endpoints each registered endpoints provider finds in a project", Main::endpoints);
    command("references", "FILE LINE:COL", "print the references at a place (from the project of the nearest folder up with a go.work) and what each resolves to", Main::references);
    command("toolwindow", "FOLDER NAME [FILTER]", "open a project, show a tool window and print what it shows; type FILTER into its search field with Enter, then Esc, printing it again after each", Main::toolWindow);
    command("inline", "FILE LINE:COL [this]", "inline the element at a position with the registered handler (the dialog takes \"inline all and remove\", or with this \"this call only\") and print the changed files", Main::inline);
    command("grammar", "FILE", "print the grammar problems in comments and string literals that the registered filters leave", Main::grammar);
    command("rename", "FILE LINE:COL NEW_NAME", "rename the element at a place and what refers to it, as the rename dialog does when NEW_NAME is typed, and print the changed files", Main::rename);
    command("run", "FOLDER TYPE_ID KIND TARGET [ARGUMENT ...]", "run a configuration of a registered type on a project: kind FILE, PACKAGE or DIRECTORY on a file, an import path or a folder, with program arguments; print its console, links as [text -> file:line]", Main::runConfiguration);
    command("debug", "FOLDER TYPE_ID KIND TARGET [ARGUMENT ...]", "as run, with the debug executor (the runner has no debugger, so what would be debugged just runs)", Main::debugConfiguration);
    command("inspection-setup", "FOLDER [SERVICE_CLASS ...]", "run the registered command-line inspection configurators on a project and print their messages, the notifications shown and the named project and module services", Main::inspectionSetup);
    command("new-project", "GENERATOR [FIELD=VALUE ...]", "print the settings panel of a registered new-project page, set its fields by label and print the settings", Main::newProject);
    command("apply-settings", "FOLDER CONFIGURABLE_ID FIELD=VALUE...", "set the fields of a project settings page by label, apply it and print the roots changes it makes", Main::applySettings);
    command("go-dev-site", "PORT KEYSTORE PASSWORD", "start the stand-in of go.dev over HTTPS on 127.0.0.1:PORT with a PKCS12 key store", Main::goDevSite);
    command("diagram", "FOLDER [KIND:NAME:ACCESS@PATH:LINE:COL ...] [NODE|SOURCE->TARGET]",
            "print the diagrams of a project (nodes, then edges), or those that the gutter actions of message-queue accesses (destination NAME of KIND, at a place of a file) open; then the usage view of a node or an edge", Main::diagram);
    command("learn", "", "print the registered courses: their modules (id, name, sample file, description) and lessons (id, name)", (args, out) -> LessonRun.Companion.learn(out));
    command("playground", "FOLDER FILE [ACTION ...]", "open a scratch file (-Didea.scratch.path) of a project in the editor the registered providers give and print its toolbars, " +
            "preview, text and target Go version; then run each named toolbar action, or entry of a toolbar combo box's popup (an input dialog takes -Ddialog.input), " +
            "and print the runs it started and all of that again", Main::playground);
    command("lesson", "ID SCRIPT", "open the learning project on a scratch copy, start the lesson ID and play the user's events of the SCRIPT file", (args, out) -> LessonRun.Companion.play(args.get(0), Files.readAllLines(Path.of(args.get(1))), out));
  }

  private static void command(String name, String arguments, String description, Command command) {
    USAGES.put(name, (name + " " + arguments).trim() + "\n      " + description);
    COMMANDS.put(name, command);
  }

  /** A user's mistake (an argument the IDE would refuse) ends the run with its message. */
  public static void main(String[] args) throws Exception {
    try {
      System.exit(run(List.of(args), System.out));
    }
    catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  /**
   * With no argument, or an unknown subcommand, this prints the loaded plug-ins and every usage
   * line. It returns 0 only when no argument was given, so a misspelled subcommand exits with 1.
   */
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
      Configurable configurable = ShowSettingsUtil.createConfigurable(descriptor, project);
      JComponent component = configurable.createComponent();
      configurable.reset();
      out.println("Display name: " + configurable.getDisplayName());
      out.println("Help topic: " + configurable.getHelpTopic());
      printFields(component, out);
      printGroups(component, args.subList(2, args.size()), out);
      if (args.size() > 2) {
        out.println("Reopened after clicking " + String.join(", ", args.subList(2, args.size())) + ":");
        printGroups(ShowSettingsUtil.createConfigurable(descriptor, project).createComponent(), List.of(), out);
      }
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

  private static void printFields(Component component, PrintStream out) {
    if (component instanceof JLabel && ((JLabel)component).getLabelFor() instanceof JTextComponent) {
      out.println(((JLabel)component).getText() + " " + ((JTextComponent)((JLabel)component).getLabelFor()).getText());
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) printFields(child, out);
    }
  }

  private static void action(List<String> args, PrintStream out) {
    Project project = new ProjectImpl(new File(args.get(0)));
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args.get(0)).toPath().resolve(args.get(2)).toFile());
    AnActionEvent event = new AnActionEvent(args.get(3), Map.of(CommonDataKeys.PROJECT, project, CommonDataKeys.VIRTUAL_FILE, file));
    AnAction action = ActionManager.getInstance().getAction(args.get(1));
    action.update(event);
    out.println(event.getPresentation().isVisible() ? event.getPresentation().isEnabled() ? "enabled" : "disabled" : "hidden");
    if (!event.getPresentation().isEnabled()) return;
    action.actionPerformed(event);
    printShownSettings(out);
  }

  private static void printShownSettings(PrintStream out) {
    Configurable shown = ShowSettingsUtil.getInstance().takeShown();
    if (shown != null) {
      out.println("Opened settings: " + shown.getDisplayName());
      printFields(shown.createComponent(), out);
    }
  }

  private static void printGroups(JComponent component, List<String> clicks, PrintStream out) {
    for (CollapsibleRow group : component instanceof DialogPanel ? ((DialogPanel)component).getCollapsibleGroups() : List.<CollapsibleRow>of()) {
      out.println("Group " + group.getTitle() + (group.getExpanded() ? " (expanded)" : " (collapsed)"));
      if (clicks.contains(group.getTitle())) group.setExpanded(!group.getExpanded());
    }
  }

  /** Opens the file in a project on its folder, or on the folder -Dproject.folder names. */
  private static PsiFile openFile(String path) {
    File file = new File(path).getAbsoluteFile();
    return openFile(file, new File(System.getProperty("project.folder", file.getParent())).getAbsoluteFile());
  }

  private static PsiFile openFile(File file, File folder) {
    return PsiManager.getInstance(ProjectImpl.open(folder)).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
  }

  private static Editor editorAt(PsiFile file, String position) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    String[] lineAndColumn = position.split(":");
    return new EditorImpl(file.getProject(), document, document.getLineStartOffset(Integer.parseInt(lineAndColumn[0]) - 1) + Integer.parseInt(lineAndColumn[1]) - 1);
  }

  private static void inspect(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    for (ProblemDescriptor problem : InspectionEngine.inspect(file)) {
      List<String> fixes = Arrays.stream(problem.getFixes()).map(LocalQuickFix::getName).toList();
      String message = problem.getDescriptionTemplate().replace("#ref", problem.getTextRange().substring(file.getText()));
      out.println(lineColumn(file, problem.getTextRange().getStartOffset()) + " " + message + " " + fixes);
    }
    for (Annotation annotation : AnnotationHolderImpl.annotate(file)) {
      if (annotation.message() == null) continue;
      List<String> fixes = annotation.fixes().stream().map(IntentionAction::getText).toList();
      out.println(lineColumn(file, annotation.range().getStartOffset()) + " " + annotation.severity() + ": " + annotation.message() + " " + fixes);
    }
  }

  private static String lineColumn(PsiFile file, int offset) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int line = document.getLineNumber(offset);
    return (line + 1) + ":" + (offset - document.getLineStartOffset(line) + 1);
  }

  private static void intentions(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    for (IntentionAction action : ShowIntentionActionsHandler.getAvailableActions(file.getProject(), editorAt(file, args.get(1)), file)) {
      out.println(action.getText());
    }
  }

  private static void apply(List<String> args, PrintStream out) throws IOException {
    PsiFile file = openFile(args.get(0));
    Editor editor = editorAt(file, args.get(1));
    for (IntentionAction action : ShowIntentionActionsHandler.getAvailableActions(file.getProject(), editor, file)) {
      if (!action.getText().equals(args.get(2))) continue;
      action.invoke(file.getProject(), editor, file);
      printShownSettings(out);
      out.print(file.getText());
      printOtherChangedFiles(file, out);
      List<Caret> carets = editor.getCaretModel().getAllCarets();
      if (carets.size() > 1) out.println("carets: " + String.join(" ", carets.stream().map(c -> lineColumn(file, c.getOffset())).toList()));
      printServices(file.getProject(), args.subList(3, args.size()), out);
      return;
    }
    throw new IllegalArgumentException("No intention or quick fix named \"" + args.get(2) + "\" at " + args.get(1));
  }

  private static void printOtherChangedFiles(PsiFile file, PrintStream out) throws IOException {
    for (PsiFile other : List.copyOf(PsiManager.getInstance(file.getProject()).getCachedFiles())) {
      VirtualFile virtualFile = other == null ? null : other.getVirtualFile();
      if (other == file || virtualFile == null || !virtualFile.isValid() || other.getText().equals(virtualFile.loadText())) continue;
      out.println("--- " + virtualFile.getPath());
      out.print(other.getText());
    }
  }

  private static void readerMode(List<String> args, PrintStream out) {
    File file = new File(args.get(0)).getAbsoluteFile();
    Project project = new ProjectImpl(file.getParentFile());
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    for (ReaderModeMatcher matcher : new ExtensionPointName<ReaderModeMatcher>("com.intellij.readerModeMatcher").getExtensionList()) {
      for (ReaderMode mode : ReaderMode.values()) {
        Boolean answer = matcher.matches(project, virtualFile, null, mode);
        out.println(matcher.getClass().getSimpleName() + " " + mode + ": " + (answer == null ? "no opinion" : answer));
      }
    }
  }

  private static void http(List<String> args, PrintStream out) {
    Map<String, String> variables = new HashMap<>();
    for (String variable : args.subList(1, args.size())) variables.put(variable.split("=", 2)[0], variable.split("=", 2)[1]);
    RequestRunner.runAll(openFile(args.get(0)), new HttpRequestVariableSubstitutor(variables), out);
  }

  private static void grpcServer(List<String> args, PrintStream out) throws Exception {
    io.grpc.Server server = loopback.GreeterServer.start(Integer.parseInt(args.get(0)));
    out.println("gRPC server (reflection, demo.Greeter) listening on 127.0.0.1:" + server.getPort());
    server.awaitTermination();
  }

  private static int offsetAt(PsiFile file, String position) {
    return editorAt(file, position).getCaretModel().getOffset();
  }

  private static String describe(PsiElement element) {
    String name = element instanceof PsiNamedElement ? " " + ((PsiNamedElement)element).getName() : "";
    PsiFile file = element.getContainingFile();
    if (file == null) return element.getClass().getSimpleName() + name + " at " + ((PsiFileSystemItem)element).getVirtualFile().getPath();
    return element.getClass().getSimpleName() + name + " at " + file.getName() + ":" + lineColumn(file, element.getTextOffset());
  }

  private static void doc(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    List<DocumentationProvider> providers =
      new LanguageExtension<DocumentationProvider>("com.intellij.lang.documentationProvider").allForLanguage(file.getLanguage());
    PsiElement original = file;
    PsiElement target = null;
    if (args.get(1).contains("://")) {
      String link = args.get(1).startsWith("psi_element://") ? args.get(1).substring("psi_element://".length()) : args.get(1);
      for (DocumentationProvider provider : providers) {
        if (target == null) target = provider.getDocumentationElementForLink(file.getManager(), link, file);
      }
      out.println("link target: " + (target == null ? "none" : describe(target)));
    }
    else {
      Editor editor = editorAt(file, args.get(1));
      int offset = editor.getCaretModel().getOffset();
      original = file.findElementAt(offset);
      for (DocumentationProvider provider : providers) {
        if (target == null) target = provider.getCustomDocumentationElement(editor, file, original, offset);
      }
      for (PsiElement element = original; target == null && element != null && !(element instanceof PsiFile); element = element.getParent()) {
        PsiReference reference = element.getReference();
        target = reference != null ? reference.resolve() : element instanceof PsiNamedElement ? element : null;
      }
      if (target == null && original != null) target = original.getParent();
    }
    for (DocumentationProvider provider : providers) {
      String doc = target == null ? null : provider.generateDoc(target, original);
      if (doc != null) {
        out.println(doc);
        List<String> urls = provider.getUrlFor(target, original);
        if (urls != null) urls.forEach(url -> out.println("external: " + url));
        return;
      }
    }
    out.println("no documentation");
  }

  private static PsiElement injectedElementAt(PsiFile file, String position) {
    PsiElement element = InjectedLanguageManager.getInstance(file.getProject()).findInjectedElementAt(file, offsetAt(file, position));
    if (element == null) throw new IllegalArgumentException("No injected fragment at " + position);
    return element;
  }

  private static void grpcSchema(List<String> args, PrintStream out) throws Exception {
    PsiFile body = injectedElementAt(openFile(args.get(0)), args.get(1)).getContainingFile();
    for (ContentAwareJsonSchemaFileProvider provider : ContentAwareJsonSchemaFileProvider.EP_NAME.getExtensionList()) {
      VirtualFile schema = provider.getSchemaFile(body);
      if (schema != null) {
        out.println(schema.getName());
        out.println(schema.loadText());
        return;
      }
    }
    out.println("no schema");
  }

  private static void grpcGoto(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    PsiElement source = injectedElementAt(file, args.get(1));
    for (GotoDeclarationHandler handler : new ExtensionPointName<GotoDeclarationHandler>("com.intellij.gotoDeclarationHandler").getExtensionList()) {
      PsiElement[] targets = handler.getGotoDeclarationTargets(source, offsetAt(file, args.get(1)), editorAt(file, args.get(1)));
      if (targets == null || targets.length == 0) continue;
      for (PsiElement target : targets) out.println(describe(target) + ": " + target.getText());
      return;
    }
    out.println("no declaration");
  }

  private static void inlays(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    Editor editor = editorAt(file, "1:1");
    for (InlayHintsProvider<?> provider : new LanguageExtension<InlayHintsProvider<?>>("com.intellij.codeInsight.inlayProvider").allForLanguage(file.getLanguage())) {
      InlayHintsSinkImpl sink = new InlayHintsSinkImpl();
      InlayHintsCollector collector = collectorFor(provider, file, editor, sink);
      if (collector != null) collect(file, collector, editor, sink);
      sink.getHints().forEach((offset, text) -> out.println(lineColumn(file, offset) + " " + text));
    }
  }

  private static <T> InlayHintsCollector collectorFor(InlayHintsProvider<T> provider, PsiFile file, Editor editor, InlayHintsSink sink) {
    return provider.getCollectorFor(file, editor, provider.createSettings(), sink);
  }

  private static void collect(PsiElement element, InlayHintsCollector collector, Editor editor, InlayHintsSink sink) {
    if (!collector.collect(element, editor, sink)) return;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, collector, editor, sink);
  }

  private static void resolve(List<String> args, PrintStream out) throws Exception {
    PsiFile file = openFile(args.get(0));
    int offset = offsetAt(file, args.get(1));
    PsiElement leaf = file.findElementAt(offset);
    for (PsiElement element = leaf; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      int inElement = offset - element.getTextRange().getStartOffset();
      PsiReference reference = Arrays.stream(element.getReferences()).filter(r -> r.getRangeInElement().containsOffset(inElement)).findFirst().orElse(null);
      if (reference == null) continue;
      ResolveResult[] results = reference instanceof PsiPolyVariantReference ? ((PsiPolyVariantReference)reference).multiResolve(false)
                                : new ResolveResult[]{new PsiElementResolveResult(reference.resolve())};
      if (results.length == 0 || results[0].getElement() == null) out.println("unresolved: " + reference.getCanonicalText());
      for (ResolveResult result : results) {
        if (result.getElement() != null) out.println(describe(result.getElement().getNavigationElement()));
      }
      break;
    }
    // the language's PSI knows the type of an expression: the innermost element that has one is asked (a declaration
    // only when the place is on its name)
    for (PsiElement element = leaf; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
      if (element instanceof PsiNamedElement && (name == null || offset < element.getTextOffset() || offset > element.getTextOffset() + name.length())) continue;
      Method getType = Arrays.stream(element.getClass().getMethods()).filter(m -> m.getName().equals("getGoType")).findFirst().orElse(null);
      Object type = getType != null ? getType.invoke(element, ResolveState.initial()) : null;
      if (type != null) {
        out.println("type: " + type.getClass().getMethod("getPresentationText").invoke(type));
        return;
      }
    }
  }

  private static void complete(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    for (LookupElement item : CompletionService.complete(file, offsetAt(file, args.get(1)))) {
      String typeText = item.getTypeText();
      out.println(item.getLookupString() + (typeText == null || typeText.isEmpty() ? "" : "\t" + typeText));
    }
  }

  private static void open(List<String> args, PrintStream out) {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    List<String> libraries = new ArrayList<>();
    for (AdditionalLibraryRootsProvider provider : new ExtensionPointName<AdditionalLibraryRootsProvider>("com.intellij.additionalLibraryRootsProvider").getExtensionList()) {
      for (SyntheticLibrary library : provider.getAdditionalProjectLibraries(project)) {
        String name = library instanceof ItemPresentation ? ((ItemPresentation)library).getPresentableText() : library.getClass().getSimpleName();
        libraries.add("library " + name + ": " + library.getSourceRoots().stream().map(VirtualFile::getPath).sorted().toList());
      }
    }
    libraries.stream().sorted().forEach(out::println);
    printServices(project, args.subList(1, args.size()), out);
    WorkspaceModelRun.print(project, out);
  }

  private static void openDirectory(List<String> args, PrintStream out) {
    File folder = new File(args.get(0)).getAbsoluteFile();
    Project project = new ProjectImpl(folder);
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.directoryProjectConfigurator")) {
      ((DirectoryProjectConfigurator)descriptor.getInstance()).configureProject(project, LocalFileSystem.getInstance().findFileByIoFile(folder),
                                                                               Ref.create(ModuleManager.getInstance(project).getModules()[0]), false);
    }
    printServices(project, args.subList(1, args.size()), out);
  }

  private static void runtime(List<String> args, PrintStream out) throws Exception {
    for (LanguageRuntimeType<?> type : new ExtensionPointName<LanguageRuntimeType<?>>("com.intellij.executionTargetLanguageRuntimeType").getExtensionList()) {
      if (type.getId().equals(args.get(0))) printRuntime(type, out);
    }
  }

  private static <C extends LanguageRuntimeConfiguration> void printRuntime(LanguageRuntimeType<C> type, PrintStream out) throws Exception {
    C config = type.createDefaultConfig();
    LanguageRuntimeType.Introspector<C> introspector = type.createIntrospector(config);
    if (introspector != null) {
      introspector.introspect(new LanguageRuntimeType.Introspectable() {
        @Override
        public CompletableFuture<String> promiseExecuteScript(String script) {
          try {
            Process process = new ProcessBuilder("sh", "-c", script).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            return CompletableFuture.completedFuture(new String(process.getInputStream().readAllBytes()));
          }
          catch (IOException e) {
            return CompletableFuture.failedFuture(e);
          }
        }
      }).get();
    }
    out.println(type.getDisplayName() + ": " + type.createSerializer(config).getState());
    out.println("saved and loaded: " + type.createSerializer(type.duplicateConfig(config)).getState());
  }

  private static void printServices(Project project, List<String> services, PrintStream out) {
    for (String service : services) {
      try {
        out.print(project.getService(Class.forName(service)));
      }
      catch (ClassNotFoundException e) {
        throw new IllegalArgumentException("No class " + service, e);
      }
    }
  }

  private static void crc(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    Long crc = ExternalSystemProjectTracker.getInstance(file.getProject()).calculateCrc(file.getVirtualFile());
    out.println(crc == null ? "not a settings file" : Long.toHexString(crc));
  }

  // the providers are the Go plug-in's own extension point, so they are called by name
  private static void goVersion(List<String> args, PrintStream out) throws Exception {
    printTargetVersions(openFile(args.get(0)), out);
  }

  private static void printTargetVersions(PsiFile file, PrintStream out) throws Exception {
    for (Object provider : new ExtensionPointName<>("com.selradex.targetSdkVersionProvider").getExtensionList()) {
      if (!(Boolean)provider.getClass().getMethod("isApplicable", PsiFile.class).invoke(provider, file)) continue;
      out.println(provider.getClass().getSimpleName() + ": " + provider.getClass().getMethod("getTargetSdkVersion", PsiFile.class).invoke(provider, file));
    }
  }

  private static void grammar(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    for (TextProblem problem : CheckerRunner.run(file)) {
      int offset = problem.getText().textOffsetToFile(problem.getHighlightRanges().get(0).getStartOffset());
      out.println(lineColumn(file, offset) + " " + problem.getRule() + ": " + problem.getMessage());
    }
  }

  private static void inline(List<String> args, PrintStream out) throws Exception {
    PsiFile file = openFile(args.get(0));
    Editor editor = editorAt(file, args.get(1));
    InlineOptionsDialog.chooseThisOnly(args.size() > 2 && args.get(2).equals("this"));
    CommonRefactoringUtil.takeHints();
    PsiElement target = TargetElementUtil.findTargetElement(editor);
    for (InlineActionHandler handler : new ExtensionPointName<InlineActionHandler>("com.intellij.inlineActionHandler").getExtensionList()) {
      if (target == null || !handler.isEnabledForLanguage(target.getLanguage()) || !handler.canInlineElement(target)) continue;
      handler.inlineElement(file.getProject(), editor, target);
      CommonRefactoringUtil.takeHints().forEach(out::println);
      printChangedFiles(file.getProject(), out);
      return;
    }
    out.println("Nothing to inline at " + args.get(1));
  }

  /** Prints the new text of each file of the project's folder whose tree differs from the file on disk. */
  private static void printChangedFiles(Project project, PrintStream out) throws IOException {
    Path base = Path.of(project.getBasePath());
    try (var paths = Files.walk(base)) {
      for (Path each : paths.filter(Files::isRegularFile).sorted().toList()) {
        PsiFile psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(each.toFile()));
        if (psi == null || psi.getText().equals(Files.readString(each))) continue;
        out.println("--- " + base.relativize(each));
        out.print(psi.getText());
      }
    }
  }

  private static void rename(List<String> args, PrintStream out) throws IOException {
    PsiFile file = openFile(args.get(0));
    PsiElement target = TargetElementUtil.findTargetElement(editorAt(file, args.get(1)));
    if (!(target instanceof PsiNamedElement)) {
      out.println("Nothing to rename at " + args.get(1));
      return;
    }
    out.println("Rename " + ((PsiNamedElement)target).getName() + " to " + args.get(2));
    RefactoringActionHandlerFactory.answerRenameDialog(args.get(2));
    RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(file.getProject(), new PsiElement[]{target}, null);
    printChangedFiles(file.getProject(), out);
  }

  private static void injections(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    List<AbstractLanguageInjectionSupport> supports =
      new ExtensionPointName<AbstractLanguageInjectionSupport>("org.intellij.intelliLang.languageSupport").getExtensionList();
    for (PsiLanguageInjectionHost host : PsiTreeUtil.findChildrenOfType(file, PsiLanguageInjectionHost.class)) {
      String place = lineColumn(file, host.getTextRange().getStartOffset());
      List<String> ids = supports.stream().filter(support -> support.isApplicableTo(host)).map(AbstractLanguageInjectionSupport::getId).toList();
      if (!ids.isEmpty()) out.println(place + " host " + host.getText() + " of " + String.join(", ", ids));
      List<Pair<PsiElement, TextRange>> fragments = InjectedLanguageManager.getInstance(file.getProject()).getInjectedPsiFiles(host);
      if (fragments == null) continue;
      for (Pair<PsiElement, TextRange> fragment : fragments) out.println(place + " " + fragment.first.getLanguage().getID() + ": " + fragment.first.getText());
    }
  }

  /** Calls a public static method, or a constructor ("new"), of a plug-in's class that the host has no hook for. */
  private static Object invoke(String className, String name, Object... args) throws Exception {
    Class<?> aClass = Class.forName(className);
    List<Executable> candidates = name.equals("new") ? List.of(aClass.getConstructors())
                                                     : Arrays.stream(aClass.getMethods()).filter(m -> m.getName().equals(name)).map(Executable.class::cast).toList();
    for (Executable candidate : candidates) {
      Class<?>[] types = candidate.getParameterTypes();
      boolean accepts = types.length == args.length;
      for (int i = 0; accepts && i < args.length; i++) accepts = args[i] == null || types[i].isPrimitive() || types[i].isInstance(args[i]);
      if (accepts) return candidate instanceof Method ? ((Method)candidate).invoke(null, args) : ((Constructor<?>)candidate).newInstance(args);
    }
    throw new NoSuchMethodException(className + "." + name);
  }

  private static void buildTags(List<String> args, PrintStream out) throws Exception {
    String util = "com.selradex.inspections.buildTag.GoBuildTagUtil";
    Project project = new ProjectImpl(new File("."));
    Map<String, String> target = new HashMap<>(Map.of("GOOS", "linux", "GOARCH", "amd64", "CGO_ENABLED", "1", "TAGS", ""));
    for (String arg : args) {
      if (!arg.startsWith("//")) target.put(arg.split("=", 2)[0], arg.split("=", 2)[1]);
    }
    Object sdkService = project.getService(Class.forName("com.selradex.sdk.GoSdkService"));
    Object sdk = sdkService.getClass().getMethod("getSdk", Module.class).invoke(sdkService, (Object)null);
    Object version = target.containsKey("GOVERSION") ? invoke("com.selradex.sdk.GoSdkVersion", "fromText", target.get("GOVERSION"))
                                                     : sdk.getClass().getMethod("getMajorVersion").invoke(sdk);
    Object environment = invoke("com.selradex.inspections.buildTag.GoBuildTagEnvironment", "new", target.get("GOOS"), target.get("GOARCH"),
                                target.get("CGO_ENABLED").equals("1"), version, List.of(target.get("TAGS").split(",")));
    List<Object> plusBuild = new ArrayList<>();
    for (String line : args) {
      if (!line.startsWith("//")) continue;
      PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.go", Language.findLanguageByID("go"), "package a\n" + line);
      PsiComment comment = PsiTreeUtil.findChildOfType(file, PsiComment.class);
      if (line.startsWith("//go:build")) {
        String expression = line.substring("//go:build".length()).trim();
        FlyweightCapableTreeStructure<?> tree = (FlyweightCapableTreeStructure<?>)invoke(util, "parseGoBuildElement", expression);
        Object node = ((List<?>)invoke(util, "getChildren", tree, tree.getRoot(), (Predicate<?>)type -> true)).get(0);
        out.println(line + ": " + invoke(util, "eval", expression, tree, node, environment));
        for (Object constraint : (List<?>)invoke(util, "getPlusBuildConstraintsForGoBuildDirective", invoke(util, "parseGoBuildElement", comment))) {
          out.println("  as // +build " + constraint);
        }
      }
      else {
        Object element = invoke(util, "parsePlusBuildElement", comment);
        if (element != null) plusBuild.add(element);
        else out.println(line + ": not a build constraint");
      }
    }
    if (!plusBuild.isEmpty()) out.println("// +build lines: " + invoke(util, "eval", plusBuild, environment));
  }

  private static void parse(List<String> args, PrintStream out) {
    printTree(openFile(args.get(0)).getNode(), "", out);
  }

  private static void printTree(ASTNode node, String indent, PrintStream out) {
    PsiElement psi = node.getPsi();
    if (psi instanceof PsiWhiteSpace) return;
    String text = node.getFirstChildNode() == null && !(psi instanceof PsiErrorElement) ? " '" + node.getText().replace("\n", "\\n") + "'" : "";
    out.println(indent + (psi instanceof PsiErrorElement ? "error: " + ((PsiErrorElement)psi).getErrorDescription() : node.getElementType()) + text);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) printTree(child, indent + "  ", out);
  }

  private static void index(List<String> args, PrintStream out) throws Exception {
    File path = new File(args.get(1)).getAbsoluteFile();
    File folder = path.isDirectory() ? path : path.getParentFile();
    Project project = new ProjectImpl(folder);
    for (FileBasedIndexExtension<?, ?> index : new ExtensionPointName<FileBasedIndexExtension<?, ?>>("com.intellij.fileBasedIndex").getExtensionList()) {
      if (!index.getName().getName().equals(args.get(0))) continue;
      for (Path file : Files.walk(path.toPath()).filter(Files::isRegularFile).sorted().toList()) {
        Map<?, ?> data = FileBasedIndex.getInstance().getFileData(index.getName(), LocalFileSystem.getInstance().findFileByIoFile(file.toFile()), project);
        if (data.isEmpty()) continue;
        out.println(folder.toPath().relativize(file) + ":");
        data.entrySet().stream().map(entry -> "  " + entry.getKey() + " = \"" + entry.getValue() + "\"").sorted().forEach(out::println);
      }
    }
  }

  private static void statistics(List<String> args, PrintStream out) throws Exception {
    Project project = new ProjectImpl(new File(args.get(0)));
    List<String> metrics = new ArrayList<>();
    for (ApplicationUsagesCollector collector : new ExtensionPointName<ApplicationUsagesCollector>("com.intellij.statistics.applicationUsagesCollector").getExtensionList()) {
      for (MetricEvent metric : collector.getMetrics()) metrics.add(metric.toString());
    }
    for (ProjectUsagesCollector collector : new ExtensionPointName<ProjectUsagesCollector>("com.intellij.statistics.projectUsagesCollector").getExtensionList()) {
      for (MetricEvent metric : collector.getMetrics(project, null).get()) metrics.add(metric.toString());
    }
    metrics.stream().sorted().forEach(out::println);
  }

  private static void runConfiguration(List<String> args, PrintStream out) throws Exception {
    startConfiguration(args, DefaultRunExecutor.getRunExecutorInstance(), out);
  }

  private static void debugConfiguration(List<String> args, PrintStream out) throws Exception {
    startConfiguration(args, DefaultDebugExecutor.getDebugExecutorInstance(), out);
  }

  /** Stores the options as the IDE keeps a configuration, starts it and prints its console and the notifications. */
  private static void startConfiguration(List<String> args, Executor executor, PrintStream out) throws Exception {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    String kind = args.get(2).toUpperCase();
    File target = new File(args.get(3)).getAbsoluteFile();
    Element element = new Element("configuration").setAttribute("name", target.getName());
    element.addContent(new Element("option").setAttribute("name", "kind").setAttribute("value", kind));
    element.addContent(new Element("option").setAttribute("name", kind.equals("FILE") ? "filePath" : kind.equals("PACKAGE") ? "package" : "directory")
                         .setAttribute("value", kind.equals("PACKAGE") ? args.get(3) : target.getPath()));
    element.addContent(new Element("option").setAttribute("name", "parameters").setAttribute("value", String.join(" ", args.subList(4, args.size()))));
    String context = System.getProperty("scratch.context");
    if (context != null) {
      // what choosing the module in the scratch file's context combo box does
      Object service = project.getService(Class.forName("com.selradex.vgo.imports.VgoScratchFileService"));
      service.getClass().getMethod("mapToModule", VirtualFile.class, String.class).invoke(service, LocalFileSystem.getInstance().findFileByIoFile(target), context);
    }
    for (ConfigurationType type : new ExtensionPointName<ConfigurationType>("com.intellij.configurationType").getExtensionList()) {
      if (!type.getId().equals(args.get(1))) continue;
      RunConfiguration configuration = type.getConfigurationFactories()[0].createTemplateConfiguration(project);
      configuration.readExternal(element);
      RunManager.getInstance(project).getAllSettings().add(() -> configuration);
      printRun(configuration.getState(executor, new ExecutionEnvironment(executor, project)).execute(executor), out);
    }
    Notifications.Bus.takeShown().forEach(notification -> out.println("notification: " + notification));
  }

  private static void printRun(ExecutionResult result, PrintStream out) {
    result.getProcessHandler().waitFor();
    out.print(((ConsoleViewImpl)result.getExecutionConsole()).getText());
    out.println("Process finished with exit code " + result.getProcessHandler().getExitCode());
  }

  private static void playground(List<String> args, PrintStream out) throws Exception {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    FileEditor editor = FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByIoFile(new File(args.get(1)).getAbsoluteFile()), true)[0];
    List<ActionToolbar> toolbars = new ArrayList<>();
    addToolbars(editor.getComponent(), toolbars);
    printPlayground(editor, toolbars, project, out);
    for (String name : args.subList(2, args.size())) {
      out.println("=== " + name);
      AnAction action = findEnabledAction(toolbars, name, project, out);
      if (action == null) out.println("No enabled action " + name);
      else action.actionPerformed(new AnActionEvent("EditorToolbar", Map.of(CommonDataKeys.PROJECT, project)));
      for (ExecutionResult run : RunContextAction.takeStarted()) {
        out.println("--- run");
        printRun(run, out);
      }
      printPlayground(editor, toolbars, project, out);
    }
  }

  private static void addToolbars(Component component, List<ActionToolbar> toolbars) {
    if (component instanceof ActionToolbar) toolbars.add((ActionToolbar)component);
    else if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) addToolbars(child, toolbars);
    }
  }

  /** The toolbar action of that text, or the entry of that text in the popup of a toolbar combo box, if enabled. */
  private static AnAction findEnabledAction(List<ActionToolbar> toolbars, String name, Project project, PrintStream out) {
    for (ActionToolbar toolbar : toolbars) {
      for (AnAction action : toolbar.getActions()) {
        AnActionEvent event = new AnActionEvent("EditorToolbar", Map.of(CommonDataKeys.PROJECT, project));
        action.update(event);
        if (!event.getPresentation().isVisible() || !event.getPresentation().isEnabled()) continue;
        if (!(action instanceof LabeledComboBoxAction)) {
          if (name.equals(event.getPresentation().getText() != null ? event.getPresentation().getText() : action.getTemplateText())) return action;
          continue;
        }
        action.actionPerformed(event);
        List<AnAction> popup = LabeledComboBoxAction.takeShownPopup();
        for (AnAction entry : popup) {
          if (!name.equals(entry.getTemplateText())) continue;
          out.println("popup:" + popup.stream().map(each -> " [" + each.getTemplateText() + "]").collect(Collectors.joining()));
          return entry;
        }
      }
    }
    return null;
  }

  private static void printPlayground(FileEditor editor, List<ActionToolbar> toolbars, Project project, PrintStream out) throws Exception {
    for (ActionToolbar toolbar : toolbars) {
      StringBuilder line = new StringBuilder("toolbar:");
      for (AnAction action : toolbar.getActions()) {
        AnActionEvent event = new AnActionEvent("EditorToolbar", Map.of(CommonDataKeys.PROJECT, project));
        action.update(event);
        String text = event.getPresentation().getText() != null ? event.getPresentation().getText() : action.getTemplateText();
        line.append(" [").append(action instanceof LabeledComboBoxAction ? ((LabeledComboBoxAction)action).getLabel() + " " + text : text)
          .append(!event.getPresentation().isVisible() ? " (hidden)" : event.getPresentation().isEnabled() ? "" : " (disabled)").append("]");
      }
      out.println(line);
    }
    if (editor instanceof TextEditorWithPreview && ((TextEditorWithPreview)editor).getPreviewEditor() instanceof TextEditor) {
      TextEditor preview = (TextEditor)((TextEditorWithPreview)editor).getPreviewEditor();
      out.println("--- preview" + (preview.getComponent().isVisible() ? "" : " (hidden)"));
      out.println(preview.getEditor().getDocument().getText().stripTrailing());
    }
    out.println("--- text");
    out.println(((TextEditor)editor).getEditor().getDocument().getText().stripTrailing());
    out.println("--- target Go version");
    printTargetVersions(PsiManager.getInstance(project).findFile(editor.getFile()), out);
  }

  private static void codeVision(List<String> args, PrintStream out) {
    PsiFile file = openFile(args.get(0));
    Editor editor = editorAt(file, args.size() > 1 ? args.get(1) : "1:1");
    int clicked = args.size() > 1 ? editor.getDocument().getLineNumber(editor.getCaretModel().getOffset()) + 1 : -1;
    int lensToClick = args.size() > 1 ? Integer.parseInt(args.get(1).split(":")[1]) : 0;
    List<PsiElement> elements = SyntaxTraverser.psiTraverser(file).toList();
    List<CodeVisionProviderBase> providers = new ArrayList<>(new ExtensionPointName<CodeVisionProviderBase>("com.intellij.codeInsight.codeVisionProvider").getExtensionList());
    providers.sort(Comparator.comparing(provider -> providers.stream().anyMatch(other -> other.getRelativeOrderings().stream().anyMatch(
      ordering -> ordering instanceof CodeVisionRelativeOrdering.CodeVisionRelativeOrderingBefore && ((CodeVisionRelativeOrdering.CodeVisionRelativeOrderingBefore)ordering).getId().equals(provider.getId())))));
    Map<Integer, List<String>> lenses = new TreeMap<>();
    for (CodeVisionProviderBase provider : providers) {
      if (!provider.acceptsFile(file)) continue;
      Set<Integer> lines = new HashSet<>();
      for (PsiElement element : elements) {
        int line = editor.getDocument().getLineNumber(element.getTextRange().getStartOffset()) + 1;
        if (lines.contains(line) || !provider.acceptsElement(element)) continue;
        String hint = provider.getHint(element, file);
        if (hint == null) continue;
        lines.add(line);
        lenses.computeIfAbsent(line, key -> new ArrayList<>()).add(hint);
        if (line != clicked || --lensToClick != 0) continue;
        provider.logClickToFUS(element, hint);
        provider.handleClick(editor, element, null);
      }
    }
    for (VcsCodeVisionCurlyBracketLanguageContext context : new LanguageExtension<VcsCodeVisionCurlyBracketLanguageContext>("com.intellij.vcs.codeVisionLanguageContext").allForLanguage(file.getLanguage())) {
      for (PsiElement element : elements) {
        if (!context.isAccepted(element)) continue;
        IntRange range = context.computeEffectiveRange(element);
        int line = editor.getDocument().getLineNumber(range.getFirst()) + 1;
        lenses.computeIfAbsent(line, key -> new ArrayList<>()).add("code author (lines " + line + "-" + (editor.getDocument().getLineNumber(range.getLast()) + 1) + ")");
        if (line == clicked && --lensToClick == 0) context.handleClick(new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false), editor, element);
      }
    }
    if (clicked < 0) {
      lenses.forEach((line, texts) -> out.println(line + ": " + String.join(" | ", texts)));
      return;
    }
    PsiElementListNavigator.takeShown().forEach(out::println);
    FeatureUsageLogger.takeLogged().forEach(event -> out.println("logged: " + event));
  }

  @SuppressWarnings("unchecked")
  private static void endpoints(List<String> args, PrintStream out) {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    for (EndpointsProvider<?, ?> each : EndpointsProvider.getAllProviders()) {
      EndpointsProvider<Object, Object> provider = (EndpointsProvider<Object, Object>)each;
      out.println(provider.getPresentation().getTitle() + " (" + provider.getEndpointType().getName() + ", " + provider.getStatus(project) + ")");
      for (Object group : provider.getEndpointGroups(project, new SearchScopeEndpointsFilter(GlobalSearchScope.projectScope(project)))) {
        out.println("  " + (group instanceof PsiFile ? ((PsiFile)group).getVirtualFile().getPath().substring(project.getBasePath().length() + 1) : group));
        for (Object endpoint : provider.getEndpoints(group)) {
          ItemPresentation presentation = provider.getEndpointPresentation(group, endpoint);
          String method = presentation instanceof HttpMethodPresentation ? ((HttpMethodPresentation)presentation).getMethod() + " " : "";
          PsiElement source = provider.getNavigationElement(group, endpoint);
          out.println("    " + method + presentation.getPresentableText() + (source == null ? "" : " at " + lineColumn(source.getContainingFile(), source.getTextOffset())));
          if (provider instanceof EndpointsUrlTargetProvider) {
            for (UrlTargetInfo target : ((EndpointsUrlTargetProvider<Object, Object>)provider).getUrlTargetInfo(group, endpoint)) {
              List<String> authorities = target.getAuthorities().stream().map(a -> a instanceof Authority.Exact ? ((Authority.Exact)a).getText() : "any").toList();
              out.println("      " + target.getSchemes() + " " + authorities + " " + target.getPath());
            }
          }
        }
      }
    }
  }

  private static void references(List<String> args, PrintStream out) {
    File file = new File(args.get(0)).getAbsoluteFile();
    File folder = file.getParentFile();
    while (folder.getParentFile() != null && !new File(folder, "go.work").exists()) folder = folder.getParentFile();
    PsiFile psiFile = openFile(file, folder.getParentFile() == null ? file.getParentFile() : folder);
    Project project = psiFile.getProject();
    int offset = offsetAt(psiFile, args.get(1));
    for (PsiElement element = psiFile.findElementAt(offset); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      for (PsiReference reference : element.getReferences()) {
        if (!reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset()).containsOffset(offset)) continue;
        PsiElement target = reference.resolve();
        String context = reference instanceof UrlPathReference ? " " + ((UrlPathReference)reference).getContext() : "";
        out.println(reference.getClass().getSimpleName() + " " + reference.getCanonicalText() + context + " -> " +
                    (target == null ? "unresolved" : target == element ? "itself" : describe(target) + ": " + target.getText()));
      }
      for (UrlPathInlayHintsProviderSemElement sem : SemService.getInstance(project).getSemElements(UrlPathInlayHintsProviderSemElement.INLAY_HINT_SEM_KEY, element)) {
        out.println("URL path declaration: " + sem.getUrlPathContext());
      }
    }
  }

  private static void toolWindow(List<String> args, PrintStream out) throws Exception {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    SwingUtilities.invokeAndWait(() -> {
      ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(args.get(1));
      if (toolWindow == null) {
        out.println("No tool window " + args.get(1));
        return;
      }
      out.println(toolWindow.getStripeTitle() + " (" + toolWindow.getAnchor() + ", stripe button " + (toolWindow.isShowStripeButton() ? "shown" : "hidden") + ")");
      toolWindow.show();
      Component content = toolWindow.getContentManager().getSelectedContent().getComponent();
      printShown(content, out);
      if (args.size() < 3) return;
      SearchTextField search = find(content, SearchTextField.class);
      search.setText(args.get(2));
      for (int key : new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE}) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(search.getTextEditor(),
          new KeyEvent(search.getTextEditor(), KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        out.println("-- " + KeyEvent.getKeyText(key) + ", search history " + search.getHistory() + ":");
        printShown(content, out);
      }
    });
  }

  private static <T> T find(Component component, Class<T> aClass) {
    if (aClass.isInstance(component)) return aClass.cast(component);
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        T found = find(child, aClass);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The texts of a component's visible parts, in order: fields, labels, buttons and list rows. */
  private static void printShown(Component component, PrintStream out) {
    if (!component.isVisible()) return;
    if (component instanceof JTextField) out.println("[" + ((JTextField)component).getText() + "]");
    else if (component instanceof JLabel && ((JLabel)component).getText() != null && !((JLabel)component).getText().isEmpty()) out.println(((JLabel)component).getText());
    else if (component instanceof AbstractButton && ((AbstractButton)component).getText() != null && !((AbstractButton)component).getText().isEmpty()) out.println("<" + ((AbstractButton)component).getText() + ">");
    else if (component instanceof JList) printRows((JList<?>)component, out);
    else if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) printShown(child, out);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> void printRows(JList<T> list, PrintStream out) {
    for (int i = 0; i < list.getModel().getSize(); i++) {
      Component row = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, list.isSelectedIndex(i), false);
      out.println((list.isSelectedIndex(i) ? "> " : "  ") + (row instanceof JLabel ? ((JLabel)row).getText() : list.getModel().getElementAt(i)));
    }
  }

  private static void inspectionSetup(List<String> args, PrintStream out) throws ClassNotFoundException {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    for (CommandLineInspectionProjectConfigurator configurator : new ExtensionPointName<CommandLineInspectionProjectConfigurator>("com.intellij.commandLineInspectionProjectConfigurator").getExtensionList()) {
      out.println(configurator.getName() + ": " + configurator.getDescription());
      configurator.configureProject(project, () -> (level, message) -> out.println("  " + message));
    }
    Notifications.Bus.takeShown().forEach(notification -> out.println("notification: " + notification));
    for (String service : args.subList(1, args.size())) {
      Class<?> serviceClass = Class.forName(service);
      boolean moduleService = PluginManagerCore.getDescriptors("com.intellij.moduleService").stream().anyMatch(d -> service.equals(d.getAttribute("serviceImplementation")));
      if (!moduleService) out.print(project.getService(serviceClass));
      for (Module module : moduleService ? ModuleManager.getInstance(project).getModules() : new Module[0]) out.print("module " + module.getName() + ": " + module.getService(serviceClass));
    }
  }

  private static void newProject(List<String> args, PrintStream out) {
    for (DirectoryProjectGenerator<?> generator : new ExtensionPointName<DirectoryProjectGenerator<?>>("com.intellij.directoryProjectGenerator").getExtensionList()) {
      if (!generator.getName().equals(args.get(0))) continue;
      ProjectGeneratorPeer<?> peer = generator.createPeer();
      TextFieldWithBrowseButton location = new TextFieldWithBrowseButton();
      location.setText(new File("untitled").getAbsolutePath());
      JComponent component = peer.getComponent(location, () -> {
      });
      Arrays.stream(component.getComponents()).forEach(row -> out.println(componentText(row)));
      setFields(component, args.subList(1, args.size()));
      out.println("Settings: " + peer.getSettings());
      return;
    }
    throw new IllegalArgumentException("No new-project page named " + args.get(0));
  }

  private static String componentText(Component component) {
    if (component instanceof JCheckBox) return (((JCheckBox)component).isSelected() ? "[x] " : "[ ] ") + ((JCheckBox)component).getText();
    if (component instanceof JLabel) {
      String tooltip = ((JLabel)component).getToolTipText();
      return ((JLabel)component).getText() + (tooltip != null ? " (" + tooltip + ")" : "");
    }
    if (component instanceof JTextComponent) return "[" + ((JTextComponent)component).getText() + "]";
    if (component instanceof JComboBox) return "[" + ((JComboBox<?>)component).getSelectedItem() + "]";
    if (component instanceof AbstractButton) return "";
    return Arrays.stream(((Container)component).getComponents()).map(Main::componentText).filter(text -> !text.isEmpty()).collect(Collectors.joining(" "));
  }

  private static void setFields(Component component, List<String> assignments) {
    for (String assignment : assignments) {
      String[] nameAndValue = assignment.split("=", 2);
      if (!setField(component, nameAndValue[0], nameAndValue[1])) throw new IllegalArgumentException("No field " + nameAndValue[0] + " takes " + nameAndValue[1]);
    }
  }

  /** Sets the field that a label of the name (colon left out) is for, or the check box of that text. */
  private static boolean setField(Component component, String name, String value) {
    if (component instanceof JLabel && ((JLabel)component).getText().replaceAll(":$", "").equals(name)) return setValue(((JLabel)component).getLabelFor(), value);
    if (component instanceof JCheckBox && ((JCheckBox)component).getText().equals(name)) return setValue(component, value);
    return component instanceof Container && Arrays.stream(((Container)component).getComponents()).anyMatch(child -> setField(child, name, value));
  }

  private static boolean setValue(Component field, String value) {
    if (field instanceof JCheckBox) ((JCheckBox)field).setSelected(Boolean.parseBoolean(value));
    else if (field instanceof JTextComponent) ((JTextComponent)field).setText(value);
    else if (field instanceof JComboBox) {
      JComboBox<?> combo = (JComboBox<?>)field;
      int index = IntStream.range(0, combo.getItemCount()).filter(i -> String.valueOf(combo.getItemAt(i)).equals(value)).findFirst().orElse(-1);
      if (index < 0) return false;
      combo.setSelectedIndex(index);
    }
    else return field instanceof Container && Arrays.stream(((Container)field).getComponents()).anyMatch(child -> setValue(child, value));
    return true;
  }

  private static void applySettings(List<String> args, PrintStream out) {
    Project project = ProjectImpl.open(new File(args.get(0)).getAbsoluteFile());
    project.getMessageBus().connect().subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(ModuleRootEvent event) {
        out.println("roots changed");
      }
    });
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.projectConfigurable")) {
      if (!args.get(1).equals(descriptor.getAttribute("id"))) continue;
      Configurable configurable = ShowSettingsUtil.createConfigurable(descriptor, project);
      JComponent component = configurable.createComponent();
      configurable.reset();
      setFields(component, args.subList(2, args.size()));
      out.println(configurable.isModified() ? "applying " + configurable.getDisplayName() : configurable.getDisplayName() + " is not modified");
      if (configurable.isModified()) configurable.apply();
    }
  }

  private static void goDevSite(List<String> args, PrintStream out) throws Exception {
    com.sun.net.httpserver.HttpsServer server = loopback.GoDevSite.start(Integer.parseInt(args.get(0)), new File(args.get(1)), args.get(2).toCharArray());
    out.println("go.dev stand-in listening on https://127.0.0.1:" + server.getAddress().getPort());
    Thread.currentThread().join();
  }

  private static void diagram(List<String> args, PrintStream out) {
    File folder = new File(args.get(0)).getAbsoluteFile();
    Project project = ProjectImpl.open(folder);
    List<MQTargetInfo> accesses = new ArrayList<>();
    String usagesOf = null;
    for (String arg : args.subList(1, args.size())) {
      if (!arg.contains("@")) {
        usagesOf = arg;
        continue;
      }
      String[] access = arg.substring(0, arg.indexOf('@')).split(":");
      String[] place = arg.substring(arg.indexOf('@') + 1).split(":");
      if (access.length != 3 || place.length != 3) throw new IllegalArgumentException("Not KIND:NAME:ACCESS@PATH:LINE:COL: " + arg);
      List<String> kinds = List.of("SEND", "RECEIVE", "SEND_AND_RECEIVE", "STREAM_FORWARDING", "ADMINISTRATION", "UNKNOWN");
      if (!kinds.contains(access[2])) throw new IllegalArgumentException("No access kind " + access[2] + ", one of " + kinds);
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(new File(folder, place[0]));
      if (virtualFile == null) throw new IllegalArgumentException("No file " + place[0] + " in " + folder);
      PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
      PsiElement element = file.findElementAt(offsetAt(file, place[1] + ":" + place[2]));
      MQTargetInfo info = new MQTargetInfo(new MQDestination(access[1], new MQType(access[0], null)), new MQAccessType(access[2]), element);
      MQTargetSearch.addAccess(project, info);
      accesses.add(info);
    }
    for (MQLineMarkerActionsProvider provider : MQLineMarkerActionsProvider.EP_NAME.getExtensionList()) {
      if (accesses.isEmpty()) break;
      for (MQLineMarkerActionsProvider.Action action : provider.getActions(accesses, accesses.get(0).resolveToPsiElement())) {
        out.println("Gutter action: " + action.getLineMarkerName() + " (" + action.getLineMarkerTooltipText() + ")");
        action.getAction().actionPerformed(new AnActionEvent("gutter", Map.of(CommonDataKeys.PROJECT, project)));
      }
    }
    for (DiagramProvider<?> provider : accesses.isEmpty() ? DiagramProvider.EP_NAME.getExtensionList() : List.<DiagramProvider<?>>of()) {
      DiagramBuilder.open(project, provider, project, "editor tab");
    }
    DiagramBuilder builder = null;
    for (kotlin.Pair<String, DiagramBuilder> shown : DiagramBuilder.takeShown()) {
      out.println(shown.getFirst() + ":");
      shown.getSecond().render().forEach(line -> out.println("  " + line));
      builder = shown.getSecond();
    }
    if (builder == null || usagesOf == null) return;
    List<Object> items = new ArrayList<>();
    for (DiagramNode<?> node : builder.getDataModel().getNodes()) if (node.getName().equals(usagesOf)) items.add(node);
    for (DiagramEdge<?> edge : builder.getDataModel().getEdges()) if ((edge.getSource().getName() + "->" + edge.getTarget().getName()).equals(usagesOf)) items.add(edge);
    if (items.isEmpty()) throw new IllegalArgumentException("No node or edge " + usagesOf + " in the diagram");
    for (Object item : items) builder.getDataModel().getProvider().showUsages(builder, item);
    out.println("Usages of " + usagesOf + ":");
    FindUtil.takeShown().forEach(line -> out.println("  " + line));
  }
}
