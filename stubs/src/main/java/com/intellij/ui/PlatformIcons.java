// Stand-in for the IDE platform: the names of the platform's own icons.
package com.intellij.ui;

public enum PlatformIcons {Function, Package}
