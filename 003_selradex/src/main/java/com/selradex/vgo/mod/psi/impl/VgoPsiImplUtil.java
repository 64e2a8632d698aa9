/*
 * Static helpers for the PSI elements of a module file: they pick out the path, version and name
 * tokens from an element's children and rename a module directive through its manipulator. They
 * also expose the references of a module spec, cached on the spec. For a module directive's name
 * and a go version directive's version, the value comes from the green stub when one is attached,
 * so no syntax tree is needed. Otherwise the text is read from the tree, with quotes stripped from
 * the module name. The identifier, quoted-string and raw-string token kinds are treated alike
 * wherever a path or version may appear.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.resolve.reference.impl.CachingReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoPsiImplUtil {
  /**
   * Token kinds that may spell a module path or a version, either bare or quoted.
   */
  @SuppressWarnings("ConstantConditions")
  @NotNull
  private static final TokenSet IDENTIFIER_OR_STRING = TokenSet.create(VgoTypes.IDENTIFIER, VgoTypes.STRING, VgoTypes.RAW_STRING);

  private VgoPsiImplUtil() {
  }

  @NotNull
  public static FileReference @NotNull [] getReferences(@NotNull VgoModuleSpec moduleSpec) {
    // The references are built once per spec and cached with the spec as the dependency, so they
    // are rebuilt after the spec changes.
    return CachedValuesManager.getCachedValue(moduleSpec, () ->
      CachedValueProvider.Result.create(VgoReferenceSet.fromModuleSpec(moduleSpec).getAllReferences(), moduleSpec));
  }

  @NotNull
  public static PsiElement getIdentifier(@NotNull VgoModuleSpec moduleSpec) {
    // A spec holds a path and an optional version, so `example.com/m v1.2.3` yields two children
    // and the path is always the first.
    ASTNode[] children = moduleSpec.getNode().getChildren(IDENTIFIER_OR_STRING);
    assert children.length == 1 || children.length == 2;
    return children[0].getPsi();
  }

  @Nullable
  public static PsiElement getModuleVersion(@NotNull VgoModuleSpec moduleSpec) {
    ASTNode[] children = moduleSpec.getNode().getChildren(IDENTIFIER_OR_STRING);
    assert children.length == 1 || children.length == 2;
    // A single child means the spec gives only a path and no version.
    if (children.length == 1) return null;
    return children[1].getPsi();
  }

  @Nullable
  public static String getName(@NotNull VgoModuleDirective moduleDirective) {
    // The cast expects the implementation class; a green stub lets the name be read without
    // loading the tree.
    VgoModuleDirectiveStub stub = ((VgoModuleDirectiveImpl)moduleDirective).getGreenStub();
    if (stub != null) return stub.getName();
    PsiElement identifier = moduleDirective.getIdentifierOrString();
    // Quoted and raw string forms are unquoted so that all three token kinds give the same bare
    // name.
    return identifier == null ? null : GoStringManipulator.unquote(identifier.getText());
  }

  @Nullable
  public static PsiElement getNameIdentifier(@NotNull VgoModuleDirective moduleDirective) {
    return moduleDirective.getIdentifierOrString();
  }

  @Nullable
  public static PsiElement getIdentifierOrString(@NotNull VgoModuleDirective moduleDirective) {
    // Takes the first present token in the order identifier, string, raw string.
    return ObjectUtils.coalesce(moduleDirective.getIdentifier(), moduleDirective.getString(), moduleDirective.getRawString());
  }

  @Nullable
  public static PsiNamedElement setName(@NotNull VgoModuleDirective moduleDirective, @NotNull String name) {
    PsiElement moduleName = moduleDirective.getIdentifierOrString();
    if (moduleName == null) return null;
    // Only the name's range within the directive is replaced, and the element the manipulator
    // returns is passed back.
    return CachingReference.getManipulator(moduleDirective).handleContentChange(moduleDirective, moduleName.getTextRangeInParent(), name);
  }

  public static int getTextOffset(@NotNull VgoModuleDirective moduleDirective) {
    PsiElement moduleName = moduleDirective.getIdentifierOrString();
    // When the directive has no name, the offset falls at the directive's end.
    return moduleName != null ? moduleName.getTextRange().getStartOffset() : moduleDirective.getTextRange().getEndOffset();
  }

  @NotNull
  public static List<PsiElement> getVersions(@NotNull VgoVersionRange versionRange) {
    // All matching tokens are returned in source order, so a range yields its versions first to
    // last.
    return ContainerUtil.map(versionRange.getNode().getChildren(IDENTIFIER_OR_STRING), ASTNode::getPsi);
  }

  @Nullable
  public static String getVersion(@NotNull VgoGoVersionDirective goVersionDirective) {
    VgoGoVersionDirectiveStub stub = ((VgoGoVersionDirectiveImpl)goVersionDirective).getGreenStub();
    // Uses the stubbed version when present, avoiding a parse.
    if (stub != null) return stub.getGoVersion();
    PsiElement goVersion = goVersionDirective.getGoVersion();
    return goVersion != null ? goVersion.getText() : null;
  }

  @Nullable
  public static PsiElement getVersion(@NotNull VgoRetractSpec retractSpec) {
    return ObjectUtils.coalesce(retractSpec.getIdentifier(), retractSpec.getString(), retractSpec.getRawString());
  }
}
