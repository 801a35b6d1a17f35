/*
 * Parses the body after a lambda arrow as an infix operator: an opening brace starts a statement
 * block, and anything else is parsed as a single expression. Both kinds of node start at the
 * previous node's start, so the lambda node spans its parameters and its body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class LambdaBodyParser
    extends InfixParserBase {

  public LambdaBodyParser(int index) {
    super(index, true);
  }

  public SyntaxNode parse(ScriptParser iBindable,
      SyntaxNode previous,
      TextRange fBracket) throws CompileException {
    // 123 and 125 are the token kinds of '{' and '}'
    if (iBindable.peek(0).type == 123) {
      TextRange brace = iBindable.
          advance(); // consume
      int nextStart = iBindable.peek(0).start;
      List sBlockList = iBindable.parseBlockStatements();
      // The closing brace must follow the statements, and the block ends at that brace's end.
      TextRange gBracket = iBindable.expect(
          125);
      return new SequenceBlock(previous.getStart(), fBracket.end,
          brace, sBlockList, gBracket,
          gBracket.getEnd());
    }
    // A right-associative operator parses its operand at one level lower precedence, so a further
    // arrow on the right binds into this body.
    SyntaxNode child =
        iBindable.parseExpression(precedence() -
        (isRightAssoc() ? 1 : 0));
    List childList = new ArrayList();
    childList.add(child);
    return new ViewerValueImpl(
        previous.getStart(),
        childList, child.getEnd());
  }
}
