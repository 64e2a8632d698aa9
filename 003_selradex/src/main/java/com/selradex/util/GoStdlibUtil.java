/*
 * Recognises two kinds of standard-library types on Go PSI types. It decides whether a type's
 * method set includes Error() string, gathering declared and promoted methods, and whether a type
 * is a pointer to testing.T or testing.B, matched by type name and by the package import path
 * GoUtil gives.
 */
package com.selradex.util;

import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Types of the standard library, recognised by their declarations.
 */
public final class GoStdlibUtil {
  private GoStdlibUtil() {
  }

  /**
   * Whether values of the type are errors: its method set has {@code Error() string}. The methods of a pointer to a
   * named type include those with a pointer receiver, and those promoted from embedded fields count.
   */
  public static boolean implementsError(@Nullable GoType type, @NotNull PsiElement context) {
    if (type == null) return false;
    // Works on the underlying type, so a named interface type or a named pointer type is handled
    // by its structure.
    GoType underlying = type.getUnderlyingType((ResolveState)null);
    List<? extends GoNamedSignatureOwner> methods;
    if (underlying instanceof GoInterfaceType) {
      methods = ((GoInterfaceType)underlying).getAllMethods(context);
    }
    else {
      boolean pointer = underlying instanceof GoPointerType;
      // For a pointer, the type it points to is resolved. Otherwise the type as written is
      // resolved, since the methods belong to its declaration.
      GoNamedElement named = GoTypeUtil.resolveNamedType(pointer ? ((GoPointerType)underlying).getType() : type, context);
      // Types without a declaration, such as an unnamed struct literal type, have no methods here
      // and fail.
      if (!(named instanceof GoTypeSpec)) return false;
      List<GoNamedSignatureOwner> all = new ArrayList<>();
      for (GoMethodDeclaration method : ((GoTypeSpec)named).getMethods()) {
        // Pointer-receiver methods count only through a pointer. For example, with func (e *E)
        // Error() string, *E matches and E does not.
        if (pointer || !(method.getReceiverType() instanceof GoPointerType)) all.add(method);
      }
      GoType struct = ((GoTypeSpec)named).getSpecType().getUnderlyingType((ResolveState)null);
      // Adds the methods the struct type's getAllMethods gives, which covers those promoted from
      // embedded fields.
      if (struct instanceof GoStructType) all.addAll(((GoStructType)struct).getAllMethods(context));
      methods = all;
    }
    for (GoNamedSignatureOwner method : methods) {
      List<GoType> results = method.getSignature() != null ? GoPsiImplUtil.getResultTypes(method.getSignature()) : List.of();
      // The method must be named Error and have exactly one result of string type. Parameters are
      // not checked.
      if ("Error".equals(method.getName()) && results.size() == 1 && GoTypeUtil.isString(results.get(0), context)) return true;
    }
    return false;
  }

  /** Whether the type is *testing.T. */
  public static boolean isTestingT(@Nullable GoType type, @NotNull PsiElement context) {
    return isPointerToTestingType(type, "T", context);
  }

  /** Whether the type is *testing.B. */
  public static boolean isTestingB(@Nullable GoType type, @NotNull PsiElement context) {
    return isPointerToTestingType(type, "B", context);
  }

  private static boolean isPointerToTestingType(@Nullable GoType type, @NotNull String name, @NotNull PsiElement context) {
    // The type itself must be written as a pointer. A named type whose underlying type is a
    // pointer fails this check.
    if (!(type instanceof GoPointerType)) return false;
    GoNamedElement named = GoTypeUtil.resolveNamedType(((GoPointerType)type).getType(), context);
    // Both the declaration's name and its package import path must match. A local type named T in
    // another package does not count.
    return named instanceof GoTypeSpec && name.equals(named.getName()) && "testing".equals(GoUtil.getImportPath(named, context));
  }
}
