/*
 * Builds a ViewerValueImpl syntax node spanning the start and end offsets of the given range.
 */
package unnamed;

class LiteralParser implements PrefixExpressionParser {

  private LiteralParser() {
  }

  LiteralParser(EmptyMarker marker) {
    this();
  }
  
	public SyntaxNode create(ScriptParser parser,
                               TextRange range) {
		return new ViewerValueImpl(range.start, range.end);
	}

}
