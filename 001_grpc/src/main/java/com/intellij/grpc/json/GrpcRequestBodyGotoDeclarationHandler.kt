/*
 * Navigates from a key in a JSON body injected into a gRPC request to the proto field it stands
 * for. The key's position is resolved against the schema built for the request's parameter
 * message. The matching schema node yields an id of the form message FQN, slash, field name, and
 * that id picks the message and then the field by name. Once the request is known, any step that
 * finds nothing makes the source element itself the target.
 */
package com.intellij.grpc.json

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.protobuf.lang.psi.PbMessageDefinition
import com.intellij.protobuf.lang.stub.ProtoFileAccessor
import com.intellij.psi.PsiElement
import com.jetbrains.jsonSchema.extension.JsonLikePsiWalker
import com.jetbrains.jsonSchema.impl.JsonSchemaObject
import com.jetbrains.jsonSchema.impl.JsonSchemaResolver

/**
 * Resolves request body to the corresponding place in proto files.
 * E.g. if we have proto-defined HelloRequest message and holding JSON value for it:
 *
 * ```proto
 * message HelloRequest {
 *   string name = 1;
 * }
 * ```
 * ```json
 * {
 *   "name": "grpc"
 * }
 * ```
 *
 * Then CTRL+Clicking on the "name" leads to "string name = 1" component.
 */
internal class GrpcRequestBodyGotoDeclarationHandler : GotoDeclarationHandler {
  override fun getGotoDeclarationTargets(sourceElement: PsiElement?, offset: Int, editor: Editor?): Array<PsiElement> {
    sourceElement ?: return emptyArray()
    val project = sourceElement.project ?: return emptyArray()
    val maybeInjectedJson = sourceElement.containingFile ?: return emptyArray()
    // Elements outside a body injected into a gRPC request get no targets at all.
    val grpcRequest = GrpcLanguageInjectionUtils.findGrpcMethodByInjectedFragment(maybeInjectedJson) ?: return emptyArray()

    // Only the first resolved schema node is used; if there is none or its id is null, navigation
    // falls back to the source element.
    val fieldCoordinates = resolveElementInsideJsonSchema(grpcRequest, sourceElement, project)
                             .map(::retrieveId)
                             .firstOrNull() ?: return arrayOf(sourceElement)

    val (messageFqn, fieldName) = parseFieldCoordinates(fieldCoordinates)

    val messageDefinition = findTargetMessageDefinition(messageFqn, grpcRequest, project)
                            ?: return arrayOf(sourceElement)
    // Fields are looked up by name in this order: plain fields, map fields, then fields inside
    // oneof groups. The first match wins.
    val targetField = findSimpleField(messageDefinition, fieldName)
                      ?: findMapField(messageDefinition, fieldName)
                      ?: findOneOfField(messageDefinition, fieldName)
                      ?: return arrayOf(sourceElement)

    return arrayOf(targetField)
  }

  /**
   * @return a pair of FQN and field name
   */
  private fun parseFieldCoordinates(fieldCoordinates: String): Pair<String?, String> {
    // For example, "InnerMessage/outer_field" gives ("InnerMessage", "outer_field"), while "name"
    // or "a/b/c", which do not split into exactly two parts, keep the whole string as the field
    // name with no FQN.
    val split = fieldCoordinates.split("/")
    return if (split.size == 2) {
      split.first() to split.last()
    }
    else {
      null to fieldCoordinates
    }
  }

  private fun findTargetMessageDefinition(
    messageFqn: String?,
    grpcRequestPsi: HttpRequest,
    project: Project
  ): PbMessageDefinition? {
    // With no FQN, the field is taken to belong to the request's own parameter message.
    return if (messageFqn.isNullOrBlank()) {
      findRequestParameterMessageFqn(grpcRequestPsi, project)
    }
    else {
      project.service<ProtoFileAccessor>().findMessageByFqn(messageFqn)
    }
  }

  private fun findRequestParameterMessageFqn(grpcRequestPsi: HttpRequest, project: Project): PbMessageDefinition? {
    val methodFqn = GrpcResolveUtils.findRequestMethodFqn(grpcRequestPsi) ?: return null
    return GrpcResolveUtils.resolveMethodParameter(methodFqn, project)
  }

  private fun findSimpleField(messageDefinition: PbMessageDefinition, fieldName: String): PsiElement? =
    messageDefinition.body?.simpleFieldList
      ?.firstOrNull { it.name == fieldName }

  private fun findMapField(messageDefinition: PbMessageDefinition, fieldName: String): PsiElement? =
    messageDefinition.body?.mapFieldList
      ?.firstOrNull { it.name == fieldName }

  private fun findOneOfField(messageDefinition: PbMessageDefinition, fieldName: String): PsiElement? =
    (messageDefinition.body?.oneofDefinitionList?.asSequence() ?: emptySequence())
      .flatMapIterable { it.body?.simpleFieldList.orEmpty() }
      .firstOrNull { it.name == fieldName }

  private fun resolveElementInsideJsonSchema(
    grpcRequestElement: HttpRequest,
    injectedRequestBodyElement: PsiElement,
    project: Project
  ): Sequence<JsonSchemaObject> {
    val rootSchemaData = GrpcMessageToJsonSchemaConverter.getOrComputeSchemaData(grpcRequestElement, project)
    val fixedSchemaParser = rootSchemaData?.schemaObject ?: return emptySequence()
    // The walker finds the JSON element under the cursor and its path from the body root, and that
    // path is resolved against the root schema into the schema nodes it reaches; any missing piece
    // gives an empty sequence.
    val walker: JsonLikePsiWalker? = JsonLikePsiWalker.getWalker(injectedRequestBodyElement, fixedSchemaParser)
    val elementToCheck = walker?.findElementToCheck(injectedRequestBodyElement) ?: return emptySequence()
    val position = walker.findPosition(elementToCheck, true) ?: return emptySequence()
    return JsonSchemaResolver(injectedRequestBodyElement.project, fixedSchemaParser, position).resolve().asSequence()
  }

  /**
   * Retrieve ID from schema node, like:
   * ```
   * {
   *   "$id": "InnerMessage/outer_field", // <-- the one we are looking for
   *   "type": "integer"
   * }
   * ```
   */
  private fun retrieveId(obj: JsonSchemaObject): String? =
    when {
      // Checks run in order: a oneOf node gives its first alternative's id, an array gives its
      // items' id, then the node's own id, and last the tail of its JSON pointer after the final
      // slash and then the final dot, so a pointer ending in /definitions/foo.Bar gives Bar.
      obj.oneOf != null -> obj.oneOf?.asSequence()?.map { it.id }?.firstOrNull()
      obj.itemsSchema != null -> obj.itemsSchema?.id
      obj.id != null -> obj.id
      obj.pointer.isNotBlank() -> obj.pointer.substringAfterLast("/").substringAfterLast(".")
      else -> null
    }

}
