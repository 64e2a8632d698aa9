/*
 * For a method declaration whose receiver names a type spec at top level in the project's Go
 * files, the search reports the interface methods it implements. It walks every top-level
 * interface of those files and reports each method spec of that interface that the method matches.
 * A spec is reported only if the receiver type also implements all of that interface's methods. A
 * false from the consumer ends the walk.
 */
package com.selradex.go;

import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;

import java.util.List;

/**
 * The super methods of a Go method: the methods of the project's interfaces that its receiver type implements and
 * that it implements.
 */
public final class GoSuperMethodSearch {
  public static final QueryExecutorBase<GoNamedElement, GoGotoUtil.Param> GO_SUPER_METHOD_SEARCH = new QueryExecutorBase<>() {
    @Override
    public void processQuery(GoGotoUtil.Param param, Processor<? super GoNamedElement> consumer) {
      if (!(param.getElement() instanceof GoMethodDeclaration)) return;
      GoMethodDeclaration method = (GoMethodDeclaration)param.getElement();
      // Pointers and parentheses are stripped first, so a receiver written (*T), (T) or T resolves
      // through the same type reference.
      GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(GoTypeUtil.unwrapPointerAndParTypes(method.getReceiverType()));
      PsiElement receiver = reference != null ? reference.resolve() : null;
      if (!(receiver instanceof GoTypeSpec)) return;
      List<GoFile> files = GoInheritorsSearch.getProjectGoFiles(method.getProject());
      // A receiver type that is not a top-level definition of one of these files yields no
      // results.
      if (files.stream().noneMatch(file -> file.getTopLevelDefinitions().contains(receiver))) return;
      for (GoFile file : files) {
        for (GoNamedElement definition : file.getTopLevelDefinitions()) {
          GoType type = definition instanceof GoTypeSpec ? ((GoTypeSpec)definition).getSpecType().getType() : null;
          if (!(type instanceof GoInterfaceType)) continue;
          List<GoMethodSpec> specs = GoPsiImplUtil.getAllMethods((GoInterfaceType)type, null);
          for (GoMethodSpec spec : specs) {
            // Matching this one spec is not enough, because the receiver must implement every spec
            // of the interface; returning from the whole search, not just the loop, stops all
            // remaining files.
            if (GoInheritorsSearch.findMethod(List.of(method), spec) != null &&
                GoInheritorsSearch.implementsAll((GoTypeSpec)receiver, specs) && !consumer.process(spec)) {
              return;
            }
          }
        }
      }
    }
  };

  private GoSuperMethodSearch() {
  }
}
