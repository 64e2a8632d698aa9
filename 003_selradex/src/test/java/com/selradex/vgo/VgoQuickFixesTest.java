package com.selradex.vgo;

import com.selradex.sdk.GoSdkVersion;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The quick fixes that other checks offer (an unresolved import, a Go version too old for a
 * feature), applied directly on a project opened as the runner opens one.
 */
class VgoQuickFixesTest {
  @TempDir
  Path folder;

  private PsiFile file(Project project, String name) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(folder.resolve(name).toFile()));
  }

  @Test
  void syncDependenciesTidiesGoModAndUpdatesTheRegistry() throws Exception {
    write(folder, "go.mod", "module example.com/app\n\ngo 1.19\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ./lib\n",
          "main.go", "package main\n\nfunc main() {}\n", "lib/go.mod", "module example.com/lib\n");
    Project project = ProjectImpl.open(folder.toFile());
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(folder.toFile());
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    assertEquals(1, registry.findVgoModuleByRoot(module, root).getDependencies().size());
    VgoSyncDependencyFix fix = new VgoSyncDependencyFix(registry.findVgoModuleByRoot(module, root));
    assertEquals("Sync dependencies of example.com/app", fix.getName());
    fix.applyFix(project, new ProblemDescriptor(file(project, "main.go"), new TextRange(0, 1), "", new LocalQuickFix[0]));
    assertEquals("module example.com/app\n\ngo 1.19\n\nreplace example.com/lib => ./lib\n", Files.readString(folder.resolve("go.mod")));
    assertEquals(0, registry.findVgoModuleByRoot(module, root).getDependencies().size());
  }

  @Test
  void goVersionIsUpdatedOrInsertedAfterTheModuleDirective() throws Exception {
    for (String goMod : new String[]{"module example.com/app\n\ngo 1.17\n", "module example.com/app\n"}) {
      write(folder, "go.mod", goMod, "main.go", "package main\n");
      Project project = ProjectImpl.open(folder.toFile());
      PsiFile main = file(project, "main.go");
      new VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_18)
        .invoke(project, new EditorImpl(PsiDocumentManager.getInstance(project).getDocument(main), 0), main.getFirstChild());
      assertEquals("module example.com/app\n\ngo 1.18\n", file(project, "go.mod").getText());
    }
  }
}
