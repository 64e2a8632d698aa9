/*
 * Checks how Go modules, workspaces, dependencies and the module cache become workspace model
 * entities when the integration key is on. openWithModuleCache builds a fake module cache and
 * points GOMODCACHE at it. It then runs open in a child process whose JAVA_TOOL_OPTIONS carry the
 * keys, and returns its printed entities, indexing entries, libraries, file sets and watched
 * roots. The other tests set the key in-process and open the project directly, then observe the
 * model, its change events or the restored registry. keysOff clears both keys after each test.
 */
package com.selradex.vgo.project.workspaceModel;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.workspaceModel.ide.ExternalEntitySource;
import com.intellij.workspaceModel.ide.WorkspaceModel;
import com.intellij.workspaceModel.ide.WorkspaceModelTopics;
import com.intellij.workspaceModel.storage.EntityChange;
import com.intellij.workspaceModel.storage.WorkspaceEntity;
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity;
import com.intellij.workspaceModel.storage.url.VirtualFileUrl;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.vgo.VgoTestModules.REGISTRY;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoWorkspaceModelTest {
  /**
   * Set either as a system property in-process or as a -D option for the child process.
   */
  private static final String INTEGRATION = "go.enable.workspace.project.model.integration";
  /**
   * From project/shop, ../../text climbs to the temp folder, so text lies outside the project.
   */
  private static final String SHOP_MOD = "module example.com/shop\n\ngo 1.19\n\nrequire example.com/text v1.2.0\n\nreplace example.com/text => ../../text\n";

  @TempDir
  Path folder;

  @AfterEach
  void keysOff() {
    System.clearProperty(INTEGRATION);
    System.clearProperty("go.restore.modules.registry");
  }

  /** A standalone module that replaces a dependency by a folder outside the project, and a workspace of two modules. */
  private String project() throws Exception {
    // shop replaces text by a folder outside the project, and work holds a go.work over a and b,
    // neither of which declares a go version.
    write(folder, "project/shop/go.mod", SHOP_MOD, "text/go.mod", "module example.com/text\n", "text/text.go", "package text\n",
          "project/work/go.work", "go 1.19\n\nuse (\n\t./a\n\t./b\n)\n", "project/work/a/go.mod", "module example.com/a\n",
          "project/work/b/go.mod", "module example.com/b\n");
    return folder.resolve("project").toString();
  }

  /** As the project, and the module requires a module of a module cache. */
  private String openWithModuleCache(String... keys) throws Exception {
    String money = "module example.com/money\n\ngo 1.18\n";
    write(folder, "cache/cache/download/example.com/money/@v/v1.0.0.mod", money, "cache/cache/download/example.com/money/@v/v1.0.0.info",
          "{\"Version\":\"v1.0.0\"}", "cache/cache/download/example.com/money/@v/v1.0.0.ziphash", "h1:x=",
          "cache/example.com/money@v1.0.0/go.mod", money, "cache/example.com/money@v1.0.0/money.go", "package money\n");
    String project = project();
    // shop/go.mod is overwritten to require money as well, with a go.sum line for money's go.mod.
    write(folder, "project/shop/go.mod", SHOP_MOD.replace("require", "require example.com/money v1.0.0\n\nrequire"),
          "project/shop/go.sum", "example.com/money v1.0.0/go.mod h1:l54mbXwSwpe/nHbNRqtS+UADv9ZNojI+J6oJCgfPLtg=\n");
    // Each extra key must start with a space to form its own -D option. Removing the temp folder
    // prefix makes the printed paths relative for comparison.
    return runWithEnvironment(Map.of("GOMODCACHE", folder.resolve("cache").toString(), "JAVA_TOOL_OPTIONS", "-D" + INTEGRATION + "=true" + String.join("", keys)),
                              "open", project).replace(folder + "/", "");
  }

  @Test
  void modulesWorkspacesDependenciesAndTheModuleCacheAreGoEntities() throws Exception {
    // text shows up twice, as the replacement folder and as the replaced requirement. a and b
    // appear both as main-module dependencies of the workspace and as its modules. Only entity
    // lines are kept.
    assertEquals("""
                   entity Go: standalone module example.com/shop (go 1.19) at project/shop in project
                   entity Go: dependency example.com/money v1.0.0 (go 1.18) at cache/example.com/money@v1.0.0
                   entity Go: dependency ../../text at text replaces example.com/text
                   entity Go: dependency example.com/text v1.2.0 at text replaced by ../../text
                   entity Go: workspace project/work/go.work in project
                   entity Go: dependency example.com/a at project/work/a main module internal
                   entity Go: dependency example.com/b at project/work/b main module internal
                   entity Go: workspace module example.com/a at project/work/a
                   entity Go: workspace module example.com/b at project/work/b
                   entity Go: module cache cache
                   """, openWithModuleCache().lines().filter(line -> line.startsWith("entity")).map(line -> line + "\n").reduce("", String::concat));
  }

  @Test
  void dependencyAndModuleCacheRootsForIndexingOrAsFileSets() throws Exception {
    String watched = "watched roots: [cache, cache/example.com/money@v1.0.0, text]\n";
    // By default, dependencies and the cache are indexed and exposed as libraries; the watched
    // roots line is the same in both modes.
    assertEquals("""
                   indexing Go dependency example.com/money: cache/example.com/money@v1.0.0 [go.mod, money.go]
                   indexing Go dependency ../../text: text [go.mod, text.go]
                   indexing Go module cache: cache [example.com/money@v1.0.0/go.mod]
                   library of dependency example.com/money v1.0.0 (go 1.18) at cache/example.com/money@v1.0.0: cache/example.com/money@v1.0.0 [go.mod, money.go]
                   library of dependency ../../text at text replaces example.com/text: text [go.mod, text.go]
                   library of module cache cache: cache [example.com/money@v1.0.0/go.mod]
                   """ + watched, openWithModuleCache().replaceAll("(?m)^entity .*\n", ""));
    // With the file index contributors key, the same roots come out as external-source file sets
    // instead.
    assertEquals("""
                   file set EXTERNAL_SOURCE (VgoSourceRootFileSetData) of dependency example.com/money v1.0.0 (go 1.18) at cache/example.com/money@v1.0.0: cache/example.com/money@v1.0.0 [go.mod, money.go]
                   file set EXTERNAL_SOURCE (VgoSourceRootFileSetData) of dependency ../../text at text replaces example.com/text: text [go.mod, text.go]
                   file set EXTERNAL_SOURCE (VgoSourceRootFileSetData) of module cache cache: cache [example.com/money@v1.0.0/go.mod]
                   """ + watched, openWithModuleCache(" -Dgo.vgo.switch.to.workspace.file.index.contributors=true").replaceAll("(?m)^entity .*\n", ""));
  }

  @Test
  void aGoModChangeReplacesTheGoEntitiesAndNoOthers() throws Exception {
    System.setProperty(INTEGRATION, "true");
    Project project = ProjectImpl.open(Path.of(project()).toFile());
    WorkspaceModel model = WorkspaceModel.getInstance(project);
    // An entity from another source is added first; the go.mod change below must leave it in the
    // model and raise no event for it.
    VgoModuleCacheDirectoryEntity other = VgoModuleCacheDirectoryEntity.Companion.create(new VirtualFileUrl("file:///other"), new ExternalEntitySource("Other", "other"));
    model.updateProjectModel("other", storage -> {
      storage.addEntity(other);
      return null;
    });
    List<WorkspaceEntity> before = entities(model);
    List<String> changes = new ArrayList<>();
    // An Added change is recorded with its entity and any other change as removed with its old
    // entity, so the counts can be checked.
    project.getMessageBus().connect().subscribe(WorkspaceModelTopics.CHANGED, event -> {
      for (EntityChange<WorkspaceEntity> change : event.getChanges(WorkspaceEntity.class)) {
        changes.add(change instanceof EntityChange.Added ? "added " + ((EntityChange.Added<?>)change).getEntity() : "removed " + ((EntityChange.Removed<?>)change).getOldEntity());
      }
    });

    write(folder, "util/go.mod", "module example.com/util\n");
    // go.mod is edited through its virtual file, adding a require of util and its replacement by
    // ../../util.
    LocalFileSystem.getInstance().findFileByPath(folder + "/project/shop/go.mod")
      .setBinaryContent(SHOP_MOD.replace("require", "require example.com/util v0.1.0\n\nrequire").concat("\nreplace example.com/util => ../../util\n").getBytes());

    List<WorkspaceEntity> after = entities(model);
    // No Go entity from before survives the edit, while the other entity does.
    assertTrue(after.contains(other) && before.stream().filter(entity -> entity != other).noneMatch(after::contains));
    assertTrue(changes.stream().noneMatch(change -> change.contains("/other")));
    // Every entity but the other one is removed, with one event each.
    assertEquals(before.size() - 1, changes.stream().filter(change -> change.startsWith("removed")).count());
    // Only two added entries mention util: the replacement and the replaced requirement.
    assertEquals(List.of("added dependency ../../util at " + folder.resolve("util") + " replaces example.com/util",
                         "added dependency example.com/util v0.1.0 at " + folder.resolve("util") + " replaced by ../../util"),
                 changes.stream().filter(change -> change.contains("util")).toList());
  }

  @Test
  void reopeningRestoresTheRegistryFromTheModel() throws Exception {
    System.setProperty(INTEGRATION, "true");
    String project = project();
    // The registry part of the open output ends before the first entity line.
    String registry = run("open", project, REGISTRY).split("entity ")[0];

    // A fresh ProjectImpl is built without open, so its registry is filled only by
    // restoreModulesRegistry.
    Project reopened = new ProjectImpl(Path.of(project).toFile());
    new VgoWorkspaceModelUpdater(reopened).restoreModulesRegistry();
    assertEquals("restored from the workspace model\n" + registry, VgoModulesRegistry.getInstance(reopened).toString());

    // With this key, the open command restores the registry itself.
    System.setProperty("go.restore.modules.registry", "true");
    assertEquals("restored from the workspace model\n" + registry, run("open", project, REGISTRY).split("entity ")[0]);
  }

  private static List<WorkspaceEntity> entities(WorkspaceModel model) {
    // ModuleEntity instances are dropped, so only the other entities are compared.
    return SequencesKt.toList(model.getCurrentSnapshot().entities(WorkspaceEntity.class)).stream().filter(entity -> !(entity instanceof ModuleEntity)).toList();
  }
}
