/*
 * Splits GML text into tokens by reading from a Reader one character at a time, with one character
 * of lookahead held in currentChar. Each nextToken call skips whitespace and '#' comment lines,
 * then reads one key, number, quoted string or single character. It returns a type code and stores
 * that token's value in fields that the getters read afterwards. Number parsing calls mark and
 * reset on the Reader, so the Reader must support mark.
 */
package flgl.graph;

/**
    Lexer for the GML graph file format.
*/
public class GMLlexer {
    /**
     * Token codes start at 256, so they never clash with single characters, which nextToken
     * returns as their own character code.
     */
    public static final int GML_STRING_TOKEN  = 256;
    public static final int GML_INTEGER_TOKEN = 257;
    public static final int GML_LONG_TOKEN    = 258;
    public static final int GML_REAL_TOKEN    = 259;
    public static final int GML_EOF_TOKEN     = 260;
    public static final int GML_KEY_TOKEN     = 261;

	private java.io.Reader reader;
	private int lineNumber;
	private int currentChar = '\n';

	private String stringVal;
	private double doubleVal;
	private long longVal;
	private int tokenType;

	public GMLlexer(java.io.Reader reader) {
		this.reader = reader;
	}

	public int nextToken() throws java.io.IOException {
		skipWhitespace();
		// A key starts with an ASCII letter and continues with letters or digits, so "node1 ["
		// yields the key "node1" and leaves '[' pending.
		if (currentChar >= 'a' && currentChar <= 'z' || currentChar >= 'A' && currentChar <= 'Z') {
			stringVal = "";
			while (currentChar >= 'a' && currentChar <= 'z' || currentChar >= 'A' && currentChar <= 'Z' || currentChar >= '0' && currentChar <= '9') {
				stringVal += (char)currentChar;
				currentChar = reader.read();
			}
			tokenType = GML_KEY_TOKEN;
			return tokenType;
		}
		if (currentChar == '-' || currentChar >= '0' && currentChar <= '9') {
			// Worked example for "-12.5e2": intVal is 12, mantissa 5/10 = 0.5, expVal 2, so
			// doubleVal = -(12 + 0.5) * 100 = -1250 and the token is REAL.
			double mantissa = 0, fractionWeight = 0, expVal = 0;
			long intVal = 0;
			boolean fraction = false;
			boolean exp = false;
			boolean neg = false;
			boolean negExp = false;
			boolean needsLong = false;
			if (currentChar == '-') {
				neg = true;
				currentChar = reader.read();
			}
			while (currentChar >= '0' && currentChar <= '9') {
				intVal = intVal * 10 + currentChar - '0';
				currentChar = reader.read();
			}
			if (currentChar == '.') {
				fraction = true;
				currentChar = reader.read();
				fractionWeight = 1.0;
				while (currentChar >= '0' && currentChar <= '9') {
					mantissa = mantissa * 10 + (currentChar - '0');
					fractionWeight *= 10.0;
					currentChar = reader.read();
				}
				mantissa /= fractionWeight;
			}

			if (currentChar == 'e' || currentChar == 'E') {
				// The mark lets the stream rewind when 'e' is not followed by an optionally signed
				// digit; a Reader without mark support throws IOException here.
				reader.mark(3);
				currentChar = reader.read();
				if ((currentChar < '0' || currentChar > '9') && currentChar != '-' && currentChar != '+')
					reader.reset();
				else {
					if (currentChar == '+' || currentChar == '-') {
						if (currentChar == '-')
							negExp = true;
						currentChar = reader.read();
					}
					if (currentChar < '0' || currentChar > '9')
						reader.reset();
					else {
						exp = true;
						while (currentChar >= '0' && currentChar <= '9') {
							expVal = expVal * 10 + (currentChar - '0');
							currentChar = reader.read();
						}
					}
				}
			}

			longVal = intVal;
			// needsLong is decided on the magnitude before the sign is applied, so "-2147483648"
			// comes back as a LONG token, not an INTEGER.
			if (longVal > Integer.MAX_VALUE) {
				needsLong = true;
			}
			doubleVal = intVal;
			if (fraction)
				doubleVal = doubleVal + mantissa;
			if (neg) {
				doubleVal = -doubleVal;
				longVal = -longVal;
                    }
                    if (negExp)
                        expVal = -expVal;
                    if (exp)
                        doubleVal = doubleVal * Math.pow(10.0, expVal);

                    // Any fraction or exponent makes the token real even when the value is whole,
                    // as with "3.0" or "1e2".
                    if (fraction || exp) { // exp or .
                        tokenType = GML_REAL_TOKEN;
                        return tokenType;
                    }
                    else if (needsLong) {
                        tokenType = GML_LONG_TOKEN;
                        return tokenType;
                    }
                    else {
                        tokenType = GML_INTEGER_TOKEN;
                        return tokenType;
                    }
                }
                if (currentChar == '"') {
                    stringVal = "";
                    currentChar = reader.read();
                    // A string runs to the next double quote with no escape handling. Newlines
                    // inside it are kept and counted. End of input (-1) also ends the string.
                    while (currentChar >= 0 && currentChar != '"') {
                        stringVal += (char)currentChar;
                        if (currentChar == '\n')
                            lineNumber += 1;
                        currentChar = reader.read();
                    }
                    currentChar = reader.read(); // consume "
                    tokenType = GML_STRING_TOKEN;
                    return tokenType;
                }
                // Any other character, such as '[' or ']', is returned as its own code, and
                // stringVal is set to that one character.
                if (currentChar != -1) {
                    tokenType = currentChar;
                    stringVal = "" + (char)currentChar;
                    currentChar = reader.read();
                    return tokenType;
                }
                tokenType = GML_EOF_TOKEN;
                return tokenType;
            }

            /**
             * The getters report the last token. Only the fields that token type sets are updated
             * (stringVal for keys, strings and single characters; longVal and doubleVal for
             * numbers), so the other fields keep older values.
             */
            public String getStringval() {
                return stringVal;
            }

            public double getDoubleval() {
                return doubleVal;
            }

            public long getLongval() {
                return longVal;
            }

            public int getTokenType() {
                return tokenType;
            }

            public int getLineNumber() {
                return lineNumber;
            }

            /**
             * A '#' comment is recognised only right after a line break, so a '#' anywhere else
             * becomes a single-character token. A CR LF pair counts as one line.
             */
            private void skipWhitespace() throws java.io.IOException {
                int previous;
                for (;;) {
                    if (currentChar == ' ' || currentChar == '\t' || currentChar == '\n' || currentChar == '\r') {
                        if (currentChar == '\n' || currentChar == '\r') {
                            previous = currentChar;
                            lineNumber += 1;

                            currentChar = reader.read();
                            if (previous == '\r' && currentChar == '\n')
                                currentChar = reader.read();
                            if (currentChar == '#') {
                                // line comment; scan to end of line
                                while (currentChar != '\n' && currentChar != '\r' && currentChar != -1) {
                                    previous = currentChar;
                                    currentChar = reader.read();
                                }
                                if (previous == '\r' && currentChar == '\n')
                                    currentChar = reader.read();
                            }
                        }
                        else
                            currentChar = reader.read();
                    }
                    else
                        break;
                }
            }
        }
