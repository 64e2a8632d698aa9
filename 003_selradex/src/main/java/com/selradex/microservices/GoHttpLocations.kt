/*
 * Finds the Go SDK declarations behind HTTP string arguments and struct fields, and matches string
 * literals against them. Each list of infos is resolved by getOrComputeStdLibDeclarations into
 * pairs of info and smart pointer, cached on the project under a key until Go code changes. The
 * pattern factories wrap that lookup in PatternConditions: argumentPattern compares a literal's
 * call target and argument position, and fieldPattern compares the struct field the literal is
 * stored into. findAllGoFilesWithWords and findArgumentByIndexAmongUsages go the other way, from a
 * cached declaration to the literals passed to its calls.
 */
package com.selradex.microservices

import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoElement
import com.selradex.psi.GoFieldName
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoKey
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoStructType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoValue
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.imports.DefaultGoImportResolver
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.SearchScope
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.suggested.createSmartPointer
import com.intellij.util.ProcessingContext

/**
 * Function entries come before method entries; the short-name list below is built from this list
 * with duplicate names dropped.
 */
fun knownServerUrlLocations(): List<FunctionOrMethodParameterInfo> = GoServerDefinitionFunction.entries + GoServerDefinitionMethod.entries

/**
 * Unlike the URL locations, the address list holds function entries only.
 */
fun knownAuthorityLocations(): List<FunctionOrMethodParameterInfo> = GoServerAuthorityDefinitionFunction.entries

/** The names of the calls that declare routes, the words a file must hold to declare any. */
fun knownServerLocationShortNames(): List<String> = knownServerUrlLocations().map { it.fqn.name }.distinct()

/** A parameter of an SDK function or method, for MIME types, which no enum lists. */
private class ParameterAt(override val fqn: GoQualifiedName, override val argumentIndex: Int) : FunctionOrMethodParameterInfo

/** The content type of http.Post and Client.Post, and the value of a Content-Type or Accept header that is set or added. */
private val MIME_TYPE_LOCATIONS = listOf(ParameterAt(GoClientDefinitionFunction.POST.fqn, 1),
                                         ParameterAt(GoClientDefinitionMethod.CLIENT_POST.fqn, 1),
                                         ParameterAt(GoHeaderNameMethodParameter.HEADER_SET.fqn, 1),
                                         ParameterAt(GoHeaderNameMethodParameter.HEADER_ADD.fqn, 1))
/**
 * Lowercase because the header name's value is lowercased before the lookup, so "Content-Type" and
 * "ACCEPT" both match.
 */
private val MIME_HEADERS = setOf("content-type", "accept")

/**
 * getCachedValue returns whatever list is cached under a key, whatever infos are passed, so each
 * key must go with one infos list; HEADER_NAME_KEY is shared by the header-name and MIME patterns
 * with the same entries.
 */
private val SERVER_KEY = key<FunctionOrMethodParameterInfo>("GoServerUrlLocations")
private val CLIENT_KEY = key<FunctionOrMethodParameterInfo>("GoClientUrlLocations")
private val AUTHORITY_KEY = key<FunctionOrMethodParameterInfo>("GoAuthorityLocations")
private val URL_FIELDS_KEY = key<NamedElementInfo>("GoUrlFields")
private val AUTHORITY_FIELDS_KEY = key<NamedElementInfo>("GoAuthorityFields")
private val MIME_TYPE_KEY = key<FunctionOrMethodParameterInfo>("GoMimeTypeLocations")
private val HEADER_NAME_KEY = key<FunctionOrMethodParameterInfo>("GoHeaderNameLocations")
private val HTTP_METHOD_KEY = key<FunctionOrMethodParameterInfo>("GoHttpMethodLocations")

/**
 * The type argument only fixes the first element of each cached pair, so one helper makes keys for
 * both parameter infos and field infos.
 */
private fun <T : NamedElementInfo> key(name: String) = Key.create<CachedValue<List<Pair<T, SmartPsiElementPointer<GoNamedElement>>>>>(name)

/**
 * Each call builds a new pattern, but the declarations it checks come from the project cache
 * shared under the key.
 */
fun getGoServerDeclarationPattern() = argumentPattern("Go HTTP server route", SERVER_KEY, knownServerUrlLocations())

fun getGoClientUrlPattern() =
  argumentPattern("Go HTTP client URL", CLIENT_KEY, GoClientDefinitionFunction.entries + GoClientDefinitionMethod.entries)

fun getGoAuthorityDeclarationPattern() = argumentPattern("Go HTTP server address", AUTHORITY_KEY, knownAuthorityLocations())

fun getGoStandardHttpStructUrlFields() = fieldPattern("Go URL path field", URL_FIELDS_KEY, GoSdkClientUrlField.entries)

fun getGoStandardHttpStructAuthorityFields() = fieldPattern("Go URL host field", AUTHORITY_FIELDS_KEY, GoSdkClientAuthorityField.entries)

fun getGoHeaderNameParameter() = argumentPattern("Go HTTP header name", HEADER_NAME_KEY, GoHeaderNameMethodParameter.entries)

fun getGoHttpMethodParameter() = argumentPattern("Go HTTP method", HTTP_METHOD_KEY, GoHttpMethodFunctionParameter.entries)

fun getGoMimeTypeParameter(): PsiElementPattern.Capture<GoStringLiteral> =
  argumentPattern("Go MIME type", MIME_TYPE_KEY, MIME_TYPE_LOCATIONS).with(object : PatternCondition<GoStringLiteral>("Go MIME type header") {
    override fun accepts(literal: GoStringLiteral, context: ProcessingContext?): Boolean {
      // Both conditions must accept, so the literal is also the second argument of one of the four
      // MIME locations.
      val call = GoInspectionUtil.findCallFromArgument(literal) ?: return false
      val target = GoPsiUtil.getCallReference(call)?.resolve()
      val headers = getOrComputeStdLibDeclarations(literal.project, HEADER_NAME_KEY, GoHeaderNameMethodParameter.entries)
      // The call is not one of the header-name methods (for example http.Post), so the
      // content-type argument is accepted without checking a header name.
      if (headers.none { it.second.element == target }) return true
      // For header calls the name must be a literal first argument: Set("Content-Type",
      // "application/json") is accepted, Set("X-Id", "a/b") is not, and a name held in a variable
      // fails.
      val name = call.argumentList?.expressionList?.firstOrNull() as? GoStringLiteral ?: return false
      return ElementManipulators.getValueText(name).lowercase() in MIME_HEADERS
    }
  })

/** A string literal at the position of a parameter of one of the functions or methods, in a call of it. */
private fun argumentPattern(name: String, key: Key<CachedValue<List<Pair<FunctionOrMethodParameterInfo, SmartPsiElementPointer<GoNamedElement>>>>>,
                            infos: List<FunctionOrMethodParameterInfo>): PsiElementPattern.Capture<GoStringLiteral> =
  PlatformPatterns.psiElement(GoStringLiteral::class.java).with(object : PatternCondition<GoStringLiteral>(name) {
    override fun accepts(literal: GoStringLiteral, context: ProcessingContext?): Boolean {
      // A literal that is not an argument of a call has no call here and is rejected.
      val call = GoInspectionUtil.findCallFromArgument(literal) ?: return false
      // indexOf gives -1 when the expression is not itself in the argument list, and -1 is no
      // zero-based position.
      val index = call.argumentList!!.expressionList.indexOf(GoPsiUtil.skipParens(literal))
      // A callee that does not resolve rejects the literal.
      val target = GoPsiUtil.getCallReference(call)?.resolve() ?: return false
      // Position and resolved declaration must match the same cached pair; for http.Post(url,
      // "text/plain", body) the MIME pattern needs index 1 and the declaration found for POST.
      return getOrComputeStdLibDeclarations(literal.project, key, infos).any { it.first.argumentIndex == index && it.second.element == target }
    }
  })

/** A string literal given to one of the struct fields: as the value of its key in a composite literal, or assigned. */
private fun fieldPattern(name: String, key: Key<CachedValue<List<Pair<NamedElementInfo, SmartPsiElementPointer<GoNamedElement>>>>>,
                         infos: List<NamedElementInfo>): PsiElementPattern.Capture<GoStringLiteral> =
  PlatformPatterns.psiElement(GoStringLiteral::class.java).with(object : PatternCondition<GoStringLiteral>(name) {
    override fun accepts(literal: GoStringLiteral, context: ProcessingContext?): Boolean {
      // A literal that is neither a keyed composite-literal value nor the right side of an
      // assignment has no field and is rejected.
      val field = assignedField(literal) ?: return false
      return getOrComputeStdLibDeclarations(literal.project, key, infos).any { it.second.element == field }
    }
  })

/**
 * Finds the struct field a literal is stored into, or null; the literal must be directly the
 * composite value or the assigned expression.
 */
private fun assignedField(literal: GoStringLiteral): PsiElement? {
  val parent = literal.parent
  if (parent is GoValue) {
    // In Path: "/x" the literal's GoValue sits in an element beside a GoKey whose GoFieldName
    // holds Path; a positional value has no key, so fieldName is null.
    val fieldName = PsiTreeUtil.getChildOfType(PsiTreeUtil.getChildOfType(parent.parent as? GoElement, GoKey::class.java), GoFieldName::class.java)
    // The type comes from the nearest enclosing composite literal and must resolve to a named type
    // spec of struct type; anything else yields null.
    val structType = (PsiTreeUtil.getParentOfType(parent, GoCompositeLit::class.java)?.let { GoPsiImplUtil.getGoType(it, null) })
      ?.let { GoTypeUtil.resolveNamedType(it, literal) as? GoTypeSpec }?.specType?.type as? GoStructType
    // The field is picked by its name's text among the struct's field definitions.
    return structType?.let { GoPsiImplUtil.getFieldDefinitions(it) }?.firstOrNull { it.name == fieldName?.text }
  }
  if (parent is GoAssignmentStatement) {
    // Pairs the literal with the left expression at the same position, so in a, u.Path = 1, "/x"
    // the literal maps to u.Path.
    val left = GoPsiUtil.getCorrespondingLeftExpr(literal, parent.expressionList, parent.leftHandExprList.expressionList)
    // A left side that is not a reference expression gives null; u.Path resolves to the field
    // declaration.
    return (left as? GoReferenceExpression)?.resolve()
  }
  return null
}

/**
 * The declarations in the Go SDK of the functions, methods and fields, with what they stand for (found by their
 * package's import path, their receiver or struct type and their name); cached with the project under the key.
 */
fun <T : NamedElementInfo> getOrComputeStdLibDeclarations(project: Project, key: Key<CachedValue<List<Pair<T, SmartPsiElementPointer<GoNamedElement>>>>>,
                                                          infos: List<T>): List<Pair<T, SmartPsiElementPointer<GoNamedElement>>> =
  CachedValuesManager.getManager(project).getCachedValue(project, key, {
    // Infos whose declaration is not found are dropped, so the result can be shorter than infos,
    // even empty.
    val result = infos.mapNotNull { info -> findDeclaration(project, info.fqn)?.let { info to it.createSmartPointer() } }
    // The cached list is recomputed after Go PSI in the project changes, as counted by
    // GoLangModificationTracker; smart pointers let the elements follow reparsing in between.
    CachedValueProvider.Result(result, project.service<GoLangModificationTracker>())
  }, false)

private fun findDeclaration(project: Project, fqn: GoQualifiedName): GoNamedElement? {
  // An import path can resolve to several packages; only those with the expected package name
  // contribute files.
  val files = DefaultGoImportResolver().resolve(fqn.importPath, project, null, null).filter { it.name == fqn.packageName }.flatMap { it.files }
  return when (fqn) {
    is GoQualifiedName.Function -> files.flatMap { it.topLevelDefinitions }.firstOrNull { it is GoFunctionDeclaration && it.name == fqn.name }
    is GoQualifiedName.Method -> files.flatMap { it.methods }.firstOrNull {
      // The receiver is unwrapped from a pointer first, so both func (t T) and func (t *T) match
      // receiverType "T"; the first match across the files wins.
      it.name == fqn.name && GoTypeUtil.resolveNamedType(GoPsiImplUtil.unwrapPointerIfNeeded(it.receiverType), it)?.name == fqn.receiverType
    }
    is GoQualifiedName.Field -> files.flatMap { it.topLevelDefinitions }.firstOrNull { it is GoTypeSpec && it.name == fqn.typeName }
      ?.let { (it as GoTypeSpec).specType.type as? GoStructType }?.let { GoPsiImplUtil.getFieldDefinitions(it) }?.firstOrNull { it.name == fqn.name }
  }
}

/** The Go files of a scope in the project that hold one of the words. */
fun findAllGoFilesWithWords(project: Project, scope: GlobalSearchScope, words: List<String>): List<PsiFile> {
  // Each word is escaped and bounded by \b, so HandleFunc matches in http.HandleFunc( but not
  // inside MyHandleFuncs.
  val patterns = words.map { Regex("\\b${Regex.escape(it)}\\b") }
  // Only scope roots that are Go files are read, each with its whole text; an empty word list
  // selects no file.
  return scope.roots.filterIsInstance<GoFile>().filter { file -> patterns.any { it.containsMatchIn(file.text) } }
}

/** The string literals passed, at the parameter's position, to the uses in the scope of the function or method. */
fun findArgumentByIndexAmongUsages(declaration: Pair<FunctionOrMethodParameterInfo, SmartPsiElementPointer<GoNamedElement>>,
                                   scope: SearchScope): List<GoUrlData> {
  // A declaration whose element is gone yields no data.
  val element = declaration.second.element ?: return emptyList()
  return GoReferencesSearch.search(element, scope, true).findAll().mapNotNull { reference ->
    val call = reference.element.parent as? GoCallExpr ?: return@mapNotNull null
    // The argument at the info's index must itself be a string literal; a constant, a
    // parenthesized or concatenated string, or a shorter argument list gives nothing.
    val literal = call.argumentList?.expressionList?.getOrNull(declaration.first.argumentIndex) as? GoStringLiteral
    // The URL is the literal's value text between the quotes, paired with a pointer to the
    // literal.
    literal?.let { GoUrlData(ElementManipulators.getValueText(it), it.createSmartPointer()) }
  }
}
