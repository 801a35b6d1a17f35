package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table of the token kinds and the style handlers that serve them.
 */
public class TokenKinds
{
	private static final int kindNone = 0;
	private static final int kindIdentifier = 1;
	public static final int kindOperator = 2;
	public static final int kindType = 3;
	private static final int kindComment = 4;
	private static final int kindString = 5;
	private static final int kindNumber = 6;
	public static final int kindDefault = 7;
	private static final int kindKeyword = 8;

	public static final int kindCount = kindKeyword;

	// one handler per kind, indexed by kind
	private static AbstractStyle[] handlers = new AbstractStyle[kindCount + 1];

	// maps a handler's label to its kind index
	private static Map nameToIndex;
	
	// Maps lookup names to lists of kind indices.  Use accessor methods,
	// rather than referring directly to this map, because the map is not
	// built until the first accessor is called!
	private static Map nameIndex;
	static
	{
		handlers[kindNone] = new LabelStrings();
		handlers[kindIdentifier] = new ColorSettings();
		handlers[kindOperator] = new StyledSettings();
		handlers[kindType] = new GreenTheme();
		handlers[kindComment] = new DefaultSearchOptions();
		handlers[kindString] = new ColorScheme();
		handlers[kindNumber] = new ThemeSettings();
		handlers[kindDefault] = new DefaultStyle();
		handlers[kindKeyword] = new ErrorHighlighter();

		nameToIndex = new HashMap();
		for(int x = 0; x < kindCount; x++)
			nameToIndex.put(handlers[x].suffix, x);
	}
	
	private static ProjectListener lookupRegistry = new IndexRegistry();
	private static Object indexLock = new Object();
	
	static void rebuildNameIndex()
	{
		synchronized(indexLock)
		{
			if(nameIndex == null)
				nameIndex = new HashMap();
			else
				nameIndex.clear();
			
			for(int x = 0; x < kindCount; x++)
			{
				String[] names = getLookupNames(x);
				for(int y = 0; y < names.length; y++)
				{
					List l = (List)nameIndex.get(names[y]);
					if(l == null)
					{
						l = new ArrayList();
						nameIndex.put(names[y], l);
					}
					
					l.add(x);
				}
			}
		}
	}
	
	private static void registerIndex()
	{
		rebuildNameIndex();		
		OptionsStore.getProjectSettings().addListener(
			lookupRegistry);
	}
	
	/**
	 * Returns kindCount, which exposes the number of lexer token kinds.
	 */
	public static int getKindCount()
	{
		return kindCount;
	}

	/**
	 * Tokenizes chars with the handler of the store's selected kind.
	 */
	public static Object tokenizeWithCharset(OptionsStore optionsStore,
		char [] chars, int commentStatus, Charset encoding, String contentType)
	{
		synchronized (parseLock)
		{
			ParseState.begin(commentStatus);
			Object o = handlers[optionsStore.getSelectedIndex()].encodeWithCharset(
				optionsStore, chars, commentStatus, encoding, contentType);
			if(o == null)
				o = ParseState.getResult();
			ParseState.end();
			return o;
		}
	}
	
	public static Object tokenizeWithPatterns(OptionsStore optionsStore,
		char [] chars, int commentStatus, Charset encoding, String contentType)
	{
		synchronized (parseLock)
		{
			ParseState.begin(commentStatus);
			Object o = ExpressionValidator.validate(
				optionsStore, chars, commentStatus, contentType);
			if(o == null)
				o = ParseState.getResult();
			ParseState.end();
			return o;
		}
	}
	
	/**
	 * Parses chars with the handler of the store's selected kind.
	 * Note: this method is not synchronized.
	 */
	public static Object tokenizeWithArray(OptionsStore optionsStore, char[] chars,
		int commentStatus, String path, int[] lineMarks)
	{
		CodeWriter.allocate(commentStatus);
		Object o = handlers[optionsStore.getSelectedIndex()].encodeText(
			optionsStore, chars, commentStatus, path);
		if(o == null)
			o = CodeWriter.planLayout(
				handlers[optionsStore.getSelectedIndex()].createDecoder(), lineMarks);
		CodeWriter.release();
		return o;
	}

	public static Object tokenizeFallback(OptionsStore optionsStore, char[] chars,
		int commentStatus, String path, int[] lineMarks)
	{
		CodeWriter.allocate(commentStatus);
		Object o = SourceChecker.checkSource(optionsStore, chars,
			commentStatus, path);
		if(o == null)
			o = CodeWriter.planLayout(
				handlers[optionsStore.getSelectedIndex()].createDecoder(), lineMarks);
		CodeWriter.release();
		return o;
	}	
	
	/**
	 * Returns whether the handler of kind reports itself as supported.
	 */
	public static boolean isSupported(int kind)
	{
		return handlers[kind].isEnabled();
	}

	/**
	 * Finds a match using the matcher of the store's selected kind, or of
	 * the default kind if no store is given.
	 * @return result of the matcher.
	 */
	public static int findMatch(OptionsStore optionsStore, char[] buffer, char[] m,
		int start, int stop, int graphicStatus, int previousPosition,
		Counter counter)
	{
		int entityKind = kindDefault;
		if(optionsStore != null)
			entityKind = optionsStore.getSelectedIndex();
			
		int kind = handlers[entityKind].getSharedOptions().findMatch( optionsStore, buffer, m, start, 
			stop, graphicStatus, previousPosition, counter );
		return kind;
	}	
	
	/**
	 * Gets the name of a style (kind).
	 * @param kind style type (kind) for which we want the name.
	 */
	public static String getTypeName(int kind)
	{
		return TokenKinds.handlers[kind].displayName;
	}

	/**
	 * Gets a style that may be appled to text.
	 * @param kind style type (kind) for which we want a style.
	 */
	public static TokenSink getStyle(int kind)
	{
		return TokenKinds.handlers[kind].createWriter();
	}

	/**
	 * Determines whether kind is bold.
	 * @param kind style algorithm for which we want boldness determined.
	 */
	public static boolean isBold(int kind)
	{
		return TokenKinds.handlers[kind].wholeWord;
	}

	/**
	 * Gets the index stored in the handler of kind.
	 * @param kind style type (kind) for which we want the index.
	 */
	public static int getIndex(int kind)
	{
		return TokenKinds.handlers[kind].maxLength;
	}

	/**
	 * Determines whether kind is italic.
	 * @param kind style algorithm for which we want italicity determined.
	 */
	public static boolean isItalic(int kind)
	{
		return TokenKinds.handlers[kind].caseSensitive;
	}

	/**
	 * Determines whether kind is underlined.
	 * @param kind style algorithm for which we want underlinedness determined.
	 */
	public static boolean isUnderline(int kind)
	{
		return TokenKinds.handlers[kind].wrapLines;
	}

	/**
	 * Gets a description of kind from its handler.
	 * @param kind style algorithm to describe.
	 * @param optionsStore option store passed to the handler.
	 */
	public static String describe(int kind, OptionsStore optionsStore)
	{
		return TokenKinds.handlers[kind].describe(optionsStore);
	}

	/**
	 * Gets the character that represents kind.
	 * @param kind style type (kind) for which we want the character that
	 * represents it.
	 */
	public static char getChar(int kind)
	{
		return handlers[kind].padChar;
	}

	/**
	 * Gets the shortcut character of kind, or '?' for a negative kind.
	 * @param kind style type (kind) for which we want the shortcut character.
	 */
	public static char getShortcut(int kind)
	{
		if(kind < 0)
			return '?';
		return TokenKinds.handlers[kind].separator;
	}

	/**
	 * Gets the color that is associated with kind.
	 * @param kind style type (kind) for which we want the color.
	 */
	public static Color getColor(int kind)
	{
		return TokenKinds.handlers[kind].background;
	}

	/**
	 * Gets an identifying label that may be used to identify the kind.
	 */
	public static String getLabel(int kind)
	{
		return TokenKinds.handlers[kind].suffix;
	}

	/**
	 * @return true if the handler of kind is a ColorSettings, StyledSettings
	 * or ColorScheme.
	 */
	public static boolean isTextLike(int kind)
	{
		return TokenKinds.handlers[kind] instanceof ColorSettings
			|| TokenKinds.handlers[kind] instanceof StyledSettings
			|| TokenKinds.handlers[kind] instanceof ColorScheme;
	}


	/**
	 * @return true if the handler of kind is a StyledSettings.
	 */
	public static boolean isTypeSix(int kind)
	{
		return TokenKinds.handlers[kind] instanceof StyledSettings;
	}

	/**
	 * @return true if the handler of kind is a ColorSettings.
	 */
	public static boolean isTypeOne(int kind)
	{
		return TokenKinds.handlers[kind] instanceof ColorSettings;
	}

	/**
	 * @return true if the handler of kind is a ColorScheme.
	 */
	public static boolean isCommentLike(int kind)
	{
		return TokenKinds.handlers[kind] instanceof ColorScheme;
	}


	/**
	 * @return true if the handler of kind is a ThemeSettings.
	 */
	public static boolean isMacro(int kind)
	{
		return TokenKinds.handlers[kind] instanceof ThemeSettings;
	}

	/**
	 * @return true if the handler of kind is a GreenTheme.
	 */
	public static boolean isWhitespaceLike(int kind)
	{
		return TokenKinds.handlers[kind] instanceof GreenTheme;
	}

	/**
	 * @return true if the handler of kind is a DefaultStyle.
	 */
	public static boolean isKeywordLike(int kind)
	{
		return TokenKinds.handlers[kind] instanceof DefaultStyle;
	}

	/**
	 * Used to determine whether a kind is hidden
	 */
	public static boolean isHidden(int kind)
	{
		return TokenKinds.handlers[kind].quoteEnabled;
	}
	
	/**
	 * Finds the kinds registered for the extension of a name.
	 * @param name name to find.
	 * @return list of kind indices, or null if there is none.
	 */
	public static List findKinds(String name)
	{
		synchronized(indexLock)
		{
			if(nameIndex == null)
				registerIndex();
			
			int index = name.lastIndexOf('.');
			if(index < 0)
				return null;
			
			name = name.substring(index + 1);
			List l = (List)nameIndex.get(name);
			if(l == null)
				return null;
			return l;
		}
	}

	/**
	 * Used to find a kind index by name.
	 * @param name name to find.
	 * @return index to the kind, or kindDefault if not found.
	 */
	public static int getKindIndex(String name)
	{
		int index = name.lastIndexOf('.');
		if(index < 0)
			return kindDefault;
		
		name = name.substring(index + 1);

		Integer i = (Integer)nameToIndex.get(name);
		if(i == null)
			return kindDefault;
		else
			return i.intValue();
	}

	/**
	 * Gets a matching style index based on a character.
	 * @return index of the kind whose character matches, or -1 if ch is
	 * blank or none of them match.
	 */
	public static int indexOfChar(char ch)
	{
		//blank
		if(ch == ' ')
			return -1;

		for(int x = 0; x < kindCount; x++)
		{
			if(TokenKinds.handlers[x].padChar == ch)
				return x;
		}

		return -1;
	}

	/**
	 * Gets a matching style index based on a string, returns -1 if name isn't found.
	 */
	public static int indexOfName(String name)
	{
		for(int x = 0; x < kindCount; x++)
		{
			if(TokenKinds.handlers[x].displayName.equals(name))
				return x;
		}

		return -1;
	}
	
	
	/**
	 * Gets a list of names used to lookup this kind.
	 */
	public static String[] getLookupNames(int kindIndex)
	{
		return TextUtils.tokenize(OptionsStore.getProjectSettings().getLanguageString(
			49, kindIndex));
	}


	public static String getAlias(int kind)
	{
		return handlers[kind].prefix;
	}

	/**
	 * @return true for the identifier, operator and string kinds.
	 */
	public static boolean isQuoteKind(int kind)
	{
		return kind == kindIdentifier || kind == kindOperator || kind == kindString;
	}

	/**
	 * @return true if the handler of kind is marked as skipped.
	 */
	public static boolean isSkipped(int kind)
	{
		return TokenKinds.handlers[kind].trimmed;
	}
	
	/**
	 * Lock shared by the synchronized tokenize methods.
	 */
	private static Object parseLock = new Object();
	
	static Handler defaultMatcher;
}
