/*
 * Checks IDE customizations by passing a command and its arguments to Main.run and comparing the
 * text it prints. The tests cover the primary language, the editor tab menu, the empty-editor
 * hints and the project structure settings page.
 */
package com.selradex.goland;

import com.intellij.idea.Main;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoIdeCustomizationTest {
  private static String run(String... args) throws Exception {
    // Output goes to an in-memory stream with autoflush, so all of it is in the bytes when they
    // are read.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Main.run(List.of(args), new PrintStream(bytes, true));
    return bytes.toString();
  }

  @Test
  void goIsThePrimaryLanguage() throws Exception {
    assertEquals("go\n", run("languages"));
  }

  @Test
  void editorTabMenuIsTrimmed() throws Exception {
    String menu = run("menu", "EditorTabPopupMenu");
    for (String removed : List.of("CopyPaths", "CopyReference", "TabsPlacementGroup", "TabsPlacementTop", "NextTab", "PreviousTab",
                                  "AddNewTabToTheEndMode")) {
      // The spaces around the name make only whole action ids match, so NewTabsPlacementGroup does
      // not count as TabsPlacementGroup.
      assertFalse(menu.contains(" " + removed + " "), removed);
    }
    // PinActiveTab must sit indented under the new group.
    assertTrue(menu.contains("    NewTabsPlacementGroup (Open New Tabs)\n      PinActiveTab"), menu);
  }

  @Test
  void emptyEditorHintsInOrder() throws Exception {
    assertEquals("Project View\tAlt+1\nGo to Type\tCtrl+N\nGo to File\tCtrl+Shift+N\nRecent Files\tCtrl+E\n" +
                 "Switch View or Keymap\tCtrl+`\nSearch Everywhere\tDouble Shift\nDrop files here to open them\n", run("empty-text"));
  }

  @Test
  void projectStructurePagePerModule() throws Exception {
    Path folder = Files.createTempDirectory("app");
    String page = run("settings", folder.toString(), "goland.project.structure");
    // Each module gets one line naming the editor class and the module's folder.
    assertEquals("Display name: Project Structure\nHelp topic: Configuring_Content_Roots\n" +
                 "Module " + folder.getFileName() + ": MyCommonContentEntriesEditor " + folder + "\n" +
                 "Search option: directories project structure exclude root content -> goland.project.structure (Project Structure)\n",
                 page);
  }
}
