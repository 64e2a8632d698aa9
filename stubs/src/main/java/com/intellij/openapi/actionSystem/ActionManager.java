// Stand-in for the IDE platform: the action manager. It holds the platform's editor-tab menu, with its
// actions as stubs, then lets the registered customizers run.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActionManager {
  private static final ExtensionPointName<ActionConfigurationCustomizer> CUSTOMIZERS =
    new ExtensionPointName<>("com.intellij.actionConfigurationCustomizer");
  private static ActionManager ourInstance;
  private final Map<String, AnAction> myActions = new LinkedHashMap<>();

  public static synchronized ActionManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new ActionManager();
      for (ActionConfigurationCustomizer customizer : CUSTOMIZERS.getExtensionList()) {
        customizer.customize(ourInstance);
      }
    }
    return ourInstance;
  }

  private ActionManager() {
    DefaultActionGroup tabMenu = group("EditorTabPopupMenu", null);
    tabMenu.add(stub("CloseEditor", "Close"));
    tabMenu.add(stub("CloseAllEditors", "Close All Tabs"));
    tabMenu.add(stub("CopyPaths", "Copy Path"));
    tabMenu.add(stub("CopyReference", "Copy Reference"));
    DefaultActionGroup placement = group("TabsPlacementGroup", "Tabs Placement");
    placement.add(stub("TabsPlacementTop", "Top"));
    placement.add(stub("TabsPlacementBottom", "Bottom"));
    tabMenu.add(placement);
    DefaultActionGroup split = group("SplitGroup", "Split");
    split.add(stub("SplitVertically", "Split Right"));
    split.add(stub("SplitHorizontally", "Split Down"));
    DefaultActionGroup newTabs = group("NewTabsPlacementGroup", "Open New Tabs");
    newTabs.add(stub("AddNewTabToTheEndMode", "At the End"));
    newTabs.add(stub("PinActiveTab", "Pin Tab"));
    split.add(newTabs);
    tabMenu.add(split);
    tabMenu.add(stub("NextTab", "Select Next Tab"));
    tabMenu.add(stub("PreviousTab", "Select Previous Tab"));
  }

  private DefaultActionGroup group(String id, String text) {
    DefaultActionGroup group = new DefaultActionGroup(text);
    myActions.put(id, group);
    return group;
  }

  private ActionStub stub(String id, String text) {
    ActionStub stub = new ActionStub(id, text);
    myActions.put(id, stub);
    return stub;
  }

  /**
   * Unlike the platform, which turns a stub into its real action, ids made in the constructor come
   * back as ActionStub here, and an action declared by a plugin is only created on the first
   * getAction of its id.
   */
  public AnAction getAction(String id) {
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("action")) {
      if (!myActions.containsKey(id) && id.equals(descriptor.getAttribute("id"))) myActions.put(id, (AnAction)descriptor.getInstance());
    }
    return myActions.get(id);
  }

  /**
   * Unlike the platform, an id declared only by a plugin gives null here until getAction has been
   * called for it.
   */
  public AnAction getActionOrStub(String id) {
    return myActions.get(id);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    final class Toolbar extends JPanel implements ActionToolbar {
      @Override
      public JComponent getComponent() {
        return this;
      }

      @Override
      public List<AnAction> getActions() {
        return List.of(group.getChildren(new AnActionEvent(place, Map.of())));
      }
    }
    return new Toolbar();
  }

  public String getId(AnAction action) {
    for (Map.Entry<String, AnAction> entry : myActions.entrySet()) {
      if (entry.getValue() == action) return entry.getKey();
    }
    return null;
  }
}
