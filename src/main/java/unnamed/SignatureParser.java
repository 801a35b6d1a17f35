/*
 * Turns JVM type and method signature strings, plain descriptors or generic ones, into readable
 * type text, writing qualified names to one builder and simple names to another. parseSignature
 * reads one element from a start index and returns the index after it, recursing for parameters,
 * return types, type arguments and wildcard bounds. parseTypeArgs handles a leading generic
 * declaration, whose parameters are later looked up for type variables. Malformed input gets a
 * placeholder from messages and a line on standard error instead of an exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureParser {
	/**
	 * Flag bits are combined with |; FLAG_PARAMETER is private and is set only inside
	 * parseSignature, just before it recurses.
	 */
	public static final int FLAG_FULL_NAME = 0x1;
	public static final int FLAG_SKIP_OUTPUT = 0x2;
	public static final int FLAG_TRIM_ARRAY = 0x4;
	private static final int FLAG_PARAMETER = 0x8;

	
	/**
	 * Fixed text table indexed by the inline numbers; entry 4 separates the parts of each
	 * diagnostic line, and entry 26 is written once per array dimension.
	 */
	private static String[] messages = { 
	/* 0 */unnamed.SignatureParser.decode(toChars("")),
	/* 1 */unnamed.SignatureParser.decode(toChars("")),
			/* 2 */unnamed.SignatureParser.decode(toChars("")),
			/* 3 */unnamed.SignatureParser.decode(toChars("")),
			/* 4 */unnamed.SignatureParser.decode(toChars("")),
			/* 5 */unnamed.SignatureParser.decode(toChars("")),
			/* 6 */unnamed.SignatureParser.decode(toChars("")),
			/* 7 */unnamed.SignatureParser.decode(toChars("")),
			/* 8 */unnamed.SignatureParser.decode(toChars("")),
			/* 9 */unnamed.SignatureParser.decode(toChars("")),
			/* 10 */unnamed.SignatureParser.decode(toChars("")),
			/* 11 */unnamed.SignatureParser.decode(toChars("")),
			/* 12 */unnamed.SignatureParser.decode(toChars("")),
			/* 13 */unnamed.SignatureParser.decode(toChars("")),
			/* 14 */unnamed.SignatureParser.decode(toChars("")),
			/* 15 */unnamed.SignatureParser.decode(toChars("")),
			/* 16 */unnamed.SignatureParser.decode(toChars("")),
			/* 17 */unnamed.SignatureParser.decode(toChars("")),
			/* 18 */unnamed.SignatureParser.decode(toChars("")),
			/* 19 */unnamed.SignatureParser.decode(toChars("")),
			/* 20 */unnamed.SignatureParser.decode(toChars("")),
			/* 21 */unnamed.SignatureParser.decode(toChars("")),
			/* 22 */unnamed.SignatureParser.decode(toChars("")),
			/* 23 */unnamed.SignatureParser.decode(toChars("")),
			/* 24 */unnamed.SignatureParser.decode(toChars("")),
			/* 25 */unnamed.SignatureParser.decode(toChars("")),
			/* 26 */unnamed.SignatureParser.decode(toChars("")) };

	/**
	 * Returns index in the signature after parsing the signature. Parsed
	 * signature or suffix is outputted as a string by appending to fullOut and
	 * as a simple one to simpleOut.
	 */
	@SuppressWarnings("unchecked")
	public static int parseSignature(String signature, int start, int limit, String suffix,
			StringBuilder fullOut, StringBuilder simpleOut, boolean skipOutput, List typeArgs,
			int flags) {
		int position = start;
		// An empty or exhausted range writes nothing and returns start unchanged.
		if (position >= limit) {
			return start;
		}

		// A signature beginning with '|' is not parsed: the text after the bar is copied literally
		// and the whole range counts as consumed.
		if (position == 0 && signature.charAt(position) == '|') {
			appendText(fullOut, simpleOut, signature.substring(position + 1));
			return limit;
		}

		// Only a top-level call can reach this, since nested calls carry FLAG_PARAMETER; with
		// FLAG_SKIP_OUTPUT, a non-method signature is replaced by the suffix alone.
		if ((flags & (FLAG_SKIP_OUTPUT | FLAG_PARAMETER)) == FLAG_SKIP_OUTPUT
				&& signature.charAt(position) != '(') {
			appendText(fullOut, simpleOut, suffix);
			return limit;
		}

		List localTpArg = typeArgs;
		// A leading '<' declares generic type parameters; on success parsing resumes after the
		// matching '>', and on failure position stays where it is.
		if (signature.charAt(position) == '<') {
			ParsedTypeArgs tp = parseTypeArgs(signature, position);
			if (tp == null) {
				appendText(fullOut, simpleOut, messages[0]);
				System.err.println(messages[21] + signature + messages[4]
						+ signature.substring(start) + messages[4]
						+ signature.substring(position) + messages[4] + fullOut);
			} else {
				position = tp.getIndex();
				if (localTpArg == null) {
					localTpArg = tp.getItems();
				} else {
					List prev = localTpArg;
					// New parameters go in front of the inherited ones, so the first-match lookup
					// for 'T' types finds the innermost declaration.
					localTpArg = new ArrayList(tp.getItems());
					localTpArg.addAll(prev);
				}
			}
		}

		// Nested calls see FLAG_PARAMETER, which keeps the top-level shortcut above from firing
		// during recursion.
		flags = flags | FLAG_PARAMETER;
		if (signature.charAt(position) == '(') {
			// Parameters are gathered separately because the return type is written ahead of them;
			// each builder exists only if the caller's matching output does.
			StringBuilder params = null;
			if (fullOut != null) {
				params = new StringBuilder();
			}
			StringBuilder simple = null;
			if (simpleOut != null) {
				simple = new StringBuilder();
			}

			appendChar(params, simple, '(');
			position++;
			boolean isFirst = true;
			while (position < limit && signature.charAt(position) != ')') {
				if (!isFirst) {
					appendText(params, simple, messages[24]);
				}
				isFirst = false;
				// Each recursive call consumes one parameter type and returns the index after it.
				position = parseSignature(signature, position, limit, null,
						params, simple, false, localTpArg, flags);
			}
			position++;

			// When nothing follows ')', the call ends here without appending the gathered
			// parameter text.
			if (position >= limit) {
				return position;
			}
			
			
			// With FLAG_TRIM_ARRAY, trailing text equal to messages[26] is swapped for
			// messages[14], so only the last parameter's ending can change.
			if ((flags & FLAG_TRIM_ARRAY) != 0) {
				if (params != null && params.length() > 2
						&& params.substring(params.length() - 2)
								.equals(messages[26])) {
					params.setLength(params.length() - 2);
					params.append(messages[14]);
				}

				if (simple != null && simple.length() > 2
						&& simple.substring(simple.length() - 2).equals(messages[26])) {
					simple.setLength(simple.length() - 2);
					simple.append(messages[14]);
				}
			}

			appendChar(params, simple, ')');

			// Return type or suffix is written first, then the parameters: '(I)V' with suffix 'm'
			// writes messages[17], a space, 'm', then '(' + messages[3] + ')'.
			if (skipOutput) {
				appendText(fullOut, simpleOut, suffix);
			} else if ((flags & FLAG_SKIP_OUTPUT) == 0) {
				parseSignature(signature, position, limit, suffix, fullOut,
						simpleOut, false, localTpArg, flags);
			} else if (fullOut != null && suffix != null) {
				fullOut.append(suffix);
			}

			if (fullOut != null) {
				fullOut.append(params);
			}
			if (simpleOut != null) {
				simpleOut.append(simple);
			}

			return limit;
		} else {
			// '[' characters are counted and rendered after the element type; '[[I' gives
			// dimensions 2 and element 'I'.
			int dimensions = 0;
			while (position < limit && (signature.charAt(position) == '[')) {
				position++;
				dimensions++;
			}

			// Only '[' characters and no element type: a placeholder is written and the index past
			// the brackets returned.
			if (position >= limit) {
				appendText(fullOut, simpleOut, messages[16]);
				System.err.println(messages[13] + signature + messages[4]
						+ signature.substring(start) + messages[4]
						+ signature.substring(position) + messages[4] + fullOut);
				return position;
			}

			char token = signature.charAt(position);
			switch (token) {
			case '*':
				appendText(fullOut, simpleOut, "");
				break;
			// Wildcard bounds write a prefix and return the bound's own parse result, so this call
			// adds no array markers or suffix.
			case '+':
			case '-':
				if (token == '+') {
					position++;
					appendText(fullOut, simpleOut, messages[11]);
				} else if (token == '-') {
					position++;
					appendText(fullOut, simpleOut, messages[15]);
				}
				return parseSignature(signature, position, limit, null,
						fullOut, simpleOut, false, localTpArg, flags);
			case 'B':
				appendText(fullOut, simpleOut, messages[19]);
				break;
			case 'C':
				appendText(fullOut, simpleOut, messages[6]);
				break;
			case 'D':
				appendText(fullOut, simpleOut, messages[20]);
				break;
			case 'F':
				appendText(fullOut, simpleOut, messages[5]);
				break;
			case 'I':
				appendText(fullOut, simpleOut, messages[3]);
				break;
			case 'J':
				appendText(fullOut, simpleOut, messages[25]);
				break;
			case 'S':
				appendText(fullOut, simpleOut, messages[12]);
				break;
			case 'V':
				appendText(fullOut, simpleOut, messages[17]);
				break;
			case 'Z':
				appendText(fullOut, simpleOut, messages[18]);
				break;
			// Class names run to the next ';' or '<', whichever comes first; segments joined by
			// '.' after type arguments are written with '$'.
			case 'L': // identifer, generics
			{
				for (;;) {
					int end = signature.indexOf(';', position);
					int gen = signature.indexOf('<', position);
					if (gen >= 0 && gen < end) {
						end = gen;
					}
					if (end < 0) {
						appendText(fullOut, simpleOut, messages[22]);
						System.err.println(messages[10] + signature
								+ messages[4] + signature.substring(start)
								+ messages[4] + signature.substring(position)
								+ messages[4] + fullOut);
						return limit;
					}
					String typeName;
					// position sits on 'L' or '.', hence the +1; 'Ljava/util/List;' gives
					// 'java.util.List' in fullOut and 'List' in simpleOut.
					typeName = signature.substring(position + 1, end).replace(
							'/', '.');
					if (fullOut != null) {
						fullOut.append(typeName);
					}
					if (simpleOut != null) {
						simpleOut.append(simpleName(typeName));
					}
					position = end;
					if (signature.charAt(position) == '<') {
						// identifer generics
						StringBuilder sb = (flags & FLAG_SKIP_OUTPUT) == 0 ? fullOut
								: null;
						appendChar(sb, simpleOut, '<');
						position++;
						boolean isFirst = true;
						while (position < limit
								&& signature.charAt(position) != '>') {
							if (!isFirst) {
								appendText(sb, simpleOut, messages[24]);
							}
							isFirst = false;
							position = parseSignature(signature, position,
									limit, null, sb, simpleOut, false,
									localTpArg, flags);
						}
						// Input ending before '>' means unbalanced arguments, so the error is
						// logged and the rest of the range abandoned.
						if ((position >= limit)
								|| (signature.charAt(position) != '>')) {
							appendText(sb, simpleOut,
									messages[23]);
							System.err.println(messages[7]
									+ signature + messages[4]
									+ signature.substring(start) + messages[4]
									+ signature.substring(position)
									+ messages[4] + fullOut);
							return limit;
						}
						appendChar(sb, simpleOut, '>');
						position++;
					}
					// Stopping on ';' leaves position on it, so the shared 'position + 1' return
					// steps past the terminator.
					if ((position >= limit)
							|| (signature.charAt(position) == ';')) {
						break;
					}
					// After type arguments only ';' or '.' is valid; anything else ends the parse
					// with a placeholder.
					if (signature.charAt(position) != '.') {
						appendText(fullOut, simpleOut, messages[0]);
						return limit;
					}
					appendChar(fullOut, simpleOut, '$');
				}
			}
				break;
			case 'T': {
				int end = signature.indexOf(';', position);
				if (end < 0) {
					appendText(fullOut, simpleOut, messages[8]);
					System.err.println(messages[1] + signature
							+ messages[4] + signature.substring(start)
							+ messages[4] + signature.substring(position)
							+ messages[4] + fullOut);
					return limit;
				}

				String name = signature.substring(position + 1, end);
				String typeName = name;
				// The first entry whose name matches wins; FLAG_FULL_NAME appends its value after
				// the name, otherwise the value replaces it, and simpleOut always gets the bare
				// name.
				if (localTpArg != null) {
					for (int j = 0; j < localTpArg.size(); j++) {
						QualifiedName typeArg = (QualifiedName) localTpArg
								.get(j);
						if (typeArg.getName().equals(typeName)) {
							if ((flags & FLAG_FULL_NAME) != 0) {
								typeName = typeName + "" + typeArg.getValue();
							} else {
								typeName = typeArg.getValue();
							}
							break;
						}
					}
				}
				if (fullOut != null) {
					fullOut.append(typeName);
				}
				if (simpleOut != null) {
					simpleOut.append(name);
				}
				position = end;
				break;
			}
			default:
				// Unknown characters are logged, and the shared return still steps over them so
				// parsing can continue.
				appendText(fullOut, simpleOut, messages[9]);
				System.err.println(messages[2] + signature
						+ messages[4] + signature.substring(start) + messages[4]
						+ signature.substring(position) + messages[4] + fullOut);
				break;
			}

			// Array markers go to both outputs, but only when fullOut is non-null.
			if (fullOut != null) {
				for (int j = 0; j < dimensions; j++) {
					appendText(fullOut, simpleOut, messages[26]);
				}
			}

			if (suffix != null) {
				appendText(fullOut, simpleOut, " "
						);
				appendText(fullOut, simpleOut, suffix);
			}
			// position is on the element's last character, so 'I' at index 0 returns 1.
			return position + 1;
		}
	}

	private static void appendChar(StringBuilder full, StringBuilder simple,
			char ch) {
		if (full != null) {
			full.append(ch);
		}
		if (simple != null) {
			simple.append(ch);
		}
	}

	private static void appendText(StringBuilder full, StringBuilder simple,
			String text) {
		if (full != null) {
			full.append(text);
		}
		if (simple != null) {
			simple.append(text);
		}
	}

	/**
	 * 'java.util.List' gives 'List'; a name without '.' comes back unchanged.
	 */
	private static String simpleName(String typeName) {
		int dollar = typeName.lastIndexOf('.');

		if (dollar >= 0) {
			return typeName.substring(dollar + 1);
		}
		return typeName;
	}

	/**
	 * Parses a type argument declaration from {@code '<'} to {@code '>'}.
	 * 
	 * @param signature
	 * @param position
	 *            position in the string, must point to {@code '<'}
	 * @return index after its end and the looked-up type arguments if
	 *         recognized, {@code null} otherwise
	 */
	public static ParsedTypeArgs parseTypeArgs(String signature, int position) {
		if (signature.charAt(position) != '<') {
			return null;
		}

		int beg = position;
		int depth = 1;
		position++;
		int limit = signature.length();
		// Depth counting pairs nested brackets: '<T:Ljava/lang/Object;>(TT;)V' from 0 ends with
		// position 22, on '('.
		while (position < limit && depth > 0) {
			char ch = signature.charAt(position);
			switch (ch) {
			case '<':
				depth++;
				break;
			case '>':
				depth--;
				break;
			}
			position++;
		}

		if (depth != 0) {
			return null;
		}

		// The block, brackets included, goes to TypeArgLookup.parse; a null result still reports
		// the end index, with no items.
		TypeArgLookup lookup = TypeArgLookup.parse(signature.substring(beg,
				position)
				+ "");
		if (lookup == null) {
			return new ParsedTypeArgs(position, null);
		}
		return new ParsedTypeArgs(position, lookup.getTypeParameters());
	}

	/**
	 * Returns a modifiable char array of the given source; a single
	 * character is first xored with a fixed key.
	 */
	private static char[] toChars(String thingy) {
	    char[] cham = thingy.toCharArray();
	    if (cham.length == 1) {
	    	cham[0] = (char) (cham[0] ^ 0x53);
	    }
	    return cham;
	}
	
	/**
	 * Xors the characters with a repeating five-value key and returns the
	 * interned result.
	 */
    private static String decode(char[] codeLol) {
    	{
	    	int dang = codeLol.length;
	    	for (int rofl = 0; rofl < dang; rofl++) {
	    		// The key cycles with the index mod 5: index 7 gives 7 % 5 = 2 and uses 0x77.
	    		codeLol[rofl]^= ((char) (rofl % 5 == 0 ? 0x2C : (rofl % 5 == 1 ? 0x20 : (rofl%5==2 ? 0x77 : (rofl%5==3 ? 0x51 : 0x53)))));
			}
	    	return new String(codeLol).intern();
    	}
    }

	
}
