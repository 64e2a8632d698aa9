// Stand-in for the IDE platform: the file types registered by the fileType entries of the loaded
// plugin.xml files (which also registers their languages), by extension or by whole file name.
package com.intellij.openapi.fileTypes;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileTypeManager {
  private static FileTypeManager ourInstance;
  private final Map<String, FileType> myByExtension = new LinkedHashMap<>();
  private final Map<String, FileType> myByFileName = new LinkedHashMap<>();

  public static synchronized FileTypeManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new FileTypeManager();
      for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.fileType")) {
        try {
          Class<?> aClass = Class.forName(descriptor.getAttribute("implementationClass"), true, FileTypeManager.class.getClassLoader());
          String field = descriptor.getAttribute("fieldName");
          FileType type = (FileType)aClass.getField(field == null ? "INSTANCE" : field).get(null);
          String fileNames = descriptor.getAttribute("fileNames");
          if (fileNames != null) {
            for (String fileName : fileNames.split(";")) ourInstance.myByFileName.put(fileName, type);
            continue;
          }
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

  /**
   * An unregistered extension gives null here, unlike the platform, which returns the unknown file
   * type.
   */
  public FileType getFileTypeByExtension(String extension) {
    return myByExtension.get(extension);
  }

  public FileType getFileTypeByFileName(String fileName) {
    FileType type = myByFileName.get(fileName);
    int dot = fileName.lastIndexOf('.');
    // A name matching neither a whole file name nor an extension gives null, where the platform
    // returns the unknown file type.
    return type != null || dot < 0 ? type : getFileTypeByExtension(fileName.substring(dot + 1));
  }
}
