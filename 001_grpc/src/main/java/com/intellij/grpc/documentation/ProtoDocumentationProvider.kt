package com.intellij.grpc.documentation

import com.intellij.grpc.GrpcBundle
import com.intellij.lang.documentation.DocumentationProvider
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.util.text.StringUtil
import com.intellij.protobuf.lang.psi.PbElement
import com.intellij.protobuf.lang.psi.PbFile
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.protobuf.lang.psi.PbNamedElement
import com.intellij.protobuf.lang.psi.PbServiceDefinition
import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.protobuf.lang.psi.PbServiceMethodType
import com.intellij.protobuf.lang.psi.PbSimpleField
import com.intellij.protobuf.lang.psi.PbSymbol
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.util.PsiTreeUtil

class ProtoDocumentationProvider : DocumentationProvider {
  override fun getDocumentationElementForLink(psiManager: PsiManager?, link: String?, context: PsiElement?): PsiElement? {
    // substringAfter returns the whole string when the prefix is missing, so a bare dotted name is
    // also resolved.
    val objectCoordinates = link?.substringAfter("psi_element://")
    return resolvePsiElementByText(objectCoordinates, context)
  }

  private fun resolvePsiElementByText(objectCoordinates: String?, context: PsiElement?): PsiElement? {
    objectCoordinates ?: return null
    val currentFile = context?.containingFile as? PbFile ?: return null
    // For example, in package foo.bar the text "foo.bar.Greeter.SayHello" loses foo and bar, then
    // walks file to service Greeter to method SayHello; once any segment fails to match, null is
    // carried to the end.
    return objectCoordinates
      .split(".")
      .asSequence()
      .ensureCorrectPackage(currentFile)
      .fold<String, PbElement?>(currentFile) { currentNode, name ->
        currentNode?.resolvePsiNode(name)
      }
  }

  // Drops the leading package segments, or yields nothing if it does not match the current file's package
  private fun Sequence<String>.ensureCorrectPackage(currentFile: PbFile): Sequence<String> {
    val packageSegments = currentFile.packageQualifiedName.toString().split(".")
    // A sequence shorter than the package gives a shorter list, so the comparison fails and
    // nothing resolves.
    if (packageSegments == this.take(packageSegments.size).toList()) {
      return this.drop(packageSegments.size)
    }
    return emptySequence()
  }

  /**
   * Resolves only two levels: top-level services or messages of the file, then methods of a
   * service or simple fields of a message; nested messages and any segment after a method or field
   * give null.
   */
  private fun PbElement.resolvePsiNode(name: String): PbElement? =
    when (this) {
      is PbFile -> PsiTreeUtil.getChildrenOfAnyType(this, PbServiceDefinition::class.java, PbMessageDefinition::class.java).firstOrNull { (it as PbNamedElement).name == name } as PbElement?
      is PbServiceDefinition -> PsiTreeUtil.getChildrenOfType(this.body, PbServiceMethod::class.java)?.firstOrNull { it.name == name }
      is PbMessageDefinition -> PsiTreeUtil.getChildrenOfType(this.body, PbSimpleField::class.java)?.firstOrNull { it.name == name }
      else -> null
    }

  /**
   * Fields and any other element kinds get no documentation here.
   */
  override fun generateDoc(element: PsiElement?, originalElement: PsiElement?): String? {
    return when (element) {
      is PbServiceMethod -> generateServiceMethodDoc(element)
      is PbMessageDefinition -> generateMessageDoc(element)
      is PbServiceDefinition -> generateServiceDoc(element)
      else -> null
    }
  }

  @NlsSafe
  private fun generateServiceMethodDoc(serviceMethod: PbServiceMethod): String? {
    val serviceMethodTypes = PsiTreeUtil.getChildrenOfType(serviceMethod, PbServiceMethodType::class.java) ?: return null
    // The request type is expected as the first type child and the response as the second; any
    // other count gives no documentation.
    if (serviceMethodTypes.size != 2) return null
    val acceptedType = serviceMethodTypes.first()
    val returnedType = serviceMethodTypes.last()
    // With strict false the method itself is checked first, but since it is not a service this
    // yields the enclosing service, or null, which reference skips.
    val serviceDefinition = PsiTreeUtil.getParentOfType(serviceMethod, PbServiceDefinition::class.java, false)

    // Renders the service's qualified name as a link, then a line of the form rpc Name (Request)
    // returns (Response).
    return HtmlBuilder()
      .reference(serviceDefinition, true)
      .newLine()
      .code(GrpcBundle.message("protobuf.documentation.rpc") + " ")
      .code(serviceMethod.getPresentableName() + " ", true)
      .inBraces { reference(acceptedType) }
      .code(" " + GrpcBundle.message("protobuf.documentation.returns.statement") + " ")
      .inBraces { reference(returnedType) }
      .wrapWithHtmlBody()
      .toString()
  }

  @NlsSafe
  private fun generateMessageDoc(messageDefinition: PbMessageDefinition): String =
    HtmlBuilder()
      .code(GrpcBundle.message("protobuf.documentation.message") + " ")
      .code(messageDefinition.getPresentableName() + " ", true)
      .inBraces {
        // Each simple field goes on its own indented line; with no body, the braces hold only a
        // line break.
        messageDefinition.body?.simpleFieldList?.forEach {
          newLine().tab().fieldDescription(it)
        }
        newLine()
      }
      .wrapWithHtmlBody()
      .toString()

  @NlsSafe
  private fun generateServiceDoc(serviceDefinition: PbServiceDefinition): String {
    return HtmlBuilder()
      .code(GrpcBundle.message("protobuf.documentation.service") + " ")
      .code(serviceDefinition.getPresentableName() + " ", true)
      .inBraces {
        // Each method is listed as the rpc keyword plus a link labelled with its short name.
        serviceDefinition.body?.serviceMethodList?.forEach {
          newLine().tab().rpcDescription(it)
        }
        newLine()
      }
      .wrapWithHtmlBody()
      .toString()
  }

  internal fun HtmlBuilder.rpcDescription(serviceMethod: PbServiceMethod): HtmlBuilder {
    code(GrpcBundle.message("protobuf.documentation.rpc") + " ")
    reference(serviceMethod)
    return this
  }

  internal fun HtmlBuilder.fieldDescription(field: PbSimpleField): HtmlBuilder {
    val symbolPath = field.typeName.symbolPath
    val references = symbolPath.references
    // Types whose symbol path has no references are written as plain text followed by the field
    // name, with no link.
    if (references.isEmpty()) { // type without references is shown as plain text
      code(field.typeName.text + " " + field.name)
    }
    else {
      // The field's qualified name is its type's name, such as foo.Bar, resolved in the field's
      // own file; if nothing resolves, no link is added and only the field name follows.
      val resolvedMessageDefinition = resolvePsiElementByText(field.getQualifiedName(), field)
      reference(resolvedMessageDefinition)
      code(" " + field.name)
    }
    return this
  }

  private fun HtmlBuilder.inBraces(payload: HtmlBuilder.() -> Any?): HtmlBuilder = apply {
    code("(")
    payload()
    code(")")
  }

  /**
   * Appends nothing when the element, its link or its label is missing; the link always uses the
   * qualified name, and useFqn changes only the label.
   */
  private fun HtmlBuilder.reference(element: PsiElement?, useFqn: Boolean = false): HtmlBuilder {
    element ?: return this
    val link = createReferenceLink(element) ?: return this
    val text = element.getPresentableName(useFqn) ?: return this
    return appendLink(link, text)
  }

  private fun HtmlBuilder.code(text: String, boldFont: Boolean = false): HtmlBuilder {
    val codeElement = HtmlChunk.text(text).code()
    val element = if (boldFont) {
      codeElement.bold()
    } else codeElement
    return append(element)
  }

  internal fun HtmlBuilder.newLine(): HtmlBuilder = append(HtmlChunk.br())

  /**
   * appendRaw keeps the entities unescaped, giving an indent of four non-breaking spaces.
   */
  internal fun HtmlBuilder.tab(): HtmlBuilder = appendRaw(StringUtil.repeat("&nbsp;", 4))

  @NlsSafe
  private fun createReferenceLink(psiElement: PsiElement): String? {
    val typeName = psiElement.getPresentableName(true) ?: return null
    return "psi_element://$typeName"
  }

  @NlsSafe
  private fun PsiElement.getPresentableName(useFqn: Boolean = false): String? {
    return if (useFqn) getQualifiedName() else getShortName()
  }

  /**
   * For method types and fields this is the type name as written, not the element's own name.
   */
  private fun PsiElement.getShortName(): String? {
    return when (this) {
      is PbServiceDefinition, is PbServiceMethod, is PbMessageDefinition -> (this as? PsiNamedElement)?.name
      is PbServiceMethodType -> this.messageTypeName.symbolPath.qualifiedName.toString()
      is PbSimpleField -> this.typeName.symbolPath.text
      else -> null
    }
  }

  private fun PsiElement.getQualifiedName(): String? {
    return when (this) {
      is PbServiceDefinition, is PbServiceMethod, is PbMessageDefinition ->
        (this as? PbSymbol)?.qualifiedName?.toString()
      is PbServiceMethodType -> {
        val packageName = getPackageName()
        val messageName = this.messageTypeName.symbolPath.qualifiedName.toString()
        // A relative type name gets the file's package in front, so HelloRequest in package foo
        // becomes foo.HelloRequest; a fully qualified name is kept as is.
        if (this.messageTypeName.isFullyQualified) messageName else "$packageName.$messageName"
      }
      is PbSimpleField -> {
        if (this.typeName.isFullyQualified) {
          this.typeName.symbolPath.qualifiedName.toString()
        }
        else {
          val packageName = getPackageName()
          val typeName = this.typeName.symbolPath.qualifiedName
          "$packageName.$typeName"
        }
      }
      else -> null
    }
  }

  /**
   * Uses the package of the file that contains this element.
   */
  private fun PbElement.getPackageName(): String = this.pbFile.packageQualifiedName.toString()
}
