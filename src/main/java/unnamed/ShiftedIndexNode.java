package unnamed;

class ShiftedIndexNode extends CastBase {
    public ShiftedIndexNode(int index, boolean shifted) {
        super(index, shifted);
    }

    public BaseNode2 parse(ScriptParser parser, BaseNode2 operand, TextRange range) throws CompileException {
        BaseNode2 target = parser.parseExpression(this.precedence() - (this.isRightAssoc()?1:0));
        return new CastNode(operand, target);
    }
}
