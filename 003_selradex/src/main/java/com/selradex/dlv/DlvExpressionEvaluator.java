/*
 * Evaluates debugger watch and console expressions for a Go program through a Delve-backed debug
 * process, and reports which source range under the cursor can be evaluated. evaluate first parses
 * the text as a Go statement to look for calls. A plain expression goes straight to an Eval
 * request for the stored frame and goroutine. An expression with a call is sent as a Call request,
 * then followed by ContinueCall requests through handleCallResult until execution is back at the
 * starting function and line with a stack no deeper than before the call.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.ExpressionInfo;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.CancellablePromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Each instance is bound to one location, frame and goroutine, and every request it sends uses
 * those values.
 */
class DlvExpressionEvaluator extends XDebuggerEvaluator {
  private final @NotNull DlvDebugProcess myProcess;
  private final @NotNull DlvApi.Location myLocation;
  /**
   * A value of 0 is the only frame from which calls are attempted; any other frame gets an error
   * instead.
   */
  private final int myFrameId;
  private final long myGoroutineId;

  DlvExpressionEvaluator(@NotNull DlvDebugProcess process, @NotNull DlvApi.Location location, int frameId, long goroutineId) {
    myProcess = process;
    myLocation = location;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  @Override
  public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
    // Detection is syntactic, so an expression such as f(x) + 1 takes the call path even though
    // its outer operator is an addition.
    if (hasCalls(expression)) {
      if (myFrameId != 0) {
        callback.errorOccurred(GoBundle.message("go.debugger.cannot.evaluate.call", GoBundle.message("go.debugger.non.top.frame.selected")));
      }
      else if (myLocation.function == null) {
        callback.errorOccurred(GoBundle.message("go.debugger.cannot.evaluate.call", GoBundle.message("go.debugger.missing.current.function")));
      }
      else {
        // The stack is fetched before the Call request so handleCallResult can later compare
        // depths against it.
        myProcess
          .getStacktrace(myGoroutineId)
          .thenAsync(
            frames -> myProcess.send(new DlvRequest.Call(expression)).thenAsync(state -> handleCallResult(frames, expression, callback, state)))
          .onError(t -> {
            String message = t.getMessage();
            // Delve's error text is matched by substring to append a localized hint; any other
            // error message is passed on unchanged.
            if (message.contains("could not find symbol value for")) {
              message += GoBundle.message("go.debugger.unused.functions.are.not.included.message");
            }
            else if (message.contains(" has no member ")) {
              message += GoBundle.message("go.debugger.unused.methods.are.not.included.message");
            }
            callback.errorOccurred(message);
          });
      }
    }
    else {
      // Without calls, the result is wrapped as a watch value with no parent; an error is reported
      // with the raw message.
      myProcess.send(new DlvRequest.Eval(expression, myFrameId, myGoroutineId))
        .onSuccess(variable -> callback.evaluated(DlvXValue.create(expression, myProcess, null, variable, myFrameId, myGoroutineId, AllIcons.Debugger.Watch)))
        .onError(t -> callback.errorOccurred(t.getMessage()));
    }
  }

  private boolean hasCalls(@NotNull String expression) {
    return ApplicationManager.getApplication().runReadAction((Computable<Boolean>)() -> {
      // Wrapping the text in a dummy function body lets it parse as a statement; if no statement
      // results, the text is treated as having no call.
      GoFile file = GoElementFactory.createFileFromText(myProcess.getSession().getProject(), "package a; func a() { " + expression + "}");
      GoStatement statement = PsiTreeUtil.findChildOfType(file, GoStatement.class);
      return statement != null && PsiTreeUtil.findChildOfType(statement, GoCallExpr.class) != null;
    });
  }

  private static @Nullable PsiElement findElementAt(@Nullable PsiFile file, int offset) {
    return file != null ? file.findElementAt(offset) : null;
  }

  @Override
  public @NotNull Promise<ExpressionInfo> getExpressionInfoAtOffsetAsync(@NotNull Project project,
                                                                         @NotNull Document document,
                                                                         int offset,
                                                                         boolean sideEffectsAllowed) {
    return ReadAction
      .nonBlocking(() -> {
        GoTypeOwner e = null;
        try {
          PsiElement elementAtCursor = findElementAt(PsiDocumentManager.getInstance(project).getPsiFile(document), offset);
          // The walk goes from the leaf token up to the nearest expression or var, const or param
          // definition, and that element's whole range becomes the evaluable range.
          e = PsiTreeUtil.getParentOfType(elementAtCursor, GoExpression.class, GoVarDefinition.class, GoConstDefinition.class, GoParamDefinition.class);
          if (!sideEffectsAllowed && containsCalls(e)) {
            e = null;
          }
        }
        catch (IndexNotReadyException ignored) {
        }
        return e != null ? new ExpressionInfo(e.getTextRange()) : null;
      })
      .withDocumentsCommitted(project)
      .submit(AppExecutorUtil.getAppExecutorService());
  }

  /**
   * The element itself is checked as well as its descendants, for both ordinary and builtin calls.
   */
  private static boolean containsCalls(@Nullable PsiElement element) {
    return PsiTreeUtil.findChildOfType(element, GoCallExpr.class, false) != null
           ||
           PsiTreeUtil.findChildOfType(element, GoBuiltinCallExpr.class, false) != null;
  }


  private @NotNull Promise<Void> handleCallResult(@NotNull List<XStackFrame> initialStack, @NotNull String expression,
                                              @NotNull XEvaluationCallback callback, @NotNull DlvApi.DebuggerState state) {
    DlvApi.Location currentLocation = DlvUtil.getCurrentLocation(state);

    // Only the function name and line are compared; file and column are not.
    boolean inInitialLocation = currentLocation != null &&
                                Objects.equals(getFunctionName(myLocation), getFunctionName(currentLocation)) &&
                                myLocation.line == currentLocation.line;

    if (inInitialLocation) {
      return myProcess.getStacktrace(myGoroutineId).thenAsync(frames -> {
        // a deeper stack means the injected call has not returned yet, so keep continuing
        if (frames.size() > initialStack.size()) {
          return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(nextState -> handleCallResult(initialStack, expression, callback, nextState));
        }
        // Return values come from the state that stopped here; a state with no current thread
        // yields an empty result list.
        DlvApi.Thread thread = state.currentThread;
        List<DlvApi.Variable> returnValues = thread != null ? thread.returnValues : null;
        if (returnValues == null) returnValues = Collections.emptyList();
        callback.evaluated(DlvXValue.createCallResult(expression, returnValues, myProcess, myFrameId, myGoroutineId));
        return Promises.resolvedPromise(null);
      });
    }

    // A stop anywhere else, such as a breakpoint inside the called code, is continued, and the
    // recursion repeats until the starting location is reached again.
    return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(nextState -> handleCallResult(initialStack, expression, callback, nextState));
  }

  private static @Nullable String getFunctionName(@NotNull DlvApi.Location loc) {
    DlvApi.Function function = loc.function;
    return function != null ? function.name : null;
  }
}
