package unnamed;

class TokenInfo {
	public String label;
	public char closeChar, openChar;
	public Object value;
	public int start, end;

	public TokenInfo(char closeChar, String label, char openChar, int finalPosition, int openPosition, Object value) {
		this.closeChar = closeChar;
		this.label = label;
		this.openChar = openChar;
		end = finalPosition;
		start = openPosition;
		this.value = value;
	}
}
