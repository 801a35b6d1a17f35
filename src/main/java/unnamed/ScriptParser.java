/*
 * Turns Java-like source text into a tree of nodes that carry character offsets, using recursive
 * descent for declarations and statements and a precedence loop over static prefix and infix
 * parser tables for expressions. Tokens flow from a SourceLexer into a lookahead queue: peek
 * inspects queued tokens without consuming them, while advance, expect and consumeCloseAngle
 * remove them and update currentToken, whose end offset closes most nodes. Where a construct is
 * ambiguous, the scan methods walk the queue by index without consuming anything and return -1 on
 * failure, so the caller can choose between a declaration, a cast, a lambda or an expression
 * before committing. Each error is first reported to the lexer with a source range, then raised as
 * a CompileException carrying the lexer's message. parseProgram reads a whole compilation unit and
 * parseModule a free sequence of imports and statements; both consume the one token stream the
 * constructor prepares.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Each instance parses one source text: its cursor state lives in lookahead, currentToken and
 * endOfInput, and the label and parenthesis lists grow as parsing proceeds, while the token tables
 * are static and shared by all instances.
 */
public class ScriptParser {
   /**
    * Multi-character token types start at 258, which leaves every value below 256 free for the
    * single character with that code, such as 59 for ';' and 40 for '('.
    */
   public static final int TOKEN_ABSTRACT = 258;
   public static final int TOKEN_ASSERT = 259;
   public static final int TOKEN_BOOLEAN = 260;
   public static final int TOKEN_BREAK = 261;
   public static final int TOKEN_BYTE = 262;
   public static final int TOKEN_CASE = 263;
   public static final int TOKEN_CATCH = 264;
   public static final int TOKEN_CHAR = 265;
   public static final int TOKEN_CLASS = 266;
   public static final int TOKEN_CONST = 267;
   public static final int TOKEN_CONTINUE = 268;
   public static final int TOKEN_DEFAULT = 269;
   public static final int TOKEN_DO = 270;
   public static final int TOKEN_DOUBLE = 271;
   public static final int TOKEN_ELSE = 272;
   public static final int TOKEN_ENUM = 273;
   public static final int TOKEN_EXTENDS = 274;
   public static final int TOKEN_FINAL = 275;
   public static final int TOKEN_FINALLY = 276;
   public static final int TOKEN_FLOAT = 277;
   public static final int TOKEN_FOR = 278;
   public static final int TOKEN_GOTO = 279;
   public static final int TOKEN_IF = 280;
   public static final int TOKEN_IMPLEMENTS = 281;
   public static final int TOKEN_IMPORT = 282;
   public static final int TOKEN_INSTANCEOF = 283;
   public static final int TOKEN_INT = 284;
   public static final int TOKEN_INTERFACE = 285;
   public static final int TOKEN_LONG = 286;
   public static final int TOKEN_NATIVE = 287;
   public static final int TOKEN_NEW = 288;
   public static final int TOKEN_PACKAGE = 289;
   public static final int TOKEN_PRIVATE = 290;
   public static final int TOKEN_PROTECTED = 291;
   public static final int TOKEN_PUBLIC = 292;
   public static final int TOKEN_RETURN = 293;
   public static final int TOKEN_SHORT = 294;
   public static final int TOKEN_STATIC = 295;
   public static final int TOKEN_STRICTFP = 296;
   public static final int TOKEN_SUPER = 297;
   public static final int TOKEN_SWITCH = 298;
   public static final int TOKEN_SYNCHRONIZED = 299;
   public static final int TOKEN_THIS = 300;
   public static final int TOKEN_THROW = 301;
   public static final int TOKEN_THROWS = 302;
   public static final int TOKEN_TRANSIENT = 303;
   public static final int TOKEN_TRY = 304;
   public static final int TOKEN_VOID = 305;
   public static final int TOKEN_VOLATILE = 306;
   public static final int TOKEN_WHILE = 307;
   public static final int TOKEN_IDENTIFIER = 308;
   public static final int TOKEN_NUMBER_LITERAL = 309;
   public static final int TOKEN_BOOLEAN_LITERAL = 310;
   public static final int TOKEN_CHAR_LITERAL = 311;
   public static final int TOKEN_STRING_LITERAL = 312;
   public static final int TOKEN_NULL_LITERAL = 313;
   public static final int TOKEN_314 = 314;
   public static final int TOKEN_INCREMENT = 315;
   public static final int TOKEN_DECREMENT = 316;
   public static final int TOKEN_SHIFT_LEFT = 317;
   public static final int TOKEN_SHIFT_RIGHT = 318;
   public static final int TOKEN_UNSIGNED_SHIFT_RIGHT = 319;
   public static final int TOKEN_LESS_EQUAL = 320;
   public static final int TOKEN_GREATER_EQUAL = 321;
   public static final int TOKEN_EQUAL_EQUAL = 322;
   public static final int TOKEN_NOT_EQUAL = 323;
   public static final int TOKEN_AND_AND = 324;
   public static final int TOKEN_OR_OR = 325;
   public static final int TOKEN_STAR_ASSIGN = 326;
   public static final int TOKEN_SLASH_ASSIGN = 327;
   public static final int TOKEN_PERCENT_ASSIGN = 328;
   public static final int TOKEN_PLUS_ASSIGN = 329;
   public static final int TOKEN_MINUS_ASSIGN = 330;
   public static final int TOKEN_SHIFT_LEFT_ASSIGN = 331;
   public static final int TOKEN_SHIFT_RIGHT_ASSIGN = 332;
   public static final int TOKEN_UNSIGNED_SHIFT_RIGHT_ASSIGN = 333;
   public static final int TOKEN_AND_ASSIGN = 334;
   public static final int TOKEN_XOR_ASSIGN = 335;
   public static final int TOKEN_OR_ASSIGN = 336;
   public static final int TOKEN_ELLIPSIS = 337;
   public static final int TOKEN_DOUBLE_COLON = 338;
   public static final int TOKEN_ARROW = 339;
   /**
    * parseIf treats this single token as the start of an else-if branch with its own condition.
    */
   public static final int TOKEN_ELSE_IF = 340;
   public static final int TOKEN_341 = 341;
   public static final int TOKEN_342 = 342;
   public static final int TOKEN_343 = 343;
   public static final int TOKEN_344 = 344;
   public static final int TOKEN_345 = 345;
   public static final int TOKEN_346 = 346;
   /**
    * Display names indexed by token type, used by expect to build its error message.
    */
   private static String[] tokenNames;
   /**
    * Bit values held in tokenFlags: 1 marks modifier keywords that parseModifiers skips, 2 a token
    * that forms a whole type by itself, 4 a token that may start the operand after a cast's ')',
    * and 8 a token that can close a type-argument list.
    */
   private static final int FLAG_MODIFIER = 1;
   private static final int FLAG_TYPE_START = 2;
   private static final int FLAG_EXPR_START = 4;
   private static final int FLAG_CLOSE_ANGLE = 8;
   /**
    * One entry per token type below 346, each an OR of the flag bits above.
    */
   private static int[] tokenFlags;
   /**
    * Tokens flagged both as a type start and an expression start, each given a
    * PrimitiveTypeParser.
    */
   static int[] prefixTokens;
   /**
    * Indexed by token type; a null entry means that token cannot begin an expression.
    */
   private static PrefixExpressionParser[] prefixParsers;
   /**
    * Indexed by token type; a non-null entry lets the token continue an expression and supplies
    * its precedence.
    */
   private static InfixParser[] infixParsers;
   /**
    * Zero-width range at the end of the source, returned by peek and advance once no token is
    * left.
    */
   private TextRange eofToken;
   /**
    * Tokens already read from the lexer but not yet consumed; index 0 is the next token.
    */
   private LinkedList lookahead = new LinkedList();
   SourceLexer tokenizer;
   private char[] sourceChars;
   /**
    * Scratch range handed to the lexer's indexOf on every read.
    */
   private TokenSpan tokenBuffer = new TokenSpan();
   /**
    * Set once the lexer returns type 0; after that fillLookahead never calls the lexer again.
    */
   private boolean endOfInput;
   /**
    * The last consumed token; most nodes take their end offset from it.
    */
   TextRange currentToken;
   /**
    * Stack of label-name sets, one per labelled statement being parsed; findLabelDepth searches it
    * from the top.
    */
   private List labelScopes = new ArrayList();
   /**
    * Start offsets of each consumed '(' and, in the next list, end offsets of each consumed ')',
    * in consumption order; both are handed to the CompilationUnitNode.
    */
   private List openParenPositions = new ArrayList();
   private List closeParenPositions = new ArrayList();
   /**
    * Error texts chosen by fixed index at each failure site; index 1 is prefixed to the expected
    * token's name in expect, and index 2 to a raw type number when no name exists.
    */
   private static String[] errorMessages = {decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars(""))};

   /**
    * Only sets up the lexer over the whole buffer; no token is read until the first peek or
    * advance, and eofToken sits at the source length.
    */
   public ScriptParser(OptionsStore options, String source, String sourceName, LexMode mode) {
      this.sourceChars = source.toCharArray();
      this.eofToken = new TextRange(null);
      this.eofToken.start = this.sourceChars.length;
      this.eofToken.end = this.sourceChars.length;
      this.tokenizer = new SourceLexer();
      this.tokenizer.initialize(options, this.sourceChars, this.sourceChars.length, sourceName, mode);
   }

   public CompilationUnitNode parseProgram() throws CompileException {
      int annotationStart = -1;
      // An '@' (64) followed by 'interface' starts an annotation type declaration, not an
      // annotation use, so the loop leaves it for parseTopLevel; annotationStart keeps the first
      // annotation's offset so the next declaration's range can start there.
      while(this.peek(0).type == 64 && this.peek(1).type != TOKEN_INTERFACE) {
         if (annotationStart == -1) {
            annotationStart = this.peek(0).start;
         }

         this.parseAnnotationUse();
      }

      PackageDeclarationNode packageDeclaration = null;
      // A package clause takes over any leading annotations: its node starts at the first
      // annotation when there was one, and annotationStart is reset so no later declaration claims
      // them.
      if (this.peek(0).type == TOKEN_PACKAGE) {
         int start = this.advance().start;
         this.parseAnnotatedQualifiedName();
         int end = this.expect(59).end;
         packageDeclaration = new PackageDeclarationNode(annotationStart >= 0 ? annotationStart : start, end);
         annotationStart = -1;
      }

      List imports = new ArrayList();

      // Type 59 is ';'; stray semicolons may sit among the imports and are skipped.
      while(this.peek(0).type == TOKEN_IMPORT || this.peek(0).type == 59) {
         // Annotations read but not attached to a package cannot be followed by an import or a
         // stray ';', so that is reported with errorMessages[0] at the offending token.
         if (annotationStart >= 0) {
            this.tokenizer.reportRangeError(errorMessages[0], this.peek(0).start, this.peek(0).end);
            throw new CompileException(this.tokenizer.getErrorMessage());
         }

         if (this.peek(0).type == 59) {
            this.advance();
            continue;
         }

         int start = this.peek(0).start;
         this.parseImport();
         // parseImport builds no node, so the import's range runs from its first token to the end
         // of the last consumed token, its ';'.
         int end = this.currentToken.end;
         imports.add(new ImportDeclarationNode(start, end));
      }

      List declarations = new ArrayList();

      // Declarations are read until the next token has type 0; only the first one receives the
      // leading annotation offset, because it is reset to -1 after every pass.
      while(this.peek(0).type != 0) {
         CompositeVisitor declaration = this.parseTopLevel(annotationStart);
         if (declaration != null) {
            declarations.add(declaration);
         }

         annotationStart = -1;
      }

      // The lexer may hold an error that was recorded without the parser throwing, so its message
      // is checked once more before the tree is built.
      String error = this.tokenizer.getErrorMessage();
      if (error != null) {
         throw new CompileException(error);
      }

      return new CompilationUnitNode(this.openParenPositions, this.closeParenPositions, packageDeclaration, imports, declarations);
   }

   /**
    * Reads imports and block statements in any order until the token type is 0, dropping stray ';'
    * tokens. first is true only on the first pass of the loop, even a pass that only skips ';',
    * and becomes parseBlockStatement's allowBareExpression, so only the statement in that first
    * position may be a comma-separated expression list running to the end of input, or a
    * declaration without its ';'.
    */
   public ParsedModule parseModule() throws CompileException {
      List items = new ArrayList();
      boolean first = true;

      while(this.peek(0).type != 0) {
         if (this.peek(0).type == 59) {
            this.advance();
         } else if (this.peek(0).type == TOKEN_IMPORT) {
            int start = this.peek(0).start;
            this.parseImport();
            int end = this.currentToken.end;
            items.add(new ImportDeclarationNode(start, end));
         } else {
            items.add(this.parseBlockStatement(first));
         }

         first = false;
      }

      return new ParsedModule(items);
   }

   /**
    * A ';' between declarations yields null, which parseProgram does not add; leading annotations
    * directly followed by ';' have nothing to attach to and are reported as an error.
    */
   private CompositeVisitor parseTopLevel(int annotationStart) throws CompileException {
      if (this.peek(0).type == 59) {
         if (annotationStart >= 0) {
            this.tokenizer.reportRangeError(errorMessages[0], this.peek(0).start, this.peek(0).end);
            throw new CompileException(this.tokenizer.getErrorMessage());
         }

         this.advance();
         return null;
      }

      return this.parseTopLevelItem(annotationStart);
   }

   private CompositeVisitor parseTopLevelItem(int annotationStart) throws CompileException {
      int start = annotationStart >= 0 ? annotationStart : this.peek(0).start;
      Modifiers modifiers = this.parseModifiers();
      int type = this.peek(0).type;
      if (type != TOKEN_INTERFACE && (type != 64 || this.peek(1).type != TOKEN_INTERFACE)) {
         if (type == TOKEN_CLASS) {
            return this.parseClassDeclaration(start, modifiers);
         }

         if (type == TOKEN_ENUM) {
            return this.parseEnum(start);
         }

         this.tokenizer.reportRangeError(errorMessages[4], this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      return this.parseInterfaceOrAnnotationType(start);
   }

   /**
    * Accepts 'import', an optional 'static', then a dotted name whose last part may be '*' (42);
    * the '*' ends the name at once, so 'import a.*.b;' fails when ';' is expected and '.' is
    * found.
    */
   private void parseImport() throws CompileException {
      this.expect(TOKEN_IMPORT);
      if (this.peek(0).type == TOKEN_STATIC) {
         this.advance();
      }

      this.expect(TOKEN_IDENTIFIER);

      while(this.peek(0).type == 46) {
         this.advance();
         if (this.peek(0).type == 42) {
            this.advance();
            break;
         }

         this.expect(TOKEN_IDENTIFIER);
      }

      this.expect(59);
   }

   /**
    * Reads one token, builds the left operand with the prefix parser registered for its type, then
    * keeps folding in operators while the next token's infix precedence is strictly greater than
    * minPrecedence. Callers pass -1 to accept every operator, since the lowest registered
    * precedence is 1 (the arrow); parseElementValueExpression passes 2, so in an annotation value
    * 'x = 1' only 'x' is read, because '=' has precedence 2 and 2 is not greater than 2.
    */
   public SyntaxNode parseExpression(int minPrecedence) throws CompileException {
      TextRange token = this.advance();
      PrefixExpressionParser prefix = prefixParsers[token.type];
      // A token with no prefix parser, such as ')' or ';', cannot begin an expression.
      if (prefix == null) {
         this.tokenizer.reportRangeError(errorMessages[7], this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      SyntaxNode expression = prefix.create(this, token);

      // currentPrecedence gives -2 for a token without an infix parser, which ends the loop for
      // the bounds -1 and 2 used here.
      while(minPrecedence < this.currentPrecedence()) {
         TextRange operator = this.advance();
         // The operator is consumed before its infix parser runs; that parser receives the
         // expression built so far as its left side, and its result becomes the left side for the
         // next operator.
         expression = infixParsers[operator.type].parse(this, expression, operator);
      }

      return expression;
   }

   /**
    * Parses '(' then zero or more comma-separated expressions and ')', returning the expression
    * nodes in order. '()' gives an empty list; a comma must be followed by another expression, so
    * '(a,)' fails because ')' has no prefix parser.
    */
   final List parseArguments() throws CompileException {
      List arguments = new ArrayList();
      this.expect(40);
      if (this.peek(0).type == 41) {
         this.advance();
         return arguments;
      }

      while(true) {
         arguments.add(this.parseExpression(-1));
         if (this.peek(0).type != 44) {
            this.expect(41);
            return arguments;
         }

         this.advance();
      }
   }

   /**
    * Handles '<...>' followed by a super call or a named method call; the type arguments are
    * consumed but not kept, and only argument expressions are returned.
    */
   final List parseExplicitGenericInvocation() throws CompileException {
      this.parseTypeArguments();
      return this.parseExplicitGenericInvocationSuffix();
   }

   /**
    * After the type arguments, 'super' goes to parseSuperSuffix and an identifier must be followed
    * by an argument list; any other token returns an empty list without consuming anything.
    */
   final List parseExplicitGenericInvocationSuffix() throws CompileException {
      if (this.peek(0).type == TOKEN_SUPER) {
         this.advance();
         return this.parseSuperSuffix();
      }

      if (this.peek(0).type == TOKEN_IDENTIFIER) {
         this.advance();
         return this.parseArguments();
      }

      return Collections.emptyList();
   }

   /**
    * Covers what may follow 'super': '::' with a method reference target, '.name' with optional
    * type arguments, '.name(args)', or '(args)'. Example: 'super.f' sets hasArguments to false
    * and, with no '(' next, returns an empty list, while 'super.f(1)' returns [1].
    */
   final List parseSuperSuffix() throws CompileException {
      if (this.peek(0).type == TOKEN_DOUBLE_COLON) {
         this.advance();
         this.parseMethodReferenceTarget();
         return Collections.emptyList();
      }

      boolean hasArguments = true;
      if (this.peek(0).type == 46) {
         hasArguments = false;
         this.advance();
         this.parseTypeArgumentsOpt();
         this.expect(TOKEN_IDENTIFIER);
      }

      if (!hasArguments && this.peek(0).type != 40) {
         return Collections.emptyList();
      }

      return this.parseArguments();
   }

   /**
    * Optional type arguments, then 'new' for a constructor reference or an identifier for a method
    * name.
    */
   final void parseMethodReferenceTarget() throws CompileException {
      if (this.peek(0).type == 60) {
         this.parseTypeArguments();
      }

      if (this.peek(0).type == TOKEN_NEW) {
         this.advance();
         return;
      }

      this.expect(TOKEN_IDENTIFIER);
   }

   /**
    * Requires '<', a comma-separated list of type references and a closing angle, with no diamond
    * and no wildcards.
    */
   final void parseTypeArguments() throws CompileException {
      this.parseTypeArguments(false, false);
   }

   /**
    * Same as parseTypeArguments but also accepts '<>' with nothing inside.
    */
   private void parseTypeArgumentsOrDiamond() throws CompileException {
      this.parseTypeArguments(true, false);
   }

   /**
    * allowEmpty accepts a closing token right after '<' (a diamond); openConsumed means the caller
    * has already taken the '<'. The close goes through consumeCloseAngle, so a '>>' that also
    * closes an outer list is split rather than consumed whole.
    */
   final void parseTypeArguments(boolean allowEmpty, boolean openConsumed) throws CompileException {
      if (!openConsumed) {
         this.expect(60);
      }

      // Bit 8 is set for '>', '>>' and '>>>' in the static block, the only tokens that can end a
      // type-argument list.
      if (allowEmpty && (tokenFlags[this.peek(0).type] & 8) != 0) {
         this.consumeCloseAngle();
         return;
      }

      this.parseTypeNames();
      this.consumeCloseAngle();
   }

   /**
    * Does nothing unless the next token is '<'; otherwise consumes it and parses the list with
    * wildcards allowed.
    */
   private void parseOptTypeArgs(boolean allowEmpty) throws CompileException {
      if (this.peek(0).type != 60) {
         return;
      }

      this.advance();
      this.parseTypeArgumentList(allowEmpty);
   }

   /**
    * Each argument may carry annotations and be '?', '? extends T', '? super T' or a plain type
    * reference; a bare '?' has no type to parse. Example: in 'Map<?, List<String>>' the first
    * argument is a bare '?', and the inner list's consumeCloseAngle splits '>>' so the outer list
    * finds a single '>' left.
    */
   private void parseTypeArgumentList(boolean allowEmpty) throws CompileException {
      if (allowEmpty && (tokenFlags[this.peek(0).type] & 8) != 0) {
         this.consumeCloseAngle();
         return;
      }

      while(true) {
         boolean hasType = true;
         this.parseAnnotationsOpt();
         if (this.peek(0).type == 63) {
            hasType = false;
            this.advance();
            if (this.peek(0).type == TOKEN_EXTENDS || this.peek(0).type == TOKEN_SUPER) {
               this.advance();
               hasType = true;
            }
         }

         if (hasType) {
            this.parseTypeRef();
         }

         if (this.peek(0).type != 44) {
            this.consumeCloseAngle();
            return;
         }

         this.advance();
      }
   }

   /**
    * Returns the index just past a type-argument list starting at index, or -1 if index is not at
    * '<' or the list is malformed.
    */
   private int matchTypeArgs(int index, int[] pendingCloses) {
      int pos = index;
      if (this.peek(pos).type != 60) {
         return -1;
      }

      ++pos;
      return this.scanTypeArgs(pos, pendingCloses);
   }

   /**
    * Mirrors parseTypeArgumentList over queue indexes without consuming tokens. nestedCloses holds
    * how many closing angles the last argument's own nested lists still owe; closeAngle uses it to
    * decide whether a compound '>>' or '>>>' here ends them together with this list.
    */
   int scanTypeArgs(int index, int[] pendingCloses) {
      int pos = index;
      int nestedCloses = 0;

      while(true) {
         boolean hasType = true;
         pos = this.skipAnnotations(pos);
         if (pos < 0) {
            return -1;
         }

         if (this.peek(pos).type == 63) {
            hasType = false;
            ++pos;
            if (this.peek(pos).type == TOKEN_EXTENDS || this.peek(pos).type == TOKEN_SUPER) {
               ++pos;
               hasType = true;
            }
         }

         if (hasType) {
            // A fresh one-slot array per argument, so a pending count from one argument never
            // carries into the next.
            int[] innerCloses = new int[1];
            pos = this.scanTypeRef(pos, null, innerCloses);
            if (pos < 0) {
               return pos;
            }

            nestedCloses = innerCloses[0];
         }

         if (this.peek(pos).type != 44) {
            return this.closeAngle(pos, nestedCloses, pendingCloses);
         }

         ++pos;
         // After a comma the next argument starts with nothing owed.
         nestedCloses = 0;
      }
   }

   // A compound closing token may also close enclosing argument lists; the count still open is passed back.
   private int closeAngle(int index, int nestedCloses, int[] pendingCloses) {
      int pos = index;
      // A plain '>' closes only this list.
      if (this.peek(pos).type == 62) {
         ++pos;
         return pos;
      }

      // Type 318 is '>>'. Example 'A<B<C>>': the list after C sees '>>' with nestedCloses 0,
      // records pendingCloses 1 and stays on the token; the list after B then sees it with
      // nestedCloses 1 and steps past it.
      if (this.peek(pos).type == TOKEN_SHIFT_RIGHT) {
         if (nestedCloses == 1) {
            ++pos;
         } else {
            pendingCloses[0] = 1;
         }

         return pos;
      }

      // Type 319 is '>>>', which closes three lists; each inner level passes back one more, so in
      // 'A<B<C<D>>>' the levels see nestedCloses 0, 1 and 2, and only the outermost, at 2, moves
      // past the token.
      if (this.peek(pos).type == TOKEN_UNSIGNED_SHIFT_RIGHT) {
         if (nestedCloses == 2) {
            ++pos;
         } else {
            pendingCloses[0] = nestedCloses + 1;
         }

         return pos;
      }

      // Any other token cannot end a type-argument list.
      return -1;
   }

   /**
    * Variant used by isCast: it starts at the '<' itself and accepts only plain type references,
    * with no annotations or wildcards before each argument.
    */
   private int scanTypeArgsAlt(int index, int[] pendingCloses) {
      int pos = index;
      if (this.peek(pos).type != 60) {
         return -1;
      }

      ++pos;

      while(true) {
         int[] innerCloses = new int[1];
         pos = this.scanTypeRef(pos, null, innerCloses);
         if (pos < 0) {
            return pos;
         }

         int nestedCloses = innerCloses[0];
         if (this.peek(pos).type != 44) {
            return this.closeAngle(pos, nestedCloses, pendingCloses);
         }

         ++pos;
      }
   }

   /**
    * Decides by lookahead from index whether the text up to a ')' is a cast. It scans a type, any
    * further '&'-joined types and the ')'. definitelyType ends true if a scanned type was a flag-2
    * token, had type arguments or had '[]' dimensions, and then the answer is yes at once; a plain
    * name such as '(a)' counts as a cast only when the token after ')' has flag bit 4, so the same
    * parentheses can otherwise be read as a grouped expression.
    */
   boolean isCast(int index) {
      boolean[] definitelyType = new boolean[1];
      int[] pendingCloses = new int[1];
      int pos = this.scanTypeRef(index, definitelyType, pendingCloses);
      if (pos < 0) {
         return false;
      }

      // Type 38 is '&', which joins the types of an intersection cast.
      while(this.peek(pos).type == 38) {
         ++pos;
         pos = this.scanTypeRef(pos, definitelyType, pendingCloses);
         if (pos < 0) {
            return false;
         }
      }

      if (this.peek(pos).type != 41) {
         return false;
      }

      ++pos;
      if (definitelyType[0]) {
         return true;
      }

      int next = this.peek(pos).type;
      if ((tokenFlags[next] & 4) == 0) {
         return false;
      }

      // A following '<' counts only if a well-formed type-argument list starts there.
      if (next == 60) {
         return this.scanTypeArgsAlt(pos, pendingCloses) >= 0;
      }

      return true;
   }

   /**
    * Expects the opening '(' to be consumed already, so index 0 is the first token inside. 'name,'
    * means a list of bare names, ')' followed by '->' is an empty list, and otherwise one formal
    * parameter is scanned. Example '(int x) -> e': scanning int and x ends at index 2, which holds
    * ')', and index 3 holds the arrow, so the result is true.
    */
   final boolean isLambdaStart() {
      if (this.peek(0).type == TOKEN_IDENTIFIER && this.peek(1).type == 44) {
         return true;
      }

      if (this.peek(0).type == 41 && this.peek(1).type == TOKEN_ARROW) {
         return true;
      }

      int end = this.scanLambdaParameters(0);
      if (end == -1) {
         return false;
      }

      // -2 comes back when a 'final' modifier or a comma after a complete parameter proves a
      // parameter list without further checks.
      if (end == -2) {
         return true;
      }

      if (this.peek(end).type != 41) {
         return false;
      }

      ++end;
      return this.peek(end).type == TOKEN_ARROW;
   }

   /**
    * Parses annotations, one identifier, optional type arguments or a diamond, then an argument
    * list with an optional anonymous class body; start becomes the node's start.
    */
   final SyntaxNode parseFunction(int start) throws CompileException {
      this.parseAnnotationsOpt();
      this.expect(TOKEN_IDENTIFIER);
      if (this.peek(0).type == 60) {
         this.parseTypeArgumentsOrDiamond();
      }

      return this.parseClassCreatorRest(start);
   }

   /**
    * Without a following '{' (123) the result is a ViewerValueImpl over the arguments; with one,
    * the members are parsed like a class body and wrapped with both braces in an
    * AnonymousClassCreationNode.
    */
   private SyntaxNode parseClassCreatorRest(int start) throws CompileException {
      List arguments = this.parseArguments();
      int argumentsEnd = this.currentToken.end;
      if (this.peek(0).type != 123) {
         return new ViewerValueImpl(start, arguments, argumentsEnd);
      }

      TextRange open = this.advance();
      int bodyStart = this.peek(0).start;
      List members = this.parseBodyItems();
      TextRange close = this.expect(125);
      return new AnonymousClassCreationNode(start, arguments, argumentsEnd, open, bodyStart, members, close, close.end);
   }

   private NodeVisitable parseClassMember(int start, Modifiers modifiers) throws CompileException {
      int type = this.peek(0).type;
      if ((tokenFlags[type] & 2) == 0 && (type != TOKEN_IDENTIFIER || this.peek(1).type == 40)) {
         if (type == TOKEN_VOID) {
            this.advance();
            this.expect(TOKEN_IDENTIFIER);
            return this.parseVoidMethodRest(start, modifiers);
         }

         if (type == TOKEN_IDENTIFIER) {
            this.advance();
            return this.parseConstructorRest(start, modifiers);
         }

         if (type == 60) {
            return this.parseGenericMethodOrConstructor(start, modifiers);
         }

         if (type == TOKEN_CLASS) {
            return this.parseClassDeclaration(start, modifiers);
         }

         if (type == TOKEN_ENUM) {
            return this.parseEnum(start);
         }

         // Any other token starts no member and is reported with errorMessages[6].
         if (type != TOKEN_INTERFACE && (type != 64 || this.peek(1).type != TOKEN_INTERFACE)) {
            this.tokenizer.reportRangeError(errorMessages[6], this.peek(0).start, this.peek(0).end);
            throw new CompileException(this.tokenizer.getErrorMessage());
         }

         return this.parseInterfaceOrAnnotationType(start);
      }

      return this.parseFieldOrMethod(start, modifiers);
   }

   /**
    * Modifiers read by the caller are not passed on. Members after the constants are parsed only
    * when a ';' follows the constant list; otherwise the body must close right after the
    * constants.
    */
   private EnumDeclarationNode parseEnum(int start) throws CompileException {
      this.expect(TOKEN_ENUM);
      this.expect(TOKEN_IDENTIFIER);
      if (this.peek(0).type == TOKEN_IMPLEMENTS) {
         this.advance();
         this.parseTypeNames();
      }

      // headerEnd marks the end of the last token before '{', the name or the last implemented
      // type.
      int headerEnd = this.currentToken.end;
      TextRange open = this.expect(123);
      List constants = this.parseEnumConstants();
      TextRange separator = null;
      List members;
      if (this.peek(0).type == 59) {
         separator = this.advance();
         members = this.parseBodyItems();
      } else {
         members = Collections.emptyList();
      }

      TextRange close = this.expect(125);
      return new EnumDeclarationNode(start, headerEnd, open, constants, separator, members, close, close.end);
   }

   /**
    * A single comma before the first constant is kept as a CursorPositionWriter. Constants are
    * read while the next token is '@' or an identifier, each with optional arguments, an optional
    * class body and an optional trailing comma, so the list ends at ';' or '}'.
    */
   private List parseEnumConstants() throws CompileException {
      List constants = new ArrayList();
      if (this.peek(0).type == 44) {
         TextRange comma = this.advance();
         constants.add(new CursorPositionWriter(comma));
      }

      while(this.peek(0).type == 64 || this.peek(0).type == TOKEN_IDENTIFIER) {
         int start = this.peek(0).start;
         this.parseAnnotationsOpt();
         this.expect(TOKEN_IDENTIFIER);
         List arguments = null;
         if (this.peek(0).type == 40) {
            arguments = this.parseArguments();
         }

         // headerEnd is the end of the name, or of the closing ')' when arguments were given.
         int headerEnd = this.currentToken.end;
         TextRange open = null;
         TextRange close = null;
         int bodyStart = -1;
         List members;
         if (this.peek(0).type == 123) {
            open = this.advance();
            bodyStart = this.peek(0).start;
            members = this.parseBodyItems();
            close = this.expect(125);
         } else {
            // A constant without a body gets an empty member list, with open and close left null
            // and bodyStart -1.
            members = new ArrayList();
         }

         int end = this.currentToken.end;
         TextRange comma = null;
         if (this.peek(0).type == 44) {
            comma = this.advance();
         }

         constants.add(new EnumConstantNode(start, arguments, headerEnd, open, bodyStart, members, close, comma, end));
      }

      return constants;
   }

   /**
    * Only the abstract flag of the modifiers reaches the node. The class may have type parameters,
    * one 'extends' type and an 'implements' list; the header ends at the last token before '{'.
    */
   private ClassDeclarationNode parseClassDeclaration(int start, Modifiers modifiers) throws CompileException {
      this.expect(TOKEN_CLASS);
      this.expect(TOKEN_IDENTIFIER);
      this.parseOptTypeParams();
      if (this.peek(0).type == TOKEN_EXTENDS) {
         this.advance();
         this.parseTypeRef();
      }

      if (this.peek(0).type == TOKEN_IMPLEMENTS) {
         this.advance();
         this.parseTypeNames();
      }

      int headerEnd = this.currentToken.end;
      TextRange open = this.expect(123);
      int bodyStart = this.peek(0).start;
      List members = this.parseBodyItems();
      TextRange close = this.expect(125);
      return new ClassDeclarationNode(Modifiers.isAbstract(modifiers), start, headerEnd, open, bodyStart, members, close, close.end);
   }

   /**
    * Reads members until the next token is '}' and leaves that '}' for the caller. Stray ';'
    * tokens are dropped, 'static {' and a bare '{' become initializer nodes, and anything else is
    * a member preceded by its modifiers and annotations.
    */
   private List parseBodyItems() throws CompileException {
      List items = new ArrayList();

      while(this.peek(0).type != 125) {
         if (this.peek(0).type == 59) {
            this.advance();
            continue;
         }

         // 'static' directly followed by '{' is a static initializer; its node starts at 'static'
         // and ends with the block.
         if (this.peek(0).type == TOKEN_STATIC && this.peek(1).type == 123) {
            int start = this.advance().start;
            WrappedBlock block = this.parseBlock();
            int end = block.getEnd();
            items.add(new InitializerBlockNode(start, block, end));
            continue;
         }

         if (this.peek(0).type == 123) {
            WrappedBlock block = this.parseBlock();
            items.add(new InitializerBlockNode(block.getStart(), block, block.getEnd()));
            continue;
         }

         // The start offset is taken before parseModifiers runs, so a member's range includes its
         // modifiers and annotations.
         items.add(this.parseClassMember(this.peek(0).start, this.parseModifiers()));
      }

      return items;
   }

   /**
    * After the type parameters, an identifier directly followed by '(' is a generic constructor;
    * otherwise a return type or 'void' and the method name follow.
    */
   private MethodOrConstructorNode parseGenericMethodOrConstructor(int start, Modifiers modifiers) throws CompileException {
      this.parseTypeParamList();
      if (this.peek(0).type == TOKEN_IDENTIFIER && this.peek(1).type == 40) {
         this.advance();
         return this.parseConstructorRest(start, modifiers);
      }

      if (this.peek(0).type == TOKEN_VOID) {
         this.advance();
      } else {
         this.parseTypeRef();
      }

      this.expect(TOKEN_IDENTIFIER);
      return this.parseMethodRest(start, modifiers);
   }

   /**
    * Runs after the name is consumed; a constructor needs a block body, so a ';' here fails inside
    * parseBlock.
    */
   private MethodOrConstructorNode parseConstructorRest(int start, Modifiers modifiers) throws CompileException {
      this.parseParenParams();
      if (this.peek(0).type == TOKEN_THROWS) {
         this.advance();
         this.parseNameList();
      }

      int headerEnd = this.currentToken.end;
      WrappedBlock body = this.parseBlock();
      return new MethodOrConstructorNode(Modifiers.isAbstract(modifiers), start, headerEnd, body, this.currentToken.end);
   }

   /**
    * A ';' instead of a block gives a null body, as for an abstract or native method.
    */
   private MethodOrConstructorNode parseVoidMethodRest(int start, Modifiers modifiers) throws CompileException {
      this.parseParenParams();
      if (this.peek(0).type == TOKEN_THROWS) {
         this.advance();
         this.parseNameList();
      }

      int headerEnd = this.currentToken.end;
      WrappedBlock body;
      if (this.peek(0).type == 59) {
         this.advance();
         body = null;
      } else {
         body = this.parseBlock();
      }

      return new MethodOrConstructorNode(Modifiers.isAbstract(modifiers), start, headerEnd, body, this.currentToken.end);
   }

   /**
    * Callers send '@' here only when 'interface' follows it, so '@' means an annotation type
    * declaration.
    */
   private CompositeVisitor parseInterfaceOrAnnotationType(int start) throws CompileException {
      if (this.peek(0).type == 64) {
         return this.parseAnnotationDeclaration(start);
      }

      return this.parseInterfaceDeclaration(start);
   }

   /**
    * Same choice as parseInterfaceOrAnnotationType, returned as a type usable as a block
    * statement.
    */
   private AbstractIndexedSelector parseLocalInterfaceOrAnnotationType(int start) throws CompileException {
      if (this.peek(0).type == 64) {
         return this.parseAnnotationDeclaration(start);
      }

      return this.parseInterfaceDeclaration(start);
   }

   /**
    * The header ends at the type name, since no type parameters or supertypes are parsed here.
    */
   private AnnotationTypeDeclarationNode parseAnnotationDeclaration(int start) throws CompileException {
      this.expect(64);
      this.expect(TOKEN_INTERFACE);
      TextRange name = this.expect(TOKEN_IDENTIFIER);
      TextRange open = this.expect(123);
      List members = this.parseAnnotationMembers();
      TextRange close = this.expect(125);
      return new AnnotationTypeDeclarationNode(start, name.end, open, members, close, close.end);
   }

   private List parseAnnotationMembers() throws CompileException {
      List members = new ArrayList();

      while(this.peek(0).type != 125) {
         if (this.peek(0).type == 59) {
            this.advance();
            continue;
         }

         members.add(this.parseAnnotationTypeMember(this.peek(0).start, this.parseModifiers()));
      }

      return members;
   }

   /**
    * Nested class, interface, enum and annotation types are parsed as usual; otherwise a type or
    * 'void' and a name follow. A '(' after the name makes an element with optional '[]' and
    * 'default' value, kept as a BodilessMethodNode; without it the member is a constant
    * declaration whose declarators each need an initializer.
    */
   private NodeVisitable parseAnnotationTypeMember(int start, Modifiers modifiers) throws CompileException {
      int type = this.peek(0).type;
      if (type == TOKEN_CLASS) {
         return this.parseClassDeclaration(start, modifiers);
      }

      if (type != TOKEN_INTERFACE && (type != 64 || this.peek(1).type != TOKEN_INTERFACE)) {
         if (type == TOKEN_ENUM) {
            return this.parseEnum(start);
         }

         if (type == 64) {
            return this.parseAnnotationDeclaration(start);
         }

         if (this.peek(0).type == TOKEN_VOID) {
            this.advance();
         } else {
            this.parseTypeRef();
         }

         this.expect(TOKEN_IDENTIFIER);
         if (this.peek(0).type == 40) {
            this.parseAnnotationElementRest(start);
            this.expect(59);
            return new BodilessMethodNode(start, this.currentToken.end);
         }

         List declarators = this.parseDeclaratorList();
         this.expect(59);
         return new FieldDeclarationNode(start, declarators, this.currentToken.end);
      }

      return this.parseInterfaceOrAnnotationType(start);
   }

   /**
    * Elements take no parameters, so '(' must be followed directly by ')'; a 'default' value is
    * parsed like any annotation element value.
    */
   private void parseAnnotationElementRest(int start) throws CompileException {
      this.expect(40);
      this.expect(41);
      if (this.peek(0).type == 91) {
         this.advance();
         this.expect(93);
      }

      if (this.peek(0).type == TOKEN_DEFAULT) {
         this.advance();
         this.parseElementValue();
      }
   }

   /**
    * Supertypes follow 'extends' as a list. The closing '}' is taken with advance because
    * parseInterfaceMembers returns only when the next token is '}'.
    */
   private InterfaceDeclarationNode parseInterfaceDeclaration(int start) throws CompileException {
      this.expect(TOKEN_INTERFACE);
      this.expect(TOKEN_IDENTIFIER);
      this.parseOptTypeParams();
      if (this.peek(0).type == TOKEN_EXTENDS) {
         this.advance();
         this.parseTypeNames();
      }

      TextRange header = this.currentToken;
      TextRange open = this.expect(123);
      List members = this.parseInterfaceMembers();
      TextRange close = this.advance();
      return new InterfaceDeclarationNode(start, header.end, open, members, close, close.end);
   }

   private List parseInterfaceMembers() throws CompileException {
      List members = new ArrayList();

      while(this.peek(0).type != 125) {
         if (this.peek(0).type == 59) {
            this.advance();
            continue;
         }

         members.add(this.parseInterfaceMember(this.peek(0).start, this.parseModifiers()));
      }

      return members;
   }

   /**
    * Unlike class members there is no constructor form here: any identifier starts a typed field
    * or method. Other tokens are handled as in parseClassMember, with errorMessages[9] for a token
    * that starts no member.
    */
   private NodeVisitable parseInterfaceMember(int start, Modifiers modifiers) throws CompileException {
      int type = this.peek(0).type;
      if ((tokenFlags[type] & 2) == 0 && type != TOKEN_IDENTIFIER) {
         if (type == TOKEN_VOID) {
            this.advance();
            this.expect(TOKEN_IDENTIFIER);
            return this.parseInterfaceVoidMethodRest(start, modifiers);
         }

         if (type == 60) {
            return this.parseInterfaceGenericMethod(start, modifiers);
         }

         if (type == TOKEN_CLASS) {
            return this.parseClassDeclaration(start, modifiers);
         }

         if (type == TOKEN_ENUM) {
            return this.parseEnum(start);
         }

         if (type != TOKEN_INTERFACE && (type != 64 || this.peek(1).type != TOKEN_INTERFACE)) {
            this.tokenizer.reportRangeError(errorMessages[9], this.peek(0).start, this.peek(0).end);
            throw new CompileException(this.tokenizer.getErrorMessage());
         }

         return this.parseInterfaceOrAnnotationType(start);
      }

      return this.parseInterfaceFieldOrMethod(start, modifiers);
   }

   /**
    * A ';' yields a BodilessMethodNode; a block body yields a MethodOrConstructorNode.
    */
   private NodeVisitable parseInterfaceVoidMethodRest(int start, Modifiers modifiers) throws CompileException {
      this.parseParenParams();
      if (this.peek(0).type == TOKEN_THROWS) {
         this.advance();
         this.parseNameList();
      }

      int headerEnd = this.currentToken.end;
      if (this.peek(0).type == 59) {
         this.advance();
         return new BodilessMethodNode(start, this.currentToken.end);
      }

      WrappedBlock body = this.parseBlock();
      return new MethodOrConstructorNode(Modifiers.isAbstract(modifiers), start, headerEnd, body, this.currentToken.end);
   }

   private NodeVisitable parseInterfaceGenericMethod(int start, Modifiers modifiers) throws CompileException {
      this.parseTypeParamList();
      if (this.peek(0).type == TOKEN_VOID) {
         this.advance();
      } else {
         this.parseTypeRef();
      }

      this.expect(TOKEN_IDENTIFIER);
      return this.parseInterfaceMethodRest(start, modifiers);
   }

   private NodeVisitable parseInterfaceFieldOrMethod(int start, Modifiers modifiers) throws CompileException {
      this.parseTypeRef();
      this.expect(TOKEN_IDENTIFIER);
      return this.parseInterfaceFieldOrMethodRest(start, modifiers);
   }

   /**
    * A '(' after the name makes a method; otherwise constant declarators, each requiring '=', and
    * a ';' follow.
    */
   private NodeVisitable parseInterfaceFieldOrMethodRest(int start, Modifiers modifiers) throws CompileException {
      if (this.peek(0).type == 40) {
         return this.parseInterfaceMethodRest(start, modifiers);
      }

      List declarators = this.parseDeclaratorList();
      this.expect(59);
      return new FieldDeclarationNode(start, declarators, this.currentToken.end);
   }

   /**
    * parseDimsOpt after the parameters allows the array-return form 'int f()[]'.
    */
   private NodeVisitable parseInterfaceMethodRest(int start, Modifiers modifiers) throws CompileException {
      this.parseParenParams();
      this.parseDimsOpt();
      if (this.peek(0).type == TOKEN_THROWS) {
         this.advance();
         this.parseNameList();
      }

      int headerEnd = this.currentToken.end;
      if (this.peek(0).type == 59) {
         this.advance();
         return new BodilessMethodNode(start, this.currentToken.end);
      }

      WrappedBlock body = this.parseBlock();
      return new MethodOrConstructorNode(Modifiers.isAbstract(modifiers) || body == null, start, headerEnd, body, this.currentToken.end);
   }

   /**
    * Every declarator here needs '=', and the values of all initializers are flattened into one
    * list. Example: for 'int A = 1, B = {2, 3};' the values are [1, 2, 3].
    */
   private List parseDeclaratorList() throws CompileException {
      List values = new ArrayList();
      values.addAll(this.parseDeclaratorRest());

      while(this.peek(0).type == 44) {
         this.advance();
         values.addAll(this.parseDeclaratorTail());
      }

      return values;
   }

   private List parseDeclaratorTail() throws CompileException {
      this.expect(TOKEN_IDENTIFIER);
      return this.parseDeclaratorRest();
   }

   private List parseDeclaratorRest() throws CompileException {
      this.parseDimsOpt();
      this.expect(61);
      return this.parseVariableInitializer();
   }

   /**
    * At least one type reference, then more while commas follow.
    */
   private void parseTypeNames() throws CompileException {
      while(true) {
         this.parseTypeRef();
         if (this.peek(0).type != 44) {
            return;
         }

         this.advance();
      }
   }

   /**
    * Type parameters are optional; only a '<' starts them.
    */
   private void parseOptTypeParams() throws CompileException {
      if (this.peek(0).type != 60) {
         return;
      }

      this.parseTypeParamList();
   }

   /**
    * Expects '<', one or more comma-separated type parameters, and a close through
    * consumeCloseAngle.
    */
   private void parseTypeParamList() throws CompileException {
      this.expect(60);

      while(true) {
         this.parseTypeParameter();
         if (this.peek(0).type != 44) {
            this.consumeCloseAngle();
            return;
         }

         this.advance();
      }
   }

   /**
    * A type parameter is annotations, a name and an optional bound.
    */
   private void parseTypeParameter() throws CompileException {
      this.parseAnnotationsOpt();
      this.expect(TOKEN_IDENTIFIER);
      this.parseTypeBound();
   }

   /**
    * A bound is 'extends' with a type name, then any '& Type' additional bounds, as in 'T extends
    * Number & Comparable<T>'.
    */
   private void parseTypeBound() throws CompileException {
      if (this.peek(0).type != TOKEN_EXTENDS) {
         return;
      }

      this.advance();
      this.parseTypeName();
      this.parseAdditionalBounds();
   }

   private void parseAdditionalBounds() throws CompileException {
      while(this.peek(0).type == 38) {
         this.advance();
         this.parseTypeName();
      }
   }

   /**
    * After the type and name, '(' means a method; otherwise declarators and a required ';' follow.
    */
   private NodeVisitable parseFieldOrMethod(int start, Modifiers modifiers) throws CompileException {
      this.parseTypeRef();
      this.expect(TOKEN_IDENTIFIER);
      if (this.peek(0).type == 40) {
         return this.parseMethodRest(start, modifiers);
      }

      List declarators = this.parseDeclaratorsBody(false);
      return new FieldDeclarationNode(start, declarators, this.currentToken.end);
   }

   /**
    * Called after the first name is consumed. Unlike parseDeclaratorList, initializers are
    * optional. When semicolonOptional is false a ';' is required; when true it is consumed only if
    * present. Example: 'int a, b = 2;' returns [2], because a declarator without '=' adds nothing.
    */
   private List parseDeclaratorsBody(boolean semicolonOptional) throws CompileException {
      List values = new ArrayList();
      values.addAll(this.parseVariableDeclaratorRest());

      while(this.peek(0).type == 44) {
         this.advance();
         values.addAll(this.parseVariableDeclarator());
      }

      if (!semicolonOptional || this.peek(0).type == 59) {
         this.expect(59);
      }

      return values;
   }

   /**
    * Each declarator starts with its own name, as in a for header where the type is already
    * consumed.
    */
   private List parseVariableDeclarators() throws CompileException {
      List values = new ArrayList();
      values.addAll(this.parseVariableDeclarator());

      while(this.peek(0).type == 44) {
         this.advance();
         values.addAll(this.parseVariableDeclarator());
      }

      return values;
   }

   private List parseVariableDeclarator() throws CompileException {
      this.expect(TOKEN_IDENTIFIER);
      return this.parseVariableDeclaratorRest();
   }

   /**
    * Without '=' the declarator contributes an empty list; dims such as 'x[]' may come before it.
    */
   private List parseVariableDeclaratorRest() throws CompileException {
      this.parseDimsOpt();
      if (this.peek(0).type != 61) {
         return Collections.emptyList();
      }

      this.advance();
      return this.parseVariableInitializer();
   }

   /**
    * An initializer is either one expression, returned as a one-element list, or a braced array
    * initializer whose values come back flattened.
    */
   private List parseVariableInitializer() throws CompileException {
      if (this.peek(0).type == 123) {
         return this.parseArrayInitializer();
      }

      List values = new ArrayList();
      values.add(this.parseExpression(-1));
      return values;
   }

   /**
    * Accepts '{}', '{,}' and element lists with a trailing comma; nested braces are flattened, so
    * '{{1, 2}, {3}}' returns [1, 2, 3]. A leading ',' is accepted only as the whole content.
    */
   private List parseArrayInitializer() throws CompileException {
      List values = new ArrayList();
      this.expect(123);
      if (this.peek(0).type != 44) {
         while(this.peek(0).type != 125) {
            values.addAll(this.parseVariableInitializer());
            if (this.peek(0).type != 44) {
               break;
            }

            this.advance();
         }

         if (this.peek(0).type == 44) {
            this.advance();
         }
      } else {
         this.advance();
      }

      this.expect(125);
      return values;
   }

   /**
    * Shared tail of typed methods: parameters, optional trailing dims, an optional throws list,
    * then ';' for a null body or a block.
    */
   private MethodOrConstructorNode parseMethodRest(int start, Modifiers modifiers) throws CompileException {
      this.parseParenParams();
      this.parseDimsOpt();
      if (this.peek(0).type == TOKEN_THROWS) {
         this.advance();
         this.parseNameList();
      }

      int headerEnd = this.currentToken.end;
      WrappedBlock body;
      if (this.peek(0).type == 59) {
         this.advance();
         body = null;
      } else {
         body = this.parseBlock();
      }

      return new MethodOrConstructorNode(Modifiers.isAbstract(modifiers), start, headerEnd, body, this.currentToken.end);
   }

   /**
    * Names in a throws clause, each possibly annotated and qualified, separated by commas.
    */
   private void parseNameList() throws CompileException {
      while(true) {
         this.parseAnnotatedQualifiedName();
         if (this.peek(0).type != 44) {
            return;
         }

         this.advance();
      }
   }

   /**
    * '()' takes no parameters; otherwise the list is parsed before ')' is required.
    */
   private void parseParenParams() throws CompileException {
      this.expect(40);
      if (this.peek(0).type != 41) {
         this.parseFormalParams();
      }

      this.expect(41);
   }

   /**
    * Only the first parameter may be a receiver, 'this' or 'Outer.this'. A varargs parameter ends
    * the list at once, so a comma after it fails at the caller's ')'.
    */
   final void parseFormalParams() throws CompileException {
      this.parseModifierFlags();
      this.parseTypeRef();
      if (this.peek(0).type == TOKEN_ELLIPSIS) {
         this.advance();
         this.parseDeclaratorId();
         return;
      }

      this.parseReceiverOrDeclaratorId();
      if (this.peek(0).type == 44) {
         this.advance();
         this.parseParamList();
      }
   }

   /**
    * Later parameters cannot be receivers; each is modifiers, a type and a name, and varargs again
    * ends the list.
    */
   private void parseParamList() throws CompileException {
      while(true) {
         this.parseModifierFlags();
         this.parseTypeRef();
         if (this.peek(0).type == TOKEN_ELLIPSIS) {
            this.advance();
            this.parseDeclaratorId();
            return;
         }

         this.parseDeclaratorId();
         if (this.peek(0).type != 44) {
            return;
         }

         this.advance();
      }
   }

   /**
    * One or more identifiers separated by commas.
    */
   final void parseIdentList() throws CompileException {
      this.expect(TOKEN_IDENTIFIER);

      while(this.peek(0).type == 44) {
         this.advance();
         this.expect(TOKEN_IDENTIFIER);
      }
   }

   /**
    * A name with optional dims, as in 'int a[]'.
    */
   private void parseDeclaratorId() throws CompileException {
      this.expect(TOKEN_IDENTIFIER);
      this.parseDimsOpt();
   }

   /**
    * 'this' alone, or a name followed by '.this', makes a receiver; otherwise the name may take
    * dims.
    */
   private void parseReceiverOrDeclaratorId() throws CompileException {
      if (this.peek(0).type == TOKEN_THIS) {
         this.advance();
         return;
      }

      this.expect(TOKEN_IDENTIFIER);
      if (this.peek(0).type == 46) {
         this.advance();
         this.expect(TOKEN_THIS);
         return;
      }

      this.parseDimsOpt();
   }

   // Scans ahead over a parameter list; -2 means it certainly is one, -1 that it is not.
   private int scanLambdaParameters(int index) {
      // skipParameterModifiers returns -2 at a 'final' and -1 for a malformed annotation; both are
      // passed straight back.
      int afterModifiers = this.skipParameterModifiers(index);
      if (afterModifiers < 0) {
         return afterModifiers;
      }

      int pos = this.scanType(index);
      if (pos < 0) {
         return -1;
      }

      // After '...' only a name with optional dims may follow; isLambdaStart then checks the
      // returned index for ')' and the arrow.
      if (this.peek(pos).type == TOKEN_ELLIPSIS) {
         ++pos;
         return this.scanIdentifier(pos);
      }

      int end = this.scanReceiverOrDeclaratorId(pos);
      if (end < 0) {
         return end;
      }

      // A comma after a complete typed parameter settles the question with -2.
      if (this.peek(end).type == 44) {
         return -2;
      }

      return end;
   }

   /**
    * Walks over annotations: a 'final' before any other token returns -2, the first other token
    * returns its index, and an annotation that cannot be skipped gives -1.
    */
   private int skipParameterModifiers(int index) {
      int pos = index;

      do {
         if (this.peek(pos).type == TOKEN_FINAL) {
            return -2;
         }

         if (this.peek(pos).type != 64) {
            return pos;
         }

         pos = this.skipSingleAnnotation(pos);
      } while(pos >= 0);

      return -1;
   }

   /**
    * Index past an identifier and any '[]' pairs, or -1 if no identifier is there.
    */
   private int scanIdentifier(int index) {
      int pos = index;
      if (this.peek(pos).type != TOKEN_IDENTIFIER) {
         return -1;
      }

      ++pos;
      return this.scanArrayDims(pos, null);
   }

   /**
    * Lookahead twin of parseReceiverOrDeclaratorId: 'this', 'name.this', or a name with dims;
    * anything else gives -1.
    */
   private int scanReceiverOrDeclaratorId(int index) {
      int pos = index;
      if (this.peek(pos).type == TOKEN_THIS) {
         ++pos;
         return pos;
      }

      if (this.peek(pos).type != TOKEN_IDENTIFIER) {
         return -1;
      }

      ++pos;
      if (this.peek(pos).type == 46) {
         ++pos;
         if (this.peek(pos).type != TOKEN_THIS) {
            return -1;
         }

         ++pos;
         return pos;
      }

      return this.scanArrayDims(pos, null);
   }

   /**
    * Consumes any mix of 'final' and annotations and reports whether it found one; the callers
    * here ignore the result.
    */
   private boolean parseModifierFlags() throws CompileException {
      boolean found = false;

      while(true) {
         if (this.peek(0).type == TOKEN_FINAL) {
            found = true;
            this.advance();
            continue;
         }

         if (this.peek(0).type != 64) {
            return found;
         }

         this.parseAnnotationUse();
         found = true;
      }
   }

   /**
    * A flag-2 token is a complete type by itself; any other type is a possibly qualified and
    * parameterised name. Annotations may precede it and dims may follow.
    */
   final void parseTypeRef() throws CompileException {
      this.parseAnnotationsOpt();
      if ((tokenFlags[this.peek(0).type] & 2) != 0) {
         this.advance();
      } else {
         this.parseTypeName();
      }

      this.parseDimsOpt();
   }

   final void parseDimsOpt() throws CompileException {
      this.parseAnnotationsOpt();

      while(this.peek(0).type == 91) {
         this.advance();
         this.expect(93);
         this.parseAnnotationsOpt();
      }
   }

   /**
    * Scans a type without the definitely-type flag; the pending-close count goes to a throwaway
    * array.
    */
   private int scanType(int index) {
      return this.scanTypeRef(index, null, new int[1]);
   }

   /**
    * Lookahead twin of parseTypeRef, returning the index after the type or -1. definitelyType,
    * when given, is set once the type is a flag-2 token, carries type arguments or has dims.
    */
   private int scanTypeRef(int index, boolean[] definitelyType, int[] pendingCloses) {
      int pos = this.skipAnnotations(index);
      if (pos < 0) {
         return -1;
      }

      if ((tokenFlags[this.peek(pos).type] & 2) != 0) {
         ++pos;
         if (definitelyType != null) {
            definitelyType[0] = true;
         }
      } else {
         pos = this.scanTypeParts(pos, definitelyType, pendingCloses);
         if (pos < 0) {
            return pos;
         }
      }

      return this.scanArrayDims(pos, definitelyType);
   }

   /**
    * '[' must be followed directly by ']', so 'a[0]' gives -1 and is read as an index expression
    * rather than an array type.
    */
   int scanArrayDims(int index, boolean[] definitelyType) {
      int pos = this.skipAnnotations(index);
      if (pos < 0) {
         return -1;
      }

      while(this.peek(pos).type == 91) {
         ++pos;
         if (this.peek(pos).type != 93) {
            return -1;
         }

         ++pos;
         if (definitelyType != null) {
            definitelyType[0] = true;
         }

         pos = this.skipAnnotations(pos);
         if (pos < 0) {
            return -1;
         }
      }

      return pos;
   }

   /**
    * Dotted name where each part may have annotations and type arguments, as in 'Map<K, V>.Entry'.
    */
   private void parseTypeName() throws CompileException {
      while(true) {
         this.parseAnnotationsOpt();
         this.expect(TOKEN_IDENTIFIER);
         this.parseTypeArgumentsOpt();
         if (this.peek(0).type != 46) {
            return;
         }

         this.advance();
      }
   }

   /**
    * Lookahead twin of parseTypeName: identifiers joined by '.', each with optional type
    * arguments, and any type arguments set definitelyType.
    */
   private int scanTypeParts(int index, boolean[] definitelyType, int[] pendingCloses) {
      int pos = index;

      while(true) {
         pos = this.skipAnnotations(pos);
         if (pos < 0) {
            return -1;
         }

         if (this.peek(pos).type != TOKEN_IDENTIFIER) {
            return -1;
         }

         // Reset for each name part, so only the last part's leftover closing count reaches the
         // caller.
         pendingCloses[0] = 0;
         ++pos;
         if (this.peek(pos).type == 60) {
            pos = this.matchTypeArgs(pos, pendingCloses);
            if (pos < 0) {
               return pos;
            }

            if (definitelyType != null) {
               definitelyType[0] = true;
            }
         }

         if (this.peek(pos).type != 46) {
            return pos;
         }

         ++pos;
      }
   }

   /**
    * Consumes modifier keywords (bit 1) and annotations in any order. Only 'abstract' is recorded;
    * an '@' followed by 'interface' ends the loop so the annotation type declaration stays unread.
    */
   private Modifiers parseModifiers() throws CompileException {
      Modifiers modifiers = new Modifiers(null);

      while(true) {
         if ((tokenFlags[this.peek(0).type] & 1) != 0) {
            if (this.peek(0).type == TOKEN_ABSTRACT) {
               Modifiers.setAbstract(modifiers, true);
            }

            this.advance();
            continue;
         }

         if (this.peek(0).type != 64 || this.peek(1).type == TOKEN_INTERFACE) {
            return modifiers;
         }

         this.parseAnnotationUse();
      }
   }

   private void parseAnnotationsOpt() throws CompileException {
      while(this.peek(0).type == 64) {
         this.parseAnnotationUse();
      }
   }

   private void parseAnnotationUse() throws CompileException {
      this.expect(64);
      this.parseAnnotationName();
      if (this.peek(0).type == 40) {
         this.advance();
         if (this.peek(0).type != 41) {
            this.parseAnnotationArguments();
         }

         this.expect(41);
      }
   }

   /**
    * Index past all consecutive annotations, or -1 if one cannot be skipped.
    */
   private int skipAnnotations(int index) {
      int pos = index;

      while(this.peek(pos).type == 64) {
         pos = this.skipSingleAnnotation(pos);
         if (pos < 0) {
            return -1;
         }
      }

      return pos;
   }

   private int skipSingleAnnotation(int index) {
      if (this.peek(index).type != 64) {
         return -1;
      }

      int pos = this.scanQualifiedType(index + 1);
      if (pos < 0) {
         return -1;
      }

      if (this.peek(pos).type != 40) {
         return pos;
      }

      ++pos;
      int depth = 1;

      while(depth > 0) {
         int type = this.peek(pos).type;
         if (type == 40) {
            ++depth;
         } else if (type == 41) {
            --depth;
         } else if (type == 0) {
            return -1;
         }

         ++pos;
      }

      return pos;
   }

   /**
    * Dotted name with no annotations between its parts, unlike parseAnnotatedQualifiedName.
    */
   private void parseAnnotationName() throws CompileException {
      this.expect(TOKEN_IDENTIFIER);

      while(this.peek(0).type == 46) {
         this.advance();
         this.expect(TOKEN_IDENTIFIER);
      }
   }

   /**
    * Qualified name where annotations may precede each part; used for package names, throws lists
    * and catch types.
    */
   private void parseAnnotatedQualifiedName() throws CompileException {
      this.parseAnnotationsOpt();
      this.expect(TOKEN_IDENTIFIER);

      while(this.peek(0).type == 46) {
         this.advance();
         this.parseAnnotationsOpt();
         this.expect(TOKEN_IDENTIFIER);
      }
   }

   /**
    * Example 'a.b x': index 1 holds '.', the identifier at 2 is checked, the loop step moves to 3,
    * and since 'x' is not '.' the result is 3. A '.' not followed by an identifier gives -1.
    */
   private int scanQualifiedType(int index) {
      int pos = index;
      if (this.peek(pos).type != TOKEN_IDENTIFIER) {
         return -1;
      }

      ++pos;

      for(; this.peek(pos).type == 46; ++pos) {
         ++pos;
         if (this.peek(pos).type != TOKEN_IDENTIFIER) {
            return -1;
         }
      }

      return pos;
   }

   /**
    * An identifier followed by '=' starts name-value pairs; anything else is one value.
    */
   private void parseAnnotationArguments() throws CompileException {
      if (this.peek(0).type == TOKEN_IDENTIFIER && this.peek(1).type == 61) {
         this.parseElementValuePairs();
      } else {
         this.parseElementValue();
      }
   }

   private void parseElementValuePairs() throws CompileException {
      while(true) {
         this.expect(TOKEN_IDENTIFIER);
         this.expect(61);
         this.parseElementValue();
         if (this.peek(0).type != 44) {
            return;
         }

         this.advance();
      }
   }

   /**
    * A value is a nested annotation, a braced list of values, or an expression read with bound 2.
    */
   private void parseElementValue() throws CompileException {
      if (this.peek(0).type == 64) {
         this.parseAnnotationUse();
      } else if (this.peek(0).type == 123) {
         this.parseElementValueArrayInitializer();
      } else {
         this.parseElementValueExpression();
      }
   }

   /**
    * Bound 2 stops before the assignment operators, '?' and '->', whose precedence is 2 or less.
    */
   private SyntaxNode parseElementValueExpression() throws CompileException {
      return this.parseExpression(2);
   }

   /**
    * Same shape as parseArrayInitializer, '{}', '{,}' or values with a trailing comma, but nothing
    * is collected.
    */
   private void parseElementValueArrayInitializer() throws CompileException {
      this.expect(123);
      if (this.peek(0).type != 44) {
         while(this.peek(0).type != 125) {
            this.parseElementValue();
            if (this.peek(0).type != 44) {
               break;
            }

            this.advance();
         }

         if (this.peek(0).type == 44) {
            this.advance();
         }
      } else {
         this.advance();
      }

      this.expect(125);
   }

   /**
    * Both braces are required; the statements between them are read until '}'.
    */
   private WrappedBlock parseBlock() throws CompileException {
      TextRange open = this.expect(123);
      List statements = this.parseBlockStatements();
      TextRange close = this.expect(125);
      return new WrappedBlock(open, statements, close);
   }

   /**
    * Reads statements until the next token is '}' and leaves that token for the caller.
    */
   final List parseBlockStatements() throws CompileException {
      List statements = new ArrayList();

      while(this.peek(0).type != 125) {
         statements.add(this.parseBlockStatement(false));
      }

      return statements;
   }

   /**
    * Chooses between a declaration and a statement. 'synchronized' followed by '(' is a statement,
    * not a modifier. A token that is not a modifier, 'class', 'enum', 'interface' or '@' is
    * handled first: a flag-2 type token begins a local variable; an identifier not followed by ':'
    * begins a declaration if another identifier follows, and an expression if the next token
    * cannot continue a type. Labels and statement keywords go to parseControlled.
    */
   private AbstractIndexedSelector parseBlockStatement(boolean allowBareExpression) throws CompileException {
      int type = this.peek(0).type;
      if (type == TOKEN_SYNCHRONIZED && this.peek(1).type == 40) {
         return this.parseSync();
      }

      if ((tokenFlags[type] & 1) == 0 && type != TOKEN_CLASS && type != TOKEN_ENUM && type != TOKEN_INTERFACE && type != 64) {
         if ((tokenFlags[type] & 2) != 0) {
            return this.parseVarDeclStatement(this.peek(0).start, allowBareExpression);
         }

         if (type == TOKEN_IDENTIFIER && this.peek(1).type != 58) {
            if (this.peek(1).type == TOKEN_IDENTIFIER) {
               return this.parseVarDeclStatement(this.peek(0).start, allowBareExpression);
            }

            if (this.peek(1).type != 46 && this.peek(1).type != 60 && this.peek(1).type != 91 && this.peek(1).type != 64) {
               int start = this.peek(0).start;
               SyntaxNode expression = this.parseExpression(-1);
               // In bare mode the expression may open a comma-separated list that runs to the end
               // of input.
               if (allowBareExpression) {
                  return this.parseExprStatement(start, expression);
               }

               int end = this.expect(59).end;
               return new FlaggedNode(start, expression, end);
            }

            // After 'a.', 'a<', 'a[' or 'a@' the text may be a type or an expression, so a type is
            // scanned and a declaration chosen only if an identifier follows it. Example 'i < n;':
            // the type-argument scan reaches ';' and fails, so it is an expression; 'a[0] = 1;'
            // fails the dims scan the same way, while 'List<String> x;' is a declaration.
            int typeEnd = this.scanType(0);
            if (typeEnd >= 0 && this.peek(typeEnd).type == TOKEN_IDENTIFIER) {
               return this.parseVarDeclStatement(this.peek(0).start, allowBareExpression);
            }

            int start = this.peek(0).start;
            SyntaxNode expression = this.parseExpression(-1);
            if (allowBareExpression) {
               return this.parseExprStatement(start, expression);
            }

            int end = this.expect(59).end;
            return new FlaggedNode(start, expression, end);
         }

         return this.parseControlled(false, allowBareExpression);
      }

      // Modifiers or annotations come first here, then a local class, enum, interface or
      // annotation type, or else a local variable declaration such as 'final int x = 1;'.
      int start = this.peek(0).start;
      Modifiers modifiers = this.parseModifiers();
      int next = this.peek(0).type;
      if (next == TOKEN_CLASS) {
         return this.parseClassDeclaration(start, modifiers);
      }

      if (next == TOKEN_ENUM) {
         return this.parseEnum(start);
      }

      if (next != TOKEN_INTERFACE && (next != 64 || this.peek(1).type != TOKEN_INTERFACE)) {
         return this.parseVarDeclStatement(start, allowBareExpression);
      }

      return this.parseLocalInterfaceOrAnnotationType(start);
   }

   /**
    * A block becomes a BlockNode; any other statement is parsed by kind. asBody is handed to the
    * node in both cases, through the BlockNode constructor or setEnabled, and is true when the
    * statement is the body of a loop or an if branch.
    */
   private AbstractIndexedSelector parseControlled(boolean asBody, boolean allowBareExpression) throws CompileException {
      if (this.peek(0).type == 123) {
         WrappedBlock block = this.parseBlock();
         return new BlockNode(block.getStart(), block, block.getEnd(), asBody);
      }

      AbstractIndexedSelector statement = this.parseStatementKind(asBody, allowBareExpression);
      statement.setEnabled(asBody);
      return statement;
   }

   /**
    * Dispatches on the statement keyword; ';' alone is an empty statement, held as a FlaggedNode
    * with a null expression.
    */
   private AbstractIndexedSelector parseStatementKind(boolean asBody, boolean allowBareExpression) throws CompileException {
      int type = this.peek(0).type;
      switch(type) {
      case 59: {
         TextRange token = this.advance();
         return new FlaggedNode(token.start, null, token.end);
      }
      case TOKEN_ASSERT:
         return this.parseAssert();
      case TOKEN_BREAK:
         return this.parseBreak();
      case TOKEN_CONTINUE:
         return this.parseContinue();
      case TOKEN_DO:
         return this.parseDoWhile();
      case TOKEN_FOR:
         return this.parseFor();
      case TOKEN_IF:
         return this.parseIf();
      case TOKEN_RETURN:
         return this.parseReturn();
      case TOKEN_SWITCH:
         return this.parseSwitch();
      case TOKEN_SYNCHRONIZED:
         return this.parseSync();
      case TOKEN_THROW:
         return this.parseThrow();
      case TOKEN_TRY:
         return this.parseTry();
      case TOKEN_WHILE:
         return this.parseWhile();
      default: {
         // One or more 'name:' labels share a set pushed on labelScopes while the labelled
         // statement is parsed, so break and continue inside it can find them; the set is popped
         // afterwards and the label nodes are attached to the statement.
         if (type == TOKEN_IDENTIFIER && this.peek(1).type == 58) {
            List labels = new ArrayList();
            int labelCount = 0;
            Set labelNames = new HashSet();
            this.labelScopes.add(labelNames);

            do {
               int labelStart = this.advance().start;
               labelNames.add(this.tokenizer.getTokenText());
               ++labelCount;
               int labelEnd = this.advance().end;
               labels.add(new StatementLabelNode(labelStart, labelEnd));
            } while(this.peek(0).type == TOKEN_IDENTIFIER && this.peek(1).type == 58);

            // The labelled statement itself is never parsed in bare mode.
            AbstractIndexedSelector statement = this.parseControlled(asBody, false);
            this.labelScopes.remove(this.labelScopes.size() - 1);
            statement.setItems(labels);
            return statement;
         }

         // Any other start is an expression statement ended by ';', except in bare mode.
         int start = this.peek(0).start;
         SyntaxNode expression = this.parseExpression(-1);
         if (allowBareExpression) {
            return this.parseExprStatement(start, expression);
         }

         int end = this.expect(59).end;
         return new FlaggedNode(start, expression, end);
      }
      }
   }

   /**
    * Used only in bare mode. With ';' it is an ordinary expression statement; otherwise commas may
    * join more expressions and the list must end the input, or errorMessages[3] is reported.
    * Example: 'a, b' at the end of input gives a ListBlock of two expressions.
    */
   private AbstractIndexedSelector parseExprStatement(int start, SyntaxNode expression) throws CompileException {
      if (this.peek(0).type == 59) {
         int end = this.advance().end;
         return new FlaggedNode(start, expression, end);
      }

      List expressions = new ArrayList();
      expressions.add(expression);

      while(this.peek(0).type == 44) {
         this.advance();
         expressions.add(this.parseExpression(-1));
      }

      if (this.peek(0).type != 0) {
         this.tokenizer.reportRangeError(errorMessages[3], this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      int end = this.currentToken.end;
      return new ListBlock(start, expressions, end);
   }

   /**
    * A resource list is optional; any number of catch clauses follow, each with modifiers, one or
    * more '|'-joined types and a name, then an optional finally. The node ends at the last
    * consumed token.
    */
   private TryNode parseTry() throws CompileException {
      int start = this.expect(TOKEN_TRY).start;
      List resources = null;
      if (this.peek(0).type == 40) {
         resources = this.parseResourceList();
      }

      WrappedBlock body = this.parseBlock();
      List catches = new ArrayList();

      while(this.peek(0).type == TOKEN_CATCH) {
         int catchStart = this.expect(TOKEN_CATCH).start;
         this.expect(40);
         this.parseModifierFlags();
         this.parseCatchTypes();
         this.expect(TOKEN_IDENTIFIER);
         this.expect(41);
         WrappedBlock catchBody = this.parseBlock();
         catches.add(new CatchOrFinallyNode(false, catchStart, catchBody, catchBody.getEnd()));
      }

      CatchOrFinallyNode finallyClause = null;
      if (this.peek(0).type == TOKEN_FINALLY) {
         int finallyStart = this.expect(TOKEN_FINALLY).start;
         WrappedBlock finallyBody = this.parseBlock();
         finallyClause = new CatchOrFinallyNode(true, finallyStart, finallyBody, finallyBody.getEnd());
      }

      int end = this.currentToken.end;
      return new TryNode(start, resources, body, catches, finallyClause, end);
   }

   /**
    * Resources are separated by ';', and a ';' right before ')' is allowed, as in '(A a = x; B b =
    * y;)'.
    */
   private List parseResourceList() throws CompileException {
      List resources = new ArrayList();
      this.expect(40);
      resources.add(this.parseResource());

      while(this.peek(0).type == 59) {
         this.advance();
         if (this.peek(0).type == 41) {
            break;
         }

         resources.add(this.parseResource());
      }

      this.expect(41);
      return resources;
   }

   /**
    * A resource is a full declaration with an initializer; only the initializer expression is
    * returned.
    */
   private SyntaxNode parseResource() throws CompileException {
      this.parseModifierFlags();
      this.parseTypeRef();
      this.parseDeclaratorId();
      this.expect(61);
      return this.parseExpression(-1);
   }

   /**
    * Types in a multi-catch are joined by '|' (124).
    */
   private void parseCatchTypes() throws CompileException {
      this.parseAnnotatedQualifiedName();

      while(this.peek(0).type == 124) {
         this.advance();
         this.parseAnnotatedQualifiedName();
      }
   }

   /**
    * The lock expression must be parenthesised and the body must be a block.
    */
   private SyncNode parseSync() throws CompileException {
      int start = this.expect(TOKEN_SYNCHRONIZED).start;
      SyntaxNode lock = this.parseParenExpr();
      WrappedBlock body = this.parseBlock();
      return new SyncNode(start, lock, body, body.getEnd());
   }

   private JumpNode parseThrow() throws CompileException {
      int start = this.expect(TOKEN_THROW).start;
      SyntaxNode value = this.parseExpression(-1);
      int end = this.expect(59).end;
      return new JumpNode(start, value, end);
   }

   /**
    * 'return;' gives a null value.
    */
   private ReturnNode parseReturn() throws CompileException {
      int start = this.expect(TOKEN_RETURN).start;
      SyntaxNode value = null;
      if (this.peek(0).type != 59) {
         value = this.parseExpression(-1);
      }

      int end = this.expect(59).end;
      return new ReturnNode(start, value, end);
   }

   /**
    * Without a label the depth is -1; with one it is the scope distance from findLabelDepth, or
    * 255 when the name is not an enclosing label.
    */
   private BreakNode parseBreak() throws CompileException {
      int start = this.expect(TOKEN_BREAK).start;
      int depth;
      if (this.peek(0).type == TOKEN_IDENTIFIER) {
         this.advance();
         depth = this.findLabelDepth();
      } else {
         depth = -1;
      }

      int end = this.expect(59).end;
      return new BreakNode(start, depth, end);
   }

   private ContinueNode parseContinue() throws CompileException {
      int start = this.expect(TOKEN_CONTINUE).start;
      int depth;
      if (this.peek(0).type == TOKEN_IDENTIFIER) {
         this.advance();
         depth = this.findLabelDepth();
      } else {
         depth = -1;
      }

      int end = this.expect(59).end;
      return new ContinueNode(start, depth, end);
   }

   /**
    * The body is parsed with asBody true; the node ends where the body ends.
    */
   private ForNode parseFor() throws CompileException {
      int start = this.expect(TOKEN_FOR).start;
      ForHeader header = this.parseForHeader();
      AbstractIndexedSelector body = this.parseControlled(true, false);
      int end = this.currentToken.end;
      return new ForNode(start, header, body, end);
   }

   /**
    * After '(' and any modifiers, lookahead tries a type followed by a name: a ':' after them
    * means an enhanced for, any other token a declaration, and a failed scan an expression list.
    * Example: 'int i = 0' scans to index 2, where '=' marks a declaration; 'i = 0' fails because
    * '=' is no identifier, so it is an expression list; 'String s : list' is an enhanced for.
    */
   private ForHeader parseForHeader() throws CompileException {
      int start = this.expect(40).start;
      boolean isDeclaration = false;
      boolean isForEach = false;
      // Modifiers are consumed before scanning, so index 0 is the type.
      this.parseModifierFlags();
      int typeEnd = this.scanType(0);
      if (typeEnd >= 0) {
         int nameEnd = this.scanIdentifier(typeEnd);
         if (nameEnd >= 0) {
            if (this.peek(nameEnd).type == 58) {
               isForEach = true;
            } else {
               isDeclaration = true;
            }
         }
      }

      if (isForEach) {
         this.parseTypeRef();
         this.parseDeclaratorId();
         this.expect(58);
         SyntaxNode iterable = this.parseExpression(-1);
         int end = this.expect(41).end;
         return new EnhancedForHeader(start, iterable, end);
      }

      List init = new ArrayList();
      // Each of the three parts may be empty, as in 'for (;;)'.
      if (this.peek(0).type != 59) {
         if (isDeclaration) {
            this.parseTypeRef();
            init.addAll(this.parseVariableDeclarators());
         } else {
            init.addAll(this.parseExprList());
         }
      }

      this.expect(59);
      SyntaxNode condition = null;
      if (this.peek(0).type != 59) {
         condition = this.parseExpression(-1);
      }

      this.expect(59);
      List update = new ArrayList();
      if (this.peek(0).type != 41) {
         update.addAll(this.parseExprList());
      }

      int end = this.expect(41).end;
      return new BasicForHeader(start, init, condition, update, end);
   }

   /**
    * One or more comma-separated expressions, used for the init and update parts of a for header.
    */
   private List parseExprList() throws CompileException {
      List expressions = new ArrayList();
      expressions.add(this.parseExpression(-1));

      while(this.peek(0).type == 44) {
         this.advance();
         expressions.add(this.parseExpression(-1));
      }

      return expressions;
   }

   /**
    * 'do' body 'while' (condition) ';', with the body parsed with asBody true.
    */
   private DoWhileNode parseDoWhile() throws CompileException {
      int start = this.expect(TOKEN_DO).start;
      AbstractIndexedSelector body = this.parseControlled(true, false);
      int whileStart = this.expect(TOKEN_WHILE).start;
      SyntaxNode condition = this.parseParenExpr();
      int end = this.expect(59).end;
      return new DoWhileNode(start, body, whileStart, condition, end);
   }

   private WhileNode parseWhile() throws CompileException {
      int start = this.expect(TOKEN_WHILE).start;
      SyntaxNode condition = this.parseParenExpr();
      AbstractIndexedSelector body = this.parseControlled(true, false);
      int end = this.currentToken.end;
      return new WhileNode(start, condition, body, end);
   }

   /**
    * Consecutive labels form one group, and 'default' adds no expression, so a group of only
    * 'default:' has an empty label list. Statements are read until the next 'case', 'default' or
    * '}'. Example 'case 1: case 2: f(); default: g();' gives two groups: labels [1, 2] with one
    * statement, and [] with one statement.
    */
   private SwitchNode parseSwitch() throws CompileException {
      int start = this.expect(TOKEN_SWITCH).start;
      SyntaxNode selector = this.parseParenExpr();
      TextRange open = this.expect(123);
      List cases = new ArrayList();

      while(this.peek(0).type == TOKEN_CASE || this.peek(0).type == TOKEN_DEFAULT) {
         int caseStart = this.peek(0).start;
         List labels = new ArrayList();

         while(this.peek(0).type == TOKEN_CASE || this.peek(0).type == TOKEN_DEFAULT) {
            if (this.peek(0).type == TOKEN_DEFAULT) {
               this.advance();
               this.expect(58);
               continue;
            }

            this.advance();
            labels.add(this.parseExpression(-1));
            this.expect(58);
         }

         int labelsEnd = this.currentToken.end;
         List statements = new ArrayList();

         while(this.peek(0).type != 125 && this.peek(0).type != TOKEN_CASE && this.peek(0).type != TOKEN_DEFAULT) {
            statements.add(this.parseBlockStatement(false));
         }

         cases.add(new SwitchCaseGroup(caseStart, labels, labelsEnd, statements, this.currentToken.end));
      }

      TextRange close = this.expect(125);
      return new SwitchNode(start, selector, open, cases, close, close.end);
   }

   /**
    * With ': message' the condition and message are wrapped together in an AssertOperands.
    */
   private FlaggedNode parseAssert() throws CompileException {
      int start = this.expect(TOKEN_ASSERT).start;
      SyntaxNode condition = this.parseExpression(-1);
      if (this.peek(0).type == 58) {
         this.advance();
         condition = new AssertOperands(condition, this.parseExpression(-1));
      }

      int end = this.expect(59).end;
      return new FlaggedNode(start, condition, end);
   }

   /**
    * Each TOKEN_ELSE_IF token starts a branch with its own parenthesised condition; a final 'else'
    * adds a branch with a null condition. Every branch body is parsed with asBody true.
    */
   private IfNode parseIf() throws CompileException {
      int start = this.expect(TOKEN_IF).start;
      SyntaxNode condition = this.parseParenExpr();
      AbstractIndexedSelector thenStatement = this.parseControlled(true, false);
      List branches = new ArrayList();

      while(this.peek(0).type == TOKEN_ELSE_IF) {
         int branchStart = this.advance().start;
         SyntaxNode branchCondition = this.parseParenExpr();
         AbstractIndexedSelector branchStatement = this.parseControlled(true, false);
         branches.add(new ElseClauseNode(branchStart, branchCondition, branchStatement, branchStatement.getLimit()));
      }

      if (this.peek(0).type == TOKEN_ELSE) {
         int branchStart = this.advance().start;
         AbstractIndexedSelector branchStatement = this.parseControlled(true, false);
         branches.add(new ElseClauseNode(branchStart, null, branchStatement, branchStatement.getLimit()));
      }

      int end = this.currentToken.end;
      return new IfNode(start, condition, thenStatement, branches, end);
   }

   /**
    * Parenthesised condition or selector; the parentheses are required and not kept.
    */
   private SyntaxNode parseParenExpr() throws CompileException {
      this.expect(40);
      SyntaxNode expression = this.parseExpression(-1);
      this.expect(41);
      return expression;
   }

   /**
    * Parses the type and first name, then the declarators; semicolonOptional carries bare mode
    * through, so a missing ';' is accepted there.
    */
   private AbstractIndexedSelector parseVarDeclStatement(int start, boolean semicolonOptional) throws CompileException {
      this.parseTypeRef();
      this.expect(TOKEN_IDENTIFIER);
      List values = this.parseDeclaratorsBody(semicolonOptional);
      return new LocalVariableDeclarationNode(start, values, this.currentToken.end);
   }

   /**
    * A primitive element type (flag 2) must be followed by '[' or errorMessages[8] is reported.
    * Otherwise come optional type arguments, a qualified class name with optional type arguments
    * or diamond, and then either array dimensions, only when no leading type arguments were given,
    * or arguments with an optional class body.
    */
   final SyntaxNode parseCreator(int start) throws CompileException {
      this.parseAnnotationsOpt();
      if ((tokenFlags[this.peek(0).type] & 2) != 0) {
         this.advance();
         this.parseAnnotationsOpt();
         if (this.peek(0).type == 91) {
            List dimensions = this.parseArrayDimensions();
            return new ViewerValueImpl(start, dimensions, this.currentToken.end);
         }

         this.tokenizer.reportRangeError(errorMessages[8], this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      boolean hasTypeArgs = false;
      if (this.peek(0).type == 60) {
         this.parseTypeArguments();
         hasTypeArgs = true;
      }

      this.parseQualifiedPath();
      this.parseAnnotationsOpt();
      if (!hasTypeArgs && this.peek(0).type == 91) {
         List dimensions = this.parseArrayDimensions();
         return new ViewerValueImpl(start, dimensions, this.currentToken.end);
      }

      return this.parseClassCreatorRest(start);
   }

   /**
    * Two forms. Sized: '[n]', more sized dims, and after the first empty '[]' only empty ones; the
    * size expressions are returned, so '[2][][]' returns [2]. Unsized: '[]' with further dims and
    * an optional initializer whose flattened values are returned, so '[]{1, 2}' returns [1, 2].
    */
   private List parseArrayDimensions() throws CompileException {
      List dimensions = new ArrayList();
      this.expect(91);
      if (this.peek(0).type != 93) {
         dimensions.add(this.parseExpression(-1));
         this.expect(93);
         this.parseAnnotationsOpt();

         while(this.peek(0).type == 91) {
            this.advance();
            if (this.peek(0).type == 93) {
               this.advance();
               break;
            }

            dimensions.add(this.parseExpression(-1));
            this.expect(93);
            this.parseAnnotationsOpt();
         }

         while(this.peek(0).type == 91) {
            this.advance();
            this.expect(93);
            this.parseAnnotationsOpt();
         }

         return dimensions;
      }

      this.advance();
      this.parseDimsOpt();
      if (this.peek(0).type == 123) {
         dimensions.addAll(this.parseArrayInitializer());
      }

      return dimensions;
   }

   /**
    * Dotted class name where each part may carry annotations and type arguments or a diamond.
    */
   private void parseQualifiedPath() throws CompileException {
      this.parseAnnotationsOpt();
      this.expect(TOKEN_IDENTIFIER);
      this.parseTypeArgumentsOrDiamondOpt();

      while(this.peek(0).type == 46) {
         this.advance();
         this.parseAnnotationsOpt();
         this.expect(TOKEN_IDENTIFIER);
         this.parseTypeArgumentsOrDiamondOpt();
      }
   }

   final void parseTypeArgumentsOpt() throws CompileException {
      this.parseOptTypeArgs(false);
   }

   private void parseTypeArgumentsOrDiamondOpt() throws CompileException {
      this.parseOptTypeArgs(true);
   }

   /**
    * Skips '.name' pairs, then reads at most one suffix: '[]' dims followed by '::' and a target
    * or by '.class', an '[index]', an argument list, or '.class'. Only index or argument
    * expressions are returned. Example: for remaining text '.b[].class' it skips '.b', consumes
    * '[]', then '.' and 'class', and returns an empty list.
    */
   final List parseSuffixes() throws CompileException {
      List arguments = new ArrayList();

      while(this.peek(0).type == 46 && this.peek(1).type == TOKEN_IDENTIFIER) {
         this.advance();
         this.advance();
      }

      this.parseAnnotationsOpt();
      if (this.peek(0).type == 91) {
         this.advance();
         if (this.peek(0).type == 93) {
            this.advance();
            this.parseDimsOpt();
            if (this.peek(0).type == TOKEN_DOUBLE_COLON) {
               this.advance();
               this.parseMethodReferenceTarget();
               return arguments;
            }

            this.expect(46);
            this.expect(TOKEN_CLASS);
         } else {
            arguments.add(this.parseExpression(-1));
            this.expect(93);
         }
      } else if (this.peek(0).type == 40) {
         arguments.addAll(this.parseArguments());
      } else if (this.peek(0).type == 46 && this.peek(1).type == TOKEN_CLASS) {
         this.advance();
         this.advance();
      }

      return arguments;
   }

   /**
    * Reads the target type, any '&'-joined types and ')', then the operand with the lowest bound
    * -1.
    */
   final SyntaxNode parseCastOperand() throws CompileException {
      this.parseTypeRef();

      while(this.peek(0).type == 38) {
         this.advance();
         this.parseTypeRef();
      }

      this.expect(41);
      return this.parseExpression(-1);
   }

   /**
    * -2 lies below the bounds -1 and 2 passed to parseExpression, so a token without an infix
    * parser ends its loop.
    */
   private int currentPrecedence() {
      InfixParser infix = infixParsers[this.peek(0).type];
      if (infix != null) {
         return infix.precedence();
      }

      return -2;
   }

   /**
    * On a mismatch the message is errorMessages[1] plus the expected token's display name, or
    * errorMessages[2] plus the raw number when tokenNames has none, as for 256 and 257. On a match
    * it consumes exactly as advance does, including the parenthesis offsets.
    */
   final TextRange expect(int type) throws CompileException {
      if (this.peek(0).type != type) {
         String expected;
         if (type < tokenNames.length && tokenNames[type] != null) {
            expected = tokenNames[type];
         } else {
            expected = errorMessages[2] + type;
         }

         this.tokenizer.reportRangeError(errorMessages[1] + expected, this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      this.fillLookahead(1);
      if (this.lookahead.size() < 1) {
         this.currentToken = this.eofToken;
         return this.eofToken;
      }

      this.currentToken = (TextRange)this.lookahead.remove();
      if (this.currentToken.type == 40) {
         this.openParenPositions.add(this.currentToken.start);
      } else if (this.currentToken.type == 41) {
         this.closeParenPositions.add(this.currentToken.end);
      }

      return this.currentToken;
   }

   // Consumes a single closing '>'; a compound closing token is split and its remainder stays queued.
   private TextRange consumeCloseAngle() throws CompileException {
      if ((tokenFlags[this.peek(0).type] & 8) == 0) {
         this.tokenizer.reportRangeError(errorMessages[5], this.peek(0).start, this.peek(0).end);
         throw new CompileException(this.tokenizer.getErrorMessage());
      }

      this.fillLookahead(1);
      if (this.lookahead.size() < 1) {
         return this.eofToken;
      }

      TextRange next = (TextRange)this.lookahead.get(0);
      // A plain '>' (62) is consumed whole.
      if (next.type == 62) {
         this.currentToken = (TextRange)this.lookahead.remove();
         return this.currentToken;
      }

      // Otherwise a zero-width '>' at the compound token's start is returned while the queued
      // token loses its first character: '>>>' becomes '>>' and '>>' becomes '>'. Example
      // 'List<List<T>>': the inner list takes the split '>' and the outer list then finds a plain
      // '>' in the queue.
      TextRange split = new TextRange(null);
      split.start = next.start;
      split.end = next.start;
      split.type = 62;
      ++next.start;
      next.type = next.type == TOKEN_UNSIGNED_SHIFT_RIGHT ? TOKEN_SHIFT_RIGHT : 62;
      this.currentToken = split;
      return split;
   }

   /**
    * At end of input returns eofToken each time without error; offsets of '(' and ')' are recorded
    * here and in expect.
    */
   final TextRange advance() {
      this.fillLookahead(1);
      if (this.lookahead.size() < 1) {
         this.currentToken = this.eofToken;
         return this.eofToken;
      }

      this.currentToken = (TextRange)this.lookahead.remove();
      if (this.currentToken.type == 40) {
         this.openParenPositions.add(this.currentToken.start);
      } else if (this.currentToken.type == 41) {
         this.closeParenPositions.add(this.currentToken.end);
      }

      return this.currentToken;
   }

   /**
    * offset 0 is the next unconsumed token; past the end of input eofToken is returned.
    */
   final TextRange peek(int offset) {
      this.fillLookahead(offset + 1);
      if (this.lookahead.size() <= offset) {
         return this.eofToken;
      }

      return (TextRange)this.lookahead.get(offset);
   }

   /**
    * Pulls tokens from the lexer until count are queued; type 0 from the lexer marks end of input,
    * is never queued, and stops all later reads.
    */
   private void fillLookahead(int count) {
      if (this.endOfInput) {
         return;
      }

      while(this.lookahead.size() < count) {
         int type = this.tokenizer.indexOf(this.tokenBuffer);
         if (type == 0) {
            this.endOfInput = true;
            break;
         }

         // Each queued token gets its own TextRange built from the range the lexer just filled,
         // with the lexer's return value as its type.
         TextRange token = new TextRange(this.tokenBuffer);
         token.type = type;
         this.lookahead.add(token);
      }
   }

   // How many label scopes out the current identifier was declared, or 255 if it is not a known label.
   private int findLabelDepth() {
      for(int i = this.labelScopes.size() - 1; i >= 0; --i) {
         // Example: with scopes [{outer}, {inner}], 'break outer' matches at i = 0 and gives 2 - 1
         // - 0 = 1, while 'break inner' gives 0.
         if (((Set)this.labelScopes.get(i)).contains(this.tokenizer.getTokenText())) {
            return this.labelScopes.size() - 1 - i;
         }
      }

      return 255;
   }

   static {
      // Display names for expect: each index below 256 is the single character with that code, 256
      // and 257 stay null, and 258 onward hold the named token types.
      tokenNames = new String[347];

      for(int i = 0; i < 256; ++i) {
         tokenNames[i] = "" + String.valueOf((char)i) + "";
      }

      tokenNames[258] = decodeChars(encodeChars(""));
      tokenNames[259] = decodeChars(encodeChars(""));
      tokenNames[260] = decodeChars(encodeChars(""));
      tokenNames[261] = decodeChars(encodeChars(""));
      tokenNames[262] = decodeChars(encodeChars(""));
      tokenNames[263] = decodeChars(encodeChars(""));
      tokenNames[264] = decodeChars(encodeChars(""));
      tokenNames[265] = decodeChars(encodeChars(""));
      tokenNames[266] = decodeChars(encodeChars(""));
      tokenNames[267] = decodeChars(encodeChars(""));
      tokenNames[268] = decodeChars(encodeChars(""));
      tokenNames[269] = decodeChars(encodeChars(""));
      tokenNames[270] = decodeChars(encodeChars(""));
      tokenNames[271] = decodeChars(encodeChars(""));
      tokenNames[272] = decodeChars(encodeChars(""));
      tokenNames[273] = decodeChars(encodeChars(""));
      tokenNames[274] = decodeChars(encodeChars(""));
      tokenNames[275] = decodeChars(encodeChars(""));
      tokenNames[276] = decodeChars(encodeChars(""));
      tokenNames[277] = decodeChars(encodeChars(""));
      tokenNames[278] = decodeChars(encodeChars(""));
      tokenNames[279] = decodeChars(encodeChars(""));
      tokenNames[280] = decodeChars(encodeChars(""));
      tokenNames[281] = decodeChars(encodeChars(""));
      tokenNames[282] = decodeChars(encodeChars(""));
      tokenNames[283] = decodeChars(encodeChars(""));
      tokenNames[284] = decodeChars(encodeChars(""));
      tokenNames[285] = decodeChars(encodeChars(""));
      tokenNames[286] = decodeChars(encodeChars(""));
      tokenNames[287] = decodeChars(encodeChars(""));
      tokenNames[288] = decodeChars(encodeChars(""));
      tokenNames[289] = decodeChars(encodeChars(""));
      tokenNames[290] = decodeChars(encodeChars(""));
      tokenNames[291] = decodeChars(encodeChars(""));
      tokenNames[292] = decodeChars(encodeChars(""));
      tokenNames[293] = decodeChars(encodeChars(""));
      tokenNames[294] = decodeChars(encodeChars(""));
      tokenNames[295] = decodeChars(encodeChars(""));
      tokenNames[296] = decodeChars(encodeChars(""));
      tokenNames[297] = decodeChars(encodeChars(""));
      tokenNames[298] = decodeChars(encodeChars(""));
      tokenNames[299] = decodeChars(encodeChars(""));
      tokenNames[300] = decodeChars(encodeChars(""));
      tokenNames[301] = decodeChars(encodeChars(""));
      tokenNames[302] = decodeChars(encodeChars(""));
      tokenNames[303] = decodeChars(encodeChars(""));
      tokenNames[304] = decodeChars(encodeChars(""));
      tokenNames[305] = decodeChars(encodeChars(""));
      tokenNames[306] = decodeChars(encodeChars(""));
      tokenNames[307] = decodeChars(encodeChars(""));
      tokenNames[308] = decodeChars(encodeChars(""));
      tokenNames[309] = decodeChars(encodeChars(""));
      tokenNames[310] = decodeChars(encodeChars(""));
      tokenNames[311] = decodeChars(encodeChars(""));
      tokenNames[312] = decodeChars(encodeChars(""));
      tokenNames[313] = decodeChars(encodeChars(""));
      tokenNames[314] = decodeChars(encodeChars(""));
      tokenNames[315] = decodeChars(encodeChars(""));
      tokenNames[316] = decodeChars(encodeChars(""));
      tokenNames[317] = decodeChars(encodeChars(""));
      tokenNames[318] = decodeChars(encodeChars(""));
      tokenNames[319] = decodeChars(encodeChars(""));
      tokenNames[320] = decodeChars(encodeChars(""));
      tokenNames[321] = decodeChars(encodeChars(""));
      tokenNames[322] = decodeChars(encodeChars(""));
      tokenNames[323] = decodeChars(encodeChars(""));
      tokenNames[324] = decodeChars(encodeChars(""));
      tokenNames[325] = decodeChars(encodeChars(""));
      tokenNames[326] = decodeChars(encodeChars(""));
      tokenNames[327] = decodeChars(encodeChars(""));
      tokenNames[328] = decodeChars(encodeChars(""));
      tokenNames[329] = decodeChars(encodeChars(""));
      tokenNames[330] = decodeChars(encodeChars(""));
      tokenNames[331] = decodeChars(encodeChars(""));
      tokenNames[332] = decodeChars(encodeChars(""));
      tokenNames[333] = decodeChars(encodeChars(""));
      tokenNames[334] = decodeChars(encodeChars(""));
      tokenNames[335] = decodeChars(encodeChars(""));
      tokenNames[336] = decodeChars(encodeChars(""));
      tokenNames[337] = decodeChars(encodeChars(""));
      tokenNames[338] = decodeChars(encodeChars(""));
      tokenNames[339] = decodeChars(encodeChars(""));
      tokenNames[340] = decodeChars(encodeChars(""));
      tokenNames[341] = decodeChars(encodeChars(""));
      tokenNames[342] = decodeChars(encodeChars(""));
      tokenNames[343] = decodeChars(encodeChars(""));
      tokenNames[344] = decodeChars(encodeChars(""));
      tokenNames[345] = decodeChars(encodeChars(""));
      tokenNames[346] = "";
      // Flag bits are ORed in from token lists: 1 for modifiers, 2 and 4 together for
      // prefixTokens, 4 for operand starts, and 8 for closing angles.
      tokenFlags = new int[346];
      prefixTokens = new int[]{};

      for(int token : new int[]{}) {
         tokenFlags[token] |= 1;
      }

      for(int token : prefixTokens) {
         tokenFlags[token] |= 6;
      }

      for(int token : new int[]{}) {
         tokenFlags[token] |= 4;
      }

      for(int token : new int[]{}) {
         tokenFlags[token] |= 4;
      }

      // '>', '>>' and '>>>' can end a type-argument list, which consumeCloseAngle and the scans
      // depend on.
      for(int token : new int[]{62, 318, 319}) {
         tokenFlags[token] |= 8;
      }

      // Infix precedences, lowest first: '->' 1; assignments and '?' 2; '||' 4; '&&' 5; '|' 6; '^'
      // 7; '&' 8; '==' and '!=' 9; '<', '<=', '>', '>=' and instanceof 10; shifts 11; '+' and '-'
      // 12; '*', '/' and '%' 13; postfix '++' and '--' 14; '::', '.' and '[' 15. The boolean
      // argument is true only for the assignment operators and postfix '++' and '--'.
      prefixParsers = new PrefixExpressionParser[346];
      infixParsers = new InfixParser[346];
      infixParsers[339] = new LambdaBodyParser(1);
      infixParsers[61] = new BinaryOperatorParser(2, true);
      infixParsers[326] = new BinaryOperatorParser(2, true);
      infixParsers[327] = new BinaryOperatorParser(2, true);
      infixParsers[329] = new BinaryOperatorParser(2, true);
      infixParsers[330] = new BinaryOperatorParser(2, true);
      infixParsers[328] = new BinaryOperatorParser(2, true);
      infixParsers[331] = new BinaryOperatorParser(2, true);
      infixParsers[332] = new BinaryOperatorParser(2, true);
      infixParsers[333] = new BinaryOperatorParser(2, true);
      infixParsers[334] = new BinaryOperatorParser(2, true);
      infixParsers[335] = new BinaryOperatorParser(2, true);
      infixParsers[336] = new BinaryOperatorParser(2, true);
      infixParsers[63] = new ConditionalOperatorRule(2);
      infixParsers[325] = new BinaryOperatorParser(4, false);
      infixParsers[324] = new BinaryOperatorParser(5, false);
      infixParsers[124] = new BinaryOperatorParser(6, false);
      infixParsers[94] = new BinaryOperatorParser(7, false);
      infixParsers[38] = new BinaryOperatorParser(8, false);
      infixParsers[322] = new BinaryOperatorParser(9, false);
      infixParsers[323] = new BinaryOperatorParser(9, false);
      infixParsers[60] = new LessThanParser(10, false);
      infixParsers[320] = new BinaryOperatorParser(10, false);
      infixParsers[62] = new BinaryOperatorParser(10, false);
      infixParsers[321] = new BinaryOperatorParser(10, false);
      infixParsers[283] = new InstanceofParser(10, false);
      infixParsers[317] = new BinaryOperatorParser(11, false);
      infixParsers[318] = new BinaryOperatorParser(11, false);
      infixParsers[319] = new BinaryOperatorParser(11, false);
      infixParsers[43] = new PlusOperatorParser(12, false);
      infixParsers[45] = new BinaryOperatorParser(12, false);
      infixParsers[42] = new BinaryOperatorParser(13, false);
      infixParsers[47] = new BinaryOperatorParser(13, false);
      infixParsers[37] = new BinaryOperatorParser(13, false);
      // '++', '--', '+' and '-' have both prefix and infix parsers; parseExpression uses the
      // prefix table for an expression's first token and the infix table for the tokens after an
      // operand.
      prefixParsers[315] = new PrefixOperatorParser(null);
      infixParsers[315] = new PostfixOperatorParser(14, true);
      prefixParsers[316] = new PrefixOperatorParser(null);
      infixParsers[316] = new PostfixOperatorParser(14, true);
      prefixParsers[43] = new PrefixOperatorParser(null);
      prefixParsers[45] = new PrefixOperatorParser(null);
      prefixParsers[126] = new PrefixOperatorParser(null);
      prefixParsers[33] = new PrefixOperatorParser(null);
      prefixParsers[309] = new LiteralParser(null);
      prefixParsers[310] = new LiteralParser(null);
      prefixParsers[311] = new LiteralParser(null);
      prefixParsers[312] = new StringLiteralParser(null);
      prefixParsers[313] = new LiteralParser(null);
      infixParsers[338] = new MethodReferenceParser(15, false);
      infixParsers[46] = new ImportDeclarationParser(15, false);
      infixParsers[91] = new ArrayIndexRule(15, false);
      // '<' has a prefix parser as well as its infix one, so an expression may also begin with it.
      prefixParsers[40] = new ExpressionParser(null);
      prefixParsers[288] = new NewParser(null);
      prefixParsers[300] = new ThisParser(null);
      prefixParsers[297] = new SuperParser(null);
      prefixParsers[60] = new GenericParser(null);
      prefixParsers[308] = new IdentifierParser(null);

      // Every token in prefixTokens starts an expression through PrimitiveTypeParser, and 'void'
      // through VoidClassParser.
      for(int token : prefixTokens) {
         prefixParsers[token] = new PrimitiveTypeParser(null);
      }

      prefixParsers[305] = new VoidClassParser(null);
   }

   /**
    * Returns the characters of text; only a one-character string is changed, by an XOR with a
    * fixed mask.
    */
   private static char[] encodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 21;
      }

      return chars;
   }

   /**
    * XORs each character in place with a key picked by its position modulo 5, then returns the
    * interned String.
    */
   private static String decodeChars(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 75;
            break;
         case 2:
            key = 113;
            break;
         case 3:
            key = 115;
            break;
         default:
            key = 21;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
