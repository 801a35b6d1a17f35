/*
 * Splits a char array into integer token codes while tracking line indentation, and runs either as
 * a full scan or as an incremental highlighter. beginScan (or write) primes a full scan. Each
 * indexOf call then returns one token with its inclusive span, emits indent and dedent tokens from
 * a stack of line widths, and stores an error text for takeResult or getResult. findMatch instead
 * scans a chunk in partial mode and calls indexOf in a loop to rewrite the low byte of a parallel
 * styles array; it returns a state value that carries an unfinished string into the next chunk.
 * All scanning moves through advance, which keeps curChar, the nextChar lookahead and their
 * indices in step.
 */
package unnamed;

import java.util.Stack;

public class SourceTokenizer implements TokenSink, Handler {

  /**
   * Per-character kind tables for codes 0 to 255; beginScan and findMatch copy one of them into
   * charKinds depending on strictMode.
   */
  private static CharKind[] strictCharKinds;
  private static CharKind[] sloppyCharKinds;
  private static final int BIT_ONE = 1;
  private static final int BIT_TWO = 2;
  private static final int BIT_FOUR = 4;
  private static final int BIT_EIGHT = 8;
  private static final int ID_START_FLAG = 1;
  private static final int ID_PART_FLAG = 2;
  /**
   * One int per UTF-16 code unit holding ID_START_FLAG and ID_PART_FLAG bits, consulted only after
   * the Character identifier tests have failed.
   */
  private static int[] charFlags;
  /**
   * Hash tables of 71 slots indexed by the slot hash computed in indexOf; a null slot means no
   * keyword, and each entry's getFlags value becomes the token code.
   */
  private static Keyword[] keywordsSloppy;
  private static Keyword[] keywordsStrict;
  private static final int MODE_TWO = 2;
  private static final int MODE_EIGHT = 8;
  /**
   * Sentinel placed in nextChar once position reaches sourceLength; it is larger than every char
   * value, so no character read from source can be mistaken for it.
   */
  private static final int END_OF_INPUT = 1048575;
  private CharKind[] charKinds;
  private Keyword[] keywords;
  /**
   * Set to 2 whenever an error text is stored and reset to 0 by beginScan; size() reports it.
   */
  private int resultType;
  /**
   * Holds at most the first eight characters of a word. Longer words are still counted in indexOf,
   * and keyword lookup runs only for lengths 2 to 8, so the buffer holds the whole word whenever
   * it is compared.
   */
  private char[] wordBuffer = new char[8];
  /**
   * True while findMatch is scanning; it collapses many token codes and disables error storage and
   * indentation tokens.
   */
  private boolean partialMode;
  private char[] source;
  private int sourceLength;
  /**
   * Indentation widths of open blocks, with 0 pushed at the bottom by beginScan; findMatch sets it
   * to null, which turns off indent and dedent tokens.
   */
  private Stack indentStack;
  /**
   * Queue of tokens already decided but not yet returned: pendingCount are left, the last is
   * pendingType over pendingStart..pendingEnd, and earlier ones are 309 with an empty span at
   * pendingPos.
   */
  private int pendingStart;
  private int pendingEnd;
  private int pendingPos;
  private int pendingType;
  private int pendingCount;
  /**
   * Set once end of input has been turned into its final tokens; later indexOf calls return 0.
   */
  private boolean atEnd;
  /**
   * Count of open parentheses, brackets and braces; while positive, newlines produce no token.
   */
  private int nestingDepth;
  /**
   * Nonzero only in partial mode while a string is still open at the end of the scanned text; the
   * bit layout is built in indexOf.
   */
  private int resultFlags;
  private int extraFlags;
  private String inputName;
  private String result;
  /**
   * Index of the next unread character; advance reads source[position] into nextChar and then
   * increments it.
   */
  private int position;
  /**
   * curChar is the character being classified; nextChar is the one-character lookahead.
   */
  private int curChar;
  private int nextChar;
  /**
   * Index of nextChar in source, so tokenStart - 1 is the last character consumed; prevTokenStart
   * is the index of curChar.
   */
  private int tokenStart;
  private int prevTokenStart;
  /**
   * Chosen from options on every scan; it picks the keyword and character-kind tables and several
   * literal and operator rules.
   */
  private boolean strictMode;
  /**
   * Passed to ErrorFormatter with every stored error; set only by setRecovering.
   */
  private boolean recovering;
  /**
   * When true, setResultRangeAlt formats altStr instead of str.
   */
  private boolean useAltText;
  /**
   * Texts built at class load by decodeChars; indexOf uses some entries as error texts and others
   * as two-letter string-prefix patterns.
   */
  private static String[] messages = {
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars(""))
  };

  static {
    strictCharKinds = new CharKind[]{
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};
    // Identical to strictCharKinds except at index 96, which is DELIMITER only in this table.
    sloppyCharKinds = new CharKind[]{
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.DELIMITER, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.DELIMITER, CharKind.OPERATOR, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
      CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};
    // Covers all 65536 code units, so every index into it must stay below 65536.
    charFlags = new int[65536];
    // Extra code points accepted as identifier starts on top of
    // Character.isUnicodeIdentifierStart.
    charFlags[8472] |= ID_START_FLAG;
    charFlags[8494] |= ID_START_FLAG;
    charFlags[12443] |= ID_START_FLAG;
    charFlags[8348] |= ID_START_FLAG;
    // Extra code points accepted inside identifiers.
    charFlags[183] |= ID_PART_FLAG;
    charFlags[903] |= ID_PART_FLAG;
    charFlags[6618] |= ID_PART_FLAG;
    // Nine consecutive code points, 4969 through 4977 inclusive, all flagged as identifier parts.
    for (int codepoint = 4969; codepoint <= 4977; codepoint++) {
      charFlags[codepoint] |= ID_PART_FLAG;
    }
    keywordsSloppy = new Keyword[]{null, null, new Keyword(decodeChars(toXorChars("")), 285), new Keyword(decodeChars(toXorChars("")), 290), new Keyword(decodeChars(toXorChars("")), 260), null, new Keyword(decodeChars(toXorChars("")), 283), null, new Keyword(decodeChars(toXorChars("")), 268), null, null, new Keyword(decodeChars(toXorChars("")), 266), new Keyword(decodeChars(toXorChars("")), 276), new Keyword(decodeChars(toXorChars("")), 284), new Keyword(decodeChars(toXorChars("")), 272), null, null, new Keyword(decodeChars(toXorChars("")), 262), null, null, null, new Keyword(decodeChars(toXorChars("")), 274), null, null, new Keyword(decodeChars(toXorChars("")), 269), null, null, new Keyword(decodeChars(toXorChars("")), 261), new Keyword(decodeChars(toXorChars("")), 271), new Keyword(decodeChars(toXorChars("")), 273), null, null, null, new Keyword(decodeChars(toXorChars("")), 292), new Keyword(decodeChars(toXorChars("")), 263), new Keyword(decodeChars(toXorChars("")), 259), null, new Keyword(decodeChars(toXorChars("")), 282), new Keyword(decodeChars(toXorChars("")), 265), new Keyword(decodeChars(toXorChars("")), 267), null, new Keyword(decodeChars(toXorChars("")), 277), null, new Keyword(decodeChars(toXorChars("")), 278), new Keyword(decodeChars(toXorChars("")), 291), new Keyword(decodeChars(toXorChars("")), 289), new Keyword(decodeChars(toXorChars("")), 258), new Keyword(decodeChars(toXorChars("")), 287), null, null, new Keyword(decodeChars(toXorChars("")), 279), null, new Keyword(decodeChars(toXorChars("")), 275), null, null, null, null, null, null, null, null, null, null, null, new Keyword(decodeChars(toXorChars("")), 264), null, null, null, null, new Keyword(decodeChars(toXorChars("")), 286), null};
    // Shares most slots with keywordsSloppy but has no entries at slots 2 and 24 and adds entries
    // at slots 16, 22, 25 and 62, so which words are keywords depends on strictMode.
    keywordsStrict = new Keyword[]{null, null, null, new Keyword(decodeChars(toXorChars("")), 290), new Keyword(decodeChars(toXorChars("")), 260), null, new Keyword(decodeChars(toXorChars("")), 283), null, new Keyword(decodeChars(toXorChars("")), 268), null, null, new Keyword(decodeChars(toXorChars("")), 266), new Keyword(decodeChars(toXorChars("")), 276), new Keyword(decodeChars(toXorChars("")), 284), new Keyword(decodeChars(toXorChars("")), 272), null, new Keyword(decodeChars(toXorChars("")), 280), new Keyword(decodeChars(toXorChars("")), 262), null, null, null, new Keyword(decodeChars(toXorChars("")), 274), new Keyword(decodeChars(toXorChars("")), 288), null, null, new Keyword(decodeChars(toXorChars("")), 270), null, new Keyword(decodeChars(toXorChars("")), 261), new Keyword(decodeChars(toXorChars("")), 271), new Keyword(decodeChars(toXorChars("")), 273), null, null, null, new Keyword(decodeChars(toXorChars("")), 292), new Keyword(decodeChars(toXorChars("")), 263), new Keyword(decodeChars(toXorChars("")), 259), null, new Keyword(decodeChars(toXorChars("")), 282), new Keyword(decodeChars(toXorChars("")), 265), new Keyword(decodeChars(toXorChars("")), 267), null, new Keyword(decodeChars(toXorChars("")), 277), null, new Keyword(decodeChars(toXorChars("")), 278), new Keyword(decodeChars(toXorChars("")), 291), new Keyword(decodeChars(toXorChars("")), 289), new Keyword(decodeChars(toXorChars("")), 258), new Keyword(decodeChars(toXorChars("")), 287), null, null, new Keyword(decodeChars(toXorChars("")), 279), null, new Keyword(decodeChars(toXorChars("")), 275), null, null, null, null, null, null, null, null, null, new Keyword(decodeChars(toXorChars("")), 281), null, new Keyword(decodeChars(toXorChars("")), 264), null, null, null, null, new Keyword(decodeChars(toXorChars("")), 286), null};
  }

  /**
   * Accepts what Character.isUnicodeIdentifierStart accepts, plus underscore (95), which that test
   * rejects, plus code points flagged ID_START_FLAG.
   */
  private static boolean isIdentifierStart(int codepoint) {
    if (Character.isUnicodeIdentifierStart(codepoint)) {
      return true;
    }
    if (codepoint == 95) {
      return true;
    }
    if (codepoint < 65535 && (charFlags[codepoint] & ID_START_FLAG) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Accepts what Character.isUnicodeIdentifierPart accepts, plus code points flagged ID_PART_FLAG.
   */
  private static boolean isIdentifierPart(int codepoint) {
    if (Character.isUnicodeIdentifierPart(codepoint)) {
      return true;
    }
    if (codepoint < 65536 && (charFlags[codepoint] & ID_PART_FLAG) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Entry point that casts options, so callers must pass an OptionsStore or null, and starts a
   * full scan of the whole text with LexMode.CSD.
   */
  public void write(Object options, char[] text, int length, String name) {
    beginScan((OptionsStore) options, text, length, name, LexMode.CSD);
  }

  /**
   * Resets all per-scan state for a full scan, and null options select strict mode. The final
   * advance primes nextChar with the first character, so the first indexOf call can move it into
   * curChar. On empty text, nextChar is END_OF_INPUT at once.
   */
  public void beginScan(OptionsStore options, char[] text, int length, String name, LexMode mode) {
    result = null;
    resultType = 0;
    inputName = name;
    partialMode = false;
    sourceLength = length;
    position = 0;
    strictMode = options == null || options.getCurrentBoolean(67);
    if (strictMode) {
      keywords = keywordsStrict;
      charKinds = strictCharKinds;
    } else {
      keywords = keywordsSloppy;
      charKinds = sloppyCharKinds;
    }
    source = text;
    recovering = false;
    // Width 0 at the bottom means a line with no leading whitespace never produces an indent or
    // dedent token.
    indentStack = new Stack();
    indentStack.push(0);
    pendingCount = 0;
    atEnd = false;
    nestingDepth = 0;
    advance();
  }

  /**
   * Returns the stored error text and clears it, also dropping the source and indent stack; a new
   * beginScan is needed before further scanning.
   */
  public String takeResult() {
    source = null;
    indentStack = null;
    String value = result;
    result = null;
    return value;
  }

  /**
   * Scans text from offset up to length in partial mode and restyles styles[] token by token. It
   * reports through counter the first position whose style value changed, and returns the
   * open-string state for the next chunk.
   */
  public int findMatch(OptionsStore options, char[] text, char[] styles, int offset, int length, int state, int extraState, Counter counter) {
    partialMode = true;
    strictMode = options == null || options.getCurrentBoolean(67);
    if (strictMode) {
      keywords = keywordsStrict;
      charKinds = strictCharKinds;
    } else {
      keywords = keywordsSloppy;
      charKinds = sloppyCharKinds;
    }
    // state is the value returned by the previous findMatch: 0 when no string was left open,
    // otherwise the encoded open string that indexOf continues first.
    resultFlags = state;
    extraFlags = extraState;
    int initialState = resultFlags;
    source = text;
    sourceLength = length;
    indentStack = null;
    pendingCount = 0;
    atEnd = false;
    nestingDepth = 0;
    position = offset;
    // Positions whose style has bit 0x200 set are stepped over before the first token; that bit,
    // and 0x100, also shield a position from every restyling below.
    while (position < sourceLength && (styles[position] & 0x200) != 0) {
      position++;
    }
    advance();
    int firstChanged = -1;
    int pos = tokenStart;
    TokenSpan span = new TokenSpan();
    int token;
    // Each pass restyles the gap since the previous token and then the token itself; in partial
    // mode indexOf returns 0 at end of input, which ends the loop.
    while ((token = indexOf(span)) != 0) {
      // clear the style of the gap before the token
      for (; pos < span.start; pos++) {
        char old = styles[pos];
        if ((old & 0x200) == 0 && (old & 0x100) == 0) {
          // Masking with 0xff00 clears the low byte, which holds the style code and the 0x80 and
          // 0x40 markers, and keeps the high byte.
          styles[pos] &= 0xff00;
          if (firstChanged < 0 && styles[pos] != old) {
            firstChanged = pos;
          }
        }
      }
      int style = 0;
      // Parenthesis, bracket and brace tokens arrive as their character codes (40/41, 91/93,
      // 123/125); the other listed codes map to fixed styles, and every unlisted code gets style
      // 0.
      switch (token) {
        case 40:
        case 41:
          style = 14;
          break;
        case 91:
        case 93:
          style = 15;
          break;
        case 123:
        case 125:
          style = 13;
          break;
        case 304:
          style = 6;
          break;
        case 305:
          style = 4;
          break;
        case 306:
          style = 1;
          break;
        case 323:
          style = 2;
          break;
        case 324:
          style = 3;
          break;
        case 325:
          style = 5;
          break;
        default:
          break;
      }
      int end;
      // The token span is inclusive, so end runs through span.end and pos resumes one past it.
      for (end = span.start; end <= span.end; end++) {
        char old = styles[end];
        if ((old & 0x200) == 0 && (old & 0x100) == 0) {
          styles[end] &= 0xff00;
          styles[end] |= style;
          if (firstChanged < 0 && styles[end] != old) {
            firstChanged = pos;
          }
        }
      }
      pos = end;
      // Marker 0x80 goes on a token's last character only when no string is left open after it.
      if (resultFlags == 0) {
        styles[span.end] |= 0x80;
      }
      // Marker 0x40 goes on each token's first character, except the first token of a chunk that
      // began inside an open string, since that token continues the earlier one.
      if (initialState == 0) {
        styles[span.start] |= 0x40;
        continue;
      }
      initialState = 0;
    }
    // Clears the tail after the last token up to length.
    for (; pos < length; pos++) {
      char old = styles[pos];
      if ((old & 0x200) == 0 && (old & 0x100) == 0) {
        styles[pos] &= 0xff00;
        if (firstChanged < 0 && styles[pos] != old) {
          firstChanged = pos;
        }
      }
    }
    source = null;
    // counter receives -1 when no style value changed.
    if (counter != null) {
      counter.setValue(firstChanged);
    }
    // 0 unless a string was still open at the end, so the caller can pass it back as state for the
    // next chunk.
    return resultFlags;
  }

  /**
   * The order matters: prevTokenStart takes the old tokenStart, which is curChar's index, before
   * tokenStart moves to the new lookahead. Past the end, position stops growing, so repeated calls
   * keep giving END_OF_INPUT with tokenStart at sourceLength.
   */
  private void advance() {
    curChar = nextChar;
    prevTokenStart = tokenStart;
    tokenStart = position;
    if (position >= sourceLength) {
      nextChar = END_OF_INPUT;
      return;
    }
    nextChar = source[position++];
  }

  /**
   * Returns the next token code and fills span with its inclusive range; 0 means no more tokens.
   * Queued tokens come first. Otherwise characters are consumed until a case sets token, and
   * whitespace, blank lines and full-mode comments leave it at -1 and are skipped. In full mode,
   * the first token on a line may be replaced by an indent or dedent token with the real token
   * queued behind it.
   */
  public int indexOf(TokenSpan span) {
    // While more than one queued token remains, each call yields 309 with an empty span (end
    // before start) at pendingPos; the last queued one is pendingType over its recorded range.
    if (pendingCount > 0) {
      pendingCount--;
      if (pendingCount > 0) {
        span.start = pendingPos;
        span.end = pendingPos - 2;
        return 309;
      }
      span.start = pendingStart;
      span.end = pendingEnd;
      return pendingType;
    }
    // After end of input has been handled once, every call returns 0 with a span at tokenStart.
    if (atEnd) {
      span.start = tokenStart;
      span.end = tokenStart;
      return 0;
    }
    int token = -1;
    int begin = 0;
    // lineOrigin is where this call started, and atLineStart stays fixed for the whole call, so
    // the indentation counted below belongs to the line this call began on.
    int lineOrigin = tokenStart;
    boolean atLineStart = tokenStart == 0 || source[tokenStart - 1] == '\n';
    int indent = 0;
    while (token == -1) {
      // begin is reset on every pass, so skipped whitespace never becomes part of the returned
      // span.
      begin = tokenStart;
      advance();
      // Normal scanning runs unless a partial scan is continuing a string left open (resultFlags
      // nonzero), in which case the continuation path after this block runs; end of input always
      // takes the normal path.
      if (!partialMode || resultFlags == 0 || curChar == END_OF_INPUT) {
        boolean handled = false;
        boolean isRaw = false;
        boolean isBytes = false;
        // Leaving this block with handled false lets the switch below treat curChar, by then the
        // quote after a string prefix, as the start of a string.
        literal: {
          if (isIdentifierStart(curChar)) {
            handled = true;
            token = 304;
            int length = 0;
            wordBuffer[length++] = (char) curChar;
            // Characters past the eighth are consumed and counted but not stored.
            while (nextChar != END_OF_INPUT && isIdentifierPart(nextChar)) {
              if (length < wordBuffer.length) {
                wordBuffer[length] = (char) nextChar;
              }
              length++;
              advance();
            }
            // a short prefix directly followed by a quote starts a string literal
            if (length == 1 && (nextChar == 39 || nextChar == 34)) {
              if (wordBuffer[0] == 'r' || wordBuffer[0] == 'R') {
                advance();
                handled = false;
                isRaw = true;
                break literal;
              }
              if (wordBuffer[0] == 'b' || wordBuffer[0] == 'B') {
                advance();
                handled = false;
                if (strictMode) {
                  isBytes = true;
                }
                break literal;
              }
              if (!strictMode && (wordBuffer[0] == 'u' || wordBuffer[0] == 'U')) {
                handled = false;
                advance();
                break literal;
              }
            }
            // Two-letter prefixes are compared case-insensitively with two entries of messages;
            // the first also marks bytes in strict mode, and the second applies only in non-strict
            // mode.
            if (length == 2 && (nextChar == 39 || nextChar == 34)) {
              String s = new String(wordBuffer, 0, 2);
              if (s.equalsIgnoreCase(messages[1])) {
                advance();
                handled = false;
                isRaw = true;
                if (strictMode) {
                  isBytes = true;
                }
                break literal;
              }
              if (!strictMode && s.equalsIgnoreCase(messages[5])) {
                advance();
                handled = false;
                isRaw = true;
                break literal;
              }
            }
            // keyword lookup hashed on first letter, last letter and length
            if (length >= 2 && length <= 8) {
              // The slot comes from the first letter, the last letter and the length, modulo 71.
              // For the word ab: 97 + 98*43 + 2*17 = 4345, and 4345 % 71 = 14. Different words can
              // share a slot, so matchesExactly still compares the whole word.
              int slot = (wordBuffer[0] + wordBuffer[length - 1] * 43 + length * 17) % 71;
              if (slot >= 0 && keywords[slot] != null && keywords[slot].matchesExactly(wordBuffer, length)) {
                token = keywords[slot].getFlags();
              }
              // In partial mode every keyword collapses to 323, which findMatch maps to style 2.
              if (partialMode && token != 304) {
                token = 323;
              }
            }
          } else if (CharClassifier.isDigit(curChar) || curChar == 46 && CharClassifier.isDigit(nextChar)) {
            handled = true;
            int previousStart = prevTokenStart;
            token = 305;
            // A leading 0 followed by x/X, o/O or b/B takes a radix form: hex digits, digits
            // accepted by isDigitOfKind with 32, or only 0 and 1. A lone 0 at end of input also
            // lands here and stays one character.
            if (curChar == 48
                && (nextChar == END_OF_INPUT || nextChar == 111 || nextChar == 79 || nextChar == 120 || nextChar == 88 || nextChar == 98 || nextChar == 66)) {
              if (nextChar != 120 && nextChar != 88) {
                if (nextChar != 111 && nextChar != 79) {
                  if (nextChar == 98 || nextChar == 66) {
                    advance();
                    while (nextChar == 48 || nextChar == 49) {
                      advance();
                    }
                  }
                } else {
                  advance();
                  while (CharClassifier.isDigitOfKind(nextChar, 32)) {
                    advance();
                  }
                }
              } else {
                advance();
                while (CharClassifier.isHexDigit(nextChar)) {
                  advance();
                }
              }
              // Non-strict mode accepts a trailing l or L after a radix number.
              if (!strictMode && (nextChar == 108 || nextChar == 76)) {
                advance();
              }
            } else {
              // Decimal form: integer digits and an optional fraction, then one suffix choice. The
              // choices are an exponent (e/E with optional sign, digits and an optional j/J), j/J
              // alone, or, in non-strict mode with no fraction, l/L. For 1.5e-3j, all seven
              // characters become one token.
              while (CharClassifier.isDigit(nextChar)) {
                advance();
              }
              boolean hasFraction = false;
              if (nextChar == 46) {
                hasFraction = true;
                advance();
                while (CharClassifier.isDigit(nextChar)) {
                  advance();
                }
              }
              if (nextChar != 101 && nextChar != 69) {
                if (nextChar != 106 && nextChar != 74) {
                  if (!strictMode && !hasFraction && (nextChar == 108 || nextChar == 76)) {
                    advance();
                  }
                } else {
                  advance();
                }
              } else {
                advance();
                if (nextChar == 43 || nextChar == 45) {
                  advance();
                }
                while (CharClassifier.isDigit(nextChar)) {
                  advance();
                }
                if (nextChar == 106 || nextChar == 74) {
                  advance();
                }
              }
            }
          }
        }
        // Characters not consumed above are dispatched by code; a case that leaves token at -1
        // makes the outer loop scan on.
        if (!handled) {
          switch (curChar) {
            case 9:
              // Tabs at line start round indent up to the next multiple of 3: from 0 to 3, or from
              // 4 to 6.
              if (atLineStart) {
                indent += 3 - indent % 3;
              }
              continue;
            case 10:
              // A newline on a line with nothing else resets the indent count and skips the blank
              // line. Inside open brackets a newline is also skipped, and otherwise it yields
              // token 307.
              if (atLineStart) {
                indent = 0;
                continue;
              }
              if (nestingDepth > 0) {
                indent = 0;
                continue;
              }
              token = 307;
              continue;
            case 32:
              if (atLineStart) {
                indent++;
              }
              continue;
            case 33:
              // != gives 302, or 325 in partial mode; a lone ! gives 322 without storing an error.
              if (nextChar == 61) {
                advance();
                token = partialMode ? 325 : 302;
                continue;
              }
              token = 322;
              continue;
            case 34:
            // Two quotes not followed by a third form an empty string; three open a triple-quoted
            // string, which may span lines.
            case 39: {
              int quote = curChar;
              boolean triple = false;
              if (nextChar == quote) {
                advance();
                if (nextChar != quote) {
                  token = 306;
                  continue;
                }
                advance();
                triple = true;
              }
              while (true) {
                stringBody: {
                  // Loops while the lookahead is inside the string: not the quote, not end of
                  // input, and for a single-quoted string not CR or LF. A backslash consumes the
                  // following character too, and CR LF after it is taken as one pair.
                  if (nextChar != quote && (triple || nextChar != 10 && nextChar != 13) && nextChar != END_OF_INPUT) {
                    if (nextChar == 92) {
                      advance();
                      if (nextChar == END_OF_INPUT) {
                        break stringBody;
                      }
                      if (nextChar == 13) {
                        advance();
                        if (nextChar != 10) {
                          continue;
                        }
                      }
                    }
                    // In a bytes string a character above 127 is not consumed, so it ends the body
                    // scan.
                    if (!isBytes || nextChar <= 127) {
                      advance();
                      continue;
                    }
                    if (!partialMode) {
                      setResultRangeFlag(messages[2], tokenStart, tokenStart, true);
                      int errorToken = 322;
                    }
                  }
                }
                // A quote ends a single-quoted body. In a triple-quoted body, one or two quotes
                // are consumed and scanning resumes; a third quote breaks out with the closing
                // quote still in nextChar.
                if (!triple || nextChar != quote) {
                  break;
                }
                advance();
                if (nextChar != quote) {
                  continue;
                }
                advance();
                if (nextChar == quote) {
                  break;
                }
              }
              token = 306;
              // Consumes the closing quote; if none is there, the string is unterminated.
              if (nextChar == quote) {
                advance();
                continue;
              }
              // In full mode an unterminated string stores an error at the point where scanning
              // stopped and yields 322.
              if (!partialMode) {
                setResultRange(messages[0], tokenStart, tokenStart);
                token = 322;
                continue;
              }
              // remember the open string so the next chunk can continue it
              int previousFlags = resultFlags;
              // Encodes the open string for the next chunk: 65537, plus 4 when the quote is 39,
              // plus 2 for bytes, plus 8 when not triple. An unterminated b'... in strict mode
              // gives 65537 + 4 + 2 + 8 = 65551. Bit 0x8000 is kept if the previous state or
              // extraFlags had it.
              resultFlags = 65537 + (quote == 39 ? 4 : 0) + (isBytes ? 2 : 0) + (triple ? 0 : 8);
              if (((extraFlags | previousFlags) & 0x8000) != 0) {
                resultFlags |= 0x8000;
              }
              continue;
            }
            // # skips to the end of the line; full mode emits nothing for it, while partial mode
            // returns 324 spanning the skipped text.
            case 35:
              if (partialMode) {
                token = 324;
              }
              while (nextChar != END_OF_INPUT && nextChar != 10 && nextChar != 13) {
                advance();
              }
              continue;
            case 37:
            case 38:
            case 43:
            case 45:
            case 61:
            case 94:
            // Followed by =, each of these yields its own compound code. In strict mode -> yields
            // 303, and otherwise the character code itself is returned. Partial mode reports every
            // form as 325.
            case 124: {
              int op = curChar;
              if (nextChar == 61) {
                if (partialMode) {
                  token = 325;
                } else {
                  switch (curChar) {
                    case 37:
                      token = 314;
                      break;
                    case 38:
                      token = 315;
                      break;
                    case 43:
                      token = 310;
                      break;
                    case 45:
                      token = 311;
                      break;
                    case 61:
                      token = 298;
                      break;
                    case 94:
                      token = 317;
                      break;
                    case 124:
                      token = 316;
                      break;
                    default:
                      break;
                  }
                }
                advance();
                continue;
              }
              if (strictMode && op == 45 && nextChar == 62) {
                token = partialMode ? 325 : 303;
                advance();
                continue;
              }
              token = partialMode ? 325 : op;
              continue;
            }
            case 42:
            case 47:
            case 60:
            case 62: {
              int op = curChar;
              // A doubled operator followed by = gives one code (<<= gives 318), a doubled one
              // alone another, and a single one with = a third; non-strict <> gives 301.
              if (nextChar == op) {
                advance();
                if (nextChar == 61) {
                  if (partialMode) {
                    token = 325;
                  } else {
                    // After the advance, curChar holds the second, identical character, so
                    // switching on it still picks the same operator.
                    switch (curChar) {
                      case 42:
                        token = 320;
                        break;
                      case 47:
                        token = 321;
                        break;
                      case 60:
                        token = 318;
                        break;
                      case 62:
                        token = 319;
                        break;
                      default:
                        break;
                    }
                  }
                  advance();
                  continue;
                }
                if (partialMode) {
                  token = 325;
                  continue;
                }
                switch (curChar) {
                  case 42:
                    token = 296;
                    continue;
                  case 47:
                    token = 295;
                    continue;
                  case 60:
                    token = 293;
                    continue;
                  case 62:
                    token = 294;
                    continue;
                  default:
                    continue;
                }
              }
              if (nextChar == 61) {
                if (partialMode) {
                  token = 325;
                } else {
                  switch (curChar) {
                    case 42:
                      token = 312;
                      break;
                    case 47:
                      token = 313;
                      break;
                    case 60:
                      token = 300;
                      break;
                    case 62:
                      token = 299;
                      break;
                    default:
                      break;
                  }
                }
                advance();
                continue;
              }
              if (!strictMode && curChar == 60 && nextChar == 62) {
                advance();
                token = partialMode ? 325 : 301;
                continue;
              }
              token = partialMode ? 325 : op;
              continue;
            }
            case 46:
              // In strict mode, three dots together yield 297.
              if (strictMode && nextChar == 46) {
                advance();
                if (nextChar != 46) {
                  token = partialMode ? 325 : 46;
                  continue;
                }
                advance();
                token = 297;
                continue;
              }
              token = partialMode ? 325 : 46;
              continue;
            case 92:
              // A backslash followed by LF or CR LF joins the next line and yields nothing;
              // anything else stores an error and yields 322.
              if (nextChar == 13) {
                advance();
              }
              if (nextChar == 10) {
                advance();
                continue;
              }
              setResultRange(messages[3], tokenStart, tokenStart);
              token = 322;
              continue;
            case END_OF_INPUT:
              // Partial mode just returns 0. Full mode closes every open indentation level,
              // queuing one 309 per stack entry above the bottom. With stack [0, 4, 8] mid-line it
              // returns 307, then 309 twice, then 0. At line start the 307 is dropped and the
              // first 309 is returned here.
              if (partialMode) {
                return 0;
              }
              atEnd = true;
              // An empty span, with end before start, at the start of the final line.
              span.start = lineOrigin;
              span.end = lineOrigin - 1;
              pendingPos = lineOrigin;
              if (indentStack != null) {
                pendingCount = indentStack.size() - 1;
                if (pendingCount > 0) {
                  pendingStart = lineOrigin;
                  pendingEnd = lineOrigin - 2;
                  pendingType = 309;
                }
              }
              if (atLineStart) {
                if (pendingCount == 0) {
                  return 0;
                }
                pendingCount--;
                return 309;
              }
              return 307;
            default:
              // Remaining codes 0 to 255 whose charKinds entry is not NONE become single-character
              // tokens carrying their own code. The mask test keeps the index inside the 256-entry
              // table, and other characters, such as CR, are skipped. Opening brackets raise
              // nestingDepth and closing ones lower it.
              if ((curChar & 0xff) == curChar && charKinds[curChar] != CharKind.NONE) {
                token = curChar;
                if (token != 40 && token != 123 && token != 91) {
                  if (token == 41 || token == 125 || token == 93) {
                    nestingDepth--;
                  }
                } else {
                  nestingDepth++;
                }
              }
              // In partial mode OPERATOR characters collapse to 325, while DELIMITER characters
              // keep their code.
              if (partialMode && (curChar & 0xff) == curChar && charKinds[curChar] == CharKind.OPERATOR) {
                token = 325;
              }
              continue;
          }
        }
        continue;
      }
      // continue a string literal left open at the end of the previous chunk
      token = 306;
      boolean isBytes = (resultFlags & 2) != 0;
      int quote = (resultFlags & 4) != 0 ? 39 : 34;
      boolean single = (resultFlags & 8) != 0;
      while (curChar != END_OF_INPUT) {
        // A backslash skips the character after it.
        if (curChar == 92) {
          advance();
        } else {
          if (single && curChar == quote) {
            resultFlags = 0;
            break;
          }
          if (curChar == quote && nextChar == quote) {
            advance();
            if (nextChar == quote) {
              advance();
              resultFlags = 0;
              break;
            }
          } else if (isBytes && nextChar > 127) {
            resultFlags = 0;
            break;
          }
        }
        advance();
      }
      break;
    }
    // emit indent or dedent tokens before the first token of a line
    if (!partialMode && indentStack != null && atLineStart && token != 307 && token != 0) {
      int current = (Integer) indentStack.peek();
      // Deeper indentation pushes the new width and returns 308 over the leading whitespace,
      // queuing the real token as the single pending entry.
      if (indent > current) {
        indentStack.push(indent);
        span.start = lineOrigin;
        span.end = begin - 1;
        pendingStart = begin;
        pendingEnd = tokenStart - 1;
        pendingCount = 1;
        pendingType = token;
        return 308;
      }
      // Shallower indentation pops every wider level, and the width must then equal the new top or
      // an error over the token is stored and 322 returned. With stack [0, 4, 8], indent 4 pops
      // one level and yields 309 then the token; indent 2 pops two levels, finds 0, and fails.
      if (indent < current) {
        int dedents = 0;
        while (indent < ((Integer) indentStack.peek()).intValue()) {
          indentStack.pop();
          dedents++;
        }
        span.start = lineOrigin;
        span.end = lineOrigin - 2;
        pendingPos = lineOrigin;
        if (indent != ((Integer) indentStack.peek()).intValue()) {
          setResultRangeFlag(messages[4], begin, tokenStart - 1, true);
          return 322;
        }
        pendingStart = begin;
        pendingEnd = tokenStart - 1;
        pendingCount = dedents;
        pendingType = token;
        return 309;
      }
    }
    span.start = begin;
    span.end = tokenStart - 1;
    // A newline token's span ends one before the newline itself, giving it an empty span in full
    // mode.
    if (!partialMode && token == 307) {
      span.end--;
    }
    return token;
  }

  public void setRecovering(boolean active) {
    recovering = active;
  }

  /**
   * Stores an error for span unless one is already stored.
   */
  public void put(String str, TokenSpan span) {
    setResultSpanFlags(str, span, true, false);
  }

  /**
   * Keeps the first error. With one already stored and force false, the call is ignored, except
   * that null for both str and span clears it. With a span, the text is formatted with its source
   * location and length span.end - span.start + 1; without one, str is stored as given.
   */
  public void setResultSpanFlags(String str, TokenSpan span, boolean mark, boolean force) {
    if (result != null && !force) {
      if (str == null && span == null) {
        result = null;
      }
      return;
    }
    if (span != null) {
      result = ErrorFormatter.formatLocation(inputName, str, source, sourceLength, span.start, span.end - span.start + 1, recovering, mark);
    } else {
      result = str;
    }
    resultType = 2;
  }

  public void setResultRange(String str, int start, int end) {
    setResultRangeFlag(str, start, end, true);
  }

  /**
   * Unlike setResultSpanFlags, this always overwrites a stored error; start equal to end gives a
   * one-character range.
   */
  public void setResultRangeFlag(String str, int start, int end, boolean mark) {
    result = ErrorFormatter.formatLocation(inputName, str, source, sourceLength, start, end - start + 1, recovering, mark);
    resultType = 2;
  }

  public void setResultRangeAlt(String str, String altStr, int start, int end, boolean mark) {
    String text = useAltText ? altStr : str;
    result = ErrorFormatter.formatLocation(inputName, text, source, sourceLength, start, end - start + 1, recovering, mark);
    resultType = 2;
  }

  public String getResult() {
    return result;
  }

  /**
   * Counts lines through ErrorFormatter over the current source, which takeResult clears.
   */
  public int positionOf(int offset) {
    return ErrorFormatter.countLinesBefore(offset, source, sourceLength);
  }

  /**
   * Reports resultType: 2 after an error has been stored since beginScan, otherwise 0.
   */
  public int size() {
    return resultType;
  }

  /**
   * XORs the character of a one-character string with 0x43; strings of any other length pass
   * through unchanged before decodeChars XORs every character again.
   */
  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x43;
    }
    return chars;
  }

  /**
   * XORs each character with a key chosen by its index modulo 5, cycling through 49, 120, 66, 41
   * and 67, writes the results back into the given array and returns the interned string.
   */
  private static String decodeChars(char[] chars) {
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      char ch = chars[i];
      switch (i % 5) {
        case 0:
          ch = (char) (ch ^ 49);
          break;
        case 1:
          ch = (char) (ch ^ 120);
          break;
        case 2:
          ch = (char) (ch ^ 66);
          break;
        case 3:
          ch = (char) (ch ^ 41);
          break;
        default:
          ch = (char) (ch ^ 67);
      }
      chars[i] = ch;
    }
    return new String(chars).intern();
  }
}
