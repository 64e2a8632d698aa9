// Stand-in for the IDE platform: the base class of documentation providers.
package com.intellij.lang.documentation;

public abstract class AbstractDocumentationProvider implements DocumentationProvider {
}
