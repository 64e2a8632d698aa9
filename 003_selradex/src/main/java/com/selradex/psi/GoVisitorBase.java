/*
 * Double-dispatch visitor for the Go tree: each node's accept calls the visit method for its own
 * kind, and each visit method here forwards the node to a more general one, so a subclass can
 * override one method and catch a whole family of nodes. Type kinds funnel into visitType,
 * expressions into visitExpression, statements into visitStatement, and these, like the remaining
 * kinds, into visitCompositeElement, which ends at the platform's generic element visit. No method
 * here walks children; descending into the tree is left to the subclass.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Each method is a one-line forward, so the forwarding chain is the only behaviour: overriding a
 * general method while leaving a specific one alone makes the general one receive that kind too.
 */
public class GoVisitorBase extends PsiElementVisitor {
  public void visitAnonymousFieldDefinition(@NotNull GoAnonymousFieldDefinition o) {
    visitCompositeElement(o);
  }

  public void visitArgumentList(@NotNull GoArgumentList o) {
    visitCompositeElement(o);
  }

  public void visitArrayOrSliceType(@NotNull GoArrayOrSliceType o) {
    visitType(o);
  }

  public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
    visitStatement(o);
  }

  public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
    visitExpression(o);
  }

  public void visitBlock(@NotNull GoBlock o) {
    visitCompositeElement(o);
  }

  public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
    visitExpression(o);
  }

  public void visitCallExpr(@NotNull GoCallExpr o) {
    visitExpression(o);
  }

  public void visitChannelType(@NotNull GoChannelType o) {
    visitType(o);
  }

  public void visitCompositeLit(@NotNull GoCompositeLit o) {
    visitExpression(o);
  }

  /**
   * A conditional expression reaches visitBinaryExpr before visitExpression, so a visitor
   * overriding visitBinaryExpr also receives every conditional expression; GoConditionalExprImpl
   * extends GoBinaryExprImpl to match.
   */
  public void visitConditionalExpr(@NotNull GoConditionalExpr o) {
    visitBinaryExpr(o);
  }

  public void visitConstDeclaration(@NotNull GoConstDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitConstDefinition(@NotNull GoConstDefinition o) {
    visitCompositeElement(o);
  }

  public void visitConstSpec(@NotNull GoConstSpec o) {
    visitCompositeElement(o);
  }

  public void visitConstraintElem(@NotNull GoConstraintElem o) {
    visitCompositeElement(o);
  }

  public void visitConstraintTerm(@NotNull GoConstraintTerm o) {
    visitCompositeElement(o);
  }

  public void visitDeferStatement(@NotNull GoDeferStatement o) {
    visitStatement(o);
  }

  /**
   * This visitElement takes a GoElement node and is an overload, not an override, of the
   * platform's visitElement(PsiElement); it forwards to visitCompositeElement, whose call to
   * visitElement resolves by static type to the platform overload, so the two do not loop.
   */
  public void visitElement(@NotNull GoElement o) {
    visitCompositeElement(o);
  }

  public void visitFieldDeclaration(@NotNull GoFieldDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitFieldDefinition(@NotNull GoFieldDefinition o) {
    visitCompositeElement(o);
  }

  public void visitFieldName(@NotNull GoFieldName o) {
    visitCompositeElement(o);
  }

  public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitFunctionLit(@NotNull GoFunctionLit o) {
    visitExpression(o);
  }

  public void visitFunctionType(@NotNull GoFunctionType o) {
    visitType(o);
  }

  public void visitGoStatement(@NotNull GoGoStatement o) {
    visitStatement(o);
  }

  public void visitImportDeclaration(@NotNull GoImportDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitImportSpec(@NotNull GoImportSpec o) {
    visitCompositeElement(o);
  }

  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    visitExpression(o);
  }

  public void visitInterfaceType(@NotNull GoInterfaceType o) {
    visitType(o);
  }

  public void visitKey(@NotNull GoKey o) {
    visitCompositeElement(o);
  }

  public void visitLeftHandExprList(@NotNull GoLeftHandExprList o) {
    visitCompositeElement(o);
  }

  public void visitLiteral(@NotNull GoLiteral o) {
    visitExpression(o);
  }

  public void visitLiteralValue(@NotNull GoLiteralValue o) {
    visitCompositeElement(o);
  }

  public void visitMapType(@NotNull GoMapType o) {
    visitType(o);
  }

  public void visitMethodDeclaration(@NotNull GoMethodDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitMethodSpec(@NotNull GoMethodSpec o) {
    visitCompositeElement(o);
  }

  public void visitPackageClause(@NotNull GoPackageClause o) {
    visitCompositeElement(o);
  }

  public void visitParType(@NotNull GoParType o) {
    visitType(o);
  }

  public void visitParamDefinition(@NotNull GoParamDefinition o) {
    visitCompositeElement(o);
  }

  public void visitParameterDeclaration(@NotNull GoParameterDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitParameters(@NotNull GoParameters o) {
    visitCompositeElement(o);
  }

  public void visitPointerType(@NotNull GoPointerType o) {
    visitType(o);
  }

  public void visitReceiver(@NotNull GoReceiver o) {
    visitCompositeElement(o);
  }

  public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
    visitExpression(o);
  }

  public void visitResult(@NotNull GoResult o) {
    visitCompositeElement(o);
  }

  public void visitReturnStatement(@NotNull GoReturnStatement o) {
    visitStatement(o);
  }

  public void visitSendStatement(@NotNull GoSendStatement o) {
    visitStatement(o);
  }

  /**
   * A short variable declaration is handled as a var spec, so a visitor overriding visitVarSpec
   * receives both forms.
   */
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    visitVarSpec(o);
  }

  public void visitSignature(@NotNull GoSignature o) {
    visitCompositeElement(o);
  }

  public void visitSimpleStatement(@NotNull GoSimpleStatement o) {
    visitStatement(o);
  }

  /**
   * A spec type counts as a type, so visitType sees it as well.
   */
  public void visitSpecType(@NotNull GoSpecType o) {
    visitType(o);
  }

  /**
   * String literals go straight to visitExpression, not through visitLiteral, so overriding
   * visitLiteral does not catch them.
   */
  public void visitStringLiteral(@NotNull GoStringLiteral o) {
    visitExpression(o);
  }

  public void visitStructType(@NotNull GoStructType o) {
    visitType(o);
  }

  public void visitTag(@NotNull GoTag o) {
    visitCompositeElement(o);
  }

  /**
   * Each visit method for a type kind above (array or slice, channel, function, interface, map,
   * par, pointer, spec, struct, list, parameter) forwards here.
   */
  public void visitType(@NotNull GoType o) {
    visitCompositeElement(o);
  }

  public void visitTypeArguments(@NotNull GoTypeArguments o) {
    visitCompositeElement(o);
  }

  public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
    visitExpression(o);
  }

  public void visitTypeCaseClause(@NotNull GoTypeCaseClause o) {
    visitCompositeElement(o);
  }

  public void visitTypeDeclaration(@NotNull GoTypeDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitTypeList(@NotNull GoTypeList o) {
    visitType(o);
  }

  public void visitTypeParamDefinition(@NotNull GoTypeParamDefinition o) {
    visitCompositeElement(o);
  }

  public void visitTypeParameter(@NotNull GoTypeParameter o) {
    visitType(o);
  }

  public void visitTypeParameterDeclaration(@NotNull GoTypeParameterDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitTypeParameters(@NotNull GoTypeParameters o) {
    visitCompositeElement(o);
  }

  /**
   * Type references skip both visitExpression and visitType and go straight to
   * visitCompositeElement, so neither general method sees them.
   */
  public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
    visitCompositeElement(o);
  }

  public void visitTypeSpec(@NotNull GoTypeSpec o) {
    visitCompositeElement(o);
  }

  public void visitTypeSwitchGuard(@NotNull GoTypeSwitchGuard o) {
    visitCompositeElement(o);
  }

  public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
    visitExpression(o);
  }

  public void visitValue(@NotNull GoValue o) {
    visitCompositeElement(o);
  }

  public void visitVarDeclaration(@NotNull GoVarDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitVarDefinition(@NotNull GoVarDefinition o) {
    visitCompositeElement(o);
  }

  public void visitVarSpec(@NotNull GoVarSpec o) {
    visitCompositeElement(o);
  }

  /**
   * The expression visit methods end up here, conditional expressions by way of visitBinaryExpr.
   */
  public void visitExpression(@NotNull GoExpression o) {
    visitCompositeElement(o);
  }

  /**
   * Assignment, defer, go, return, send and simple statements forward here.
   */
  public void visitStatement(@NotNull GoStatement o) {
    visitCompositeElement(o);
  }

  /**
   * Shared last step for Go nodes; the argument's static type is not GoElement, so visitElement
   * here is the platform's visitElement(PsiElement).
   */
  public void visitCompositeElement(@NotNull GoCompositeElement o) {
    visitElement(o);
  }
}
