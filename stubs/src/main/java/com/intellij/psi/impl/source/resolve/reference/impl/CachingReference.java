// Stand-in for the IDE platform: finds the element manipulator registered (lang.elementManipulator,
// forClass) for an element's class.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.PsiElement;

public abstract class CachingReference {
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
    // The first matching registration wins here; the platform prefers the nearest class in the
    // element's hierarchy.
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
}
