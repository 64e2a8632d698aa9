/*
 * Offers completion of gRPC service and method names inside HTTP client request targets, merging
 * names declared in local proto files with names fetched from a server over reflection.
 * addCompletions finds the enclosing request target and checks the caret offset to decide whether
 * the service or the method segment is being completed. Host and port come from a request
 * assembled with variable substitution and cached on the target. Local candidates are placed ahead
 * of reflected ones, deduplicated by lookup string and handed to the result set one by one, with a
 * cancellation check before each. Service lookups insert only the short name, and an insert
 * handler prepends the package prefix.
 */
package com.intellij.grpc.completion

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.grpc.GrpcIcons
import com.intellij.grpc.requests.GrpcReflectionService
import com.intellij.grpc.restClient.execution.GrpcRequest
import com.intellij.grpc.restClient.execution.assembleRequestInput
import com.intellij.grpc.restClient.url.GrpcMethodUrlReference
import com.intellij.grpc.restClient.url.GrpcServiceUrlReference
import com.intellij.grpc.restClient.url.asFqnPrefix
import com.intellij.grpc.restClient.url.asShortName
import com.intellij.httpClient.http.request.HttpRequestLanguage
import com.intellij.httpClient.http.request.HttpRequestVariableSubstitutor
import com.intellij.httpClient.http.request.psi.HttpRequest
import com.intellij.httpClient.http.request.psi.HttpRequestTarget
import com.intellij.openapi.application.ex.ApplicationUtil
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.protobuf.lang.psi.PbServiceDefinition
import com.intellij.protobuf.lang.psi.PbServiceMethod
import com.intellij.protobuf.lang.stub.ProtoFileAccessor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import kotlin.sequences.Sequence

class GrpcReflectiveServiceNameCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val position = parameters.position
    // A strict parent search from the caret element; with no enclosing request target there is
    // nothing to complete.
    val target = PsiTreeUtil.getParentOfType(position, HttpRequestTarget::class.java, true) ?: return
    // singleOrNull gives null when there are zero or several references of this kind, which turns
    // off the matching branch below.
    val serviceRef = target.references.filterIsInstance<GrpcServiceUrlReference>().singleOrNull()
    val methodRef = target.references.filterIsInstance<GrpcMethodUrlReference>().singleOrNull()

    // Completion runs on a copy of the file, so the target is mapped back to the original before
    // it is used as the cache key.
    val originalFile = CompletionUtil.getOriginalOrSelf(target)

    val grpcRequest = getOrComputeGrpcRequest(originalFile)
    // These defaults apply when no request could be assembled, for example when the target has no
    // enclosing HttpRequest.
    val host = grpcRequest?.host ?: "localhost"
    val port = grpcRequest?.port ?: 8080

    // The service segment is checked first; the method branch also needs a service reference,
    // because its value is the service name the methods are looked up under.
    if (serviceRef != null && serviceRef.absoluteRange.contains(parameters.offset)) {
      // Local entries come first, so when a reflected name matches a local one, distinctBy keeps
      // the local element with its PSI link.
      servicesFromLocalProto(target.project)
        .plus(reflectedServices(target.project, host, port))
        .distinctBy { it.lookupString }
        .forEach {
          // Lets a newer keystroke or a closed popup stop the loop between elements.
          ProgressManager.checkCanceled()
          result.consume(it)
        }
    }
    else if (serviceRef != null && methodRef != null && methodRef.absoluteRange.contains(parameters.offset)) {
      methodsFromLocalProto(target.project, serviceRef.value)
        .plus(reflectedMethods(target.project, host, port, serviceRef.value))
        .distinctBy { it.lookupString }
        .forEach {
          ProgressManager.checkCanceled()
          result.consume(it)
        }
    }
  }

  private fun getOrComputeGrpcRequest(requestTarget: HttpRequestTarget): GrpcRequest? {
    // The assembled request is reused until any PSI in the HTTP request language changes, which
    // avoids running substitution again on every completion call.
    return CachedValuesManager.getCachedValue(requestTarget) {
      CachedValueProvider.Result.create(
        assembleGrpcRequest(requestTarget),
        PsiManager.getInstance(requestTarget.project).modificationTracker.forLanguage(HttpRequestLanguage)
      )
    }
  }

  private fun assembleGrpcRequest(requestTarget: HttpRequestTarget): GrpcRequest? {
    val request = PsiTreeUtil.getParentOfType(requestTarget, HttpRequest::class.java, true) ?: return null
    val substitutor = HttpRequestVariableSubstitutor.getDefault(requestTarget.project, requestTarget.containingFile)
    return assembleRequestInput(request, substitutor)
  }

  private fun servicesFromLocalProto(project: Project): Sequence<LookupElement> {
    // Fails loudly instead of returning nothing when the proto accessor is not registered for the
    // project.
    val service = project.getService(ProtoFileAccessor::class.java) ?: error("Cannot find service ${ProtoFileAccessor::class.java.name} " +
     "in $project (classloader=${ProtoFileAccessor::class.java.classLoader}")
    return service.findAllServices().map(::createLocalServiceLookup)
  }

  private fun methodsFromLocalProto(project: Project, serviceFqn: String): Sequence<LookupElement> {
    val service = project.getService(ProtoFileAccessor::class.java) ?: error("Cannot find service ${ProtoFileAccessor::class.java.name} " +
                       "in $project (classloader=${ProtoFileAccessor::class.java.classLoader}")
    // Methods without a name are dropped because each lookup needs a string.
    return service.findAllMethodsWithFqnPrefix(serviceFqn).filter { it.name != null }.map(::createLocalMethodLookup)
  }

  private fun reflectedServices(project: Project, host: String, port: Int): Sequence<LookupElement> {
    val service = project.getService(GrpcReflectionService::class.java) ?: error(
      "Cannot find service ${GrpcReflectionService::class.java.name} " +
      "in $project (classloader=${GrpcReflectionService::class.java.classLoader}")
    // Blocks on the reflection future while polling the current progress indicator, so cancelling
    // completion also ends the wait.
    val future = service.retrieveServicesFuture(host, port)
    return ApplicationUtil.runWithCheckCanceled(future, ProgressManager.getInstance().progressIndicator).asSequence().map(::createRemoteServiceLookup)
  }

  private fun reflectedMethods(project: Project, host: String, port: Int, serviceFqn: String): Sequence<LookupElement> {
    val service = project.getService(GrpcReflectionService::class.java) ?: error(
      "Cannot find service ${GrpcReflectionService::class.java.name} " +
      "in $project (classloader=${GrpcReflectionService::class.java.classLoader}")
    val future = service.retrieveMethodsForServiceFuture(host, port, serviceFqn)
    return ApplicationUtil.runWithCheckCanceled(future, ProgressManager.getInstance().progressIndicator).asSequence().map(::createRemoteMethodLookup)
  }

  private fun createLocalServiceLookup(serviceDefinition: PbServiceDefinition): LookupElement {
    val fqnPrefix = asFqnPrefix(serviceDefinition.qualifiedName.toString())
    // A service with a null name gets an empty lookup string.
    return LookupElementBuilder.create(serviceDefinition.name ?: "")
      .withIcon(GrpcIcons.Procedure)
      .withTypeText(fqnPrefix)
      .withPsiElement(serviceDefinition)
      .withInsertHandler(nameToFqnConverter(fqnPrefix))
  }

  private fun createLocalMethodLookup(serviceMethod: PbServiceMethod): LookupElement {
    return LookupElementBuilder.create(serviceMethod.name ?: "")
      .withIcon(GrpcIcons.Procedure)
      .withPsiElement(serviceMethod)
  }

  private fun createRemoteServiceLookup(serviceFqn: String): LookupElement {
    val fqnPrefix = asFqnPrefix(serviceFqn)
    val lookup = LookupElementBuilder.create(asShortName(serviceFqn))
      .withIcon(GrpcIcons.Procedure)
      .withTypeText(fqnPrefix)
      .withInsertHandler(nameToFqnConverter(fqnPrefix))
    // Priority 10.0 ranks reflected entries above elements that have no explicit priority.
    return PrioritizedLookupElement.withPriority(lookup, 10.0)
  }

  private fun createRemoteMethodLookup(methodName: String): LookupElement {
    val lookup = LookupElementBuilder.create(methodName)
      .withIcon(GrpcIcons.Procedure)
    return PrioritizedLookupElement.withPriority(lookup, 10.0)
  }

  // Prepends the package prefix to the inserted short service name
  private fun nameToFqnConverter(fqnPrefix: String): InsertHandler<LookupElement>? {
    // With a prefix such as foo.bar, choosing Greeter inserts "foo.bar." at the start offset,
    // which gives foo.bar.Greeter; a blank prefix returns null, so the short name stands alone.
    if (fqnPrefix.isNotBlank()) {
      return InsertHandler<LookupElement> { c, _ ->
        c.document.insertString(c.startOffset, "$fqnPrefix.")
      }
    }
    else {
      return null
    }
  }
}
