/*
 * Prunes the editor tab popup menu when the action manager is set up, unless the system property
 * go.do.not.delete.menu.actions is true. customize builds a predicate and hands it to
 * deleteActions, which walks the menu's group tree depth-first and removes every child the
 * predicate matches. The predicate matches nested groups by their displayed text "Tabs Placement"
 * and matches stubs by their action ID.
 */
package com.selradex.goland;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionStub;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

final class GoActionConfigurationCustomizer implements ActionConfigurationCustomizer {
  @NonNls private static final String DO_NOT_DELETE_ACTIONS_SYSTEM_PROPERTY = "go.do.not.delete.menu.actions";
  @NonNls private static final String TABS_PLACEMENT_ACTION_NAME = "Tabs Placement";

  @Override
  public void customize(@NotNull ActionManager actionManager) {
    // The default of false means the entries are removed unless the property is explicitly set to
    // true.
    if (!SystemProperties.getBooleanProperty(DO_NOT_DELETE_ACTIONS_SYSTEM_PROPERTY, false)) {
      // These IDs are compared only against ActionStub children, as the predicate below shows.
      final Set<String> actionsToRemoveIds = ContainerUtil.newHashSet("CopyPaths",
                                                                       "CopyReference",
                                                                       "TabsPlacementGroup",
                                                                       "NextTab",
                                                                       "PreviousTab",
                                                                       "AddNewTabToTheEndMode");
      // getActionOrStub may return a stub rather than a loaded action, which is why the predicate
      // checks stub IDs.
      AnAction tabPopupMenu = actionManager.getActionOrStub("EditorTabPopupMenu");
      // If the menu is missing or is not a DefaultActionGroup, nothing is removed.
      if (tabPopupMenu instanceof DefaultActionGroup) {
        deleteActions(actionManager, (DefaultActionGroup)tabPopupMenu, action -> {
          if (action instanceof DefaultActionGroup && TABS_PLACEMENT_ACTION_NAME.equals(action.getTemplatePresentation().getText())) {
            return true;
          }
          // A child that is not a stub is never matched by ID, even when its ID is in the set.
          return action instanceof ActionStub && actionsToRemoveIds.contains(((ActionStub)action).getId());
        });
      }
    }
  }

  // Removes matching children of the group, descending into nested groups that are kept.
  private static void deleteActions(@NotNull ActionManager actionManager, @NotNull DefaultActionGroup group, @NotNull Predicate<AnAction> toDelete) {
    // Matches are gathered first and removed after the loop, so the group is not changed while its
    // children are being iterated.
    Set<AnAction> actionsToRemove = new HashSet<>();
    for (AnAction action : group.getChildActionsOrStubs()) {
      if (toDelete.test(action)) {
        actionsToRemove.add(action);
      } else if (action instanceof DefaultActionGroup) {
        deleteActions(actionManager, (DefaultActionGroup)action, toDelete);
      }
    }
    for (AnAction anAction : actionsToRemove) {
      group.remove(anAction, actionManager);
    }
  }
}
