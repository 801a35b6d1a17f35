/*
 * An infix parser step that reads a type reference after the left operand. It wraps the left node
 * in a node spanning from that node's start to the end of the current token.
 */
package unnamed;

class InstanceofParser extends InfixParserBase
{
    public InstanceofParser(final int offset, final boolean b) {
        super(offset, b);
    }
    
    public SyntaxNode parse(final ScriptParser scriptParser, final SyntaxNode baseNode2, final TextRange textRange) throws CompileException {
        scriptParser.parseTypeRef();
        return new WrappedNode(baseNode2.getStart(), baseNode2, scriptParser.currentToken.end);
    }
}
