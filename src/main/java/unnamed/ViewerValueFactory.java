package unnamed;

class ViewerValueFactory implements ValueFactory {

  private ViewerValueFactory() {
  }

  ViewerValueFactory(EmptyMarker marker) {
    this();
  }
  
	public SyntaxNode create(ScriptParser parser,
                               TextRange range) {
		return new ViewerValueImpl(range.start, range.end);
	}

}
