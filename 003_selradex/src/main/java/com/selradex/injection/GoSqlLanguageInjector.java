/*
 * Marks Go string literals as SQL when they reach the query parameter of a known SQL API, either
 * written straight into the call or stored in a variable that is later passed there. The IDE hands
 * each literal to getLanguagesToInject, which filters it and calls inject. inject finds the
 * variable the literal is assigned to, if any, and walks that variable's uses in its declaring
 * block or file; otherwise it uses the literal itself. For each candidate, tryToInject finds the
 * enclosing call, looks it up in SQL_CALLABLES and checks that the candidate sits at the recorded
 * argument position before registering the literal's contents as SQL.
 */
package com.selradex.injection;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoCallableDescriptorSet;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoVarReference;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Injects SQL language into SQL queries arguments.
 *
 * Example: {@code sql.DB{}.Query(`select 42 from table`)}
 */
public class GoSqlLanguageInjector implements MultiHostInjector {
  /**
   * Maps each recognised callable to the zero-based position of its query argument in the call's
   * argument list, not counting the receiver. For example, DB.ExecContext(ctx, query) maps to 1,
   * so only the second argument is treated as SQL. Adding an entry here is enough to make a new
   * callable recognised, because SQL_CALLABLES_SET is built from these keys.
   */
  private static final Map<GoCallableDescriptor, Integer>
    SQL_CALLABLES = Map.ofEntries(
      Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).ExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).PrepareContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).QueryContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).QueryRowContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Exec"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).ExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Prepare"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).PrepareContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Query"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryRow"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryRowContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Exec"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).ExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Prepare"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).PrepareContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Query"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryRow"), 0),
      Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryRowContext"), 1),

      Map.entry(GoMethodDescriptor.of("(*github.com/gobuffalo/pop.Connection).RawQuery"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/gobuffalo/pop.Query).RawQuery"), 0),

      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.BindNamed"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Get"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.GetContext"), 3),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.In"), 0),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.MustExec"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.MustExecContext"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Named"), 0),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedExec"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedExecContext"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedQuery"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedQueryContext"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Preparex"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.PreparexContext"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Rebind"), 1),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Select"), 2),
      Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.SelectContext"), 3),

      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).GetContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).PreparexContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).QueryRowxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).QueryxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).Rebind"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).SelectContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).BindNamed"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Get"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).GetContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).MustExec"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).MustExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedExec"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedQuery"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedQueryContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PrepareNamed"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PrepareNamedContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Preparex"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PreparexContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryRowx"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryRowxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Queryx"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Rebind"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Select"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).SelectContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Rows).NamedQuery"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Rows).NamedQueryContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Stmt).Preparex"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).BindNamed"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Get"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).GetContext"), 2),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).MustExec"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).MustExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedExec"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedQuery"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PrepareNamed"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PrepareNamedContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Preparex"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PreparexContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryRowx"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryRowxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Queryx"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Rebind"), 0),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Select"), 1),
      Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).SelectContext"), 2),

      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Execer).Exec"), 0),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.ExecerContext).ExecContext"), 1),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Preparer).Prepare"), 0),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.PreparerContext).PrepareContext"), 1),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).Query"), 0),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).QueryRowx"), 0),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).Queryx"), 0),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryContext"), 1),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryRowxContext"), 1),
      Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryxContext"), 1)
    );
  /**
   * Matching set built once from the map keys. tryToInject uses the descriptor it returns as a key
   * back into SQL_CALLABLES, so a descriptor returned here must be one of those keys.
   */
  private static final GoCallableDescriptorSet SQL_CALLABLES_SET = new GoCallableDescriptorSet(SQL_CALLABLES.keySet());

  @Override
  public @NotNull List<Class<? extends PsiElement>> elementsToInjectIn() {
    // Only string literals are offered as hosts, so identifiers and other expressions never
    // receive SQL.
    return new SmartList<>(GoStringLiteral.class);
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    // A host with an empty text range has no contents to inject into and is skipped.
    if (host instanceof GoStringLiteral && host.isValid() && !host.getTextRange().isEmpty()) {
      // The SQL language is looked up by ID on every call. If no SQL language is registered, the
      // result is null and nothing is injected.
      Language sql = Language.findLanguageByID("SQL");
      if (sql == null) {
        return;
      }
      PsiFile file = host.getContainingFile();
      // Only literals inside Go files are handled.
      if (file instanceof GoFile) {
        inject(registrar, (GoStringLiteral)host, sql);
      }
    }
  }

  /**
   * Chooses between two paths. If the literal initialises or is assigned to a variable, each use
   * of that variable becomes a candidate call argument. Otherwise the literal itself is the
   * candidate.
   */
  private static void inject(@NotNull MultiHostRegistrar registrar, @NotNull GoStringLiteral host, @NotNull Language sql) {
    // The parent of a literal is a var/const spec or an assignment statement when the literal is
    // on a right-hand side. For a call argument it is something else, which leads to the direct
    // path.
    PsiElement varSpec = host.getParent();
    GoVarOrConstDefinition definition = findVariableDefinition(host, varSpec);

    if (definition != null)  {
      // The reference search below is confined to the literal's own file. A definition resolved
      // into another file is therefore ignored.
      if (!definition.getContainingFile().equals(host.getContainingFile())) {
        return;
      }
      // Uses the block that declares the variable as the search scope. Package-level declarations
      // have no enclosing block, so the whole file is searched.
      PsiElement topBlock = PsiTreeUtil.getParentOfType(definition, GoBlock.class);
      // The scope covers one element, either the declaring block or the whole file. The final true
      // tells the scope to ignore injected fragments.
      LocalSearchScope searchScope =
        new LocalSearchScope(new PsiElement[]{topBlock != null ? topBlock : host.getContainingFile()}, "", true);
      GoReferencesSearch.search(definition, searchScope, true)
        .forEach((Processor<PsiReference>)r -> {
          PsiElement element = r.getElement();
          // Returning false from the processor stops the search. As a result, the literal is
          // injected at most once, at the first use found in an SQL call, even if the variable
          // reaches several such calls.
          return !tryToInject(registrar, host, sql, element);
        });
    }
    else /* direct argument to the call */ {
      // The literal must itself be the query argument, as in db.Query(`select 1`).
      tryToInject(registrar, host, sql, host);
    }
  }

  /**
   * Finds the left-hand element that getCorrespondingLeftExpr pairs with the literal, using the
   * right-hand and left-hand lists of the spec or assignment. It then normalises that element to
   * the variable's declaring definition. Returns null when the literal has no such left-hand
   * counterpart.
   */
  private static @Nullable GoVarOrConstDefinition findVariableDefinition(@NotNull GoStringLiteral host, @Nullable PsiElement varSpec) {
    if (varSpec instanceof GoVarOrConstSpec<?> spec) {
      GoVarOrConstDefinition definition = GoPsiUtil.getCorrespondingLeftExpr(host, spec.getRightExpressionsList(), spec.getDefinitionList());
      return findPrimaryDefinition(definition);
    }
    else if (varSpec instanceof GoAssignmentStatement assignment) {
      GoExpression definition = GoPsiUtil.getCorrespondingLeftExpr(host,
                                                                   assignment.getExpressionList(),
                                                                   assignment.getLeftHandExprList().getExpressionList());
      return findPrimaryDefinition(definition);
    }
    // Any other parent means the literal is not bound to a variable.
    return null;
  }

  /**
   * For a spec, the left element is already a definition. For an assignment such as q = "select
   * 1", it is a reference expression whose resolve() leads to the declaration of q. A resolved
   * target that is not a definition yields null.
   */
  private static @Nullable GoVarOrConstDefinition findPrimaryDefinition(@Nullable PsiElement definition) {
    if (definition == null) {
      return null;
    }

    PsiReference reference = definition.getReference();
    if (reference instanceof GoReference || reference instanceof GoVarReference) {
      PsiElement primaryVariable = reference.resolve();
      if (primaryVariable != null) {
        return ObjectUtils.tryCast(primaryVariable, GoVarOrConstDefinition.class);
      }
    }
    // When the element has no matching reference kind or does not resolve, the element itself is
    // cast. A plain expression then yields null, which sends inject down the direct-argument path.
    return ObjectUtils.tryCast(definition, GoVarOrConstDefinition.class);
  }

  private static boolean tryToInject(@NotNull MultiHostRegistrar registrar,
                                     @NotNull GoStringLiteral host,
                                     @NotNull Language sql,
                                     @NotNull PsiElement target) {
    // Returns false rather than injecting when the candidate is not an argument of a call.
    GoCallExpr call = GoInspectionUtil.findCallFromArgument(target);
    if (call == null) {
      return false;
    }
    // The call's callee is matched against the known SQL callables. Unknown calls end here.
    GoCallableDescriptor descriptor = SQL_CALLABLES_SET.find(call, false);
    if (descriptor == null) {
      return false;
    }
    // Unboxed directly, relying on the descriptor being a key of SQL_CALLABLES.
    int sqlQueryArgumentIndex = SQL_CALLABLES.get(descriptor);
    // Rejects candidates passed in other positions. For example, in db.Query(q, arg), a literal
    // bound to arg does not match index 0.
    if (!hasArgumentAtIndex(call, sqlQueryArgumentIndex, target)) {
      return false;
    }

    // The injection is always registered on the literal, even when the candidate was a later use
    // of its variable. The value text range excludes the quotes or backticks, and no prefix or
    // suffix is added.
    registrar.startInjecting(sql).addPlace(null, null, host, ElementManipulators.getValueTextRange(host)).doneInjecting();
    return true;
  }

  /**
   * Package-private so other code in this package can reuse the position check.
   */
  static boolean hasArgumentAtIndex(@NotNull GoCallExpr call,
                                    int argumentIndex,
                                    @NotNull PsiElement argument) {
    // Parentheses are stripped so that db.Query((q)) still matches index 0.
    argument = GoPsiUtil.skipParens(argument);
    // Identity comparison against the argument at that index. getOrElse gives null when the call
    // has fewer arguments, which never equals the non-null argument, so short calls are rejected.
    return argument == ContainerUtil.getOrElse(call.getArgumentList().getExpressionList(), argumentIndex, null);
  }
}
