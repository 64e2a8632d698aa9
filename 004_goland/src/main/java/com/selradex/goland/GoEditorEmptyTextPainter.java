/*
 * Fills an empty editor area with hints: the Project tool window, actions to go to a type, a file,
 * recent files and to switch view or keymap, plus search everywhere and drag and drop. Each
 * action's shortcut text is looked up by its action ID, and labels come from either the IDE or the
 * GoLand bundle.
 */
package com.selradex.goland;

import com.selradex.goland.i18n.GoLandBundle;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.fileEditor.impl.EditorEmptyTextPainter;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class GoEditorEmptyTextPainter extends EditorEmptyTextPainter {
  @Override
  protected void advertiseActions(@NotNull JComponent editorComponent, @NotNull UIUtil.TextPainter painter) {
    appendToolWindow(painter, IdeBundle.message("empty.text.project.view"), "Project", editorComponent);
    appendAction(painter, GoLandBundle.message("empty.text.go.to.type"), getActionShortcutText("GotoClass"));
    appendAction(painter, IdeBundle.message("empty.text.go.to.file"), getActionShortcutText("GotoFile"));
    appendAction(painter, IdeBundle.message("empty.text.recent.files"), getActionShortcutText("RecentFiles"));
    appendAction(painter, GoLandBundle.message("empty.text.switch.view.or.keymap"), getActionShortcutText("QuickChangeScheme"));
    appendSearchEverywhere(painter);
    appendDnd(painter);
  }

  @Override
  protected double heightRatio() {
    // Returns 0.3 in place of the base class value, and the painter uses this ratio to place the
    // hint text vertically.
    return 0.3;
  }
}
