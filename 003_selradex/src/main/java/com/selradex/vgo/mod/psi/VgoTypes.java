/*
 * Declares the element types of the go.mod language and maps each parsed node type to the PSI
 * class that wraps it. Token types come first, then node types. Two of the node types are stub
 * element types, so the module and go directives of a file are also kept in its stub tree.
 * Factory.createElement turns an AST node into PSI by looking up the node's type in a fixed map
 * and falls back to a plain wrapper when the type has no entry.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.impl.*;
import com.selradex.vgo.mod.psi.stub.type.VgoGoVersionDirectiveStubElementType;
import com.selradex.vgo.mod.psi.stub.type.VgoModuleDirectiveStubElementType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.function.Function;

/**
 * Token types of the go.mod lexer and node types of the go.mod parser.
 */
public interface VgoTypes {
  IElementType MODULE = new IElementType("module", VgoLanguage.INSTANCE);
  IElementType GO = new IElementType("go", VgoLanguage.INSTANCE);
  IElementType REQUIRE = new IElementType("require", VgoLanguage.INSTANCE);
  IElementType EXCLUDE = new IElementType("exclude", VgoLanguage.INSTANCE);
  IElementType REPLACE = new IElementType("replace", VgoLanguage.INSTANCE);
  IElementType RETRACT = new IElementType("retract", VgoLanguage.INSTANCE);
  IElementType USE = new IElementType("use", VgoLanguage.INSTANCE);
  IElementType IDENTIFIER = new IElementType("identifier", VgoLanguage.INSTANCE);
  IElementType STRING = new IElementType("string", VgoLanguage.INSTANCE);
  IElementType RAW_STRING = new IElementType("raw_string", VgoLanguage.INSTANCE);
  IElementType LPAREN = new IElementType("(", VgoLanguage.INSTANCE);
  IElementType RPAREN = new IElementType(")", VgoLanguage.INSTANCE);
  IElementType LBRACK = new IElementType("[", VgoLanguage.INSTANCE);
  IElementType RBRACK = new IElementType("]", VgoLanguage.INSTANCE);
  IElementType COMMA = new IElementType(",", VgoLanguage.INSTANCE);
  IElementType ARROW = new IElementType("=>", VgoLanguage.INSTANCE);
  IElementType LINE_COMMENT = new IElementType("VGO_LINE_COMMENT", VgoLanguage.INSTANCE);

  /**
   * These two are stub element types, so the data of module and go directives is stored in stubs;
   * VgoFile.getGoVersion reads the go version from there.
   */
  VgoModuleDirectiveStubElementType MODULE_DIRECTIVE = new VgoModuleDirectiveStubElementType("MODULE_DIRECTIVE");
  VgoGoVersionDirectiveStubElementType GO_VERSION_DIRECTIVE = new VgoGoVersionDirectiveStubElementType("GO_VERSION_DIRECTIVE");
  /**
   * Require, exclude and retract directives have no entry in Factory, so their nodes become plain
   * ASTWrapperPsiElement objects, and instanceof checks against a Vgo interface never match them.
   */
  IElementType REQUIRE_DIRECTIVE = new IElementType("REQUIRE_DIRECTIVE", VgoLanguage.INSTANCE);
  IElementType EXCLUDE_DIRECTIVE = new IElementType("EXCLUDE_DIRECTIVE", VgoLanguage.INSTANCE);
  IElementType REPLACE_DIRECTIVE = new IElementType("REPLACE_DIRECTIVE", VgoLanguage.INSTANCE);
  IElementType RETRACT_DIRECTIVE = new IElementType("RETRACT_DIRECTIVE", VgoLanguage.INSTANCE);
  IElementType USE_DIRECTIVE = new IElementType("USE_DIRECTIVE", VgoLanguage.INSTANCE);
  IElementType MODULE_SPEC = new IElementType("MODULE_SPEC", VgoLanguage.INSTANCE);
  IElementType REPLACEMENT = new IElementType("REPLACEMENT", VgoLanguage.INSTANCE);
  IElementType RETRACT_SPEC = new IElementType("RETRACT_SPEC", VgoLanguage.INSTANCE);
  IElementType VERSION_RANGE = new IElementType("VERSION_RANGE", VgoLanguage.INSTANCE);

  final class Factory {
    /**
     * Map.ofEntries builds an immutable map and throws when a key is given twice, so each node
     * type may appear only once here.
     */
    private static final Map<IElementType, Function<ASTNode, PsiElement>> FACTORIES = Map.ofEntries(
      Map.entry(MODULE_DIRECTIVE, VgoModuleDirectiveImpl::new),
      Map.entry(GO_VERSION_DIRECTIVE, VgoGoVersionDirectiveImpl::new),
      Map.entry(REPLACE_DIRECTIVE, VgoReplaceDirectiveImpl::new),
      Map.entry(USE_DIRECTIVE, VgoUseDirectiveImpl::new),
      Map.entry(MODULE_SPEC, VgoModuleSpecImpl::new),
      Map.entry(REPLACEMENT, VgoReplacementImpl::new),
      Map.entry(RETRACT_SPEC, VgoRetractSpecImpl::new),
      Map.entry(VERSION_RANGE, VgoVersionRangeImpl::new));

    @NotNull
    public static PsiElement createElement(@NotNull ASTNode node) {
      // Example: a MODULE_SPEC node yields a VgoModuleSpecImpl, while a REQUIRE_DIRECTIVE node,
      // which has no entry, yields an ASTWrapperPsiElement. A new PSI class must be added to the
      // map, or this method never creates it.
      return FACTORIES.getOrDefault(node.getElementType(), ASTWrapperPsiElement::new).apply(node);
    }
  }
}
