package unnamed;

/**
 * Parses the rest of an expression whose left operand is already parsed (an infix in the
 * precedence parser).
 */
interface InfixParser {
    BaseNode2 parse(ScriptParser parser, BaseNode2 left, TextRange token) throws CompileException;

    int precedence();
}
