package unnamed;

class WrappingRecord extends CastBase {
	public SyntaxNode parse(ScriptParser scriptParser, SyntaxNode terminal, TextRange errorRange) throws CompileException {
		scriptParser.parseMethodReferenceTarget();
		return new WrappedNode(terminal.getStart(), terminal, scriptParser.currentToken.end);
	}

	//----------------------------------------------------------------

	public WrappingRecord(int yylineno,boolean flag) {
		super(yylineno, flag);
	}
}
