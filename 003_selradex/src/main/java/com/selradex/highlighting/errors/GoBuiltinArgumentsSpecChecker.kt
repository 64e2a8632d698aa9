/*
 * Checks the arguments of calls to the builtins complex, close and copy, and to unsafe.Slice,
 * against what each position accepts. For each call it resolves the callee and builds a list of
 * expected types for each argument position. It pairs those lists with the arguments and reports
 * any argument that none of its expected types accepts. The message depends on how the first
 * expected type failed.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.expectedTypes.GoAnyFloatExpectedType
import com.selradex.psi.impl.expectedTypes.GoAnyPointerExpectedType
import com.selradex.psi.impl.expectedTypes.GoAnySendChannelExpectedType
import com.selradex.psi.impl.expectedTypes.GoCoreIdenticalExpectedType
import com.selradex.psi.impl.expectedTypes.GoCoreStringExpectedType
import com.selradex.psi.impl.expectedTypes.GoExpectedType
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoNotSendChannelType
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.sdk.GoSdkUtil
import com.selradex.util.GoUtil

/**
 * Reports arguments of builtin functions that their parameters do not accept: complex takes floats, close a channel
 * that can be sent to, unsafe.Slice a pointer, and copy a source with the core type of the destination (or a string
 * when the destination is a byte slice).
 */
class GoBuiltinArgumentsSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
  public override fun visitCallExpr(callExpr: GoCallExpr) {
    super.visitCallExpr(callExpr)
    val function = GoPsiUtil.getCallReference(callExpr)?.resolve() as? GoFunctionDeclaration ?: return
    val arguments = callExpr.argumentList.expressionList
    // One type context built from the call is shared by every type lookup below.
    val state = GoPsiImplUtil.createContextOnElement(callExpr)
    // the types each argument may match, by position; an empty list is not checked
    val expectedTypes: List<List<GoExpectedType>> = when {
      GoPsiImplUtil.builtin(function) -> when (function.name) {
        "complex" -> listOf(listOf(GoAnyFloatExpectedType()), listOf(GoAnyFloatExpectedType()))
        "close" -> listOf(listOf(GoAnySendChannelExpectedType()))
        "copy" -> {
          // copy needs the destination's core type; with no first argument or no core type, the
          // call is not checked at all.
          val destination = GoTypeUtil.getCoreType(arguments.firstOrNull()?.getGoType(state), state) ?: return
          val string = if (GoTypeUtil.isByteSlice(destination, callExpr)) GoCoreStringExpectedType() else null
          // The destination gets an empty list and is not checked. The source must have the
          // identical core type, or may be a string when the destination is a byte slice: in
          // copy(b, "hi") with b a []byte, the string option accepts "hi".
          listOf(emptyList(), listOfNotNull(GoCoreIdenticalExpectedType(destination), string))
        }
        else -> return
      }
      // A function named Slice counts only when it sits in a file of package unsafe that lies
      // inside the SDK.
      function.name == "Slice" && isUnsafePackage(function) -> listOf(listOf(GoAnyPointerExpectedType()))
      else -> return
    }
    // zip stops at the shorter list, so extra arguments go unchecked and missing ones are not
    // reported here; complex(1.0) checks only its first argument.
    arguments.zip(expectedTypes).forEachIndexed { index, (argument, types) ->
      val variadic = callExpr.argumentList.isVariadic && index == arguments.size - 1
      val results = types.map { it.checkCompatibleWith(argument.getGoType(state), argument, false, variadic, state) }
      // An argument passes if any of its expected types accepts it; an empty list never leads to
      // an error.
      if (results.isNotEmpty() && results.none { it.isCompatible }) {
        myHolder.newErrorAnnotation(argument, getErrorMessage(results[0], argument, types[0])).create()
      }
    }
  }

  private fun isUnsafePackage(function: GoFunctionDeclaration): Boolean {
    val file = function.containingFile as? GoFile ?: return false
    return file.packageName == "unsafe" && GoSdkUtil.isInSdk(function.project, GoUtil.module(function), file.virtualFile)
  }

  private fun getErrorMessage(result: GoTypeCheckResult, argument: GoExpression, expected: GoExpectedType): GoInspectionMessageWithI18n {
    // The type shown is computed without the call's context and falls back to the word unknown.
    val type = argument.getGoType(null)?.presentationText ?: "unknown"
    return when (result) {
      is GoCannotBeNil -> GoInspectionMessageWithI18n.message("go.error.builtin.argument.nil", expected.presentationText)
      is GoInvalidUseOfTripleDot -> GoInspectionMessageWithI18n.message("go.error.builtin.argument.triple.dot")
      is GoNotSendChannelType -> GoInspectionMessageWithI18n.message("go.error.builtin.argument.not.send.channel", argument.text, type)
      else -> GoInspectionMessageWithI18n.message("go.error.builtin.argument.not.compatible", argument.text, type, expected.presentationText)
    }
  }
}
