/*
 * Checks the go.import file index in two ways: the index command dumps the keys stored for one
 * file, and the static GoImportIndex queries run on a project opened on the temp folder. The dump
 * shows the key scheme: keys starting with a map an alias to its path, keys starting with p map a
 * path to its alias text, and keys starting with r record each path and its leading prefixes, so
 * x.org/y also yields x.org.
 */
package com.selradex.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.selradex.util.GoUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoImportIndexTest {
  @TempDir
  Path folder;

  @Test
  void mapsAFileToItsImports() throws Exception {
    // The net import after the var declaration is absent from the dump, and the comment beside fmt
    // does not change its entry.
    String file = Files.writeString(folder.resolve("a.go"), """
      // Package a.
      package a

      import "fmt" // printing
      import (
      	s "x.org/y"
      	_ "embed"
      	. `os`
      )

      var v = 1

      import "net"
      """).toString();
    // Only the named alias s gets an a key; _ and . are stored as p values but not as aliases.
    assertEquals("""
                   a.go:
                     as = "x.org/y"
                     pembed = "_"
                     pfmt = ""
                     pos = "."
                     px.org/y = "s"
                     rembed = ""
                     rfmt = ""
                     ros = ""
                     rx.org = ""
                     rx.org/y = ""
                   """, run("index", "go.import", file));
  }

  @Test
  void staticQueries() throws Exception {
    Files.writeString(folder.resolve("a.go"), "package a\nimport (\n\tx \"github.com/a/b\"\n\t\"fmt\"\n)\n");
    Files.writeString(folder.resolve("b.go"), "package a\nimport (\n\ty \"github.com/a/b\"\n\tx \"github.com/c\"\n\t_ \"embed\"\n)\n");
    // c.txt holds Go text but has no .go name, so its import is not counted, and github.com/a/b is
    // used exactly twice, in a.go and b.go.
    Files.writeString(folder.resolve("c.txt"), "package a\nimport \"github.com/a/b\"\n");
    Project project = new ProjectImpl(folder.toFile());
    // Scoped queries cover the project's first module without libraries.
    GlobalSearchScope scope = GoUtil.moduleScopeWithoutLibraries(project, ((ProjectImpl)project).getModules().get(0));
    VirtualFile a = LocalFileSystem.getInstance().findFileByIoFile(folder.resolve("a.go").toFile());

    // Only x and y are returned as aliases, not _, yet embed still appears among all import paths.
    assertEquals(Set.of("x", "y"), GoImportIndex.getAllAliases(project));
    assertEquals(Set.of("github.com/a/b", "github.com/c", "fmt", "embed"), Set.copyOf(GoImportIndex.getAllImportPaths(project)));
    // One alias can map to several paths: x names github.com/a/b in a.go and github.com/c in b.go.
    assertEquals(Set.of("github.com/a/b", "github.com/c"), GoImportIndex.getImportPathsByAlias(scope, "x"));
    assertEquals(Set.of("x", "y"), GoImportIndex.getAliasesByImportPath(scope, "github.com/a/b"));
    // fmt is imported without an alias, so no alias maps to it.
    assertEquals(Set.of(), GoImportIndex.getAliasesByImportPath(scope, "fmt"));
    assertEquals(2, GoImportIndex.getImportPathUsageCount(scope, "github.com/a/b"));
    // An empty scope counts no usage.
    assertEquals(0, GoImportIndex.getImportPathUsageCount(GlobalSearchScope.EMPTY_SCOPE, "github.com/a/b"));
    assertEquals(2, GoImportIndex.getImportPathsUsages(scope, List.of("fmt", "github.com/c")).size());

    List<String> found = new ArrayList<>();
    GoImportIndex.processFilesContainingImportPrefix(scope, "github.com/a", file -> found.add(file.getName()));
    GoImportIndex.processFilesContainingImportPrefix(scope, "github.com/a/", file -> found.add(file.getName()));
    assertEquals(Set.of("a.go", "b.go"), new TreeSet<>(found));
    // Together the two prefix calls visit each of a.go and b.go exactly once, so found holds two
    // names and no file is reported twice.
    assertEquals(2, found.size());

    List<String> paths = new ArrayList<>();
    // Only the imports of a.go come back; b.go's paths are not included.
    GoImportIndex.processImportPathsInFile(project, a, paths::add);
    assertEquals(Set.of("github.com/a/b", "fmt"), Set.copyOf(paths));
  }
}
