package unnamed;

import java.util.List;

class ListPrefixParser implements PrefixParser {
	
	private ListPrefixParser() {
		
	}
	
	public TaskResult create(ExpressionParser parser, Token token) throws ParseException {
		List list = parser.parseList();
		int end = parser.currentToken.end;
		return new ResultBuilder(token.start, list, end);
	}
	
	ListPrefixParser(EmptyMarker marker) {
		this();
	}
}
