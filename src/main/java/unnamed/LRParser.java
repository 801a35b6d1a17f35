package unnamed;

/**
 * <b>LRParser</b> drives an LALR parser that is encoded as a set of tables.
 */
public class LRParser
{
	
	/**
	 * Status returned by an executed rule (or the sink): accept the input.
	 */
	public static final int ACTION_ACCEPT = 1;

	/**
	 * Status returned by an executed rule (or the sink): abort the parse.
	 */
	public static final int ACTION_ABORT = 2;

	/**
	 * Marks that the next input token has not been read yet.
	 */
	private static final int NO_STATE = -2;

	/**
	 * The start state of the grammar.
	 */
	private static final int START_STATE = 0;

	/**
	 * Debugging switch; not used.
	 */
	private static final boolean VERBOSE = false;

	/**
	 * Initial size of the state and value stacks.
	 */
	private static final int INITIAL_STACK_SIZE = 200;

	/**
	 * The maximum stack size allowed.
	 */
	private static final int MAX_STACK_SIZE = 10000;

	private static final int SHIFT_ACTION = 1;

	private static final int TABLE_CAPACITY = 256;

	/**
	 * Table value marking an entry that holds no action.
	 */
	private static final short ERROR_ACTION = Short.MIN_VALUE;

	/**
	 * The state's default action is to be taken.
	 */
	private static final int ACTION_NONE = 1;

	/**
	 * A rule is to be reduced.
	 */
	private static final int ACTION_REDUCE = 2;

	/**
	 * A syntax error has occurred.
	 */
	private static final int ACTION_ERROR = 3;

	private static String [] messages = {
		//$NON-NLS$
		decodeString(decodeChars(
		"")),
		//$NON-NLS$
		decodeString(decodeChars(
		"")),
	};
	
	/**
	 * run a parser with the input and instructions given.
	 *
	 * @param set the set of instructions that define the rules for this parser
	 * to follow.
	 *
	 * @return the ParserResult that indicates whether the parse succeeded or
	 * failed, and how.
	 */
	public static ParseResult parse(InstructionSet set)
	{
		int nts = ACTION_NONE;
		short [] stateStack = new short [INITIAL_STACK_SIZE];
		TokenSpan [] spanStack = new TokenSpan [INITIAL_STACK_SIZE];
		spanStack[0] = new TokenSpan();
		int stackSize = INITIAL_STACK_SIZE;
		int pos = START_STATE;
		TokenSpan nextSpan = new TokenSpan();
		Object rootToken = null;
		Object [] location = new Object[1];
		// nonzero while recovering; no error is reported then
		int errorStatus = 0;
		int top = -1;
		int latchState = 0;
		int errors = NO_STATE; // next input token, NO_STATE until read
		int field;
		do
		{
			// push the current state
			stateStack[++top] = (short)pos;
			
			if (top >= stackSize - 1)
			{
				short [] oldStates = stateStack;
				TokenSpan [] oldTokens = spanStack;
				int newStackSize = stackSize * 2;
				if (newStackSize > MAX_STACK_SIZE)
					newStackSize = MAX_STACK_SIZE;
				if (stackSize >= MAX_STACK_SIZE)
				{
					reportError(messages[1], null, set.sink);
					return ParseResult.PARSER_STACK_OVERFLOW;
				}
				stateStack = new short [newStackSize];
				int length = top + 1;
				System.arraycopy(oldStates, 0, stateStack, 0, length);
				spanStack = new TokenSpan [newStackSize];
				System.arraycopy(oldTokens, 0, spanStack, 0, length);
				stackSize = newStackSize;
				top = latchState = length - 1;
				if (top >= stackSize - 1)
					return ParseResult.PARSER_STACK_OVERFLOW;
			}
			
			field = set.base[pos];
			if (field == ERROR_ACTION)
			{
				nts = ACTION_NONE;
			}
			else
			{
				if (errors == NO_STATE)
				{
					errors = set.sink.indexOf(nextSpan);
				}
				
				int symbol;
				if (errors <= 0)
				{
					symbol = 0;
					errors = 0;
				}
				else
				{
					symbol = set.lookup(errors);
				}
				field += symbol;
				if (field >= 0 && field <= set.codeLength
				&& set.check[field] == symbol)
				{
					field = set.next[field];
					if (field < 0)
					{
						if (field == ERROR_ACTION)
							nts = ACTION_ERROR;
						else
						{
							field = -field;
							nts = ACTION_REDUCE;
						}
					}
					else
					{
						if (field != 0)
						{
							if (field == set.maxLocals)
								return ParseResult.SUCCESS;
	
							// shift: the token is consumed, so read another
							// one next time
							if (errors != 0)
								errors = NO_STATE;
							
							if (spanStack[++latchState] == null)
								spanStack[latchState] = new TokenSpan();
							spanStack[latchState].start = nextSpan.start;
							spanStack[latchState].end = nextSpan.end;
							spanStack[latchState].value = nextSpan.value;
							
							if (errorStatus != 0)
								--errorStatus;
							pos = field;
							
							continue;
						}
						else
						{
							nts = ACTION_ERROR;
						}
					}
				}
				else
				{
					nts = ACTION_NONE;
				}
			}
			if (nts == ACTION_NONE)
			{
				field = set.defaultAction[pos];
				if (field == 0)
				{
					nts = ACTION_ERROR;
				}
			}
			if (nts == ACTION_REDUCE || nts == ACTION_NONE)
			{
				// reduce by rule 'field'; an empty rule keeps the last
				// reduced value as its default result
				short delta = set.ruleLength[field];
				if (delta > 0)
					rootToken = spanStack[latchState + 1 - delta].value;
				location[0] = rootToken;
				int result;
				try
				{
					result = set.execute(field, spanStack, latchState, location);
				}
				catch (Exception e)
				{
					throw new WrappedException(e);
				}
				if (result != 0 || set.sink.size() != 0)
				{
					switch (result | set.sink.size())
					{
						case ACTION_ACCEPT:
							return ParseResult.SUCCESS;
						case ACTION_ABORT:
							return ParseResult.ABORT;
						default:
							break;
					}
				}
				rootToken = location[0];
				top -= delta;
				latchState -= delta;
				if (spanStack[++latchState] == null)
					spanStack[latchState] = new TokenSpan();
				spanStack[latchState].value = rootToken;
				if (delta == 0)
				{
					spanStack[latchState].start = nextSpan.start;
					spanStack[latchState].end = 
						spanStack[latchState - 1].end;
				}
				else
				{
					spanStack[latchState].end = 
						spanStack[latchState + delta - 1].end;
				}
				
				// goto on the rule's left-hand side
				short lhs = set.ruleLhs[field];
				int gotoIndex = set.gotoBase[lhs - set.maxStack] + stateStack[top];
				if (gotoIndex >= 0 && gotoIndex <= set.codeLength
				&& set.check[gotoIndex] == stateStack[top])
					pos = set.next[gotoIndex];
				else
					pos = set.gotoDefault[lhs - set.maxStack];
			} // if (nts == ACTION_REDUCE || nts == ACTION_NONE)
			else if (nts == ACTION_ERROR)
			{
				// no valid transition and no default action
				if (errorStatus == 0)
					reportError(messages[0], nextSpan, set.sink);
				
				if (errors == 0)
					return ParseResult.PARSE_ERROR_AT_EOF;
				return ParseResult.PARSE_ERROR_BEFORE_EOF;
			}
		}
		while (true);
	}

	/**
	 * Generate an error message somewhere.
	 *
	 * @param msg =the thing to be printed.
	 * @param tm =the token location (though null may be accepted if the
	 * location is unknown).
	 * @param dump =the sink that receives the message.
	 */
	public static void reportError(String msg, TokenSpan tm, TokenSink dump)
	{
		dump.put(msg, tm);
	}

	private static char [] decodeChars(String encoded)
	{
		char [] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 14;
		return chars;
	}
	private static String decodeString(char [] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= (new char[] { 0060, 0171, 0003, 0176, 0016 })[i % 5];
		return new String(chars).intern();
	}
}
