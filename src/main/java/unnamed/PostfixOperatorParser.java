/*
 * Parses a postfix operator by wrapping the already parsed operand in a LazyListNode with an empty
 * list.
 */
package unnamed;

import java.util.ArrayList;

/**
* Wraps an evaluated node in a new node with an empty list.
*/
class PostfixOperatorParser extends InfixParserBase {

   public PostfixOperatorParser(int lineNumber, boolean markFlag) {
      super(lineNumber, markFlag);
   }

   
   //---------------------------------------------------------------------------
   public SyntaxNode parse(ScriptParser scriptParser,
                            SyntaxNode value, TextRange classNameRange) {
   
      ArrayList valueList = new ArrayList();
      // The new node runs from the operand's start to the end of classNameRange, so that range
      // must come after the operand.
      return new LazyListNode(value.getStart(), value,
                                                       valueList,
                                                       classNameRange.end,
                                                       false);
   }
   
   
}
