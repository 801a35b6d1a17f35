/*
 * Parses what follows a prefix keyword and picks a branch from the next token's type code. One
 * branch reads an argument list. Another advances, reads optional dims, expects a fixed token and
 * may read arguments. A third, which requires a specific token, reads a method-reference target.
 * Any other token is reported as a range error and raises a compile exception. On success it
 * builds a node spanning from the range start to the end of the current token.
 */
package unnamed;

import java.util.List;

class SuperParser implements PrefixExpressionParser
{
static private String decoded = decodeString(decodeChars(""));

/**
 * Instances come only through the package constructor, which ignores its EmptyMarker argument.
 */
private SuperParser() {
super();
}

public SyntaxNode create(final ScriptParser scriptParser, final TextRange textRange) throws CompileException {
// Stays null unless an argument list was parsed; the method-reference branch always leaves it
// null.
List list = null;
if (scriptParser.peek(0).type == 40) {
list = scriptParser.parseArguments();
}
else if (scriptParser.peek(0).type == 46) {
scriptParser.advance();
scriptParser.parseDimsOpt();
scriptParser.expect(308);
if (scriptParser.peek(0).type == 40) {
list = scriptParser.parseArguments();
}
}
else {
if (scriptParser.peek(0).type != 338) {
// The error is recorded on the tokenizer first so that its message can be read back into the
// exception.
scriptParser.tokenizer.reportRangeError(SuperParser.decoded, scriptParser.peek(0).start, scriptParser.peek(0).end);
throw new CompileException(scriptParser.tokenizer.getErrorMessage());
}
scriptParser.advance();
scriptParser.parseMethodReferenceTarget();
}
return new ViewerValueImpl(textRange.start, list, scriptParser.currentToken.end);
}

private static char[] decodeChars(final String s) {
final char[] chars = s.toCharArray();
if (chars.length == 1) {
chars[0] ^= 'q';
}
return chars;
}

// XORs each char in place with a repeating five-char key
private static String decodeString(final char[] chars) {
for (int j = 0; j < chars.length; ++j) {
chars[j] ^= ((j % 5 == 0) ? 'M' : ((j % 5 == 1) ? '\u0010' : ((j % 5 == 2) ? '\u0010' : ((j % 5 == 3) ? '4' : 'q'))));
}
return new String(chars).intern();
}

SuperParser(final EmptyMarker emptyMarker) {
this();
}
}
