/*
 * Shows one check box per Go module, labelled with its import path, in the order the modules were
 * given, and reports which were ticked once the dialog closes. The boxes start unticked, so
 * nothing is chosen unless the user ticks one.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Asks which Go modules to add a dependency to.
 */
public class VgoChooseModuleDialog extends DialogWrapper {
  /**
   * The insertion order kept here is the order of both the panel and the result of
   * getSelectedModules.
   */
  private final Map<VgoModule, JCheckBox> myBoxes = new LinkedHashMap<>();

  public VgoChooseModuleDialog(@NotNull Project project, @NotNull Collection<VgoModule> modules) {
    super(project);
    for (VgoModule module : modules) myBoxes.put(module, new JCheckBox(module.getImportPath()));
    setTitle(GoBundle.message("go.notification.add.to.module.action.text"));
    // init builds the dialog and calls createCenterPanel, so the boxes must already be in the map
    // at this point.
    init();
  }

  @NotNull
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    myBoxes.values().forEach(panel::add);
    return panel;
  }

  @NotNull
  public List<VgoModule> getSelectedModules() {
    List<VgoModule> result = new ArrayList<>();
    myBoxes.forEach((module, box) -> {
      if (box.isSelected()) result.add(module);
    });
    return result;
  }
}
