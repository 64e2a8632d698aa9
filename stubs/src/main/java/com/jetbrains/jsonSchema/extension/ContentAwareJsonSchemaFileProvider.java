// Stand-in for the JSON-schema plug-in: an extension that gives the schema of a file from its content.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface ContentAwareJsonSchemaFileProvider {
  ExtensionPointName<ContentAwareJsonSchemaFileProvider> EP_NAME =
    ExtensionPointName.create("JavaScript.JsonSchema.ContentAwareSchemaFileProvider");

  VirtualFile getSchemaFile(PsiFile psiFile);
}
