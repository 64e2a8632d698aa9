/*
 * Exercises two quick fixes. The first test inspects, applies the fix through run and inspects
 * again. The second opens a ProjectImpl for each go.mod variant and invokes
 * VgoAddOrUpdateGoVersionFix directly on main.go's PSI, then reads go.mod back through PSI. The
 * file helper maps a temp-folder name to its PSI file in the given project.
 */
package com.selradex.vgo;

import com.selradex.sdk.GoSdkVersion;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.REGISTRY;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The quick fixes that other checks offer: an unresolved import's, through the runner, and the one for a Go
 * version too old for a feature, applied directly on a project opened as the runner opens one.
 */
class VgoQuickFixesTest {
  @TempDir
  Path folder;

  private PsiFile file(Project project, String name) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(folder.resolve(name).toFile()));
  }

  @Test
  void anUnresolvedImportOffersSyncDependenciesWhichRequiresTheModule() throws Exception {
    // go.mod replaces lib but never requires it, so the import starts out unresolved at its
    // opening quote, column 8 after "import ".
    write(folder, "go.mod", "module example.com/app\n\ngo 1.19\n\nreplace example.com/lib => ./lib\n",
          "main.go", "package main\n\nimport \"example.com/lib\"\n\nvar _ = lib.Name\n",
          "lib/go.mod", "module example.com/lib\n", "lib/lib.go", "package lib\n\nconst Name = \"lib\"\n");
    String main = folder.resolve("main.go").toString();
    String fix = "Sync dependencies of example.com/app";
    assertEquals("3:8 ERROR: Cannot resolve import path \"example.com/lib\" [" + fix + "]\n", run("inspect", main));
    // Syncing adds a require with this pseudo-version, which must appear both in the registry dump
    // and in go.mod; the next inspection is then empty.
    assertTrue(run("apply", main, "3:8", fix, REGISTRY).contains("  dependency example.com/lib v0.0.0-00010101000000-000000000000 => ./lib at lib\n"));
    assertTrue(Files.readString(folder.resolve("go.mod")).contains("require example.com/lib v0.0.0-00010101000000-000000000000"));
    assertEquals("", run("inspect", main));
  }

  @Test
  void goVersionIsUpdatedOrInsertedAfterTheModuleDirective() throws Exception {
    // The first go.mod has a go line to update and the second has none, so there the line must be
    // inserted after the module directive.
    for (String goMod : new String[]{"module example.com/app\n\ngo 1.17\n", "module example.com/app\n"}) {
      write(folder, "go.mod", goMod, "main.go", "package main\n");
      Project project = ProjectImpl.open(folder.toFile());
      PsiFile main = file(project, "main.go");
      // The fix is invoked from main.go, with an editor at offset 0 and the file's first child,
      // yet it is go.mod that changes.
      new VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_18)
        .invoke(project, new EditorImpl(PsiDocumentManager.getInstance(project).getDocument(main), 0), main.getFirstChild());
      assertEquals("module example.com/app\n\ngo 1.18\n", file(project, "go.mod").getText());
    }
  }
}
