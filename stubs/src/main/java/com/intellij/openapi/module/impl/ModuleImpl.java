// Stand-in for the IDE platform: a module of a project and its content entries. A project has the modules that its
// .idea/modules.xml lists, each read from its .iml file, else one module of the folder's name whose content and sources
// are the folder.
package com.intellij.openapi.module.impl;

import com.intellij.openapi.components.ServiceContainer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ModuleImpl extends UserDataHolderBase implements Module {
  private final Project myProject;
  private final File myModuleFile;
  private final List<ContentEntry> myContentEntries;
  private final ServiceContainer myServices = new ServiceContainer("moduleService", this);

  private ModuleImpl(Project project, File moduleFile, List<ContentEntry> contentEntries) {
    myProject = project;
    myModuleFile = moduleFile;
    myContentEntries = contentEntries;
  }

  public static List<Module> load(Project project, File baseDir) {
    File modulesFile = new File(baseDir, ".idea/modules.xml");
    if (!modulesFile.isFile()) {
      ContentEntry entry = new ContentEntry(baseDir, List.of(new SourceFolder(false)));
      return List.of(new ModuleImpl(project, new File(baseDir, baseDir.getName() + ".iml"), List.of(entry)));
    }
    List<Module> modules = new ArrayList<>();
    for (Element module : elements(read(modulesFile), "module")) {
      // Only the $PROJECT_DIR$ macro is expanded; the platform expands path macros in general.
      File moduleFile = new File(module.getAttribute("filepath").replace("$PROJECT_DIR$", baseDir.getPath()));
      List<ContentEntry> entries = new ArrayList<>();
      for (Element content : elements(read(moduleFile), "content")) {
        List<SourceFolder> folders = new ArrayList<>();
        // Each source folder keeps only its test flag; its url is not read.
        for (Element folder : elements(content, "sourceFolder")) folders.add(new SourceFolder(Boolean.parseBoolean(folder.getAttribute("isTestSource"))));
        entries.add(new ContentEntry(new File(content.getAttribute("url").replace("file://", "").replace("$MODULE_DIR$", moduleFile.getParent())), folders));
      }
      modules.add(new ModuleImpl(project, moduleFile, entries));
    }
    return modules;
  }

  private static Element read(File file) {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  private static List<Element> elements(Element parent, String tag) {
    NodeList nodes = parent.getElementsByTagName(tag);
    List<Element> result = new ArrayList<>();
    for (int i = 0; i < nodes.getLength(); i++) result.add((Element)nodes.item(i));
    return result;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return myServices.getService(serviceClass);
  }

  public List<ContentEntry> getContentEntries() {
    return myContentEntries;
  }

  @Override
  public String getName() {
    return myModuleFile.getName().substring(0, myModuleFile.getName().length() - ".iml".length());
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getModuleFilePath() {
    return myModuleFile.getPath();
  }

  @Override
  public GlobalSearchScope getModuleContentScope() {
    return new GlobalSearchScope(myProject) {
      @Override
      public boolean contains(VirtualFile file) {
        return ModuleImpl.this.equals(ModuleUtilCore.findModuleForFile(file, myProject));
      }
    };
  }
}
