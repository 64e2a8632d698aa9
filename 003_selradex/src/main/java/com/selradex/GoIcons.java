/*
 * Declares the plugin's shared icon constants. Most come straight from the platform icon sets, and
 * the run, test and new-test icons layer a mark over the base icon. The nested helper builds those
 * composites lazily through IconLoader.createLazy, so no layered icon is made until it is first
 * needed. The shifted variant offsets its mark downward, and the constants that use it crop the
 * result back to 16x16.
 */
package com.selradex;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.IconManager;
import com.intellij.ui.IconReplacer;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.PlatformIcons;
import com.intellij.util.IconUtil;

import java.awt.Rectangle;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public interface GoIcons {
  @NotNull Icon ICON = GoGeneratedIcons.GO;
  @NotNull Icon TYPE = AllIcons.Nodes.Type;
  @NotNull Icon IMPORT_ALIAS = GoGeneratedIcons.ImportAlias;
  Icon INTERFACE = AllIcons.Nodes.Interface;
  /**
   * Cropping at (0,0) to 16x16 keeps the top-left square of the shifted composite, so the part of
   * the mark pushed below that square is cut away.
   */
  Icon APPLICATION_RUN = IconUtil.cropIcon(Helper.createIconWithShift(ICON, AllIcons.Nodes.RunnableMark), new Rectangle(0, 0, 16, 16));
  Icon TEST_RUN = IconUtil.cropIcon(Helper.createIconWithShift(ICON, AllIcons.Nodes.JunitTestMark), new Rectangle(0, 0, 16, 16));
  Icon NEW_TEST = Helper.createIcon(ICON, AllIcons.Actions.New);
  Icon METHOD = AllIcons.Nodes.Method;
  Icon FUNCTION = IconManager.getInstance().getPlatformIcon(PlatformIcons.Function);
  Icon VARIABLE = AllIcons.Nodes.Variable;
  Icon CONSTANT = AllIcons.Nodes.Constant;
  Icon PARAMETER = AllIcons.Nodes.Parameter;
  Icon FIELD = AllIcons.Nodes.Field;
  Icon LABEL = null;
  Icon RECEIVER = AllIcons.Nodes.Parameter;
  Icon PACKAGE = IconManager.getInstance().getPlatformIcon(PlatformIcons.Package);
  Icon DIRECTORY = com.intellij.util.PlatformIcons.FOLDER_ICON;
  Icon VENDOR_DIRECTORY = GoGeneratedIcons.Vendor;
  Icon GO_REMOTE_DEBUG_ICON = GoGeneratedIcons.RemoteDebug;
  @NotNull Icon RECORD_DEBUG = GoGeneratedIcons.RecordDebug;

  final class Helper {
    private Helper() {}

    @NotNull
    public static Icon createIconWithShift(@NotNull Icon base, Icon mark) {
      return IconLoader.createLazy(() -> new LayeredIconWithShift(base, mark));
    }

    public static Icon createIcon(final Icon icon, final Icon mark) {
      return IconLoader.createLazy(() -> LayeredIcon.create(icon, mark));
    }

    private static class LayeredIconWithShift extends LayeredIcon {
      LayeredIconWithShift(@NotNull Icon base, Icon mark) {
        super(2);
        setIcon(base, 0);
        // Using the hShift, vShift argument order, the mark gets no horizontal offset and drops
        // down by half the base's width, so a 16-px base puts the mark at y=8.
        setIcon(mark, 1, 0, base.getIconWidth() / 2);
      }

      /**
       * Reports the base's height, so the shifted mark does not make the icon taller. Layer 0 is
       * always set in the constructor.
       */
      @Override
      public int getIconHeight() {
        return Objects.requireNonNull(getIcon(0)).getIconHeight();
      }

      /**
       * The replacer is applied to the base only, and the same mark is reused. The shift is worked
       * out again from the new base's width.
       */
      @Override
      public @NotNull LayeredIconWithShift replaceBy(@NotNull IconReplacer replacer) {
        return new LayeredIconWithShift(replacer.replaceIcon(Objects.requireNonNull(getIcon(0))), getIcon(1));
      }
    }
  }
}
