package unnamed;

/**
 * Parses an expression that starts with the given token (a prefix in the precedence parser).
 */
interface PrefixExpressionParser {
    SyntaxNode create(ScriptParser parser, TextRange token) throws CompileException;
}
