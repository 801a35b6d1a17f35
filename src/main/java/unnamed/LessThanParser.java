/*
 * Parses the part after a '<' operator, choosing between a method reference on a generic type and
 * an ordinary binary operand.
 */
package unnamed;

class LessThanParser
  extends InfixParserBase
{
  public LessThanParser(int precedence, boolean rightAssoc)
  {
    super(precedence, rightAssoc);
  }

  public SyntaxNode parse(ScriptParser scriptparser, SyntaxNode basenode, TextRange textrange)
    throws CompileException
  {
    int pendingCloses[] = new int[1];
    int i = scriptparser.scanTypeArgs(0, pendingCloses);
    if(i >= 0 && pendingCloses[0] == 0)
    {
      int j = scriptparser.scanArrayDims(i, new boolean[1]);
      if(j >= 0 && scriptparser.peek(j).type == 338)
      {
        scriptparser.parseDimsOpt();
        scriptparser.expect(338);
        scriptparser.parseMethodReferenceTarget();
        return new WrappedNode(basenode.getStart(), basenode, scriptparser.currentToken.end);
      }
    }
    // Right-associative instances parse the operand one precedence level lower, so a chain of
    // equal operators groups to the right.
    SyntaxNode basenode1 = scriptparser.parseExpression(precedence() - (!isRightAssoc() ? 0 : 1));
    return new CastNode(basenode, basenode1);
  }
}
