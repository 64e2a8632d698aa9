/*
 * Parses go.mod and go.work texts into VgoFile trees and checks the PSI. The checks cover error
 * elements and their messages, names, the go version, replacement targets, retract specs, file
 * references of use and replace paths, and renaming. The parse helper writes the file, finds it
 * through a new ProjectImpl on the temp folder and casts the PSI file to VgoFile.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.highlighting.VgoAnnotator;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoParserTest {
  @TempDir
  Path folder;

  private VgoFile parse(String name, String text) throws Exception {
    write(folder, name, text);
    return (VgoFile)PsiManager.getInstance(new ProjectImpl(folder.toFile()))
      .findFile(LocalFileSystem.getInstance().findFileByIoFile(folder.resolve(name).toFile()));
  }

  @Test
  void everyDirectiveAsLineAndBlock() throws Exception {
    // The text mixes quoted and backquoted module paths, a pseudo-version and trailing comments,
    // and gives every directive both as a line and as a block.
    VgoFile file = parse("go.mod", """
      // the module
      module "example.com/m" // named in quotes

      go 1.19

      require example.com/a v1.0.0
      require (
      \texample.com/b v1.2.3 // indirect
      \t`example.com/c` v0.0.0-20220101000000-abcdef123456
      )
      exclude example.com/a v0.9.0
      replace example.com/a v1.0.0 => ./a
      replace (
      \texample.com/b => ../b
      \texample.com/c => example.com/d v1.0.0
      )
      retract v1.0.1
      retract (
      \t[v1.1.0, v1.1.5] // broken
      \t"v1.2.0"
      )
      """);
    assertTrue(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty(), file.getText());
    // The name comes back without its quotes.
    assertEquals("example.com/m", PsiTreeUtil.findChildOfType(file, VgoModuleDirective.class).getName());
    assertEquals("1.19", file.getGoVersion());
    List<String> targets = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoReplaceDirective.class).stream()
      .flatMap(directive -> directive.getReplacementList().stream()).map(replacement -> replacement.getTarget().getText()).toList();
    // Targets are collected in file order across directives, and a module target keeps its
    // version.
    assertEquals(List.of("./a", "../b", "example.com/d v1.0.0"), targets);
    List<String> retracted = PsiTreeUtil.findChildrenOfType(file, VgoRetractSpec.class).stream()
      .map(spec -> spec.getVersion() != null ? spec.getVersion().getText() : spec.getText()).toList();
    // The range keeps its brackets and the last version keeps its quotes.
    assertEquals(List.of("v1.0.1", "[v1.1.0, v1.1.5]", "\"v1.2.0\""), retracted);
    assertEquals(2, PsiTreeUtil.findChildOfType(file, VgoVersionRange.class).getVersions().size());
  }

  @Test
  void malformedLinesAreErrorsAndKeywordsCountOnlyAtLineStart() throws Exception {
    // Each malformed line yields one error, in order: extra text after the module path, go with no
    // version, toolchain as an unknown directive, and a replace with nothing after =>. The go
    // inside the require block is no keyword there but a module spec.
    VgoFile file = parse("go.mod", "module m extra\ngo\nrequire (\n\tgo v1.0.0\n)\ntoolchain go1.21\nreplace a =>\n");
    List<String> errors = PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).stream().map(PsiErrorElement::getErrorDescription).toList();
    assertEquals(List.of("New line expected", "Go version expected", "Unknown directive", "Replacement expected"), errors);
    assertEquals("go v1.0.0", PsiTreeUtil.findChildOfType(file, VgoModuleSpec.class).getText());
    // The go line carries no version, so none is reported.
    assertNull(file.getGoVersion());
  }

  @Test
  void useAndReplacePathsResolveToFoldersAndModuleRenames() throws Exception {
    Files.createDirectories(folder.resolve("a"));
    VgoFile work = parse("go.work", "go 1.19\n\nuse (\n\ta\n\t\"./missing\"\n)\n");
    List<VgoModuleSpec> specs = PsiTreeUtil.findChildOfType(work, VgoUseDirective.class).getModuleSpecList();
    assertEquals(folder.resolve("a").toString(), VgoAnnotator.resolveFileReference(specs.get(0)).getVirtualFile().getPath());
    // The quoted ./missing has no folder on disk and resolves to nothing.
    assertNull(VgoAnnotator.resolveFileReference(specs.get(1)));

    VgoFile mod = parse("go.mod", "module example.com/m\n\nrequire example.com/a v1.0.0\n\nreplace example.com/a => ./a\n");
    List<VgoModuleSpec> modSpecs = List.copyOf(PsiTreeUtil.findChildrenOfType(mod, VgoModuleSpec.class));
    assertNull(VgoAnnotator.resolveFileReference(modSpecs.get(0)));
    // The specs come in document order; the first resolves to nothing and the third to folder a.
    assertEquals("a", VgoAnnotator.resolveFileReference(modSpecs.get(2)).getName());

    PsiTreeUtil.findChildOfType(mod, VgoModuleDirective.class).setName("example.com/new name");
    // A name with a space is written in quotes. "module ", the quote, the 20-character name, the
    // closing quote and the newline make up the 30 characters compared, while getName still drops
    // the quotes.
    assertEquals("module \"example.com/new name\"\n", mod.getText().substring(0, 30));
    assertEquals("example.com/new name", PsiTreeUtil.findChildOfType(mod, VgoModuleDirective.class).getName());
  }
}
