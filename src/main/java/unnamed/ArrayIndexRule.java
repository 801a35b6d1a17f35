package unnamed;

class ArrayIndexRule extends CastBase {
    public ArrayIndexRule(int index, boolean enabled) {
        super(index, enabled);
    }

    public BaseNode2 parse(ScriptParser parser, BaseNode2 target, TextRange token) throws CompileException {
        BaseNode2 index = parser.parseExpression(-1);
        parser.expect(93);
        return new ArrayAccessNode(target, index);
    }
}
