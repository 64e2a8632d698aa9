// Stand-in for the IDE platform: loads every META-INF/plugin.xml on the class path into the
// extension area (extensions, services and actions, kept as descriptors).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.ExtensionDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginManagerCore {
  private static List<String> ourPlugins;
  private static List<ExtensionDescriptor> ourDescriptors;

  /** The ids of the loaded plug-ins, in class path order. */
  public static synchronized List<String> getLoadedPlugins() {
    // Gives the plug-ins' id strings, where the platform's PluginManagerCore.getLoadedPlugins
    // gives plug-in descriptors.
    load();
    return ourPlugins;
  }

  /**
   * The entries registered under a name: a qualified extension point name, or the tag name for
   * services ({@code applicationService}, {@code projectService}) and actions ({@code action},
   * {@code group}).
   */
  public static synchronized List<ExtensionDescriptor> getDescriptors(String name) {
    load();
    List<ExtensionDescriptor> result = new ArrayList<>();
    for (ExtensionDescriptor descriptor : ourDescriptors) {
      if (descriptor.getName().equals(name)) result.add(descriptor);
    }
    return result;
  }

  private static void load() {
    if (ourDescriptors != null) return;
    ourPlugins = new ArrayList<>();
    ourDescriptors = new ArrayList<>();
    ClassLoader loader = PluginManagerCore.class.getClassLoader();
    try {
      // Only the META-INF/plugin.xml files themselves are read. A <depends> config file or an
      // xi:include is not followed, and <extensionPoints> sections are skipped, unlike the
      // platform's plug-in loader.
      Enumeration<URL> resources = loader.getResources("META-INF/plugin.xml");
      for (URL url : Collections.list(resources)) {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getDocumentElement();
        String id = childText(root, "id");
        ourPlugins.add(id);
        for (Element section : children(root)) {
          if (section.getTagName().equals("extensions")) {
            String ns = section.getAttribute("defaultExtensionNs");
            for (Element extension : children(section)) {
              String tag = extension.getTagName();
              String name = tag.equals("applicationService") || tag.equals("projectService") ? tag : ns + "." + tag;
              ourDescriptors.add(new ExtensionDescriptor(name, attributes(extension), loader));
            }
          }
          else if (section.getTagName().equals("actions")) {
            for (Element action : children(section)) {
              ourDescriptors.add(new ExtensionDescriptor(action.getTagName(), attributes(action), loader));
            }
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot load plugin.xml", e);
    }
  }

  private static Map<String, String> attributes(Element element) {
    Map<String, String> result = new LinkedHashMap<>();
    for (int i = 0; i < element.getAttributes().getLength(); i++) {
      Node attribute = element.getAttributes().item(i);
      result.put(attribute.getNodeName(), attribute.getNodeValue());
    }
    for (Element child : children(element)) {
      result.putIfAbsent(child.getTagName(), child.getTextContent().trim());
    }
    return result;
  }

  private static String childText(Element element, String tag) {
    for (Element child : children(element)) {
      if (child.getTagName().equals(tag)) return child.getTextContent().trim();
    }
    return null;
  }

  private static List<Element> children(Element element) {
    List<Element> result = new ArrayList<>();
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) result.add((Element)node);
    }
    return result;
  }
}
