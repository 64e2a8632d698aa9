package com.selradex.psi;

import com.selradex.GoFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Go code that belongs to a place of another file, such as an expression to evaluate or one the user types: its
 * names are resolved there. Typed text goes at the end of the fragment's document.
 */
public class GoCodeFragment extends GoFile {
  private final PsiElement myContext;

  public GoCodeFragment(@NotNull FileViewProvider viewProvider, @NotNull PsiElement context) {
    super(viewProvider);
    myContext = context;
  }

  /** A fragment that holds one expression, starting with the text. */
  @NotNull
  public static GoCodeFragment createExpression(@NotNull Project project, @NotNull String text, boolean isPhysical,
                                                @NotNull PsiElement context, boolean isExpressionFragment) {
    LightVirtualFile file = new LightVirtualFile("fragment.go", GoFileType.INSTANCE, "package fragment\n\nvar _ = " + text);
    return new GoCodeFragment(new FileViewProvider(PsiManager.getInstance(project), file), context);
  }

  @NotNull
  @Override
  public PsiElement getContext() {
    return myContext;
  }

  /** The expression typed, or null while there is none. */
  @Nullable
  public GoExpression getExpression() {
    return PsiTreeUtil.getChildOfType(PsiTreeUtil.findChildOfType(this, GoVarSpec.class), GoExpression.class);
  }

  /** The imports the typed code needs, which the file at the context lacks; typing adds none here. */
  @NotNull
  public List<GoImportSpec> getImports() {
    return List.of();
  }
}
