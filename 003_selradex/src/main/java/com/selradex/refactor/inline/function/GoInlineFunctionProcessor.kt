/*
 * Inlines a Go function or method at one chosen call or at each reference found in the project,
 * and can then delete the declaration. findUsages collects the references, preprocessUsages
 * records conflicts for each of them, and performRefactoring runs inline on each usage before any
 * deletion. For each call, inline works on a fresh copy of the declaration: it renames clashing
 * locals, replaces the receiver and parameters with the call's operands, rewrites or drops the
 * return statements, splices the body in before the enclosing statement and deletes the call. One
 * ExistingNames object is shared by all these steps of a single call, so that every generated name
 * stays distinct from the others.
 */
package com.selradex.refactor.inline.function

import com.selradex.GoTypes
import com.selradex.formatter.GoFormatterUtil
import com.selradex.highlighting.errors.GoExpressionStatementSpecChecker
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoBlock
import com.selradex.psi.GoBuiltinCallExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoLeftHandExprList
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoTypeParametersAwareReference
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.refactor.GoNameSuggestionProvider
import com.selradex.refactor.introduce.GoIntroduceVariableOrConstBase
import com.selradex.refactor.util.GoRefactoringUtil
import com.selradex.refactor.util.GoReferenceConverter
import com.selradex.util.GoZeroValue
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.refactoring.BaseRefactoringProcessor
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.ui.UsageViewDescriptorAdapter
import com.intellij.usageView.UsageInfo
import com.intellij.util.SmartList
import com.intellij.util.containers.MultiMap
import com.intellij.util.text.UniqueNameGenerator

/**
 * Base name for a variable that holds a return value needing conversion to an interface;
 * UniqueNameGenerator derives another candidate from it when it is already taken.
 */
private const val DEFAULT_VAR_NAME = "r"

/**
 * reference is read only when isInlineThisOnly is set; isDeleteDeclaration removes the declaration
 * after all usages are inlined.
 */
class GoInlineFunctionProcessor(
  project: Project,
  private val originalDeclaration: GoFunctionOrMethodDeclaration,
  private val reference: GoTypeParametersAwareReference?,
  private val isInlineThisOnly: Boolean,
  private val isDeleteDeclaration: Boolean
) : BaseRefactoringProcessor(project) {
  override fun getCommandName(): String = GoBundle.message("go.refactoring.inline.command.name")

  /**
   * The usage view lists the inlined declaration as the only processed element.
   */
  override fun createUsageViewDescriptor(usages: Array<out UsageInfo>): UsageViewDescriptorAdapter = object : UsageViewDescriptorAdapter() {
    override fun getElements(): Array<GoFunctionOrMethodDeclaration> = arrayOf(originalDeclaration)
    override fun getProcessedElementsHeader(): String = RefactoringBundle.message("all.invocations.in.project")
  }

  override fun findUsages(): Array<UsageInfo> {
    // A null reference yields no usages, so nothing is inlined.
    if (isInlineThisOnly) return reference?.let { arrayOf(UsageInfo(it)) } ?: emptyArray()

    // Search results may include references that are not calls; getCallExpr filters them out
    // later.
    return GoReferencesSearch.search(originalDeclaration)
      .mapping { UsageInfo(it) }
      .toArray(UsageInfo.EMPTY_ARRAY)
  }

  /**
   * A defer anywhere in the declaration is recorded once, against the declaration, while the other
   * problems are recorded against each call. Returns false when the user cancels the progress;
   * otherwise showConflicts decides whether to go on.
   */
  override fun preprocessUsages(refUsages: Ref<Array<UsageInfo>>): Boolean {
    val conflicts = MultiMap<PsiElement, String>()

    val cancelled = !ProgressManager.getInstance().runProcessWithProgressSynchronously(
      { ReadAction.run<Throwable> {
        if (originalDeclaration.hasDefers()) {
          conflicts.putValue(originalDeclaration, GoBundle.message("go.refactoring.inline.defer.statements"))
        }
        refUsages.get().forEach {
          ProgressManager.checkCanceled()
          findProblems(it, conflicts)
        }
      }},
      RefactoringBundle.message("detecting.possible.conflicts"), true, myProject
    )
    if (cancelled) return false
    return showConflicts(conflicts, refUsages.get())
  }

  /**
   * At most one problem is recorded per call, checked in order: a loop condition, then a defer,
   * then a go statement.
   */
  private fun findProblems(usageInfo: UsageInfo, conflicts: MultiMap<PsiElement, String>) {
    val callExpr = usageInfo.getCallExpr() ?: return

    val error = when {
      callExpr.isUnableToInsertCodeBlock(originalDeclaration) -> GoBundle.message("go.refactoring.inline.cannot.inline.in.loop.condition")
      callExpr.isCallFromDefer() -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.defer")
      callExpr.isCallFromGo() -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.go")
      else -> null
    } ?: return

    conflicts.putValue(callExpr, error)
  }

  /**
   * The declaration is deleted only after all usages are inlined, because inline copies
   * originalDeclaration and reads names from its block.
   */
  override fun performRefactoring(usages: Array<out UsageInfo>) {
    usages.forEach { inline(it) }
    if (isDeleteDeclaration) originalDeclaration.delete()
  }

  private fun inline(usage: UsageInfo) {
    val callExpr = usage.getCallExpr() ?: return
    // Captured before the call is deleted, so the block can still be reformatted at the end.
    val parentBlock = PsiTreeUtil.getParentOfType(callExpr, GoBlock::class.java)
    val anchor = callExpr.findAnchor() ?: return
    val targetFile = callExpr.containingFile as? GoFile ?: return
    // Each usage edits its own copy, so the original stays unchanged for the next usage.
    val declaration = copyAndUpdateReferences(originalDeclaration, targetFile)
    val block = declaration.block ?: return
    val signature = declaration.signature ?: return
    val existingNames = getNamesInContext(callExpr)

    // Locals are renamed before arguments are substituted, so caller names brought in by
    // replaceParameters cannot be shadowed by a body local that has the same name.
    renameVariablesAndConstants(declaration, existingNames)
    renameNamedReturnParameters(declaration, existingNames)
    replaceReceiverReferences(declaration, callExpr)
    replaceParameters(declaration, callExpr, existingNames)

    val returnStatements = findReturnStatements(block).let { returns ->
      if (returns.isResultIgnored(callExpr)) {
        dropReturns(returns)
        emptyList()
      } else {
        returns
      }
    }

    // With no returns the body replaces the call statement. With one return its values replace the
    // call. More than one return throws. Named results are declared at the top of the inlined body
    // either way, so that assignments and a naked return resolve in the caller.
    when (returnStatements.size) {
      0 -> {
        signature.addVarDeclarationsForNamedReturnValues(block)
        block.insertBefore(anchor)
        callExpr.delete()
      }
      1 -> {
        signature.addVarDeclarationsForNamedReturnValues(block)
        val returnStatement = returnStatements[0]
        // A naked return is replaced by the named results, or by zero values for "_" results.
        if (returnStatement.isNakedReturn) {
          addExpressionsBefore(signature.getNakedReturnExpressions(), callExpr)
        } else {
          // Explicit return values are used in place, or through a new variable when they must be
          // converted to an interface.
          val exprs = addVarDeclarationsForReturnValues(signature, returnStatement, existingNames)
          addExpressionsBefore(exprs, callExpr)
        }
        // The return is removed from the copied block before its statements are spliced into the
        // caller.
        returnStatement.delete()
        block.insertBefore(anchor)
        callExpr.delete()
      }
      else -> throw UnsupportedOperationException("Many returns case is not supported yet")
    }

    // When the call is not inside a block, for example at package level, no reformatting happens.
    parentBlock?.let { GoFormatterUtil.reformat(it) }
  }

  /**
   * Result types are paired by index with the returned expressions. Extra expressions are dropped,
   * and types without an expression are skipped. Without an anchor, the expressions are returned
   * unchanged. Example: results (io.Reader, int) with return buf, 1 give a possibly converted buf
   * and then 1.
   */
  private fun addVarDeclarationsForReturnValues(signature: GoSignature, returnStatement: GoReturnStatement, existingNames: ExistingNames): List<GoExpression> {
    val result: MutableList<GoExpression> = SmartList()
    val resultType = signature.resultType
    val exprs = returnStatement.expressionList
    val anchor = returnStatement.findAnchor() ?: return exprs
    for ((index, returnType) in GoTypeUtil.getListOfTypesFromTypeList(resultType).withIndex()) {
      val expr = exprs.getOrNull(index) ?: continue
      result.add(introduceReturnVariableIfNeeded(expr, returnType, existingNames, anchor))
    }
    return result
  }

  /**
   * The name is checked against both sets (isLocallyUnique = false), so "r" is used only when
   * neither the declaration nor the call site has it. An expression of unknown type is left as it
   * is.
   */
  private fun introduceReturnVariableIfNeeded(expr: GoExpression, returnType: GoType, existingNames: ExistingNames, anchor: PsiElement): GoExpression {
    val exprType = expr.getGoType(null) ?: return expr
    if (expr.shouldExplicitlyConvertType(exprType, returnType)) {
      val uniqueName = DEFAULT_VAR_NAME.generateUniqueName(existingNames, isLocallyUnique = false)
      return introduceVariable(uniqueName, returnType, expr.text, anchor)
    }
    return expr
  }

  /**
   * The declaration text is built as "name type = value", for example "r io.Reader = buf", and
   * placed with a newline before anchor in its parent. A new reference to the name is returned for
   * use at the call.
   */
  private fun introduceVariable(name: String, type: GoType, valueText: String, anchor: PsiElement): GoExpression {
    val typeText = type.text
    val varDeclaration = GoElementFactory.createVarDeclaration(myProject, "$name $typeText = $valueText")
    val newLine = GoElementFactory.createNewLine(myProject)
    val parent = anchor.parent

    parent.addBefore(varDeclaration, anchor)
    parent.addBefore(newLine, anchor)
    return GoElementFactory.createReferenceExpression(myProject, name)
  }

  /**
   * Each named result is declared before the first element after the opening brace, and adding
   * before the same anchor keeps the declaration order. "_" results are skipped, and an unknown
   * type gives an empty type text.
   */
  private fun GoSignature.addVarDeclarationsForNamedReturnValues(block: GoBlock) {
    val parameters = result?.parameters?.definitionList ?: return
    val anchor = PsiTreeUtil.skipWhitespacesForward(block.lbrace) ?: return

    parameters.forEach { returnParam ->
      val name = returnParam.name
      if ("_" != name) {
        val type = returnParam.getGoType(null)?.text ?: ""
        val newElement = GoElementFactory.createVarDeclaration(myProject, "$name $type")
        val newLine = GoElementFactory.createNewLine(myProject)
        block.addBefore(newElement, anchor)
        block.addBefore(newLine, anchor)
      }
    }
  }

  private val GoReturnStatement.isNakedReturn get() = expressionList.isEmpty()

  /**
   * Named results follow the same clash rule as locals, so naked-return names and the declarations
   * added for them stay consistent.
   */
  private fun renameNamedReturnParameters(declaration: GoFunctionOrMethodDeclaration, existingNames: ExistingNames) =
    declaration.result
      ?.parameters
      ?.definitionList
      ?.forEach { it.renameIfNeeded(existingNames) }

  /**
   * Declaration-site names are taken from the start of the original body and call-site names from
   * the call itself; both sets are mutated as new names are chosen.
   */
  private fun getNamesInContext(callExpr: GoCallExpr): ExistingNames {
    val declarationSiteNames = GoNameSuggestionProvider.getNamesInContext(originalDeclaration.block?.firstChild)
    val callSiteNames = GoNameSuggestionProvider.getNamesInContext(callExpr)
    return ExistingNames(declarationSiteNames, callSiteNames)
  }

  /**
   * The declaration text is converted so that its references are valid in targetFile, with the
   * declaration itself skipped, and then parsed again as a new element in that file's context.
   */
  private fun copyAndUpdateReferences(declaration: GoFunctionOrMethodDeclaration, targetFile: GoFile): GoFunctionOrMethodDeclaration {
    val text = GoReferenceConverter.on(declaration, targetFile).withElementsToSkip(listOf(declaration)).text

    return GoElementFactory.createFunctionOrMethodDeclaration(myProject, text, targetFile)
  }

  /**
   * Only methods called through a qualifier are handled. Example: for s.Len() with receiver x,
   * every x in the copy becomes s. An unqualified call leaves the receiver references as they are.
   */
  private fun replaceReceiverReferences(declaration: GoFunctionOrMethodDeclaration, callExpr: GoCallExpr) {
    if (declaration !is GoMethodDeclaration) return

    val receiver = declaration.receiver ?: return

    val expr = callExpr.expression as? GoReferenceExpression ?: return
    val receiverExpr = expr.expressionQualifier ?: return
    GoReferencesSearch.search(receiver, LocalSearchScope(declaration)).findAll().forEach {
      it.element.replace(receiverExpr)
    }
  }

  /**
   * Function literals are skipped as whole subtrees, so definitions inside closures keep their
   * names.
   */
  private fun renameVariablesAndConstants(declaration: GoFunctionOrMethodDeclaration, existingNames: ExistingNames) {
    GoPsiTreeUtil.goTraverser()
      .withRoot(declaration)
      .forceIgnore(GoFunctionLit::class::isInstance)
      .filter(GoVarOrConstDefinition::class.java)
      .forEach { it.renameIfNeeded(existingNames) }
  }

  /**
   * Only names already used at the call site are renamed, and "_" is never renamed. Example: a
   * local x that clashes with the caller's x gets a name found in neither set, and that name is
   * then added to both sets.
   */
  private fun GoNamedElement.renameIfNeeded(existingNames: ExistingNames) {
    val name = name ?: return
    if ("_" != name && existingNames.callSiteNames.contains(name)) {
      val newName = name.generateUniqueName(existingNames, isLocallyUnique = true)
      GoRefactoringUtil.renameInPsiTree(this, newName)
    }
  }

  /**
   * A body with fewer than three children, or one that holds only whitespace between its braces,
   * adds nothing. Otherwise the range between the first and last non-whitespace elements inside
   * the braces is copied before anchor, followed by a newline.
   */
  private fun GoBlock.insertBefore(anchor: PsiElement) {
    if (children.size < 3) return // function body is empty, nothing to insert

    val parent = anchor.parent ?: return
    val first = PsiTreeUtil.skipWhitespacesForward(lbrace) ?: return
    val last = PsiTreeUtil.skipWhitespacesBackward(rbrace) ?: return
    if (first.node.elementType == GoTypes.RBRACE || last.node.elementType == GoTypes.LBRACE) return

    val newLine = GoElementFactory.createNewLine(myProject)
    parent.addRangeBefore(first, last, anchor)
    parent.addBefore(newLine, anchor)
  }

  private fun List<GoReturnStatement>.isResultIgnored(callExpr: GoCallExpr): Boolean =
    isNotEmpty() && callExpr.parent is GoLeftHandExprList

  /**
   * Top-level calls in each returned value are added before the return in source order. Calls
   * nested inside another call's arguments stay within that call. Example: return g(), n+1 leaves
   * the statement g() and drops n+1.
   */
  private fun dropReturns(returnStatements: List<GoReturnStatement>) {
    returnStatements.forEach { returnStatement ->
      returnStatement.expressionList.forEach {
        it.accept(object : GoVisitor() {
          // Operands and other subexpressions are searched for calls; a call is kept whole, with its arguments.
          override fun visitElement(element: PsiElement) {
            // visitCallExpr and visitBuiltinCallExpr reach here through super, so a call's
            // children are never visited on their own.
            if (element !is GoCallExpr && element !is GoBuiltinCallExpr) element.acceptChildren(this)
          }

          override fun visitCallExpr(funcCall: GoCallExpr) {
            super.visitCallExpr(funcCall)
            funcCall.addAsStatementBefore(returnStatement)
          }

          override fun visitBuiltinCallExpr(funcCall: GoBuiltinCallExpr) {
            super.visitBuiltinCallExpr(funcCall)
            funcCall.addAsStatementBefore(returnStatement)
          }
        })
      }

      returnStatement.delete()
    }
  }

  /**
   * An expression that the checker does not permit as a statement is dropped.
   */
  private fun GoExpression.addAsStatementBefore(anchor: PsiElement) {
    val parent = anchor.parent ?: return
    if (GoExpressionStatementSpecChecker.isPermittedAsStatement(this)) {
      parent.addBefore(this, anchor)
    }
  }

  /**
   * Result definitions without a name are skipped. For (n int, _ error) the list is n, followed by
   * the zero value of the second result's type.
   */
  private fun GoSignature.getNakedReturnExpressions(): List<GoExpression> {
    val returnParameters = result?.parameters?.definitionList ?: return emptyList()
    val result = ArrayList<GoExpression>()
    returnParameters.forEach {
      val name = it.name ?: return@forEach // skip return parameters without a name
      if ("_" == name) {
        result.add(GoElementFactory.createExpression(myProject, it.zeroValue))
      } else {
        result.add(GoElementFactory.createReferenceExpression(myProject, name))
      }
    }
    return result
  }

  /**
   * "0" is used when no zero value can be found for the type.
   */
  private val GoParamDefinition.zeroValue: String get() = GoZeroValue.of(getGoType(null))?.text ?: "0"

  /**
   * A single expression is parenthesized if the anchor's context needs it. Several expressions are
   * joined with commas and are not parenthesized, and an empty list adds nothing.
   */
  private fun addExpressionsBefore(exprs: List<GoExpression>, anchor: PsiElement) {
    val parent = anchor.parent ?: return
    if (exprs.size == 1) {
      val expr = addParenthesesIfNeeded(anchor, exprs[0])
      parent.addBefore(expr, anchor)
    } else {
      val comma = GoElementFactory.createComma(myProject)
      var first = true
      for (expr in exprs) {
        if (!first) {
          parent.addBefore(comma, anchor)
        }
        parent.addBefore(expr, anchor)
        first = false
      }
    }
  }

  /**
   * Returns inside function literals are excluded, since they return from the literal and not from
   * the inlined function.
   */
  private fun findReturnStatements(block: GoBlock): List<GoReturnStatement> {
    return GoPsiTreeUtil.goTraverser()
      .withRoot(block)
      .forceIgnore(GoFunctionLit::class::isInstance)
      .filter(GoReturnStatement::class.java)
      .toList()
  }

  private fun replaceParameters(declaration: GoFunctionOrMethodDeclaration, callExpr: GoCallExpr, existingNames: ExistingNames) {
    val callArguments = getCallArguments(declaration, callExpr)
    // Variables go to the top of the copied body when the call has a statements holder. Otherwise
    // they go before the enclosing package-level var declaration, or nowhere if there is none.
    val anchor = if (callExpr.canIntroduceLocalVariable()) declaration.getLocalAnchor() else getPackageAnchor(callExpr)
    for (callArgument in callArguments) {
      // A non-variadic parameter without a matching argument is skipped, so its references stay in
      // the body.
      val expression = createSliceLiteralIfNeeded(callArgument, callExpr) ?: continue
      val finalExpr = introduceParamVariableIfNeeded(expression, callArgument, existingNames, anchor)
      // Each use in the body is replaced separately, with parentheses where that use needs them.
      // Example: p*2 with the argument a+b becomes (a+b)*2.
      callArgument.references.forEach { it.element.replace(addParenthesesIfNeeded(it.element, finalExpr)) }
    }
  }

  /**
   * A variable is introduced when a non-reference argument is used more than once, so that it is
   * evaluated only once, or when it must be converted to an interface type. Example: f(g()) with a
   * parameter p used twice declares p = g() and uses p.
   */
  private fun introduceParamVariableIfNeeded(expr: GoExpression, callArgument: CallArgument, existingNames: ExistingNames, anchor: PsiElement?): GoExpression =
    if (callArgument.references.size > 1 && expr !is GoReferenceExpression) {
      introduceParamVariable(callArgument.paramDefinition, expr, existingNames, anchor)
    } else {
      val argType = expr.getGoType(null) ?: return expr
      val paramType = callArgument.paramDefinition.getGoType(null) ?: return expr
      if (expr.shouldExplicitlyConvertType(argType, paramType)) {
        introduceParamVariable(callArgument.paramDefinition, expr, existingNames, anchor)
      } else {
        expr
      }
    }

  /**
   * True when the target's underlying type is an interface and the source's is not, or when the
   * target is the empty interface and the source is not.
   */
  private fun GoExpression.shouldExplicitlyConvertType(inputType: GoType, outputType: GoType): Boolean {
    val inputUnderlyingType = inputType.getUnderlyingType(this)
    val outputUnderlyingType = outputType.getUnderlyingType(this)
    return outputUnderlyingType is GoInterfaceType && inputUnderlyingType !is GoInterfaceType
      || outputUnderlyingType.isEmptyInterface && !inputUnderlyingType.isEmptyInterface
  }

  private val GoType.isEmptyInterface: Boolean get() = this is GoInterfaceType && GoTypeUtil.isEmptyInterface(this)

  /**
   * Returns null when a non-variadic parameter has no argument.
   */
  private fun createSliceLiteralIfNeeded(callArgument: CallArgument, context: PsiElement): GoExpression? =
    if (callArgument.shouldCreateSliceForVararg()) createSliceForVararg(callArgument, context) else callArgument.expressions.firstOrNull()

  private fun GoCallExpr.canIntroduceLocalVariable(): Boolean = findStatementsHolder(this) != null

  /**
   * The first non-whitespace element after the copy's opening brace, so new variables land at the
   * top of the inlined body.
   */
  private fun GoFunctionOrMethodDeclaration.getLocalAnchor(): PsiElement? = PsiTreeUtil.skipWhitespacesForward(block?.lbrace)

  private fun getPackageAnchor(callExpr: GoCallExpr): GoVarDeclaration? =
    PsiTreeUtil.getParentOfType(callExpr, GoVarDeclaration::class.java)

  /**
   * The argument is returned unchanged when there is no anchor, when the parameter has no name, or
   * when its type is unknown.
   */
  private fun introduceParamVariable(paramDefinition: GoParamDefinition, paramExpr: GoExpression, existingNames: ExistingNames, anchor: PsiElement?): GoExpression {
    if (anchor == null) return paramExpr

    val name = paramDefinition.name ?: return paramExpr
    val type = paramDefinition.getGoType(null) ?: return paramExpr
    val value = paramExpr.text ?: return paramExpr
    val uniqueName = name.generateUniqueName(existingNames, isLocallyUnique = true)

    return introduceVariable(uniqueName, type, value, anchor)
  }

  /**
   * With isLocallyUnique, the name is first removed from the declaration-site set, since the
   * clashing definition is being renamed away. The accepted name is added to both sets, so later
   * calls never produce it again.
   */
  private fun String.generateUniqueName(existingNames: ExistingNames, isLocallyUnique: Boolean): String {
    if (isLocallyUnique) {
      existingNames.declarationSiteNames.remove(this)
    }

    // a candidate is accepted when it is used neither at the declaration site nor at the call site
    return UniqueNameGenerator.generateUniqueName(this) {
      !existingNames.declarationSiteNames.contains(it) && !existingNames.callSiteNames.contains(it)
    }.also {
      existingNames += it
    }
  }

  /**
   * plusAssign adds to both sets, because a new name must avoid clashes on both sides.
   */
  private class ExistingNames(val declarationSiteNames: MutableSet<String>, val callSiteNames: MutableSet<String>) {
    operator fun plusAssign(name: String) {
      declarationSiteNames += name
      callSiteNames += name
    }
  }

  private fun addParenthesesIfNeeded(host: PsiElement, expr: GoExpression): GoExpression =
    if (GoExpressionUtil.needParentheses(host, expr)) {
      GoElementFactory.createExpression(myProject, "(${expr.text})", expr)
    } else {
      expr
    }

  /**
   * Packs the variadic arguments into one slice literal of the element type, and drops the
   * redundant types of its nested composite literals.
   */
  private fun createSliceForVararg(callArgument: CallArgument, context: PsiElement): GoCompositeLit {
    val sliceType = callArgument.paramDefinition.sliceType
    val newSliceElement = createSlice(sliceType, callArgument.expressions, context)
    newSliceElement.removeRedundantLiteralTypes()
    return newSliceElement
  }

  /**
   * The element type is read from the slice type that the variadic parameter's type is cast to.
   */
  private val GoParamDefinition.sliceType: GoType get() = (getGoType(null) as GoLightType.LightSliceType).type

  /**
   * With no arguments the text is "[]T{}", for example []int{}. The text is parsed inside a
   * throwaway var declaration so that the composite literal can be pulled out.
   */
  private fun createSlice(sliceType: GoType, expressions: List<GoExpression>, context: PsiElement): GoCompositeLit {
    val sliceLiteralText =
      if (expressions.isEmpty()) "[]${sliceType.text}{}" else GoIntroduceVariableOrConstBase.GoFakeVariadicExpression(expressions.first(), sliceType).text
    return GoElementFactory
      .createElement(myProject, "package a; var b = $sliceLiteralText", GoCompositeLit::class.java, context)!!
  }

  // drops the type of composite literals nested in the slice literal
  private fun GoCompositeLit.removeRedundantLiteralTypes() {
    val literalValue = literalValue ?: return
    for (element in literalValue.elementList ?: return) {
      (element.value?.expression as? GoCompositeLit)?.typeReferenceExpression?.delete()
    }
  }

  /**
   * The index still advances past unnamed parameters, so the positions of the arguments stay
   * aligned. A variadic parameter takes every argument from its index onwards. References are
   * searched only inside the copy.
   */
  private fun getCallArguments(declaration: GoFunctionOrMethodDeclaration, callExpr: GoCallExpr): List<CallArgument> {
    val signature = declaration.signature!!
    val paramDefinitions = signature.parameters.definitionList
    val argumentExpressions = callExpr.argumentList.expressionList
    val result = ArrayList<CallArgument>()
    for ((index, paramDefinition) in paramDefinitions.withIndex()) {
      val paramName = paramDefinition.name ?: continue

      val references =
        GoReferencesSearch.search(paramDefinition, LocalSearchScope(declaration)).findAll()

      val expressions: List<GoExpression> = if (paramDefinition.isVariadic) {
        argumentExpressions.subList(index, argumentExpressions.size)
      } else {
        listOfNotNull(argumentExpressions.getOrNull(index))
      }

      result.add(CallArgument(paramDefinition, expressions, references))
    }
    return result
  }

  private class CallArgument(val paramDefinition: GoParamDefinition, val expressions: List<GoExpression>, val references: Collection<PsiReference>)

  /**
   * A variadic parameter needs a new slice unless its first argument is followed by "...", in
   * which case that argument is passed as it is. With no arguments, an empty slice is built.
   */
  private fun CallArgument.shouldCreateSliceForVararg(): Boolean {
    if (paramDefinition.isVariadic) {
      if (expressions.isNotEmpty()) {
        val nextSibling = expressions[0].nextSibling
        if (nextSibling != null && nextSibling.elementType == GoTypes.TRIPLE_DOT) {
          return false
        }
      }
      return true
    }
    return false
  }

  private fun PsiElement.findAnchor(): PsiElement? = GoRefactoringUtil.findLocalAnchor(listOf(this))

  /**
   * Only a valid reference whose parent is a call yields a call; for any other reference, inlining
   * and conflict checks skip it.
   */
  private fun UsageInfo.getCallExpr() = element?.takeIf { it.isValid }?.parent as? GoCallExpr

  /**
   * The search covers all descendants, so a defer inside a nested function literal also counts.
   */
  private fun GoFunctionOrMethodDeclaration.hasDefers() = PsiTreeUtil.findChildOfType(this, GoDeferStatement::class.java) != null
}
