package unnamed;

import java.util.List;

class NodeFactory2 implements PrefixParser {
	
	private NodeFactory2() {
		
	}
	
	public TaskResult create(ExpressionParser parser, Token token) throws ParseException {
		List list = parser.parseList();
		int end = parser.currentToken.end;
		return new ResultBuilder(token.start, list, end);
	}
	
	NodeFactory2(EmptyMarker marker) {
		this();
	}
}
