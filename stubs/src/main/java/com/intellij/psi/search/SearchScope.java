// Stand-in for the IDE platform: where a search looks, files of a project or PSI elements.
package com.intellij.psi.search;

public abstract class SearchScope {
}
