// Stand-in for the IDE platform: the registered manipulator of an element (lang.elementManipulator forClass).
package com.intellij.psi;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.util.TextRange;

public final class ElementManipulators {
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> TextRange getValueTextRange(T element) {
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.lang.elementManipulator")) {
      try {
        if (Class.forName(descriptor.getAttribute("forClass"), false, element.getClass().getClassLoader()).isInstance(element)) {
          return ((ElementManipulator<T>)descriptor.getInstance()).getRangeInElement(element);
        }
      }
      catch (ClassNotFoundException ignored) {
      }
    }
    return new TextRange(0, element.getTextLength());
  }
}
