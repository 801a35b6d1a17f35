package unnamed;

class TextPosition {
	
	public int start;
	public int end;
	
	private TextPosition() {
		
	}
	
	TextPosition(PositionOwner owner) {
		this();
	}
}
