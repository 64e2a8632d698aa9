package com.selradex.intentions.generate.constructor;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

import javax.swing.JCheckBox;
import java.util.List;

/**
 * The dialog where members are chosen, with option check boxes below the list. This host has no one to choose, so
 * shown, it takes every member and the check boxes as they are.
 */
public final class GoMemberChooser {
  private final List<GoMemberChooserNode> myNodes;

  public GoMemberChooser(GoMemberChooserNode @NotNull [] nodes, @NotNull Project project, JCheckBox @NotNull ... options) {
    myNodes = List.of(nodes);
  }

  public void setTitle(@NotNull String title) {
  }

  /** Shows the dialog; true when it was closed with OK. */
  public boolean showAndGet() {
    return true;
  }

  @NotNull
  public List<GoMemberChooserNode> getSelectedElements() {
    return myNodes;
  }
}
