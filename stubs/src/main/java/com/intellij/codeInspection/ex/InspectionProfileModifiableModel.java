// Stand-in for the IDE platform: the project's inspection profile, the settings of its inspections kept in
// .idea/inspectionProfiles/Project_Default.xml under the project's folder.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InspectionProfileModifiableModel {
  private final Project myProject;
  private final Map<String, LocalInspectionTool> myTools = new LinkedHashMap<>();

  InspectionProfileModifiableModel(Project project) {
    myProject = project;
  }

  public LocalInspectionTool getUnwrappedTool(String shortName, PsiElement element) {
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.localInspection")) {
      if (shortName.equals(descriptor.getAttribute("shortName"))) return myTools.computeIfAbsent(shortName, name -> loadTool(myProject, descriptor));
    }
    return null;
  }

  /** A new instance of a registered inspection with the settings the project's profile holds for it. */
  public static LocalInspectionTool loadTool(Project project, ExtensionDescriptor descriptor) {
    LocalInspectionTool tool = (LocalInspectionTool)descriptor.createInstance(null);
    Element profile = readProfile(project);
    for (Object child : profile.getChildren("inspection_tool")) {
      if (descriptor.getAttribute("shortName").equals(((Element)child).getAttributeValue("class"))) tool.readSettings((Element)child);
    }
    return tool;
  }

  void commit() throws IOException {
    Element profile = readProfile(myProject);
    for (Map.Entry<String, LocalInspectionTool> entry : myTools.entrySet()) {
      profile.getChildren("inspection_tool").removeIf(child -> entry.getKey().equals(((Element)child).getAttributeValue("class")));
      // Only the class attribute and the tool's own settings are written. The platform also
      // records enabled, level and enabled_by_default for each tool.
      Element settings = new Element("inspection_tool").setAttribute("class", entry.getKey());
      entry.getValue().writeSettings(settings);
      profile.addContent(settings);
    }
    File file = profileFile(myProject);
    file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file)) {
      // The root written here is a bare profile element. The platform wraps it in an
      // InspectionProjectProfileManager component and gives the profile a version and its name.
      new XMLOutputter(Format.getPrettyFormat()).output(new Document(profile), writer);
    }
  }

  private static File profileFile(Project project) {
    return new File(project.getBasePath(), ".idea/inspectionProfiles/Project_Default.xml");
  }

  private static Element readProfile(Project project) {
    File file = profileFile(project);
    try {
      return file.isFile() ? (Element)new SAXBuilder().build(file).getRootElement().detach() : new Element("profile");
    }
    catch (Exception e) {
      return new Element("profile");
    }
  }
}
