/*
 * Renders Go PSI types and function signatures as display text, either plain or HTML-escaped, and
 * either on one line or across several. Callers set options through the chained with/without
 * methods and then call a build overload. The overloads recurse by PSI kind: composite types
 * render their element types, named references are resolved to their spec when resolution is
 * allowed, and anything else falls back to the presentation function. The nesting depth lives in
 * the mutable myIndent field, which runWithIncreasedIndent raises around struct and interface
 * bodies. Struct field alignment is taken from a reformatted copy of the struct's field text.
 */
package com.selradex.psi.presentation;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.editor.GoTypeArgumentsParameterInfoHandler;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiPresentationBuilder {
  /**
   * Four spaces make one indentation unit; the HTML variant uses non-breaking spaces so a browser
   * view keeps the indentation.
   */
  public static final String INDENT = StringUtil.repeat(" ", 4);
  private static final String INDENT_HTML = INDENT.replaceAll(" ", "&nbsp;");
  
  private static final Logger LOG = Logger.getInstance(GoPsiPresentationBuilder.class);

  @NotNull
  private Function<? super PsiElement, String> myPresentationFunction = element -> element.getText();
  /**
   * When false, named type references are not resolved, and the presentation function renders them
   * as written.
   */
  private boolean myResolveAllowed = true;
  private boolean myMultiline = true;
  private boolean myStructureAndInterfaceContent = true;
  private boolean myWithoutParameterNames;
  private boolean myHtml;
  /**
   * Current nesting depth, which is the number of indentation units getIndent emits. It changes
   * only inside runWithIncreasedIndent.
   */
  private int myIndent = 0;
  
  public static GoPsiPresentationBuilder create() { return new GoPsiPresentationBuilder(); }
  
  public GoPsiPresentationBuilder withPresentationFunction(@NotNull GoPsiPresentationFunction presentationFunction) {
    myPresentationFunction = presentationFunction;
    return this;
  }
  
  public GoPsiPresentationBuilder withoutResolve() {
    myResolveAllowed = false;
    return this;
  }
  
  public GoPsiPresentationBuilder withoutStructureAndInterfaceContent() {
    myStructureAndInterfaceContent = false;
    return this;
  }
  
  public GoPsiPresentationBuilder withoutParameterNames() {
    myWithoutParameterNames = true;
    return this;
  }
  
  public GoPsiPresentationBuilder oneline() {
    myMultiline = false;
    return this;
  }

  public GoPsiPresentationBuilder withMultiline(boolean multiline) {
    myMultiline = multiline;
    return this;
  }

  public GoPsiPresentationBuilder html() {
    myHtml = true;
    return this;
  }
  
  /**
   * The order of the instanceof checks matters: the specific GoLightType subclasses are tested
   * before the generic GoLightType branch, which logs an error. For example, a `[3]*T` array takes
   * the array branch, then the pointer branch, and yields "[3]*" plus the rendering of T.
   */
  @NotNull
  @NlsSafe
  public String build(@Nullable GoType type) {
    if (type == null) {
      return "";
    }
    else if (type instanceof GoSpecType) {
      // A declared type spec is not expanded; it is shown through the presentation function, which
      // by default gives its source text.
      return myPresentationFunction.fun(type);
    }
    else if (type instanceof GoFunctionType) {
      return build((GoSignatureOwner)type, true);
    }
    else if (type instanceof GoLightType.LightUntypedType) {
      // An untyped value is shown as its default type.
      return build(((GoLightType.LightUntypedType)type).getDefaultType());
    }
    else if (type instanceof GoLightType.LightVoidType) {
      return "void type";
    }
    else if (type instanceof GoMapType) {
      GoType keyType = ((GoMapType)type).getKeyType();
      GoType valueType = ((GoMapType)type).getValueType();
      return "map[" + build(keyType) + "]" + build(valueType);
    }
    else if (type instanceof GoChannelType) {
      StringBuilder result = new StringBuilder();
      switch (((GoChannelType)type).getDirection()) {
        // In HTML mode the arrow's '<' is escaped as &lt;.
        case SEND -> result.append(myHtml ? "chan&lt;- " : "chan<- ");
        case RECEIVE -> result.append(myHtml ? "&lt;-chan " : "<-chan ");
        case BIDIRECTIONAL -> result.append("chan ");
      }
      return result.append(build(((GoChannelType)type).getType())).toString();
    }
    else if (type instanceof GoParType) {
      return "(" + build(((GoParType)type).getType()) + ")";
    }
    else if (type instanceof GoArrayOrSliceType) {
      GoArrayOrSliceType arrayOrSliceType = (GoArrayOrSliceType)type;
      int length = arrayOrSliceType.getLength();
      // A negative length marks a slice, so length -1 gives "[]int" and length 3 gives "[3]int".
      String lengthString = length >= 0 ? String.valueOf(length) : "";
      return "[" + lengthString + "]" + build(arrayOrSliceType.getType());
    }
    else if (type instanceof GoPointerType) {
      GoType inner = ((GoPointerType)type).getType();
      return "*" + build(inner);
    }
    else if (type instanceof GoTypeList) {
      List<GoType> typeList = ((GoTypeList)type).getTypeList();
      // A type list renders as a parenthesized tuple, for example "(int, error)".
      return "(" + StringUtil.join(typeList, t -> build(t), ", ") + ")";
    }
    else if (type instanceof GoInterfaceType) {
      return build((GoInterfaceType)type);
    }
    else if (type instanceof GoCType) {
      return "C";
    }
    else if (type instanceof GoLightType) {
      // Any other light type has no rendering, so an error is logged and an empty string is
      // returned.
      LOG.error("Cannot build presentable text for type: " + type.getClass().getSimpleName() + " - " + type.getPresentationText());
      return "";
    }
    else if (type instanceof GoStructType) {
      return build((GoStructType)type);
    }
    else if (type instanceof GoTypeParameter) {
      return build((GoTypeParameter)type);
    }

    // A resolved type spec renders through its spec type, and the reference's own type arguments
    // are appended, giving for example "List[int]". A resolved type parameter renders as its name.
    if (myResolveAllowed) {
      GoTypeReferenceExpression typeRef = GoPsiImplUtil.findTypeReference(type);
      PsiElement result = typeRef != null ? typeRef.resolve() : null;
      if (result instanceof GoTypeSpec) {
        String typePresentation = build(((GoTypeSpec)result).getSpecType());
        return typePresentation + build(type.getTypeArguments());
      }
      else if (result instanceof GoTypeParamDefinition) {
        return build(((GoTypeParamDefinition)result).getTypeParameter());
      }
    }

    return myPresentationFunction.fun(type);
  }

  @NotNull
  private String build(@NotNull GoInterfaceType type) {
    // A light interface with a single constraint element is written inline, for example
    // "interface{ ~int }".
    if (type instanceof GoLightType.LightSingleConstraintElemInterfaceType) {
      return "interface{ " + build(ContainerUtil.getOnlyItem(type.getConstraintElemList())) + " }";
    }
    List<GoConstraintElem> constraints = type.getConstraintElemList();
    List<GoMethodSpec> methods = type.getMethodSpecList();
    if (constraints.isEmpty() && methods.isEmpty()) {
      return "interface{}";
    }
    if (!myStructureAndInterfaceContent) {
      return "interface {...}";
    }
    StringBuilder result = new StringBuilder("interface " + (myMultiline ? "{\n" : "{"));
    runWithIncreasedIndent(() -> {
      StringUtil.join(constraints, constraint -> getIndent() + build(constraint), getItemDelimiter(), result);
      
      // A delimiter between the two groups is added only when both groups are non-empty, so no
      // empty item appears.
      if (!constraints.isEmpty() && !methods.isEmpty()) {
        result.append(getItemDelimiter());
      }
      result.append(StringUtil.join(methods, spec -> {
        // A method spec that carries a type reference is an embedded interface. When resolution is
        // allowed it is expanded to its resolved type; otherwise its reference text is shown.
        GoTypeReferenceExpression embeddedType = spec.getTypeReferenceExpression();
        if (embeddedType == null) {
          // The false argument omits the "func" keyword and the receiver; the true argument passes
          // the method name through the presentation function.
          return getIndent() + build(spec, false, true);
        }
        if (myResolveAllowed) {
          GoType expressionType = embeddedType.resolveType(null);
          if (expressionType != null) {
            return getIndent() + build(expressionType);
          }
        }
        return getIndent() + myPresentationFunction.fun(embeddedType);
      }, getItemDelimiter()));
    });
    // In multiline mode the closing brace sits on its own line with no indentation.
    return result.append(myMultiline ? "\n}" : "}").toString();
  }

  @NotNull
  private String build(@NotNull GoStructType type) {
    List<GoFieldDeclaration> fields = type.getFieldDeclarationList();
    if (fields.isEmpty()) return "struct{}";
    if (!myStructureAndInterfaceContent) return "struct {...}";

    Pair<List<String>, List<String>> spaces = getTypeAndTagSpaces(type);
    StringBuilder result = new StringBuilder("struct " + (myMultiline ? "{\n" : "{"));
    runWithIncreasedIndent(() -> {
      for (int i = 0; i < fields.size(); i++) {
        GoFieldDeclaration declaration = fields.get(i);
        
        String typeSpace = spaces.first.get(i);
        String tagSpace = spaces.second.get(i);

        GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
  
        String typePresentation = build(declaration.getType());
        // An embedded field shows only its type; a named field shows its comma-joined names, then
        // the aligned spacing, then its type.
        String fieldString = anon != null ? build(anon.getGoType(null))
                             : StringUtil.join(declaration.getFieldDefinitionList(), myPresentationFunction, ", ") + typeSpace + typePresentation;
        String tag = declaration.getTagText();
        // In HTML mode the tag markup is always computed by the documentation provider. In plain
        // mode the tag and its leading spacing are added only when a tag exists.
        String tagMarkup = myHtml ? tagSpace + GoDocumentationProvider.calcTagMarkup(type.getProject(), tag)
                                  : StringUtil.isEmpty(tag) ? "" : tagSpace + tag;
        appendField(fieldString + tagMarkup, result);
      }
    });
    
    // In plain single-line mode, appendField leaves a trailing ';' after the last field. Deleting
    // it gives, for example, "struct {a int;b string}".
    if (!myHtml && !myMultiline) {
      result.deleteCharAt(result.length() - 1);
    }

    // By this point the indent has been restored to the outer level, so the closing brace aligns
    // with the enclosing declaration. The last field line already ends with "\n".
    if (myMultiline) {
      result.append(getIndent());
    }
    result.append("}");
    // Only the outermost struct (indent 0) is wrapped in code tags, so nested structs are not
    // wrapped twice.
    return myHtml && myIndent == 0 ? wrapInCodeTags(result) : result.toString();
  }

  @NotNull
  private static String wrapInCodeTags(@NotNull StringBuilder result) {
    String s = result.toString();
    String[] lines = StringUtil.splitByLinesDontTrim(s);
    if (lines.length <= 1) return s;

    StringBuilder withMarkup = new StringBuilder(lines[0]);
    for (int i = 1; i < lines.length - 1; i++) {
      withMarkup.append("<pre><code>").append(lines[i]).append("</code></pre>");
    }
    withMarkup.append(lines[lines.length - 1]);
    return withMarkup.toString();
  }

  /**
   * Indentation is added only in multiline mode, but the delimiter is always appended, which is
   * why the struct builder trims a trailing ';'.
   */
  private void appendField(@NotNull String fieldLine, @NotNull StringBuilder target) {
    if (myMultiline) {
      target.append(getIndent());
    }
    target.append(fieldLine);
    target.append(getItemDelimiter());
  }

  @NotNull
  private String getItemDelimiter() {
    return myMultiline ? "\n" : ";";
  }
  
  /**
   * The finally block restores the depth even when the body throws, so a failed nested render
   * cannot leave the builder over-indented.
   */
  private void runWithIncreasedIndent(@NotNull Runnable r) {
    try {
      myIndent++;
      r.run();
    }
    finally {
      myIndent--;
    }
  }
  
  @NotNull
  private String getIndent() {
    return StringUtil.repeat(myHtml ? INDENT_HTML : INDENT, myIndent);
  }

  /**
   * For each field, the whitespace before its type and before its tag is collected, in field
   * order. A field with no tag gets "".
   */
  @NotNull
  private Pair<List<String>, List<String>> getTypeAndTagSpaces(@NotNull GoStructType type) {
    List<String> typeSpaces = new ArrayList<>();
    List<String> tagSpaces = new ArrayList<>(); 

    for (GoFieldDeclaration declaration : getFormattedFields(type)) {
      typeSpaces.add(getSpacesBefore(declaration.getType()));
      tagSpaces.add(getSpacesBefore(declaration.getTag()));
    }
    return Pair.create(typeSpaces, tagSpaces);
  }

  @NotNull
  private List<GoFieldDeclaration> getFormattedFields(@NotNull GoStructType type) {
    // In single-line mode, the original fields' own whitespace is used without reformatting.
    if (!myMultiline) return type.getFieldDeclarationList();   // TODO: here we need to calc tabs
    
    // The struct is rebuilt from the field texts alone and parsed into a detached element. The
    // copy is reformatted so the code style computes the alignment, leaving the user's file
    // untouched. If the parse does not yield a struct, the original fields are used.
    GoType goType =  GoElementFactory.createTypeCheap(type.getProject(), getTypeTextWithoutComments(type));
    GoStructType typeCopy = ObjectUtils.tryCast(goType, GoStructType.class);
    if (typeCopy == null) return type.getFieldDeclarationList();
    
    CodeStyleManager.getInstance(type.getProject()).reformat(typeCopy);
    return typeCopy.getFieldDeclarationList();
  }

  @NotNull
  private static String getTypeTextWithoutComments(@NotNull GoStructType type) {
    StringBuilder result = new StringBuilder();
    result.append("struct {");
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      result.append(declaration.getText()).append("\n");
    }
    result.append("}");
    return result.toString();
  }

  /**
   * Returns the preceding whitespace sibling's text, or a single space when the element directly
   * follows another token. A null element gives "".
   */
  @NotNull
  private static String getSpacesBefore(@Nullable PsiElement element) {
    if (element == null) return "";
    PsiElement prevSibling = element.getPrevSibling();
    return prevSibling instanceof PsiWhiteSpace ? element.getPrevSibling().getText() : " ";
  }

  @NotNull
  public String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature) {
    return build(signatureOwner, showCompleteSignature, false);
  }

  @NotNull
  public String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature, boolean applyPresentationFunctionToName) {
    String name = signatureOwner instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)signatureOwner).getName() : null;
    GoSignature signature = signatureOwner.getSignature();
    if (name == null && signature == null) return "";
    StringBuilder builder = new StringBuilder();
    if (showCompleteSignature) {
      builder.append("func");
      String receiverText = getReceiverText(signatureOwner);
        if (StringUtil.isNotEmpty(receiverText)) builder.append(' ').append(receiverText);
      String presentation = applyPresentationFunctionToName ? myPresentationFunction.fun(signatureOwner) : name;
      if (StringUtil.isNotEmpty(presentation)) builder.append(' ').append(presentation);
    }
    else {
      if (signatureOwner instanceof GoFunctionLit) {
        builder.append("func");
      }
      else {
        builder.append(StringUtil.notNullize(applyPresentationFunctionToName ? myPresentationFunction.fun(signatureOwner) : name));
      }
    }
    builder.append(build(signature != null ? signature.getTypeParameters() : null));
    builder.append('(');
    if (signature != null) builder.append(build(signature.getParameters()));
    builder.append(')');
    String returnType = build(signature != null ? signature.getResult() : null);
    // The return type is appended after a space only when it renders non-empty, so a function with
    // no results ends at ')'.
    if (!returnType.isEmpty()) {
      builder.append(" ").append(returnType);
    }

    return builder.toString();
  }

  @NotNull
  public String build(@Nullable GoResult result) {
    GoParameters parameters = result != null ? result.getParameters() : null;
    GoType type = result != null ? result.getType() : null;
    if (parameters != null) {
      String signatureParameters = build(parameters);
      if (!signatureParameters.isEmpty()) {
        return "(" + signatureParameters + ")";
      }
    }
    else if (type != null) {
      return build(type);
    }
    return "";
  }

  @NotNull
  public String build(@NotNull GoParameters parameters) {
    // Parameter formatting is delegated to the parameter info handler. This builder is passed in
    // as the type renderer, together with the flag that omits names.
    return StringUtil.join(GoParameterInfoHandler.getParameterPresentations(parameters, type -> build(type), myWithoutParameterNames), ", ");
  }

  @NotNull
  public String build(@Nullable GoTypeParameters typeParameters) {
    if (typeParameters == null) return "";

    List<String> presentations = GoTypeArgumentsParameterInfoHandler.getTypeParameterPresentations(typeParameters,
                                                                                                   type -> build(type),
                                                                                                   myWithoutParameterNames);

    // Gives, for example, "[T any]", or "" when there are no type parameters.
    return presentations.isEmpty() ? "" : "[" + StringUtil.join(presentations, ", ") + "]";
  }

  @NotNull
  public String build(@Nullable GoTypeParameter typeParam) {
    // A type parameter's name comes from its parent definition; the result is "" when the parent
    // is not a type parameter definition.
    GoTypeParamDefinition definition = ObjectUtils.tryCast(PsiTreeUtil.getStubOrPsiParent(typeParam), GoTypeParamDefinition.class);
    return StringUtil.notNullize(definition != null ? definition.getName() : null);
  }

  @NotNull
  private String build(@Nullable GoTypeArguments typeArguments) {
    if (typeArguments == null) return "";

    // Each type argument is rendered recursively, giving for example "[int, string]", or "" when
    // there are none.
    List<String> typePresentations = ContainerUtil.map(typeArguments.getTypes(), type -> build(type));

    return typePresentations.isEmpty() ? "" : "[" + StringUtil.join(typePresentations, ", ") + "]";
  }

  /**
   * Union terms are joined with " | ", for example "~int | ~string". A null element gives "".
   */
  private String build(@Nullable GoConstraintElem constraintElem) {
    return constraintElem == null
           ? ""
           : StringUtil.join(constraintElem.getConstraintTermList(), term -> build(term), " | ");
  }

  @NotNull
  private String build(@NotNull GoConstraintTerm term) {
    return (term.hasTilde() ? "~" : "") + build(term.getType());
  }
  
  @NotNull
  private String getReceiverText(@NotNull GoSignatureOwner signatureOwner) {
    if (signatureOwner instanceof GoMethodSpec) {
      GoSpecType parent = PsiTreeUtil.getStubOrPsiParentOfType(signatureOwner, GoSpecType.class);
      if (parent != null) {
        return "(" + build(parent) + ")";
      }
    }

    if (signatureOwner instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)signatureOwner).getReceiverType();
      if (receiverType != null) {
        GoReceiver receiver = ((GoMethodDeclaration)signatureOwner).getReceiver();
        String receiverName = receiver != null ? receiver.getName() : null;
        return "(" + (StringUtil.isNotEmpty(receiverName) ? receiverName + " " : "") + build(receiverType) + ")";
      }
    }
    return "";
  }
}
