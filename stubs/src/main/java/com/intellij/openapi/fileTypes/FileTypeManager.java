// Stand-in for the IDE platform: the file types registered by the fileType entries of the loaded
// plugin.xml files (which also registers their languages).
package com.intellij.openapi.fileTypes;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileTypeManager {
  private static FileTypeManager ourInstance;
  private final Map<String, FileType> myByExtension = new LinkedHashMap<>();

  public static synchronized FileTypeManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new FileTypeManager();
      for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.fileType")) {
        try {
          Class<?> aClass = Class.forName(descriptor.getAttribute("implementationClass"), true, FileTypeManager.class.getClassLoader());
          String field = descriptor.getAttribute("fieldName");
          FileType type = (FileType)aClass.getField(field == null ? "INSTANCE" : field).get(null);
          String extensions = descriptor.getAttribute("extensions");
          for (String extension : (extensions == null ? type.getDefaultExtension() : extensions).split(";")) {
            ourInstance.myByExtension.put(extension, type);
          }
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return ourInstance;
  }

  public FileType getFileTypeByExtension(String extension) {
    return myByExtension.get(extension);
  }
}
