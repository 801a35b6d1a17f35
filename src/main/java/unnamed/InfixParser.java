package unnamed;

/**
 * Parses the rest of an expression whose left operand is already parsed (an infix in the
 * precedence parser).
 */
interface InfixParser {
    SyntaxNode parse(ScriptParser parser, SyntaxNode left, TextRange token) throws CompileException;

    int precedence();
}
