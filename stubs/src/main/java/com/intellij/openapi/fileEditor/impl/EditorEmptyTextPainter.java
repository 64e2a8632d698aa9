// Stand-in for the IDE platform: the application service that paints hints into the empty editor
// area; a hint line is its text and, after a tab, its shortcut.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.ide.IdeBundle;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

public class EditorEmptyTextPainter {
  public UIUtil.TextPainter paintEmptyText(JComponent editorComponent) {
    UIUtil.TextPainter painter = new UIUtil.TextPainter();
    advertiseActions(editorComponent, painter);
    return painter;
  }

  protected void advertiseActions(JComponent editorComponent, UIUtil.TextPainter painter) {
    // Only the Search Everywhere and drop-files hints are added; the platform class advertises
    // more actions, such as Go to File and Recent Files.
    appendSearchEverywhere(painter);
    appendDnd(painter);
  }

  protected double heightRatio() {
    return 0.375;
  }

  protected void appendToolWindow(UIUtil.TextPainter painter, String action, String toolWindowId, JComponent editorComponent) {
    appendAction(painter, action, getActionShortcutText("Activate" + toolWindowId + "ToolWindow"));
  }

  protected void appendAction(UIUtil.TextPainter painter, String action, String shortcut) {
    if (shortcut == null || shortcut.isEmpty()) return;
    painter.appendLine(action + "\t" + shortcut);
  }

  protected void appendSearchEverywhere(UIUtil.TextPainter painter) {
    appendAction(painter, IdeBundle.message("empty.text.search.everywhere"), getActionShortcutText("SearchEverywhere"));
  }

  protected void appendDnd(UIUtil.TextPainter painter) {
    painter.appendLine(IdeBundle.message("empty.text.drop.files.to.open"));
  }

  protected String getActionShortcutText(String actionId) {
    return KeymapUtil.getFirstKeyboardShortcutText(actionId);
  }
}
