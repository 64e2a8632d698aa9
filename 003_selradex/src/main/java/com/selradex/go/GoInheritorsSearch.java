package com.selradex.go;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The implementations of Go interfaces in the project: the named types (not interfaces) whose method sets (pointer
 * receivers and promoted methods included) hold a method of the same name and signature for each method of the
 * interface, and the methods of those types that implement one method of it.
 */
public final class GoInheritorsSearch {
  public static final QueryExecutorBase<GoNamedElement, GoGotoUtil.Param> INHERITORS_SEARCH = new QueryExecutorBase<>() {
    @Override
    public void processQuery(GoGotoUtil.Param param, Processor<? super GoNamedElement> consumer) {
      if (!(param.getElement() instanceof GoTypeSpec)) return;
      for (GoTypeSpec implementation : findImplementations((GoTypeSpec)param.getElement())) {
        if (!consumer.process(implementation)) return;
      }
    }
  };

  public static final QueryExecutorBase<GoNamedElement, GoGotoUtil.Param> METHOD_INHERITORS_SEARCH = new QueryExecutorBase<>() {
    @Override
    public void processQuery(GoGotoUtil.Param param, Processor<? super GoNamedElement> consumer) {
      GoTypeSpec owner = PsiTreeUtil.getParentOfType(param.getElement(), GoTypeSpec.class);
      if (!(param.getElement() instanceof GoMethodSpec) || owner == null) return;
      // a method promoted to several implementations is one implementation
      Set<GoNamedSignatureOwner> methods = new LinkedHashSet<>();
      for (GoTypeSpec implementation : findImplementations(owner)) {
        ContainerUtil.addIfNotNull(methods, findMethod(getMethodSet(implementation), (GoMethodSpec)param.getElement()));
      }
      for (GoNamedSignatureOwner method : methods) {
        if (!consumer.process(method)) return;
      }
    }
  };

  private GoInheritorsSearch() {
  }

  @NotNull
  static List<GoTypeSpec> findImplementations(@NotNull GoTypeSpec interfaceSpec) {
    GoType type = interfaceSpec.getSpecType().getType();
    List<GoTypeSpec> result = new ArrayList<>();
    if (!(type instanceof GoInterfaceType)) return result;
    List<GoMethodSpec> methods = GoPsiImplUtil.getAllMethods((GoInterfaceType)type, null);
    if (methods.isEmpty()) return result;
    for (GoFile file : getProjectGoFiles(interfaceSpec.getProject())) {
      for (GoNamedElement definition : file.getTopLevelDefinitions()) {
        if (definition instanceof GoTypeSpec && implementsAll((GoTypeSpec)definition, methods)) result.add((GoTypeSpec)definition);
      }
    }
    return result;
  }

  /** Whether a type that is not an interface has each of the methods in its method set. */
  static boolean implementsAll(@NotNull GoTypeSpec type, @NotNull List<GoMethodSpec> methods) {
    if (GoTypeUtil.isInterface(type)) return false;
    List<GoNamedSignatureOwner> methodSet = getMethodSet(type);
    return methods.stream().allMatch(method -> findMethod(methodSet, method) != null);
  }

  /** The methods of a named type and of a pointer to it: its own and those promoted from embedded fields. */
  @NotNull
  static List<GoNamedSignatureOwner> getMethodSet(@NotNull GoTypeSpec spec) {
    List<GoNamedSignatureOwner> result = new ArrayList<>(GoPsiImplUtil.getMethods(spec));
    GoType type = spec.getSpecType().getType();
    if (type instanceof GoStructType) result.addAll(GoPsiImplUtil.getAllMethods((GoStructType)type, null));
    return result;
  }

  @Nullable
  static GoNamedSignatureOwner findMethod(@NotNull List<GoNamedSignatureOwner> methodSet, @NotNull GoMethodSpec method) {
    for (GoNamedSignatureOwner candidate : methodSet) {
      if (candidate.getName() != null && candidate.getName().equals(method.getName()) &&
          GoTypeUtil.identical(new GoLightType.LightFunctionType(candidate), new GoLightType.LightFunctionType(method), method)) {
        return candidate;
      }
    }
    return null;
  }

  /** The Go files under the project's folder, leaving out vendor, testdata and hidden folders. */
  @NotNull
  public static List<GoFile> getProjectGoFiles(@NotNull Project project) {
    List<GoFile> result = new ArrayList<>();
    VirtualFile base = project.getBasePath() != null ? LocalFileSystem.getInstance().findFileByPath(project.getBasePath()) : null;
    if (base != null) collect(base, PsiManager.getInstance(project), result);
    return result;
  }

  private static void collect(@NotNull VirtualFile directory, @NotNull PsiManager manager, @NotNull List<GoFile> result) {
    for (VirtualFile child : directory.getChildren()) {
      String name = child.getName();
      if (child.isDirectory()) {
        if (!name.startsWith(".") && !name.startsWith("_") && !name.equals("vendor") && !name.equals("testdata")) collect(child, manager, result);
      }
      else if (name.endsWith(".go")) {
        PsiFile file = manager.findFile(child);
        if (file instanceof GoFile) result.add((GoFile)file);
      }
    }
  }
}
