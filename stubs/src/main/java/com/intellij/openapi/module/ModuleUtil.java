// Stand-in for the IDE platform: finds the module of an element.
package com.intellij.openapi.module;

public final class ModuleUtil extends ModuleUtilCore {
}
