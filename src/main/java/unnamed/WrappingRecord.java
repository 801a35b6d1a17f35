package unnamed;

class WrappingRecord extends CastBase {
	public BaseNode2 parse(ScriptParser scriptParser, BaseNode2 terminal, TextRange errorRange) throws CompileException {
		scriptParser.skipType();
		return new WrappedNode(terminal.getStart(), terminal, scriptParser.currentToken.end);
	}

	//----------------------------------------------------------------

	public WrappingRecord(int yylineno,boolean flag) {
		super(yylineno, flag);
	}
}
