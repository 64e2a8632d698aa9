/*
 * Supplies the icon, label and container text for Go methods when they are listed for choosing,
 * with two shared instances that differ only in whether member names are shown. When names differ,
 * each entry reads as "Type.name" with the method icon. Otherwise only the owning type's name is
 * shown, with an interface or type icon. The owning type comes from the enclosing type spec for
 * interface method specs, or from the receiver for method declarations. A pointer receiver is
 * shown by its pointee.
 */
package com.selradex.go;

import com.selradex.GoIcons;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoMethodRenderingInfo implements PsiElementRenderingInfo<PsiElement> {
  static final GoMethodRenderingInfo SAME_NAMES = new GoMethodRenderingInfo(false);
  static final GoMethodRenderingInfo DIFFERENT_NAMES = new GoMethodRenderingInfo(true);
  private final boolean myHasDifferentNames;

  private GoMethodRenderingInfo(boolean hasDifferentNames) {myHasDifferentNames = hasDifferentNames;}

  @NotNull
  @Override
  public Icon getIcon(@NotNull PsiElement element) {
    // When names differ, every entry gets the method icon; otherwise entries are told apart only
    // by their owner, so interface method specs get the interface icon and anything else gets the
    // type icon.
    return myHasDifferentNames ? GoIcons.METHOD : element instanceof GoMethodSpec ? GoIcons.INTERFACE : GoIcons.TYPE;
  }

  @NotNull
  @Override
  public String getPresentableText(@NotNull PsiElement element) {
    String typeName = getTypeText(element);
    if (myHasDifferentNames && element instanceof GoNamedElement) {
      String name = ((GoNamedElement)element).getName();
      // For example, receiver *Buffer and name Write give "Buffer.Write"; with no owner type the
      // name stands alone, and a null name becomes "".
      return typeName != null ? typeName + "." + name : ObjectUtils.notNull(name, "");
    }
    return ObjectUtils.notNull(typeName, "");
  }

  @Nullable
  @Override
  public String getContainerText(@NotNull PsiElement element) {
    return SymbolPresentationUtil.getSymbolContainerText(element);
  }

  @Nullable
  static String getTypeText(PsiElement element) {
    if (element instanceof GoMethodSpec) {
      // Looks up the enclosing type spec through the stub or PSI parent, so an interface member is
      // labelled with its interface's name.
      GoTypeSpec parent = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return parent != null ? parent.getName() : null;
    }
    // Any element that is neither a method spec nor a method declaration gets a null type text
    // here.
    GoType receiverType = element instanceof GoMethodDeclaration ? ((GoMethodDeclaration)element).getReceiverType() : null;
    return typePresentationText(receiverType);
  }

  @Nullable
  private static String typePresentationText(@Nullable GoType type) {
    if (type == null) return null;
    if (type instanceof GoPointerType) {
      GoType innerType = ((GoPointerType)type).getType();
      // A pointer receiver is shown as its pointee, so *T and T read alike; if the pointee is
      // absent, the full pointer text is used instead.
      return innerType == null ? type.getPresentationText() : innerType.getPresentationText();
    }
    return type.getPresentationText();
  }
}
