/*
 * Reports Go calls whose result is dropped even though one of the result types implements error,
 * unless the callee is on a user-editable exclusion list. The visitor first checks that the result
 * is unused and that some result type is an error, then resolves the callee. Functions are matched
 * by import path and name. Methods are matched by import path, receiver type text and method name,
 * looked up once from the call site's qualifier type and once from the declaring type. The two
 * exclusion sets are instance state shared by the visitor, exclude(), the settings read/write
 * methods and the options UI.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoExcludeFromUnhandledInspectionQuickFix;
import com.selradex.quickfix.GoHandleErrorFix;
import com.selradex.quickfix.GoIgnoreExplicitlyQuickFix;
import com.selradex.quickfix.GoIgnoreExplicitlyWithClosureQuickFix;
import com.selradex.quickfix.GoWrapErrorHandlingInClosureQuickFix;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptionController;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class GoUnhandledErrorResultInspection extends GoInspectionBase {
  private static final Set<String> DEFAULT_EXCLUDED_FUNCTIONS = ContainerUtil.set(
    "fmt.Errorf",
    "fmt.Print",
    "fmt.Printf",
    "fmt.Println",
    "math/rand.Read"
  );

  /**
   * Each entry is parsed eagerly by defaults(), where a leading "*" marks a pointer receiver; a
   * malformed entry throws IllegalArgumentException while the class is being initialized.
   */
  private static final GoMethodDescriptors DEFAULT_EXCLUDED_METHODS = defaults(ContainerUtil.set(
    "(*bytes.Buffer).Write",
    "(*bytes.Buffer).WriteByte",
    "(*bytes.Buffer).WriteRune",
    "(*bytes.Buffer).WriteString",
    "(*math/rand.Rand).Read",
    "(*strings.Builder).Write",
    "(*strings.Builder).WriteByte",
    "(*strings.Builder).WriteRune",
    "(*strings.Builder).WriteString",
    "(hash.Hash).Write"
  ));

  /**
   * Both sets are seeded with the defaults and later changed by exclude(), readSettings() and the
   * test helpers.
   */
  private final GoFunctionDescriptors myExcludedFunctions = new GoFunctionDescriptors(DEFAULT_EXCLUDED_FUNCTIONS);
  private final GoMethodDescriptors myExcludedMethods = new GoMethodDescriptors(DEFAULT_EXCLUDED_METHODS);

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpression) {
        super.visitCallExpr(callExpression);
        // The unused-result test is delegated to the other inspection, so both inspections agree
        // on which calls count as dropped.
        if (GoUnusedCallResultInspection.isCallWithUnusedResult(callExpression)) {
          // A multi-result call has a tuple type, which is flattened here; for (int, error) both
          // entries are checked, and one error-implementing type is enough to continue.
          List<GoType> resultTypes = GoTypeUtil.getListOfTypesFromTypeList(callExpression.getGoType(null));
          if (!ContainerUtil.or(resultTypes, resultType -> GoStdlibUtil.implementsError(resultType, callExpression))) return;

          GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpression);
          // If there is no reference, or it does not resolve to a named signature owner, no
          // exclusion can apply and the problem is reported.
          if (ref != null) {
            GoNamedSignatureOwner signatureOwner = ObjectUtils.tryCast(ref.resolve(), GoNamedSignatureOwner.class);
            if (signatureOwner != null && isExcluded(callExpression, signatureOwner)) return;
          }
          holder.registerProblem(callExpression, GoUnhandledErrorResultInspection.message("go.inspection.problem.unhandled.error"), fixes(callExpression));
        }
      }
    };
  }

  /**
   * Anything that is not a top-level function is treated as a method. A match on either lookup
   * suppresses the report: the first uses the type of the call's qualifier, the second the type
   * that declares the method.
   */
  private boolean isExcluded(@NotNull GoCallExpr callExpression, @NotNull GoNamedSignatureOwner signatureOwner) {
    GoFunctionDeclaration funcDeclaration = ObjectUtils.tryCast(signatureOwner, GoFunctionDeclaration.class);
    if (funcDeclaration != null) {
      String importPath = GoUtil.getImportPath(funcDeclaration, callExpression);
      return myExcludedFunctions.contains(importPath, funcDeclaration.getName());
    }

    return isExcluded(getMethodFqnParts(signatureOwner, callExpression, callExpression))
           || isExcluded(getMethodFqnParts(signatureOwner, callExpression, null));
  }

  /**
   * Parts are null when the type or a name could not be resolved, and such calls are never
   * excluded.
   */
  private boolean isExcluded(@Nullable Trinity<String, String, String> methodFqnParts) {
    if (methodFqnParts == null) return false;
    return myExcludedMethods.contains(methodFqnParts.first, methodFqnParts.second, methodFqnParts.third);
  }

  /**
   * Builds the triple (import path, receiver type text, method name). For example, WriteString
   * declared with receiver *Buffer in package bytes yields ("bytes", "*Buffer", "WriteString"),
   * because the declared receiver is a GoPointerType.
   */
  @Nullable
  public static Trinity<String, String, String> getMethodFqnParts(@NotNull GoNamedSignatureOwner namedSignatureOwner,
                                                                  @NotNull PsiElement context,
                                                                  @Nullable GoCallExpr callExpression) {
    // Passing a call makes the type come from the qualifier's static type, and passing null makes
    // it come from the method's own declaration.
    GoTypeSpec typeSpec = callExpression == null ? getTypeSpec(namedSignatureOwner) : findReceiverTypeDeclaration(callExpression);
    if (typeSpec == null) return null;

    String typeName = typeSpec.getName();
    if (typeName == null) return null;
    // The "*" prefix depends only on the declared receiver, even when the type spec came from the
    // call site. Interface method specs always get the bare type name.
    String typeText = namedSignatureOwner instanceof GoMethodDeclaration
                      ? ((GoMethodDeclaration)namedSignatureOwner).getReceiverType() instanceof GoPointerType ? "*" + typeName : typeName
                      : typeName;
    // The import path is resolved relative to context, so it reflects how the type is seen from
    // the call's file.
    String importPath = GoUtil.getImportPath(typeSpec, context);
    String methodName = namedSignatureOwner.getName();
    return importPath != null && methodName != null ? Trinity.create(importPath, typeText, methodName) : null;
  }

  /**
   * Method declarations yield their receiver's type spec, interface method specs yield the
   * enclosing type spec, and anything else yields null.
   */
  @Nullable
  private static GoTypeSpec getTypeSpec(@NotNull GoNamedSignatureOwner namedSignatureOwner) {
    if (namedSignatureOwner instanceof GoMethodDeclaration) {
      return getReceiverTypeSpec(((GoMethodDeclaration)namedSignatureOwner).getReceiverType());
    }
    else if (namedSignatureOwner instanceof GoMethodSpec) {
      return PsiTreeUtil.getParentOfType(namedSignatureOwner, GoTypeSpec.class);
    }
    return null;
  }

  @Nullable
  private static GoTypeSpec findReceiverTypeDeclaration(@NotNull GoCallExpr callExpression) {
    GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpression);
    GoExpression qualifier = ref != null ? ref.getExpressionQualifier() : null;
    GoType type = qualifier != null ? qualifier.getGoType(null) : null;
    return getReceiverTypeSpec(type);
  }

  @Nullable
  private static GoTypeSpec getReceiverTypeSpec(@Nullable GoType type) {
    GoType unwrappedType = GoTypeUtil.unwrapPointerAndParTypes(type);
    GoTypeReferenceExpression typeRef = unwrappedType != null ? unwrappedType.getTypeReferenceExpression() : null;
    return typeRef != null ? ObjectUtils.tryCast(typeRef.resolve(), GoTypeSpec.class) : null;
  }

  @NotNull
  private static GoMethodDescriptors defaults(@NotNull Set<String> methodDescriptors) {
    GoMethodDescriptors specialMethods = new GoMethodDescriptors();
    methodDescriptors.forEach(methodDescriptor -> add(specialMethods, methodDescriptor));
    return specialMethods;
  }

  /**
   * A descriptor that asParts cannot split fails loudly instead of being skipped.
   */
  private static void add(@NotNull GoMethodDescriptors specialMethods, @NotNull String methodDescriptor) {
    Trinity<String, String, String> parts = GoMethodDescriptors.asParts(methodDescriptor);
    if (parts == null) {
      throw new IllegalArgumentException("Bad method descriptor: " + methodDescriptor);
    }
    specialMethods.add(parts.first, parts.second, parts.third);
  }

  /**
   * Records an exclusion from a concrete call. Methods are keyed by the call site's qualifier
   * type, so a later call through the same type matches the first lookup in isExcluded. Missing
   * path, name or parts make it return without adding anything.
   */
  public void exclude(@NotNull GoCallExpr callExpression, @NotNull GoNamedSignatureOwner signatureOwner) {
    GoFunctionDeclaration funcDeclaration = ObjectUtils.tryCast(signatureOwner, GoFunctionDeclaration.class);
    if (funcDeclaration != null) {
      String importPath = GoUtil.getImportPath(funcDeclaration, callExpression);
      String functionName = funcDeclaration.getName();
      if (importPath == null || functionName == null) return;
      myExcludedFunctions.add(importPath, functionName);
    }
    GoMethodDeclaration methodDeclaration = ObjectUtils.tryCast(signatureOwner, GoMethodDeclaration.class);
    if (methodDeclaration != null) {
      Trinity<String, String, String> parts = getMethodFqnParts(methodDeclaration, callExpression, callExpression);
      if (parts == null) return;
      myExcludedMethods.add(parts.first, parts.second, parts.third);
    }
    GoMethodSpec methodSpec = ObjectUtils.tryCast(signatureOwner, GoMethodSpec.class);
    if (methodSpec != null) {
      Trinity<String, String, String> parts = getMethodFqnParts(methodSpec, callExpression, callExpression);
      if (parts == null) return;
      myExcludedMethods.add(parts.first, parts.second, parts.third);
    }
  }

  /**
   * Inside defer or go, the statement must stay a call, so the closure-based variants are offered
   * there. The exclude fix is offered in both cases.
   */
  public static LocalQuickFix @NotNull [] fixes(@NotNull GoCallExpr callExpression) {
    return GoUnusedCallResultInspection.isInsideDeferOrGoStatement(callExpression) ?
           fixes(new GoIgnoreExplicitlyWithClosureQuickFix(callExpression),
                 new GoWrapErrorHandlingInClosureQuickFix(callExpression),
                 new GoExcludeFromUnhandledInspectionQuickFix(callExpression)) :
           fixes(new GoHandleErrorFix(callExpression),
                 new GoIgnoreExplicitlyQuickFix(callExpression),
                 new GoExcludeFromUnhandledInspectionQuickFix(callExpression));
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    GoFunctionDescriptors.readList(node, myExcludedFunctions);
    GoMethodDescriptors.readList(node, myExcludedMethods);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    myExcludedFunctions.writeList(node);
    myExcludedMethods.writeList(node, DEFAULT_EXCLUDED_METHODS);
  }

  @NotNull
  @Override
  public OptPane getOptionsPane() {
    return OptPane.pane(
      myExcludedFunctions.getTable(GoBundle.message("go.inspection.options.panel.exclude")).prefix("functions"),
      myExcludedMethods.getTable().prefix("methods")
    );
  }

  @NotNull
  @Override
  public OptionController getOptionController() {
    return super.getOptionController()
      .onPrefix("functions", myExcludedFunctions.getController())
      .onPrefix("methods", myExcludedMethods.getController());
  }

  /**
   * Does nothing outside unit-test mode. Entries go through add(), so a malformed method
   * descriptor throws.
   */
  @TestOnly
  public void excludeMethods(String... methods) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      StreamEx.of(methods).forEach(m -> add(myExcludedMethods, m));
    }
  }

  @TestOnly
  public void excludeFunctions(String... functions) {
    // Function strings are passed directly to the set's own add, without the descriptor check used
    // for methods.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      StreamEx.of(functions).forEach(myExcludedFunctions::add);
    }
  }

}
