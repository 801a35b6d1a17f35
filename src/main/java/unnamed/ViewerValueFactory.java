package unnamed;

class ViewerValueFactory implements ValueFactory {

  private ViewerValueFactory() {
  }
  
	public BaseNode2 createValue(ScriptParser parser,
                               TextRange range) {
		return new ViewerValueImpl(range.start, range.end);
	}

}
