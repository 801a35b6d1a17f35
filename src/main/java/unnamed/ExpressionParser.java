/*
 * Builds a syntax node from the given ScriptParser's token stream, in one of three forms: a
 * lambda, a cast operand or a plain expression. A lambda with a type-123 body becomes a
 * SequenceBlock. Every other case becomes a ParenthesizedNode running from lambdaBody.start to the
 * current token's end.
 */
package unnamed;

import java.util.List;

class ExpressionParser implements PrefixExpressionParser {
	private ExpressionParser() {
	}

	public SyntaxNode create(ScriptParser parser, TextRange lambdaBody) throws CompileException {
		SyntaxNode body = null;
		if (parser.isLambdaStart()) {
			// Two-token lookahead: type 308 followed by type 44 selects an identifier list.
			// Otherwise formal parameters are parsed, unless the next token is already type 41.
			if ((parser.peek(0).type == 308) && (parser.peek(1).type == 44)) {
				parser.parseIdentList();
			} else if (parser.peek(0).type != 41) {
				parser.parseFormalParams();
			}
			parser.expect(41);
			TextRange arrow = parser.expect(339);
			// A type-123 token after the type-339 token starts a block body. The block's
			// statements are parsed, and a type-125 token must then close it.
			if (parser.peek(0).type == 123) {
				TextRange part = parser.advance();
				TextRange text = parser.peek(0);
				int beginPos = text.start;
				List statements = parser.parseBlockStatements();
				TextRange right = parser.expect(125);
				int endPos2 = right.getEnd();
				return new SequenceBlock(lambdaBody.start, arrow.end, part, statements, right, endPos2);
			}
			body = parser.parseExpression(-1);
			return new ParenthesizedNode(lambdaBody.start, body, parser.currentToken.end);
		} else if (parser.isCast(0)) {
			body = parser.parseCastOperand();
		} else {
			body = parser.parseExpression(-1);
			parser.expect(41);
		}
		return new ParenthesizedNode(lambdaBody.start, body, parser.currentToken.end);
	}

	ExpressionParser(EmptyMarker marker) {
		this();
	}
}
