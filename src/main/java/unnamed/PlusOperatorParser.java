/*
 * Infix parser that reads the right-hand expression at this operator's precedence, lowered by one
 * when right-associative, and joins both sides in a CastNode.
 */
package unnamed;

class PlusOperatorParser extends InfixParserBase {
    public PlusOperatorParser(int index, boolean shifted) {
        super(index, shifted);
    }

    public SyntaxNode parse(ScriptParser parser, SyntaxNode operand, TextRange range) throws CompileException {
        SyntaxNode target = parser.parseExpression(this.precedence() - (this.isRightAssoc()?1:0));
        return new CastNode(operand, target);
    }
}
