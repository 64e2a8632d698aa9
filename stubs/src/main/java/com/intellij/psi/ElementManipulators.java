// Stand-in for the IDE platform: the value range and text of an element, from the lang.elementManipulator
// registered for its class.
package com.intellij.psi;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.util.TextRange;

public final class ElementManipulators {
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.lang.elementManipulator")) {
      try {
        if (Class.forName(descriptor.getAttribute("forClass"), false, element.getClass().getClassLoader()).isInstance(element)) {
          return (ElementManipulator<T>)descriptor.getInstance();
        }
      }
      catch (ClassNotFoundException ignored) {
      }
    }
    return null;
  }

  public static <T extends PsiElement> TextRange getValueTextRange(T element) {
    ElementManipulator<T> manipulator = getManipulator(element);
    return manipulator == null ? new TextRange(0, element.getTextLength()) : manipulator.getRangeInElement(element);
  }

  public static String getValueText(PsiElement element) {
    return getValueTextRange(element).substring(element.getText());
  }
}
