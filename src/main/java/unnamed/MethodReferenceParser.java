/*
 * Infix parser that consumes a method reference target after a terminal and wraps the terminal in
 * a node spanning from its start to the end of the current token.
 */
package unnamed;

class MethodReferenceParser extends InfixParserBase {
	public SyntaxNode parse(ScriptParser scriptParser, SyntaxNode terminal, TextRange errorRange) throws CompileException {
		scriptParser.parseMethodReferenceTarget();
		return new WrappedNode(terminal.getStart(), terminal, scriptParser.currentToken.end);
	}

	//----------------------------------------------------------------

	public MethodReferenceParser(int precedence,boolean rightAssoc) {
		super(precedence, rightAssoc);
	}
}
