/*
 * Infix rule for indexing: it parses the index as a full expression (precedence -1), requires
 * token code 93 to follow, and wraps target and index in an ArrayAccessNode.
 */
package unnamed;

class ArrayIndexRule extends InfixParserBase {
    public ArrayIndexRule(int index, boolean enabled) {
        super(index, enabled);
    }

    public SyntaxNode parse(ScriptParser parser, SyntaxNode target, TextRange token) throws CompileException {
        SyntaxNode index = parser.parseExpression(-1);
        parser.expect(93);
        return new ArrayAccessNode(target, index);
    }
}
