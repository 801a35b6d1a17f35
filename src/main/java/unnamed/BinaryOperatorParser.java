/*
 * Parses a binary operator's right operand and joins it with the left one; two NoOpVisitor
 * operands merge into one NoOpVisitor spanning both, and any other pair becomes a RangeExpression.
 */
package unnamed;

class BinaryOperatorParser extends InfixParserBase {

    public BinaryOperatorParser(int textType, boolean resolved) {
        super(textType, resolved);
    }


    public SyntaxNode parse(ScriptParser parser, SyntaxNode node, TextRange position) throws CompileException {
        // Right-associative operators parse their operand at one below their precedence, so a op b
        // op c groups as a op (b op c).
        SyntaxNode end = parser.parseExpression(precedence() - (isRightAssoc() ? 1 : 0));
        if (node instanceof NoOpVisitor && end instanceof NoOpVisitor) {
            return new NoOpVisitor(node.getStart(), end.getEnd());
        }
        return new RangeExpression(node, end);
    }

}
