// Stand-in for the IDE platform: what an editor is for.
package com.intellij.openapi.editor;

public enum EditorKind {PREVIEW}
