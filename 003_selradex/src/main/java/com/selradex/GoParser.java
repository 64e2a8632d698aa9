/*
 * Builds the PSI tree of a Go source file from the lexer's tokens by recursive descent, placing
 * PsiBuilder markers around each construct and finishing them with the element types from GoTypes.
 * A new Parsing object per parse holds the builder, two context flags and an error count. The
 * flags, one for control-statement headers and one for receiver types, change how identifiers
 * followed by braces or brackets are read. Ambiguous spots such as named against unnamed
 * parameters, if and switch init statements, and struct field names are parsed once speculatively;
 * a rollback replays them another way. Binary expressions are parsed by precedence climbing over
 * five levels.
 */
package com.selradex;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

/**
 * Recursive-descent parser of the Go 1.18 grammar, type parameters and instantiation included.
 */
public class GoParser implements PsiParser {
  /**
   * After a left-hand expression list, any of these makes an assignment statement; `:=` is absent
   * because shortVariableDeclarationAhead detects it before any expression is parsed.
   */
  private static final TokenSet ASSIGN_OPERATORS = TokenSet.create(
    ASSIGN, PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN, BIT_AND_ASSIGN, BIT_OR_ASSIGN,
    BIT_XOR_ASSIGN, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN, BIT_CLEAR_ASSIGN);
  /**
   * ARROW is the receive operator here; unary() leaves `<-chan` to operand() as a channel type.
   */
  private static final TokenSet UNARY_OPERATORS = TokenSet.create(PLUS, MINUS, NOT, BIT_XOR, MUL, BIT_AND, ARROW, TILDE);
  /**
   * Precedence level 3 in precedence(); level 4 is ADD_OPERATORS and level 5 is MUL_OPERATORS.
   */
  private static final TokenSet COMPARISON_OPERATORS = TokenSet.create(EQ, NOT_EQ, LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL);
  private static final TokenSet ADD_OPERATORS = TokenSet.create(PLUS, MINUS, BIT_OR, BIT_XOR);
  private static final TokenSet MUL_OPERATORS = TokenSet.create(MUL, QUOTIENT, REMAINDER, SHIFT_LEFT, SHIFT_RIGHT, BIT_AND, BIT_CLEAR);
  /**
   * Recovery points: after a bad top-level token, file() skips ahead to the next of these.
   */
  private static final TokenSet TOP_LEVEL_KEYWORDS = TokenSet.create(CONST, VAR, TYPE_, FUNC, IMPORT);
  /** Tokens after `[ident` in a type declaration that make the brackets a type parameter list, not an array length. */
  private static final TokenSet TYPE_PARAMETER_FOLLOWERS = TokenSet.create(
    IDENTIFIER, COMMA, TILDE, LBRACK, INTERFACE, MAP, CHAN, FUNC, STRUCT, LPAREN, ARROW);
  /**
   * Strings are left out because they get their own STRING_LITERAL node through stringLiteral().
   */
  private static final TokenSet LITERALS = TokenSet.create(INT, FLOAT, IMAGINARY, CHAR);

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // Parsing carries the flags and the error count, so a fresh instance keeps nothing from an
    // earlier parse.
    new Parsing(builder).file(root);
    return builder.getTreeBuilt();
  }

  /**
   * The outcome of simpleStatement: RANGE tells forStatement the header was a range clause; NONE
   * means no expression started there.
   */
  private enum SimpleStatement { NONE, STATEMENT, RANGE }

  private static final class Parsing {
    private final PsiBuilder b;
    /** Inside the header of if/for/switch a `T{` is not a composite literal, as the Go spec requires. */
    private boolean myNoTypeNameLiteral;
    /** The type of a method receiver declares its type parameters, `func (l *List[T])`. */
    private boolean myReceiverType;
    /**
     * Counts every error reported through error or errorOn; speculative parses compare it before
     * and after to tell whether an attempt succeeded.
     */
    private int myErrors;

    private Parsing(@NotNull PsiBuilder builder) {
      b = builder;
    }

    // ---- tokens and errors

    private boolean at(IElementType type) {
      return b.getTokenType() == type;
    }

    private IElementType la(int steps) {
      // lookAhead(0) is the current token, which shortVariableDeclarationAhead relies on when it
      // starts its scan at 0.
      return b.lookAhead(steps);
    }

    private boolean consume(IElementType type) {
      // Returns false without moving, so callers can try several tokens in turn.
      if (!at(type)) return false;
      b.advanceLexer();
      return true;
    }

    private void expect(IElementType type, String what) {
      // On a miss the error sits at the current position and nothing is consumed, so the caller
      // goes on at the same token.
      if (!consume(type)) error(what + " expected");
    }

    private void error(String message) {
      myErrors++;
      b.error(message);
    }

    private void errorOn(PsiBuilder.Marker marker, String message) {
      myErrors++;
      marker.error(message);
    }

    /**
     * Drops what was parsed after the marker, errors included, to parse it again another way.
     */
    private void rollback(PsiBuilder.Marker marker, int errors) {
      // rollbackTo discards the error elements made after the marker, so the count is reset to
      // match.
      marker.rollbackTo();
      myErrors = errors;
    }

    private void advanceWithError(String message) {
      // The marker wraps exactly one token, so callers that found nothing to parse still move
      // forward by one.
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      errorOn(marker, message);
    }

    private boolean atSemicolon() {
      return at(SEMICOLON) || at(SEMICOLON_SYNTHETIC);
    }

    /**
     * The end of a declaration or statement: a semicolon, or nothing before a closing ) or } or the end.
     */
    private void terminator() {
      if (atSemicolon()) {
        b.advanceLexer();
        return;
      }
      // An element closed by ), } or the end of input needs no semicolon; without this early
      // return the closing token would be swallowed as junk.
      if (at(RPAREN) || at(RBRACE) || b.eof()) return;
      // Junk runs up to a semicolon, a } or the end; a ) does not stop it.
      PsiBuilder.Marker junk = b.mark();
      while (!atSemicolon() && !at(RBRACE) && !b.eof()) b.advanceLexer();
      errorOn(junk, "';' or new line expected");
      // Each call takes at most one semicolon of its kind, the junk loop having stopped at one of
      // them or at } or the end.
      consume(SEMICOLON);
      consume(SEMICOLON_SYNTHETIC);
    }

    private void noTypeNameLiteral(boolean value, Runnable body) {
      // The previous value is restored in finally, so nested scopes, such as a block inside an if
      // header, give the header its flag back when they end.
      boolean saved = myNoTypeNameLiteral;
      myNoTypeNameLiteral = value;
      try {
        body.run();
      }
      finally {
        myNoTypeNameLiteral = saved;
      }
    }

    // ---- declarations

    private void file(IElementType root) {
      PsiBuilder.Marker file = b.mark();
      // Without a package clause the error is reported and the declarations are still parsed.
      if (at(PACKAGE)) {
        PsiBuilder.Marker clause = b.mark();
        b.advanceLexer();
        expect(IDENTIFIER, "package name");
        clause.done(PACKAGE_CLAUSE);
        terminator();
      }
      else {
        error("'package' expected");
      }
      while (!b.eof()) {
        if (topLevelDeclaration()) {
          terminator();
        }
        else {
          // At least one token is skipped before the search, so a bad token that is itself a
          // top-level keyword cannot stall the loop; for `x := 1 func f()` the junk covers `x :=
          // 1`.
          PsiBuilder.Marker junk = b.mark();
          b.advanceLexer();
          while (!b.eof() && !TOP_LEVEL_KEYWORDS.contains(b.getTokenType())) b.advanceLexer();
          errorOn(junk, "declaration expected");
        }
      }
      file.done(root);
    }

    private boolean topLevelDeclaration() {
      // Returns false without consuming anything when the token starts no declaration.
      IElementType type = b.getTokenType();
      if (type == IMPORT) importDeclaration();
      else if (type == CONST || type == VAR || type == TYPE_) declaration();
      else if (type == FUNC) functionOrMethod();
      else return false;
      return true;
    }

    private void importDeclaration() {
      PsiBuilder.Marker declaration = b.mark();
      b.advanceLexer();
      group(this::importSpec);
      declaration.done(IMPORT_DECLARATION);
    }

    private void importSpec() {
      PsiBuilder.Marker spec = b.mark();
      // The optional alias is an identifier or a dot; neither is required.
      if (!consume(IDENTIFIER)) consume(DOT);
      if (at(STRING) || at(RAW_STRING)) stringLiteral();
      else error("import path expected");
      spec.done(IMPORT_SPEC);
    }

    /**
     * const, var or type declaration, one spec or a parenthesized group.
     */
    private void declaration() {
      // The keyword is read before advancing because it selects the spec kind below.
      IElementType keyword = b.getTokenType();
      PsiBuilder.Marker declaration = b.mark();
      b.advanceLexer();
      if (keyword == CONST) {
        group(() -> varOrConstSpec(CONST_DEFINITION, CONST_SPEC));
        declaration.done(CONST_DECLARATION);
      }
      else if (keyword == VAR) {
        group(() -> varOrConstSpec(VAR_DEFINITION, VAR_SPEC));
        declaration.done(VAR_DECLARATION);
      }
      else {
        group(this::typeSpec);
        declaration.done(TYPE_DECLARATION);
      }
    }

    private void group(Runnable spec) {
      // Without ( a single spec follows; with it, specs run up to the ) that elementsUntil
      // consumes.
      if (!consume(LPAREN)) {
        spec.run();
        return;
      }
      elementsUntil(RPAREN, "')'", spec);
    }

    private void varOrConstSpec(IElementType definitionType, IElementType specType) {
      PsiBuilder.Marker spec = b.mark();
      identifierList(definitionType);
      // type() runs only when no = follows the names; a const spec may end after its names, but a
      // var spec without a type or a value is an error.
      if (!at(ASSIGN) && type() == null && definitionType == VAR_DEFINITION) error("type expected");
      if (consume(ASSIGN)) expressionList();
      spec.done(specType);
    }

    private void identifierList(IElementType definitionType) {
      // Stops at the first gap: for `a, )` the comma is consumed, then the error is reported at ).
      do {
        if (!at(IDENTIFIER)) {
          error("identifier expected");
          return;
        }
        PsiBuilder.Marker definition = b.mark();
        b.advanceLexer();
        definition.done(definitionType);
      }
      while (consume(COMMA));
    }

    private void typeSpec() {
      PsiBuilder.Marker spec = b.mark();
      PsiBuilder.Marker specType = b.mark();
      expect(IDENTIFIER, "type name");
      // For `type A[N]int` the token after `[N` is ], not a follower, so the brackets stay an
      // array length; for `type L[T any]` it is an identifier, so they are type parameters.
      if (at(LBRACK) && la(1) == IDENTIFIER && TYPE_PARAMETER_FOLLOWERS.contains(la(2))) typeParameters();
      // An alias `type A = B` and a definition give the same TYPE_SPEC; the = is simply consumed.
      consume(ASSIGN);
      if (type() == null) error("type expected");
      specType.done(SPEC_TYPE);
      spec.done(TYPE_SPEC);
    }

    private void functionOrMethod() {
      PsiBuilder.Marker declaration = b.mark();
      b.advanceLexer();
      // A ( right after func means a receiver, which decides the node type at the end.
      boolean method = at(LPAREN);
      if (method) receiver();
      expect(IDENTIFIER, "function name");
      signature();
      // The body is optional, so a declaration without a block is accepted.
      if (at(LBRACE)) block();
      declaration.done(method ? METHOD_DECLARATION : FUNCTION_DECLARATION);
    }

    private void receiver() {
      PsiBuilder.Marker receiver = b.mark();
      b.advanceLexer();
      // The first identifier is a receiver name only when another identifier, * or ( follows, as
      // in `(l *List)`; in `(List[T])` the bracket follows, so List is read as the type.
      if (at(IDENTIFIER) && (la(1) == IDENTIFIER || la(1) == MUL || la(1) == LPAREN)) b.advanceLexer();
      // The flag reaches nested calls, so in `*List[T]` the pointer's inner type() also reads
      // `[T]` as parameter definitions.
      myReceiverType = true;
      if (type() == null) error("receiver type expected");
      myReceiverType = false;
      // A trailing comma before the ) is accepted.
      consume(COMMA);
      expect(RPAREN, "')'");
      receiver.done(RECEIVER);
    }

    // ---- signatures and type parameters

    private void signature() {
      PsiBuilder.Marker signature = b.mark();
      if (at(LBRACK)) typeParameters();
      parameters();
      // A result is either a parenthesized list or one bare type; when neither starts here the
      // signature has no RESULT.
      if (at(LPAREN)) {
        PsiBuilder.Marker result = b.mark();
        parameters();
        result.done(RESULT);
      }
      else if (atTypeStart()) {
        PsiBuilder.Marker result = b.mark();
        type();
        result.done(RESULT);
      }
      signature.done(SIGNATURE);
    }

    private boolean atTypeStart() {
      IElementType type = b.getTokenType();
      // A lone arrow starts no type; only `<-chan` does.
      return type == IDENTIFIER || type == MUL || type == LBRACK || type == MAP || type == CHAN || type == FUNC ||
             type == STRUCT || type == INTERFACE || type == LPAREN || type == ARROW && la(1) == CHAN;
    }

    private void parameters() {
      PsiBuilder.Marker parameters = b.mark();
      if (!consume(LPAREN)) {
        error("'(' expected");
        // The marker is dropped, so a missing ( leaves no empty PARAMETERS node.
        parameters.drop();
        return;
      }
      if (!at(RPAREN)) {
        // Either every parameter has a name or none has: try names first.
        PsiBuilder.Marker named = b.mark();
        int errors = myErrors;
        // The named attempt counts only if it ends at ) with no new errors; for `(int, string)`
        // the names `int, string` have no type after them, so it rolls back and both are reparsed
        // as types, while `(a, b int)` succeeds.
        if (parameterList(true) && myErrors == errors) {
          named.drop();
        }
        else {
          rollback(named, errors);
          parameterList(false);
        }
      }
      expect(RPAREN, "')'");
      parameters.done(PARAMETERS);
    }

    /**
     * Returns true only when the list ends at ); in unnamed mode identifiers are parsed as types.
     */
    private boolean parameterList(boolean named) {
      do {
        if (at(RPAREN)) break;
        PsiBuilder.Marker declaration = b.mark();
        if (named) {
          if (!at(IDENTIFIER)) {
            declaration.drop();
            return false;
          }
          identifierList(PARAM_DEFINITION);
        }
        // A ... is accepted before the type of any parameter, not only the last one.
        consume(TRIPLE_DOT);
        if (type() == null) {
          if (named) {
            declaration.drop();
            return false;
          }
          error("type expected");
          declaration.done(PARAMETER_DECLARATION);
          return false;
        }
        declaration.done(PARAMETER_DECLARATION);
      }
      while (consume(COMMA));
      return at(RPAREN);
    }

    private void typeParameters() {
      PsiBuilder.Marker parameters = b.mark();
      // The current token is taken to be [, which both callers have checked.
      b.advanceLexer();
      while (!at(RBRACK) && !b.eof()) {
        PsiBuilder.Marker declaration = b.mark();
        // `K, V any`: a name followed by a comma shares the constraint of the names after it.
        do {
          if (!at(IDENTIFIER)) {
            error("type parameter name expected");
            break;
          }
          PsiBuilder.Marker definition = b.mark();
          PsiBuilder.Marker parameter = b.mark();
          b.advanceLexer();
          parameter.done(TYPE_PARAMETER);
          definition.done(TYPE_PARAM_DEFINITION);
        }
        while (consume(COMMA));
        // The constraint is optional, so `[T]` gives a declaration with names only.
        if (!at(RBRACK)) constraintElem();
        declaration.done(TYPE_PARAMETER_DECLARATION);
        // A comma after a constraint starts the next group, as in `[K comparable, V any]`.
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      parameters.done(TYPE_PARAMETERS);
    }

    private void constraintElem() {
      PsiBuilder.Marker elem = b.mark();
      // A union of terms separated by |, each with an optional ~; `~int | ~string` gives two
      // CONSTRAINT_TERM nodes.
      do {
        PsiBuilder.Marker term = b.mark();
        consume(TILDE);
        if (type() == null) error("type expected");
        term.done(CONSTRAINT_TERM);
      }
      while (consume(BIT_OR));
      elem.done(CONSTRAINT_ELEM);
    }

    // ---- types

    @Nullable
    private PsiBuilder.Marker type() {
      IElementType tokenType = b.getTokenType();
      // The finished marker is returned so callers can precede it, as caseClause and
      // literalTypeTail do; null means nothing was consumed.
      PsiBuilder.Marker type = b.mark();
      IElementType nodeType;
      if (tokenType == IDENTIFIER) {
        typeName();
        // In a receiver the brackets define type parameters; anywhere else they are type arguments
        // of an instantiation.
        if (at(LBRACK) && myReceiverType) receiverTypeParameters();
        else if (at(LBRACK)) typeArguments();
        nodeType = TYPE;
      }
      else if (tokenType == MUL) {
        b.advanceLexer();
        requireType();
        nodeType = POINTER_TYPE;
      }
      else if (tokenType == LBRACK) {
        b.advanceLexer();
        // Empty brackets make a slice and ... an array sized by its literal; otherwise the length
        // is an expression in which `T{` literals are allowed again.
        if (!at(RBRACK) && !consume(TRIPLE_DOT)) noTypeNameLiteral(false, this::requireExpression);
        expect(RBRACK, "']'");
        requireType();
        nodeType = ARRAY_OR_SLICE_TYPE;
      }
      else if (tokenType == MAP) {
        b.advanceLexer();
        expect(LBRACK, "'['");
        requireType();
        expect(RBRACK, "']'");
        requireType();
        nodeType = MAP_TYPE;
      }
      else if (tokenType == CHAN || tokenType == ARROW && la(1) == CHAN) {
        b.advanceLexer();
        // An arrow before chan makes a receive-only channel; for `chan<- T` the arrow after chan
        // is consumed here.
        if (tokenType == ARROW) b.advanceLexer();
        else consume(ARROW);
        requireType();
        nodeType = CHANNEL_TYPE;
      }
      else if (tokenType == FUNC) {
        b.advanceLexer();
        signature();
        nodeType = FUNCTION_TYPE;
      }
      else if (tokenType == STRUCT) {
        b.advanceLexer();
        body(this::fieldDeclaration);
        nodeType = STRUCT_TYPE;
      }
      else if (tokenType == INTERFACE) {
        b.advanceLexer();
        body(this::interfaceElement);
        nodeType = INTERFACE_TYPE;
      }
      else if (tokenType == LPAREN) {
        b.advanceLexer();
        requireType();
        expect(RPAREN, "')'");
        nodeType = PAR_TYPE;
      }
      else {
        // The marker is dropped so no empty node remains, and the null tells callers no type was
        // found.
        type.drop();
        return null;
      }
      type.done(nodeType);
      return type;
    }

    private void requireType() {
      if (type() == null) error("type expected");
    }

    private void typeName() {
      PsiBuilder.Marker reference = b.mark();
      expect(IDENTIFIER, "type name");
      reference.done(TYPE_REFERENCE_EXPRESSION);
      // For `pkg.T` the reference to pkg is wrapped in an outer reference by precede; the dot and
      // the name are the two tokens advanced below.
      if (at(DOT) && la(1) == IDENTIFIER) {
        PsiBuilder.Marker qualified = reference.precede();
        b.advanceLexer();
        b.advanceLexer();
        qualified.done(TYPE_REFERENCE_EXPRESSION);
      }
    }

    private void typeArguments() {
      PsiBuilder.Marker arguments = b.mark();
      // The current token is taken to be [; the loop stops at the first position that is not a
      // type, after reporting it.
      b.advanceLexer();
      while (!at(RBRACK) && !b.eof()) {
        if (type() == null) {
          error("type expected");
          break;
        }
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      arguments.done(TYPE_ARGUMENTS);
    }

    /**
     * `[K, V]` after a receiver's type name: type arguments that define the receiver's type parameters.
     */
    private void receiverTypeParameters() {
      PsiBuilder.Marker arguments = b.mark();
      b.advanceLexer();
      // Only identifiers are taken; anything else ends the loop, and the ] check reports it. The
      // node is TYPE_ARGUMENTS but holds parameter definitions.
      while (at(IDENTIFIER)) {
        PsiBuilder.Marker definition = b.mark();
        PsiBuilder.Marker parameter = b.mark();
        b.advanceLexer();
        parameter.done(TYPE_PARAMETER);
        definition.done(TYPE_PARAM_DEFINITION);
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      arguments.done(TYPE_ARGUMENTS);
    }

    /**
     * The braces of a struct or interface type, with one element per line.
     */
    private void body(Runnable element) {
      if (!consume(LBRACE)) {
        error("'{' expected");
        return;
      }
      elementsUntil(RBRACE, "'}'", element);
    }

    /**
     * Elements, each ended by a semicolon or the closing token, up to and including that token.
     */
    private void elementsUntil(IElementType close, String closeText, Runnable element) {
      while (!at(close) && !b.eof()) {
        int start = b.getCurrentOffset();
        element.run();
        // The last element before the closing token needs no terminator.
        if (!at(close)) terminator();
        // If an element and its terminator consumed nothing the loop stops; for `struct { ) }` the
        // field finds no type, the terminator stops at ), and the ] check then reports the missing
        // }.
        if (b.getCurrentOffset() == start) break;
      }
      expect(close, closeText);
    }

    private void fieldDeclaration() {
      PsiBuilder.Marker declaration = b.mark();
      IElementType next = la(1);
      boolean named = false;
      // An identifier followed by a dot, a line end, } or a tag is an embedded type (`pkg.T`, `T`,
      // `T "tag"`), so only other followers may start a field name.
      if (at(IDENTIFIER) && next != DOT && next != SEMICOLON && next != SEMICOLON_SYNTHETIC && next != RBRACE && next != STRING &&
          next != RAW_STRING) {
        // `a [2]int` has a name, `List[int]` is an embedded instantiated type: try the name first.
        PsiBuilder.Marker names = b.mark();
        int errors = myErrors;
        identifierList(FIELD_DEFINITION);
        // A name needs a type after it, no new errors and a field end; for `List[int]` the type is
        // read as an array whose element type is missing, the error count rises, and the rollback
        // reparses it as an embedded instantiated type.
        named = type() != null && myErrors == errors && (atSemicolon() || at(RBRACE) || at(STRING) || at(RAW_STRING));
        if (named) {
          names.drop();
        }
        else {
          rollback(names, errors);
        }
      }
      if (!named) {
        PsiBuilder.Marker anonymous = b.mark();
        // Embedded fields that start with *, such as `*T`, reach only this branch.
        if (type() == null) error("field declaration expected");
        anonymous.done(ANONYMOUS_FIELD_DEFINITION);
      }
      if (at(STRING) || at(RAW_STRING)) {
        PsiBuilder.Marker tag = b.mark();
        stringLiteral();
        tag.done(TAG);
      }
      declaration.done(FIELD_DECLARATION);
    }

    private void interfaceElement() {
      // A name followed directly by ( is a method with its signature.
      if (at(IDENTIFIER) && la(1) == LPAREN) {
        PsiBuilder.Marker method = b.mark();
        b.advanceLexer();
        signature();
        method.done(METHOD_SPEC);
        return;
      }
      if (at(IDENTIFIER)) {
        // An embedded interface name is a method spec; unions, ~ terms and type literals are constraint elements.
        PsiBuilder.Marker embedded = b.mark();
        int errors = myErrors;
        typeName();
        if (at(LBRACK)) typeArguments();
        // Only a bare, possibly instantiated name that ends the line counts as embedded; `A | B`
        // rolls back and is reparsed as a constraint element.
        if (atSemicolon() || at(RBRACE)) {
          embedded.done(METHOD_SPEC);
          return;
        }
        rollback(embedded, errors);
      }
      constraintElem();
    }

    // ---- statements

    private void block() {
      PsiBuilder.Marker block = b.mark();
      if (!consume(LBRACE)) {
        error("'{' expected");
        // Without { the marker is dropped, so callers get no BLOCK node.
        block.drop();
        return;
      }
      // A block inside an if or for header, as in a function literal argument, allows `T{`
      // literals again.
      noTypeNameLiteral(false, this::statementList);
      expect(RBRACE, "'}'");
      block.done(BLOCK);
    }

    private void statementList() {
      // Stopping at case and default lets caseClause reuse this loop for clause bodies.
      while (!at(RBRACE) && !at(CASE) && !at(DEFAULT) && !b.eof()) {
        if (atSemicolon()) {
          b.advanceLexer();
          continue;
        }
        int start = b.getCurrentOffset();
        statement();
        if (!at(RBRACE) && !at(CASE) && !at(DEFAULT)) terminator();
        // When a statement consumed nothing, as for a stray ), one token becomes an error so the
        // loop moves on.
        if (b.getCurrentOffset() == start) advanceWithError("statement expected");
      }
    }

    private void statement() {
      IElementType type = b.getTokenType();
      if (type == CONST || type == VAR || type == TYPE_) {
        PsiBuilder.Marker statement = b.mark();
        declaration();
        statement.done(STATEMENT);
      }
      else if (type == GO || type == DEFER) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        requireExpression();
        statement.done(type == GO ? GO_STATEMENT : DEFER_STATEMENT);
      }
      else if (type == RETURN) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        // A bare return has no values when the statement ends right after it.
        if (!atSemicolon() && !at(RBRACE) && !at(CASE) && !at(DEFAULT) && !b.eof()) expressionList();
        statement.done(RETURN_STATEMENT);
      }
      else if (type == BREAK || type == CONTINUE) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        // The label of break or continue is optional.
        consume(IDENTIFIER);
        statement.done(type == BREAK ? BREAK_STATEMENT : CONTINUE_STATEMENT);
      }
      else if (type == GOTO) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        expect(IDENTIFIER, "label");
        statement.done(GOTO_STATEMENT);
      }
      else if (type == FALLTHROUGH) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        statement.done(FALLTHROUGH_STATEMENT);
      }
      else if (type == LBRACE) {
        block();
      }
      else if (type == IF) {
        ifStatement();
      }
      else if (type == FOR) {
        forStatement();
      }
      else if (type == SWITCH) {
        switchStatement();
      }
      else if (type == SELECT) {
        selectStatement();
      }
      else if (type == IDENTIFIER && la(1) == COLON) {
        PsiBuilder.Marker statement = b.mark();
        b.advanceLexer();
        b.advanceLexer();
        // A label may stand before a semicolon or } with no statement; otherwise the labelled
        // statement is parsed recursively.
        if (!atSemicolon() && !at(RBRACE)) statement();
        statement.done(LABELED_STATEMENT);
      }
      else {
        // This may consume nothing, in which case statementList reports the token.
        simpleStatement(false);
      }
    }

    /**
     * Expression, send, inc/dec, assignment and short variable declaration statements; with rangeAllowed, also
     * the range clause of a for statement.
     */
    private SimpleStatement simpleStatement(boolean rangeAllowed) {
      PsiBuilder.Marker statement = b.mark();
      // `for range ch` has no variables at all.
      if (rangeAllowed && consume(RANGE)) {
        requireExpression();
        statement.done(RANGE_CLAUSE);
        return SimpleStatement.RANGE;
      }
      if (shortVariableDeclarationAhead()) {
        PsiBuilder.Marker declaration = b.mark();
        identifierList(VAR_DEFINITION);
        // shortVariableDeclarationAhead has checked that the token after the names is :=, so it is
        // skipped without a check.
        b.advanceLexer();
        if (rangeAllowed && consume(RANGE)) {
          requireExpression();
          // For `for k, v := range m` the declaration marker is dropped, so the definitions sit
          // directly in RANGE_CLAUSE.
          declaration.drop();
          statement.done(RANGE_CLAUSE);
          return SimpleStatement.RANGE;
        }
        if (!expressionList()) error("expression expected");
        declaration.done(SHORT_VAR_DECLARATION);
        statement.done(SIMPLE_STATEMENT);
        return SimpleStatement.STATEMENT;
      }
      PsiBuilder.Marker left = b.mark();
      if (!expressionList()) {
        left.drop();
        statement.drop();
        return SimpleStatement.NONE;
      }
      IElementType type = b.getTokenType();
      if (ASSIGN_OPERATORS.contains(type)) {
        left.done(LEFT_HAND_EXPR_LIST);
        b.advanceLexer();
        // Only a plain = may precede range, as in `for i = range s`; `+= range` is not a range
        // clause.
        if (rangeAllowed && type == ASSIGN && consume(RANGE)) {
          requireExpression();
          statement.done(RANGE_CLAUSE);
          return SimpleStatement.RANGE;
        }
        if (!expressionList()) error("expression expected");
        statement.done(ASSIGNMENT_STATEMENT);
      }
      else if (type == ARROW) {
        left.drop();
        b.advanceLexer();
        requireExpression();
        statement.done(SEND_STATEMENT);
      }
      else {
        left.done(LEFT_HAND_EXPR_LIST);
        // An expression statement and an inc/dec statement give the same node; the ++ or -- is
        // optional.
        if (!consume(PLUS_PLUS)) consume(MINUS_MINUS);
        statement.done(SIMPLE_STATEMENT);
      }
      return SimpleStatement.STATEMENT;
    }

    private boolean shortVariableDeclarationAhead() {
      int i = 0;
      while (la(i) == IDENTIFIER) {
        // Accepts `a, b, c :=`: for `a, b := f()` the scan sees a, a comma at 1, b at 2 and := at
        // 3, so it returns true; any non-identifier in a name slot ends it with false.
        if (la(i + 1) != COMMA) return la(i + 1) == VAR_ASSIGN;
        i += 2;
      }
      return false;
    }

    private void ifStatement() {
      PsiBuilder.Marker statement = b.mark();
      b.advanceLexer();
      noTypeNameLiteral(true, () -> {
        // Only an explicit semicolon marks an empty init, as in `if ; cond {`.
        if (consume(SEMICOLON)) {
          requireExpression();
          return;
        }
        PsiBuilder.Marker init = b.mark();
        int errors = myErrors;
        simpleStatement(false);
        // A simple statement followed by ; is the init of `if x := f(); x > 0`; for `if x > 0 {`
        // no ; follows, so the rollback reparses the tokens as a condition expression instead of a
        // statement.
        if (at(SEMICOLON)) {
          init.drop();
          b.advanceLexer();
          requireExpression();
        }
        else {
          rollback(init, errors);
          requireExpression();
        }
      });
      block();
      if (at(ELSE)) {
        PsiBuilder.Marker elseStatement = b.mark();
        b.advanceLexer();
        // `else if` recurses, building a chain of nested IF_STATEMENT nodes.
        if (at(IF)) ifStatement();
        else block();
        elseStatement.done(ELSE_STATEMENT);
      }
      statement.done(IF_STATEMENT);
    }

    private void forStatement() {
      PsiBuilder.Marker statement = b.mark();
      b.advanceLexer();
      noTypeNameLiteral(true, () -> {
        // `for {` has no header.
        if (at(LBRACE)) return;
        PsiBuilder.Marker clause = b.mark();
        int errors = myErrors;
        if (!at(SEMICOLON) && simpleStatement(true) == SimpleStatement.RANGE) {
          // The clause marker is dropped, so RANGE_CLAUSE is a direct child of the for statement.
          clause.drop();
          return;
        }
        // The three-part form `for i := 0; i < n; i++`; the condition and the post statement may
        // each be empty.
        if (consume(SEMICOLON)) {
          if (!at(SEMICOLON)) requireExpression();
          expect(SEMICOLON, "';'");
          if (!at(LBRACE)) simpleStatement(false);
          clause.done(FOR_CLAUSE);
        }
        else {
          // No ; followed, so the header is a bare condition such as `for x < 10`, reparsed as an
          // expression.
          rollback(clause, errors);
          requireExpression();
        }
      });
      block();
      statement.done(FOR_STATEMENT);
    }

    private void switchStatement() {
      PsiBuilder.Marker statement = b.mark();
      b.advanceLexer();
      boolean saved = myNoTypeNameLiteral;
      myNoTypeNameLiteral = true;
      // An explicit ; means an empty init; otherwise a simple statement counts as init only when a
      // ; follows it, and is rolled back if not.
      if (!consume(SEMICOLON) && !at(LBRACE)) {
        PsiBuilder.Marker init = b.mark();
        int errors = myErrors;
        simpleStatement(false);
        if (at(SEMICOLON)) {
          init.drop();
          b.advanceLexer();
        }
        else {
          rollback(init, errors);
        }
      }
      boolean typeSwitch = !at(LBRACE) && switchTagOrGuard();
      // The flag is restored before the body, so composite literals are allowed in case clauses.
      myNoTypeNameLiteral = saved;
      if (consume(LBRACE)) {
        while (!at(RBRACE) && !b.eof()) caseClause(typeSwitch ? TYPE_CASE_CLAUSE : CASE_CLAUSE);
        expect(RBRACE, "'}'");
      }
      else {
        error("'{' expected");
      }
      statement.done(typeSwitch ? TYPE_SWITCH_STATEMENT : SWITCH_STATEMENT);
    }

    /**
     * The expression after `switch`, or the guard `x := y.(type)` of a type switch (then true), which holds `y.(type)` as a
     * type assertion.
     */
    private boolean switchTagOrGuard() {
      PsiBuilder.Marker guard = b.mark();
      // `x := y.(type)` defines a variable; without := there is only `y.(type)`.
      boolean definition = at(IDENTIFIER) && la(1) == VAR_ASSIGN;
      if (definition) {
        PsiBuilder.Marker variable = b.mark();
        b.advanceLexer();
        variable.done(VAR_DEFINITION);
        b.advanceLexer();
      }
      PsiBuilder.Marker assertion = b.mark();
      // primary() stops before `.(type)`, so the assertion marker wraps y and then the four tokens
      // of `.(type)`.
      requireExpression();
      // A plain tag switch: both markers are dropped and the tag expression stays a direct child
      // of the statement.
      if (!definition && !at(DOT)) {
        assertion.drop();
        guard.drop();
        return false;
      }
      expect(DOT, "'.'");
      expect(LPAREN, "'('");
      expect(TYPE_, "'type'");
      expect(RPAREN, "')'");
      assertion.done(TYPE_ASSERTION_EXPR);
      guard.done(TYPE_SWITCH_GUARD);
      return true;
    }

    private void caseClause(IElementType clauseType) {
      PsiBuilder.Marker clause = b.mark();
      if (consume(CASE)) {
        if (clauseType == TYPE_CASE_CLAUSE) {
          PsiBuilder.Marker first = type();
          if (first == null) error("type expected");
          else if (at(COMMA)) {
            PsiBuilder.Marker list = first.precede();
            while (consume(COMMA)) requireType();
            list.done(TYPE_LIST);
          }
        }
        else if (clauseType == COMM_CLAUSE) {
          // A communication case such as `case v := <-ch:` or `case ch <- v:` is parsed as a
          // simple statement.
          simpleStatement(false);
        }
        else if (!expressionList()) {
          error("expression expected");
        }
      }
      else if (!consume(DEFAULT)) {
        // Neither case nor default: one token becomes an error so the clause loop still makes
        // progress.
        clause.drop();
        advanceWithError("'case' or 'default' expected");
        return;
      }
      expect(COLON, "':'");
      statementList();
      clause.done(clauseType);
    }

    private void selectStatement() {
      PsiBuilder.Marker statement = b.mark();
      b.advanceLexer();
      if (consume(LBRACE)) {
        while (!at(RBRACE) && !b.eof()) caseClause(COMM_CLAUSE);
        expect(RBRACE, "'}'");
      }
      else {
        error("'{' expected");
      }
      statement.done(SELECT_STATEMENT);
    }

    // ---- expressions

    private boolean expressionList() {
      if (expression() == null) return false;
      while (consume(COMMA)) requireExpression();
      return true;
    }

    private void requireExpression() {
      if (expression() == null) error("expression expected");
    }

    @Nullable
    private PsiBuilder.Marker expression() {
      return binary(1);
    }

    private static int precedence(IElementType type) {
      if (type == COND_OR) return 1;
      if (type == COND_AND) return 2;
      if (COMPARISON_OPERATORS.contains(type)) return 3;
      if (ADD_OPERATORS.contains(type)) return 4;
      if (MUL_OPERATORS.contains(type)) return 5;
      // 0 means the token is not a binary operator, which ends the loop in binary(); ARROW is
      // never binary.
      return 0;
    }

    @Nullable
    private PsiBuilder.Marker binary(int minPrecedence) {
      PsiBuilder.Marker left = unary();
      if (left == null) return null;
      while (true) {
        int precedence = precedence(b.getTokenType());
        if (precedence == 0 || precedence < minPrecedence) return left;
        PsiBuilder.Marker binary = left.precede();
        b.advanceLexer();
        if (binary(precedence + 1) == null) error("expression expected");
        // Comparisons at level 3 become CONDITIONAL_EXPR; every other binary becomes BINARY_EXPR.
        binary.done(precedence == 3 ? CONDITIONAL_EXPR : BINARY_EXPR);
        left = binary;
      }
    }

    @Nullable
    private PsiBuilder.Marker unary() {
      // `<-chan T` is excluded because operand() parses it as a channel type.
      if (UNARY_OPERATORS.contains(b.getTokenType()) && !(at(ARROW) && la(1) == CHAN)) {
        PsiBuilder.Marker unary = b.mark();
        b.advanceLexer();
        if (unary() == null) error("expression expected");
        unary.done(UNARY_EXPR);
        return unary;
      }
      return primary();
    }

    @Nullable
    private PsiBuilder.Marker primary() {
      // make and new are detected by text before the operand consumes them; the flag is cleared
      // after the first suffix, so only their own call is a builtin call.
      boolean builtin = at(IDENTIFIER) && la(1) == LPAREN && ("make".equals(b.getTokenText()) || "new".equals(b.getTokenText()));
      PsiBuilder.Marker expression = operand();
      if (expression == null) return null;
      while (true) {
        PsiBuilder.Marker next;
        // A dot followed by ( is a type assertion `x.(T)`.
        if (at(DOT) && la(1) == LPAREN) {
          // `x.(type)` belongs to the type switch guard.
          if (la(2) == TYPE_) return expression;
          next = expression.precede();
          b.advanceLexer();
          b.advanceLexer();
          requireType();
          expect(RPAREN, "')'");
          next.done(TYPE_ASSERTION_EXPR);
        }
        else if (at(DOT)) {
          next = expression.precede();
          b.advanceLexer();
          expect(IDENTIFIER, "identifier");
          next.done(REFERENCE_EXPRESSION);
        }
        else if (at(LPAREN)) {
          next = expression.precede();
          argumentList(builtin);
          next.done(builtin ? BUILTIN_CALL_EXPR : CALL_EXPR);
        }
        else if (at(LBRACK)) {
          next = expression.precede();
          b.advanceLexer();
          noTypeNameLiteral(false, this::indexContents);
          expect(RBRACK, "']'");
          next.done(INDEX_OR_SLICE_EXPR);
        }
        else {
          return expression;
        }
        builtin = false;
        expression = next;
      }
    }

    /**
     * An index, a slice `a:b:c`, or the type arguments of an instantiation.
     */
    private void indexContents() {
      // An index may be empty before a colon, as in `a[:n]`.
      if (!at(COLON)) requireExpression();
      // A slice `a[i:j]` or `a[i:j:k]`; the middle bound may be empty when ] or : follows.
      if (consume(COLON)) {
        if (!at(RBRACK) && !at(COLON)) requireExpression();
        if (consume(COLON)) requireExpression();
        return;
      }
      while (consume(COMMA) && !at(RBRACK)) requireExpression();
    }

    private void argumentList(boolean builtin) {
      PsiBuilder.Marker arguments = b.mark();
      b.advanceLexer();
      noTypeNameLiteral(false, () -> {
        boolean first = true;
        while (!at(RPAREN) && !b.eof()) {
          // make and new take a type first.
          if (!(first && builtin && type() != null)) requireExpression();
          first = false;
          // A ... is accepted after any argument, as in `f(xs...)`.
          consume(TRIPLE_DOT);
          if (!consume(COMMA)) break;
        }
      });
      expect(RPAREN, "')'");
      arguments.done(ARGUMENT_LIST);
    }

    @Nullable
    private PsiBuilder.Marker operand() {
      IElementType type = b.getTokenType();
      if (LITERALS.contains(type)) {
        PsiBuilder.Marker literal = b.mark();
        b.advanceLexer();
        literal.done(LITERAL);
        return literal;
      }
      if (type == STRING || type == RAW_STRING) return stringLiteral();
      if (type == LPAREN) {
        PsiBuilder.Marker parentheses = b.mark();
        b.advanceLexer();
        noTypeNameLiteral(false, this::requireExpression);
        expect(RPAREN, "')'");
        parentheses.done(PARENTHESES_EXPR);
        return parentheses;
      }
      if (type == FUNC) {
        PsiBuilder.Marker function = b.mark();
        b.advanceLexer();
        signature();
        // A func with a body is a function literal; without one it is a function type, which may
        // then be converted or used bare.
        if (at(LBRACE)) {
          block();
          function.done(FUNCTION_LIT);
          return function;
        }
        function.done(FUNCTION_TYPE);
        return literalTypeTail(function);
      }
      // ARROW only reaches here followed by chan, since unary() takes every other arrow.
      if (type == LBRACK || type == MAP || type == CHAN || type == STRUCT || type == INTERFACE || type == ARROW) {
        PsiBuilder.Marker literalType = type();
        return literalType == null ? null : literalTypeTail(literalType);
      }
      if (type != IDENTIFIER) return null;
      // Inside if, for and switch headers `T{` is not read as a literal, so the { opens the
      // statement's block.
      if (!myNoTypeNameLiteral && typeNameLiteralAhead()) {
        PsiBuilder.Marker literal = b.mark();
        typeName();
        if (at(LBRACK)) typeArguments();
        literalValue();
        literal.done(COMPOSITE_LIT);
        return literal;
      }
      PsiBuilder.Marker reference = b.mark();
      b.advanceLexer();
      reference.done(REFERENCE_EXPRESSION);
      return reference;
    }

    /**
     * A type literal in an expression: `[]int{1}` is a composite literal, `[]byte(s)` a conversion; a bare type
     * stays as it is (arguments of make, type arguments).
     */
    private PsiBuilder.Marker literalTypeTail(PsiBuilder.Marker literalType) {
      if (at(LBRACE)) {
        PsiBuilder.Marker literal = literalType.precede();
        literalValue();
        literal.done(COMPOSITE_LIT);
        return literal;
      }
      if (at(LPAREN)) {
        PsiBuilder.Marker conversion = literalType.precede();
        b.advanceLexer();
        noTypeNameLiteral(false, this::requireExpression);
        consume(COMMA);
        expect(RPAREN, "')'");
        conversion.done(CONVERSION_EXPR);
        return conversion;
      }
      return literalType;
    }

    /**
     * `T{`, `pkg.T{`, `T[int]{` or `pkg.T[K, V]{` ahead.
     */
    private boolean typeNameLiteralAhead() {
      // i indexes the token after the type name; `pkg.T` spans three tokens. For `T[int]{` the
      // scan goes from [ to ] at i=3, and token 4 is {, so the result is true.
      int i = la(1) == DOT && la(2) == IDENTIFIER ? 3 : 1;
      if (la(i) == LBRACK) {
        int depth = 0;
        for (; ; i++) {
          IElementType type = la(i);
          // Depth counts all bracket kinds; the end of input, or a semicolon directly inside the
          // type-argument brackets, rules out a literal, while deeper semicolons, as in a function
          // literal argument, are allowed.
          if (type == null || depth == 1 && (type == SEMICOLON_SYNTHETIC || type == SEMICOLON)) return false;
          if (type == LBRACK || type == LPAREN || type == LBRACE) depth++;
          else if (type == RBRACK || type == RPAREN || type == RBRACE) depth--;
          if (depth == 0) break;
        }
        i++;
      }
      return la(i) == LBRACE;
    }

    private PsiBuilder.Marker stringLiteral() {
      PsiBuilder.Marker literal = b.mark();
      b.advanceLexer();
      literal.done(STRING_LITERAL);
      return literal;
    }

    private void literalValue() {
      PsiBuilder.Marker value = b.mark();
      // The current token is taken to be {; a trailing comma before } is accepted.
      b.advanceLexer();
      noTypeNameLiteral(false, () -> {
        while (!at(RBRACE) && !b.eof()) {
          element();
          if (!consume(COMMA)) break;
        }
      });
      expect(RBRACE, "'}'");
      value.done(LITERAL_VALUE);
    }

    private void element() {
      PsiBuilder.Marker element = b.mark();
      // `Name: value` wraps the name as FIELD_NAME inside a KEY.
      if (at(IDENTIFIER) && la(1) == COLON) {
        PsiBuilder.Marker key = b.mark();
        PsiBuilder.Marker fieldName = b.mark();
        b.advanceLexer();
        fieldName.done(FIELD_NAME);
        key.done(KEY);
        b.advanceLexer();
        elementValue(VALUE);
      }
      else {
        PsiBuilder.Marker keyOrValue = b.mark();
        elementContent();
        // Otherwise the first part is a KEY only when a colon follows, and a VALUE when none does.
        if (at(COLON)) {
          keyOrValue.done(KEY);
          b.advanceLexer();
          elementValue(VALUE);
        }
        else {
          keyOrValue.done(VALUE);
        }
      }
      element.done(ELEMENT);
    }

    private void elementValue(IElementType type) {
      PsiBuilder.Marker value = b.mark();
      elementContent();
      value.done(type);
    }

    private void elementContent() {
      // A brace starts a nested literal whose type is left out, as the inner `{1, 2}` in
      // `[][]int{{1, 2}}`.
      if (at(LBRACE)) literalValue();
      else requireExpression();
    }
  }
}
