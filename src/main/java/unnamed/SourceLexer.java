/*
 * Turns a char array of Java-like source into integer token codes, each with an inclusive
 * start/end span and a line number, and translates backslash-u escapes as characters are read.
 * advance() keeps the consumed character (lastChar) and a one-character lookahead (curChar) in
 * shared fields, and indexOf pulls characters through it until it recognises a token; initialize
 * or findMatch must run first to set the source and prime the lookahead. findMatch runs the same
 * scanner in full mode and writes a colour code and boundary bits into a per-character flag array,
 * handing open block-comment state from one call to the next. Errors are kept as one formatted
 * message per run, with a status that size() reports; takeErrorMessage returns the message and
 * drops the source. The character, keyword, escape and message tables are built once at class
 * load.
 */
package unnamed;

public class SourceLexer implements TokenSink, Handler {
    /**
     * Indexed by character code 0 to 255: indexOf returns the code itself for a non-N character
     * that has no case of its own, turns O characters into 345 in full mode, and skips N
     * characters without producing a token.
     */
    private static CharFlag[] charFlags;
    /**
     * Hash table of keywords, indexed by the slot hash computed in indexOf (0 to 127); a null slot
     * means no keyword has that hash, and each slot holds one spelling with its token code, so two
     * keywords cannot share a slot.
     */
    private static Keyword[] keywordTable;
    /**
     * Kept out of keywordTable and matched only when allowAwait is set and the hash is 53.
     */
    private static Keyword awaitKeyword;
    /**
     * Kept out of keywordTable and matched only when allowLet is set and the hash is 15.
     */
    private static Keyword letKeyword;
    private static Keyword placeholderKeyword;
    /**
     * Value that status takes once any error has been recorded.
     */
    private static final int STATUS_DONE = 2;
    /**
     * Names longer than this, or shorter than 2 characters, are never looked up as keywords.
     */
    private static final int MAX_KEYWORD_LENGTH = 12;
    /**
     * Sentinel used both as the curChar/lastChar value past the end of input and as "no token yet"
     * inside indexOf's loop.
     */
    private static final int NO_TOKEN = -1;
    /**
     * Marks which characters may follow a backslash in EVAL-mode literals; only codes below 256
     * are checked.
     */
    private static boolean[] validEscapes;

    /**
     * 0 after initialize, STATUS_DONE once an error is reported; returned by size().
     */
    private int status;
    /**
     * Holds the characters of the last identifier or keyword; grown by doubling in indexOf.
     */
    private char[] tokenBuf;
    private int tokenLength;
    /**
     * True only in findMatch: operators, keywords and comments then collapse into the shared codes
     * 345, 343 and 344, and unterminated strings keep code 312.
     */
    private boolean fullMode;
    private char[] source;
    /**
     * Exclusive end index of the scan in source.
     */
    private int sourceEnd;
    /**
     * Set when a block comment reaches the end of input without closing; findMatch carries it to
     * the next call.
     */
    private boolean inComment;
    private String sourceName;
    private String errorMessage;
    /**
     * Index of the next unread character; it moves past a whole backslash-u escape in one advance.
     */
    private int pos;
    /**
     * The character just consumed, or NO_TOKEN at end.
     */
    private int lastChar;
    /**
     * One-character lookahead; it is source[tokenStart] unless that position begins an escape.
     */
    private int curChar;
    /**
     * Index in source where curChar begins, so tokenStart - 1 is the last index of the token being
     * built.
     */
    private int tokenStart;
    private int lineNumber;
    /**
     * Index where lastChar began; used as the start of error ranges that cover the character just
     * consumed.
     */
    private int prevTokenStart;
    /**
     * Length of the current run of backslashes; only an odd-numbered backslash can start a
     * backslash-u escape.
     */
    private int backslashRun;
    private LexMode mode;
    /**
     * Read from option ids 64, 65 and 66 in initialize and findMatch; they enable the await
     * keyword, the let keyword, and the arrow and double-colon operators respectively.
     */
    private boolean allowAwait;
    private boolean allowLet;
    private boolean allowArrow;
    /**
     * Passed on to ErrorFormatter.formatLocation when an error message is built.
     */
    private boolean decodeStrings;
    /**
     * Chooses which of the two texts reportAltRangeError uses.
     */
    private boolean useAltText;

    static {
        // There are exactly 256 entries, so any value that passes the (c & 0xFF) == c test in
        // indexOf is a valid index.
        charFlags = new CharFlag[]{
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.Y, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.Y, CharFlag.Y, CharFlag.N, CharFlag.N, CharFlag.Y, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.O, CharFlag.Y, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.O,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.Y, CharFlag.N, CharFlag.Y, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.Y, CharFlag.N, CharFlag.Y, CharFlag.O, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N,
                CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N, CharFlag.N
        };
        // Slot positions must agree with the hash formula in indexOf; moving an entry makes its
        // keyword lex as an ordinary name.
        keywordTable = new Keyword[]{
                new Keyword(unscrambleString(toScrambledChars("")), 287),
                new Keyword(unscrambleString(toScrambledChars("")), 310),
                new Keyword(unscrambleString(toScrambledChars("")), 271),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 284),
                null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 272),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 290),
                null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 293),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 292),
                null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 303),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 282),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 291),
                null, null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 263),
                null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 275),
                new Keyword(unscrambleString(toScrambledChars("")), 305), null,
                new Keyword(unscrambleString(toScrambledChars("")), 264),
                new Keyword(unscrambleString(toScrambledChars("")), 299),
                null, null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 278),
                new Keyword(unscrambleString(toScrambledChars("")), 307),
                new Keyword(unscrambleString(toScrambledChars("")), 277),
                new Keyword(unscrambleString(toScrambledChars("")), 285),
                new Keyword(unscrambleString(toScrambledChars("")), 276),
                new Keyword(unscrambleString(toScrambledChars("")), 294),
                new Keyword(unscrambleString(toScrambledChars("")), 281),
                null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 283), null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 265),
                null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 306),
                null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 313),
                null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 289), null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 300),
                new Keyword(unscrambleString(toScrambledChars("")), 261),
                null,
                new Keyword(unscrambleString(toScrambledChars("")), 260),
                new Keyword(unscrambleString(toScrambledChars("")), 274),
                null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 301),
                new Keyword(unscrambleString(toScrambledChars("")), 266),
                new Keyword(unscrambleString(toScrambledChars("")), 279),
                null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 302),
                null, null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 267),
                new Keyword(unscrambleString(toScrambledChars("")), 280),
                new Keyword(unscrambleString(toScrambledChars("")), 262), null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 269), null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 297), null,
                new Keyword(unscrambleString(toScrambledChars("")), 270),
                new Keyword(unscrambleString(toScrambledChars("")), 295), null,
                new Keyword(unscrambleString(toScrambledChars("")), 304),
                null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 286),
                null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 310),
                new Keyword(unscrambleString(toScrambledChars("")), 268), null,
                new Keyword(unscrambleString(toScrambledChars("")), 298), null,
                new Keyword(unscrambleString(toScrambledChars("")), 296),
                null, null, null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 288),
                null, null, null,
                new Keyword(unscrambleString(toScrambledChars("")), 258)
        };
        // Both spellings are built through the same XOR transform as the table entries.
        awaitKeyword = new Keyword(unscrambleString(toScrambledChars("")), 259);
        letKeyword = new Keyword(unscrambleString(toScrambledChars("")), 273);
        placeholderKeyword = new Keyword("", 95);
        // Entries 48 to 55 are the digits '0' to '7', which allow octal escapes; character
        // literals check the length of those escapes separately.
        validEscapes = new boolean[256];
        validEscapes[98] = true;
        validEscapes[116] = true;
        validEscapes[110] = true;
        validEscapes[102] = true;
        validEscapes[114] = true;
        validEscapes[34] = true;
        validEscapes[39] = true;
        validEscapes[92] = true;
        validEscapes[48] = true;
        validEscapes[49] = true;
        validEscapes[50] = true;
        validEscapes[51] = true;
        validEscapes[52] = true;
        validEscapes[53] = true;
        validEscapes[54] = true;
        validEscapes[55] = true;
    }

    /**
     * Copies cs[start..end], end inclusive, replacing each backslash-u escape with the character
     * it encodes; output is never longer than input, so end - start + 1 chars suffice. Repeated u
     * letters are accepted, and up to four hex digits are read, stopping early at a non-hex
     * character. Example: the six chars \ u 0 0 4 1 give code 0x41, a single 'A'. A backslash that
     * does not start an escape is copied unchanged.
     */
    public static String unescapeRange(char[] cs, int start, int end) {
        char[] cs2 = new char[end - start + 1];
        int backslashRun = 0;
        int outIdx = 0;
        for(int i = start; i <= end; i++) {
            if(cs[i] != '\\') {
                backslashRun = 0;
                cs2[outIdx++] = cs[i];
            } else {
                backslashRun++;
                // An even-numbered backslash is escaped by the one before it, so two backslashes
                // followed by u are copied as they stand and no escape is decoded.
                if((backslashRun & 1) != 0 && i + 1 <= end && cs[i + 1] == 'u') {
                    i++;
                    while(i <= end && cs[i] == 'u') i++;
                    int code = 0;
                    for(int n = 0; n < 4 && i <= end; n++) {
                        byte val = ErrorFormatter.hexDigitValue(cs[i++]);
                        if(val < 0) break;
                        // The (char) cast trims the shifted value to 16 bits before the digit is
                        // added.
                        code = (char)(code << 4) + val;
                    }
                    // Steps back one so that the outer loop's increment lands on the character
                    // right after the last digit read.
                    i--;
                    // A backslash right after an escape starts a fresh run.
                    backslashRun = 0;
                    cs2[outIdx++] = (char) code;
                } else {
                    cs2[outIdx++] = '\\';
                }
            }
        }
        return new String(cs2, 0, outIdx);
    }

    /**
     * Scans cs up to index start, skips tokens until it finds token 289, then joins the
     * dot-separated names after it into one string. It returns null if end of input or an
     * unterminated literal or comment (341) comes first. Any error the lexer records is discarded.
     */
    public static String parseQualifiedName(char[] cs, int start) {
        SourceLexer lexer = new SourceLexer();
        // start is passed as the length, so scanning stops just before cs[start]; null options
        // turn off all three optional features.
        lexer.initialize(null, cs, start, "", LexMode.CSD);
        TokenSpan span = new TokenSpan();
        int token;
        do {
            token = lexer.indexOf(span);
        } while(token != 0 && token != 289 && token != 341);

        StringBuilder sb;
        if(token != 289) {
            // Called for its side effect of clearing the stored error and the source reference.
            lexer.takeErrorMessage();
            return null;
        }

        sb = new StringBuilder();
        // Each 308 is a name; span.end is inclusive, hence the +1 on the length.
        while((token = lexer.indexOf(span)) == 308) {
            sb.append(new String(cs, span.start, span.end - span.start + 1));
            token = lexer.indexOf(span);
            // Any token other than a dot (46) ends the name.
            if(token != 46) break;
            sb.append('.');
        }
        lexer.takeErrorMessage();
        // A 341 right after a name also yields null.
        if(token == 341) return null;
        return sb.toString();
    }

    char[] tmpChars;
    /**
     * Seven message texts, each built through the XOR transform; indices 0 to 6 are used by the
     * number, dot, escape, character-literal and backslash-u checks.
     */
    private static String[] messages = {unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars("")),
            unscrambleString(toScrambledChars(""))};

    /**
     * tokenBuf starts at 100 chars; indexOf doubles it when a name gets too long.
     */
    public SourceLexer() {
        tmpChars = new char[2];
        tokenBuf = new char[100];
    }

    /**
     * Only the identifier path sets tokenLength, so after any other token this still returns the
     * last name or keyword; after initialize it is empty.
     */
    public String getTokenText() {
        return new String(tokenBuf, 0, tokenLength);
    }

    /**
     * store must be an OptionsStore, or the cast throws ClassCastException.
     */
    public void write(Object store, char[] source, int length, String name) {
        initialize((OptionsStore) store, source, length, name, LexMode.CSD);
    }

    /**
     * Resets the error, status and position state for a new scan of source[0..length). With null
     * options, await, let and the arrow operators are all off.
     */
    public void initialize(OptionsStore options, char[] source, int length, String name, LexMode mode) {
        errorMessage = null;
        status = 0;
        sourceName = name;
        fullMode = false;
        sourceEnd = length;
        pos = 0;
        backslashRun = 0;
        this.mode = mode;
        allowAwait = options != null && options.getCurrentBoolean(64);
        allowLet = options != null && options.getCurrentBoolean(65);
        allowArrow = options != null && options.getCurrentBoolean(66);
        this.source = source;
        tokenLength = 0;
        decodeStrings = false;
        // Primes the lookahead: curChar becomes the first character and tokenStart 0, so indexOf's
        // first advance moves it into lastChar. For length 0, curChar is NO_TOKEN and the first
        // indexOf returns 0.
        advance();
    }

    /**
     * Clearing source also ends any use of positionToLine until the next initialize.
     */
    public String takeErrorMessage() {
        source = null;
        String msg = errorMessage;
        errorMessage = null;
        return msg;
    }

    /**
     * Re-lexes source[start..end) in full mode and writes a colour code into the low bits of each
     * char of colorFlags, skipping chars that have 0x200 or 0x100 set. Token ends get 0x80 and
     * token starts 0x40. The index of the first changed char goes to changeAccumulator, or -1 if
     * nothing changed. It returns 1 if the range ends inside an open block comment, which the
     * caller passes back as startInComment for the following range.
     */
    public int findMatch(OptionsStore options, char[] source, char[] colorFlags, int start, int end, int startInComment, int obsolete, Counter changeAccumulator) {
        mode = LexMode.CSD;
        fullMode = true;
        allowAwait = options.getCurrentBoolean(64);
        allowLet = options.getCurrentBoolean(65);
        allowArrow = options.getCurrentBoolean(66);
        // A nonzero startInComment makes indexOf's first call finish the open comment before
        // lexing anything else.
        inComment = startInComment != 0;
        // That first token continues a comment begun earlier, so it gets no start bit.
        boolean firstToken = inComment;
        this.source = source;
        sourceEnd = end;
        backslashRun = 0;
        pos = start;
        while(pos < sourceEnd && (colorFlags[pos] & 0x200) != 0) pos++;
        advance();
        int changeStart = -1;
        int lastPos = tokenStart;
        TokenSpan span = new TokenSpan();
        int token;
        while((token = indexOf(span)) != 0) {
            // Chars between tokens lose their colour and boundary bits, unless they are protected.
            for(int i = lastPos; i < span.start; i++) {
                char c = colorFlags[i];
                if((c & 0x200) == 0 && (c & 0x100) == 0) {
                    colorFlags[i] &= 0xFF00;
                    if(changeStart < 0 && colorFlags[i] != c) changeStart = i;
                }
            }
            // Names 6, numbers 4, strings 1, keywords 2, comments 3, operators 5, brackets 13 to
            // 15; any other token clears the colour to 0.
            int newFlags = 0;
            switch(token) {
                case 308:
                    newFlags = 6;
                    break;
                case 309:
                    newFlags = 4;
                    break;
                case 312:
                    newFlags = 1;
                    break;
                case 343:
                    newFlags = 2;
                    break;
                case 344:
                    newFlags = 3;
                    break;
                case 345:
                    newFlags = 5;
                    break;
                case 40:
                case 41:
                    newFlags = 14;
                    break;
                case 123:
                case 125:
                    newFlags = 13;
                    break;
                case 91:
                case 93:
                    newFlags = 15;
                    break;
            }
            int i;
            for(i = span.start; i <= span.end; i++) {
                char c = colorFlags[i];
                if((c & 0x200) == 0 && (c & 0x100) == 0) {
                    colorFlags[i] &= 0xFF00;
                    colorFlags[i] |= newFlags;
                    // Records the start of the gap before this token, not i, so a recolour begins
                    // at the previous token boundary.
                    if(changeStart < 0 && colorFlags[i] != c) changeStart = lastPos;
                }
            }
            // After the loop i equals span.end + 1, where the next gap starts.
            lastPos = i;
            if(!inComment) {
                // The end bit is set even on protected chars, but not on a comment left open at
                // the end of the range.
                colorFlags[span.end] |= 0x80;
            }
            if(!firstToken) {
                colorFlags[span.start] |= 0x40;
            } else {
                firstToken = false;
            }
        }
        // Clears the colour on whatever follows the last token up to end.
        for(int i = lastPos; i < end; i++) {
            char c = colorFlags[i];
            if((c & 0x200) == 0 && (c & 0x100) == 0) {
                colorFlags[i] &= 0xFF00;
                if(changeStart < 0 && colorFlags[i] != c) changeStart = i;
            }
        }
        // Drops the reference to the caller's array.
        source = null;
        if(changeAccumulator != null) {
            changeAccumulator.setValue(changeStart);
        }
        return inComment ? 1 : 0;
    }

    /**
     * Moves the lookahead into lastChar and reads the next character into curChar, decoding a
     * backslash-u escape into one character. tokenStart then marks where the new curChar began, so
     * a decoded escape still spans its original text. A missing or bad hex digit reports an error
     * and ends the input.
     */
    private void advance() {
        lastChar = curChar;
        prevTokenStart = tokenStart;
        tokenStart = pos;
        if(pos >= sourceEnd) {
            curChar = NO_TOKEN;
            return;
        }
        curChar = source[pos++];
        // The line count rises when a newline enters the lookahead, before indexOf consumes it.
        if(curChar == '\n') lineNumber++;
        if(curChar != '\\') {
            backslashRun = 0;
            return;
        }
        backslashRun++;
        // An even-numbered backslash is a literal that escapes the previous one.
        if(backslashRun % 2 == 0) return;
        if(pos < sourceEnd && source[pos] == 'u') {
            backslashRun = 0;
            while(pos < sourceEnd && source[pos] == 'u') pos++;
            // The value is built from 0; for example, digits 0, 0, 4, 1 become 0x41 after four
            // shift-and-add steps.
            curChar = '\0';
        } else {
            return;
        }
        for(int i = 0; i < 4; i++) {
            if(pos >= sourceEnd) {
                // Input ended before four digits were read; the reported range is the empty
                // position at the end.
                reportAltRangeError(messages[6], messages[5], pos, pos, false);
                curChar = NO_TOKEN;
                return;
            }
            byte val = ErrorFormatter.hexDigitValue(source[pos++]);
            if(val < 0) {
                // pos has already passed the bad digit, so pos - 1 points at it.
                reportAltRangeError(messages[6], messages[5], pos - 1, pos - 1, false);
                curChar = NO_TOKEN;
                return;
            }
            curChar = (char)(curChar << 4);
            curChar += val;
        }
    }

    /**
     * Returns the next token code and fills span with its inclusive range and starting line, or
     * returns 0 at end of input. Whitespace and other N characters, completed comments outside
     * full mode, and tokens inside a skipped INFO brace block produce no token, and the loop
     * carries on past them. The meaning of each code depends on fullMode and mode, as the cases
     * below show.
     */
    public int indexOf(TokenSpan span) {
        int result = NO_TOKEN;
        int tokenStartPos = 0;
        int tokenStartLine = 0;
        int depth = 0;
        // tokenStartPos is reset on every pass, so span covers only the token that is returned and
        // none of the skipped text before it.
        while(result == NO_TOKEN) {
            tokenStartPos = tokenStart;
            tokenStartLine = lineNumber;
            advance();
            if(lastChar == NO_TOKEN) {
                result = 0;
                break;
            }
            if(fullMode && inComment) {
                result = 344;
                while(lastChar != NO_TOKEN) {
                    if(lastChar == '*' && curChar == '/') {
                        inComment = false;
                        advance();
                        break;
                    }
                    advance();
                }
                break;
            }
            int cp = lastChar;
            // A high surrogate is paired with the lookahead so that supplementary characters can
            // start names.
            if(lastChar >= '\uD800' && lastChar <= '\uDBFF') {
                cp = Character.toCodePoint((char) lastChar, (char) curChar);
            }
            if(Character.isJavaIdentifierStart(cp)) {
                result = 308;
                int len = 0;
                tokenBuf[len++] = (char) lastChar;
                if(lastChar != cp) {
                    advance();
                    tokenBuf[len++] = (char) lastChar;
                }
                while(true) {
                    if(curChar == NO_TOKEN) break;
                    int nextCp = curChar;
                    if(curChar >= '\uD800' && curChar <= '\uDBFF') {
                        advance();
                        nextCp = Character.toCodePoint((char) lastChar, (char) curChar);
                    }
                    if(!Character.isJavaIdentifierPart(nextCp)) break;
                    // The check at len + 1 leaves room for the two chars of a surrogate pair
                    // written below.
                    if(len + 1 >= tokenBuf.length) {
                        char[] newBuf = new char[tokenBuf.length * 2];
                        System.arraycopy(tokenBuf, 0, newBuf, 0, tokenBuf.length);
                        tokenBuf = newBuf;
                    }
                    // For a pair, the extra advance above left the high surrogate in lastChar, so
                    // it is stored before the low one.
                    if(curChar != nextCp) {
                        tokenBuf[len++] = (char) lastChar;
                    }
                    tokenBuf[len++] = (char) curChar;
                    advance();
                }
                tokenLength = len;

                if(len >= 2 && len <= MAX_KEYWORD_LENGTH) {
                    // keyword slot from the first two characters and the length
                    int hash = (tokenBuf[0] * 31 + len * 7 + (tokenBuf[1] << 2)) & 127;
                    // A hash hit still needs an exact spelling and length match, so any other name
                    // with the same slot remains 308.
                    if(hash >= 0 && keywordTable[hash] != null && keywordTable[hash].matchesExactly(tokenBuf, len)) {
                        result = keywordTable[hash].getFlags();
                    }

                    if(result == 308) {
                        // The optional keywords are tried only when the table gave nothing, and
                        // only at their own hash slots.
                        if(allowLet && hash == 15 && letKeyword.matchesExactly(tokenBuf, len)) {
                            result = letKeyword.getFlags();
                        } else if(allowAwait && hash == 53 && awaitKeyword.matchesExactly(tokenBuf, len)) {
                            result = awaitKeyword.getFlags();
                        }
                    }
                    // In full mode every keyword becomes 343, so the 272 merge below happens only
                    // outside full mode.
                    if(fullMode && result != 308) {
                        result = 343;
                    }
                    // In CSD mode, keyword 272 followed by spaces or tabs and then the letters if
                    // becomes the single token 340. On any other text the four saved fields are
                    // restored, so the look-ahead leaves the state unchanged.
                    if(result == 272 && mode == LexMode.CSD) {
                        int savedPos = pos;
                        int savedTokenStart = tokenStart;
                        int savedPrevStart = prevTokenStart;
                        int savedCur = curChar;
                        while(curChar == ' ' || curChar == '\t') advance();
                        if(curChar == 'i') {
                            advance();
                            if(curChar == 'f') {
                                advance();
                                // NO_TOKEN fails the 16-bit mask test, so if at end of input is
                                // not merged; a following name character also blocks the merge, so
                                // a longer name beginning with if stays separate.
                                if((curChar & 0xFFFF) == curChar && !Character.isJavaIdentifierPart((char) curChar)) {
                                    result = 340;
                                }
                            }
                        }
                        if(result != 340) {
                            pos = savedPos;
                            tokenStart = savedTokenStart;
                            prevTokenStart = savedPrevStart;
                            curChar = savedCur;
                        }
                    }
                }
            } else if(CharClassifier.isDecimalDigit(lastChar) || lastChar == '.' && CharClassifier.isDecimalDigit(curChar)) {
                // After the advance, prevTokenStart is the index of the number's first character;
                // it is kept for the error range below.
                int prevTokenStartLocal = prevTokenStart;
                result = 309;
                // A lone 0 at end of input also enters this branch, takes neither prefix path, and
                // is only checked for an l suffix.
                if(lastChar == '0' && (curChar == NO_TOKEN || curChar == 'x' || curChar == 'X' || curChar == 'b' || curChar == 'B')) {
                    if(curChar == 'x' || curChar == 'X') {
                        advance();
                        // An underscore right after the prefix is reported at its own position.
                        if(curChar == '_') {
                            reportRangeError(messages[0], tokenStart, tokenStart, false);
                        }
                        while(CharClassifier.isHexDigit(curChar) || curChar == '_') {
                            advance();
                        }
                        boolean hasHexFloat = false;
                        if(curChar == '.') {
                            hasHexFloat = true;
                            advance();
                            if(curChar == '_') {
                                reportRangeError(messages[0], tokenStart, tokenStart, false);
                            }
                            while(CharClassifier.isHexDigit(curChar) || curChar == '_') {
                                advance();
                            }
                        }
                        if(curChar == 'p' || curChar == 'P') {
                            advance();
                            if(curChar == '+' || curChar == '-') advance();
                            if(curChar == '_') {
                                reportRangeError(messages[0], tokenStart, tokenStart, false);
                            }
                            while(CharClassifier.isDecimalDigit(curChar) || curChar == '_') {
                                advance();
                            }
                        } else if(hasHexFloat) {
                            // A hex number with a fraction but no p exponent is reported over the
                            // whole number.
                            reportRangeError(messages[1], prevTokenStartLocal, tokenStart - 1, false);
                        }
                        // lastChar is the last character of the number, so a trailing underscore
                        // is reported at prevTokenStart.
                        if(lastChar == '_') {
                            reportRangeError(messages[0], prevTokenStart, tokenStart - 1, false);
                        }
                        if(curChar == 'f' || curChar == 'F' || curChar == 'd' || curChar == 'D') {
                            advance();
                        }
                    } else if(curChar == 'b' || curChar == 'B') {
                        advance();
                        if(curChar == '_') {
                            reportRangeError(messages[0], tokenStart, tokenStart, false);
                        }
                        while(curChar == '0' || curChar == '1' || curChar == '_') {
                            advance();
                        }
                        if(lastChar == '_') {
                            reportRangeError(messages[0], prevTokenStart, tokenStart - 1, false);
                        }
                    }
                    // Hex and binary numbers, and a lone 0, may take a long suffix.
                    if(curChar == 'l' || curChar == 'L') advance();
                } else {
                    // Leading 0 followed by other digits, for example 012, is scanned here as an
                    // ordinary decimal.
                    while(CharClassifier.isDecimalDigit(curChar) || curChar == '_') {
                        advance();
                    }
                    if(curChar == '.') {
                        advance();
                        if(curChar == '_') {
                            reportRangeError(messages[0], tokenStart, tokenStart, false);
                        }
                        while(CharClassifier.isDecimalDigit(curChar) || curChar == '_') {
                            advance();
                        }
                    }
                    if(lastChar == '_') {
                        reportRangeError(messages[0], prevTokenStart, tokenStart - 1, false);
                    }
                    // Without an exponent, one l, f or d suffix (either case) is allowed; after an
                    // exponent only f or d is.
                    if(curChar != 'e' && curChar != 'E') {
                        if(curChar == 'l' || curChar == 'L' || curChar == 'f' || curChar == 'F' || curChar == 'd' || curChar == 'D') advance();
                    } else {
                        advance();
                        if(curChar == '+' || curChar == '-') advance();
                        if(curChar == '_') {
                            reportRangeError(messages[0], tokenStart, tokenStart, false);
                        }
                        while(CharClassifier.isDecimalDigit(curChar) || curChar == '_') {
                            advance();
                        }
                        if(lastChar == '_') {
                            reportRangeError(messages[0], prevTokenStart, tokenStart - 1, false);
                        }
                        if(curChar == 'f' || curChar == 'F' || curChar == 'd' || curChar == 'D') advance();
                    }
                }
            } else {
                switch(lastChar) {
                    case NO_TOKEN:
                        result = 0;
                        break;
                    case 10: // newline
                        // In CPG mode the newline position is passed to CodeWriter; the newline
                        // itself gives no token.
                        if(mode == LexMode.CPG) {
                            CodeWriter.markLineBreak(tokenStartPos);
                        }
                        break;
                    case 33: // !
                        // Operator pattern used in the cases below: in full mode each operator is
                        // 345 and only its length matters; otherwise the single character returns
                        // its own code and compound forms get their own codes, for example != is
                        // 323.
                        result = fullMode ? 345 : 33;
                        if(curChar == '=') {
                            if(!fullMode) result = 323;
                            advance();
                        }
                        break;
                    case 34: // "
                        // Newline, carriage return and end of input all end the string without a
                        // closing quote.
                        while(curChar != '"' && curChar != '\n' && curChar != '\r' && curChar != NO_TOKEN) {
                            if(curChar == '\\') {
                                advance();
                                // EVAL mode checks the character after the backslash against
                                // validEscapes; codes of 256 and above are not checked.
                                if(mode == LexMode.EVAL && curChar >= 0 && curChar < 256 && !validEscapes[curChar]) {
                                    reportRangeError(messages[3], tokenStart, tokenStart + 1, false);
                                }
                                // Stops before a line break, so the string is left unterminated.
                                if(curChar == NO_TOKEN || curChar == '\n' || curChar == '\r') {
                                    break;
                                }
                            }
                            advance();
                        }
                        result = 312;
                        if(curChar == '"') {
                            advance();
                        } else {
                            // In full mode the partial string keeps 312, so it is still coloured
                            // as a string.
                            if(!fullMode) result = 341;
                        }
                        break;
                    case 37: // %
                        result = fullMode ? 345 : 37;
                        if(curChar == '=') {
                            if(!fullMode) result = 328;
                            advance();
                        }
                        break;
                    case 38: // &
                        result = fullMode ? 345 : 38;
                        if(curChar == '=') {
                            if(!fullMode) result = 334;
                            advance();
                        } else if(curChar == '&') {
                            if(!fullMode) result = 324;
                            advance();
                        }
                        break;
                    case 39: // '
                        // Plain form: one character, then a closing quote is required; otherwise
                        // 341, even in full mode.
                        if(curChar != '\'' && curChar != '\\' && curChar != '\n' && curChar != '\r') {
                            advance();
                            result = fullMode ? 312 : 311;
                            if(curChar == '\'') {
                                advance();
                            } else {
                                result = 341;
                            }
                        } else {
                            if(curChar == '\\') {
                                advance();
                                if(mode == LexMode.EVAL && curChar >= 0 && curChar < 256 && !validEscapes[curChar]) {
                                    reportRangeError(messages[3], tokenStart, tokenStart + 1, false);
                                }
                                // first is the character right after the backslash; charCount
                                // counts it and everything up to the closing quote.
                                int first = curChar;
                                if(curChar != NO_TOKEN) advance();
                                int charCount = 1;
                                boolean hasNonOctal = false;
                                while(curChar != NO_TOKEN && curChar != '\'' && curChar != '\n' && curChar != '\r') {
                                    charCount++;
                                    if(curChar < 48 || curChar > 55) hasNonOctal = true;
                                    advance();
                                }
                                if(curChar == '\'') {
                                    result = fullMode ? 312 : 311;
                                    advance();
                                } else {
                                    result = 341;
                                }
                                // EVAL-mode length rules: a non-octal escape allows one character;
                                // an octal one allows up to three digits, and three only if the
                                // first is at most '3'. Example: \377 passes, \477 and \1234 are
                                // reported.
                                if(mode == LexMode.EVAL) {
                                    if(first < 48 || first > 55) {
                                        if(charCount > 1) {
                                            reportRangeError(messages[4], tokenStartPos, tokenStartPos + 1, false);
                                        }
                                    } else if(hasNonOctal || charCount > 3 || charCount == 3 && first > 51) {
                                        reportRangeError(messages[4], tokenStartPos, tokenStartPos + 1, false);
                                    }
                                }
                            } else {
                                // An empty literal, or a quote followed by a line break, is 341.
                                result = 341;
                            }
                        }
                        break;
                    case 42: // *
                        result = fullMode ? 345 : 42;
                        if(curChar == '=') {
                            if(!fullMode) result = 326;
                            advance();
                        }
                        break;
                    case 43: // +
                        result = fullMode ? 345 : 43;
                        if(curChar == '=') {
                            if(!fullMode) result = 329;
                            advance();
                        } else if(curChar == '+') {
                            if(!fullMode) result = 315;
                            advance();
                        }
                        break;
                    case 64: // @
                        result = fullMode ? 345 : 64;
                        break;
                    case 45: // -
                        result = fullMode ? 345 : 45;
                        if(curChar == '=') {
                            if(!fullMode) result = 330;
                            advance();
                        } else if(curChar == '-') {
                            if(!fullMode) result = 316;
                            advance();
                        } else if(allowArrow && curChar == '>') {
                            if(!fullMode) result = 339;
                            advance();
                        }
                        break;
                    case 46: // .
                        result = 46;
                        // Three dots give 337 (345 in full mode); exactly two dots are reported as
                        // an error and the token stays 46.
                        if(curChar == '.') {
                            advance();
                            if(curChar == '.') {
                                result = fullMode ? 345 : 337;
                                advance();
                            } else {
                                reportAltRangeError(messages[1], messages[2], tokenStartPos, tokenStart - 1, false);
                            }
                        }
                        break;
                    case 47: // /
                        // Completed block and line comments outside full mode leave result at
                        // NO_TOKEN and are skipped.
                        if(curChar == '*') {
                            if(fullMode) result = 344;
                            advance();
                            boolean foundNested = false;
                            boolean first = true;
                            while(curChar != NO_TOKEN) {
                                if(lastChar == '*' && curChar == '/' && !first) {
                                    foundNested = true;
                                    break;
                                }
                                if(curChar != '\n') {
                                    advance();
                                } else {
                                    // In CPG mode each line break is reported, and the next line's
                                    // leading spaces and tabs are consumed.
                                    if(mode == LexMode.CPG) {
                                        CodeWriter.markLineBreak(tokenStart);
                                    }
                                    advance();
                                    while(curChar == ' ' || curChar == '\t') {
                                        advance();
                                    }
                                }
                                first = false;
                            }
                            // CPG mode gets the comment's range; the advance consumes the closing
                            // slash.
                            if(foundNested) {
                                if(mode == LexMode.CPG) {
                                    CodeWriter.markPair(tokenStartPos, tokenStart);
                                }
                                advance();
                            } else {
                                // In EVAL mode result stays NO_TOKEN, so the next pass reaches end
                                // of input and returns 0 with inComment set; full mode returns 344
                                // with inComment set; other modes return 341.
                                if(mode == LexMode.EVAL) {
                                    inComment = true;
                                } else if(!fullMode) {
                                    result = 341;
                                } else {
                                    inComment = true;
                                }
                            }
                        } else if(curChar == '/') {
                            if(fullMode) result = 344;
                            // A line comment stops before the line break, which is then lexed on
                            // its own.
                            while(curChar != NO_TOKEN && curChar != '\n' && curChar != '\r') {
                                advance();
                            }
                            if(mode == LexMode.CPG) {
                                CodeWriter.markPair(tokenStartPos, tokenStart - 1);
                            }
                        } else if(curChar == '=') {
                            result = fullMode ? 345 : 327;
                            advance();
                        } else {
                            result = fullMode ? 345 : 47;
                        }
                        break;
                    case 58: // :
                        result = fullMode ? 345 : 58;
                        // Double colon is recognised only when allowArrow is set; otherwise the
                        // second colon is lexed as a new token.
                        if(allowArrow && curChar == ':') {
                            if(!fullMode) result = 338;
                            advance();
                        }
                        break;
                    case 60: // <
                        // Longest match wins: <<= gives 331 by way of the << check.
                        result = fullMode ? 345 : 60;
                        if(curChar == '=') {
                            if(!fullMode) result = 320;
                            advance();
                        } else if(curChar == '<') {
                            if(!fullMode) result = 317;
                            advance();
                            if(curChar == '=') {
                                if(!fullMode) result = 331;
                                advance();
                            }
                        }
                        break;
                    case 61: // =
                        result = fullMode ? 345 : 61;
                        if(curChar == '=') {
                            if(!fullMode) result = 322;
                            advance();
                        }
                        break;
                    case 62: // >
                        // For example, >>>= consumes four characters and gives 333 outside full
                        // mode.
                        result = fullMode ? 345 : 62;
                        if(curChar == '=') {
                            if(!fullMode) result = 321;
                            advance();
                        } else if(curChar == '>') {
                            if(!fullMode) result = 318;
                            advance();
                            if(curChar == '=') {
                                if(!fullMode) result = 332;
                                advance();
                            } else if(curChar == '>') {
                                if(!fullMode) result = 319;
                                advance();
                                if(curChar == '=') {
                                    if(!fullMode) result = 333;
                                    advance();
                                }
                            }
                        }
                        break;
                    case 94: // ^
                        result = fullMode ? 345 : 94;
                        if(curChar == '=') {
                            if(!fullMode) result = 335;
                            advance();
                        }
                        break;
                    case 96: // `
                        // A backquoted run up to the next backquote is 314 in EVAL and INFO3, 308
                        // in full mode, and 341 if never closed. In the other modes the backquote
                        // goes through the charFlags lookup like any other character.
                        if(fullMode || mode == LexMode.EVAL || mode == LexMode.INFO3) {
                            if(mode == LexMode.EVAL || mode == LexMode.INFO3) {
                                result = 314;
                            } else {
                                result = 308;
                            }
                            while(curChar != NO_TOKEN && curChar != '`') {
                                advance();
                            }
                            if(curChar != '`') {
                                result = 341;
                            } else {
                                advance();
                            }
                        } else {
                            if((lastChar & 0xFF) == lastChar) {
                                if(charFlags[lastChar] != CharFlag.N) {
                                    if(fullMode && (lastChar & 0xFF) == lastChar && charFlags[lastChar] == CharFlag.O) {
                                        result = 345;
                                    } else {
                                        result = lastChar;
                                    }
                                }
                            }
                        }
                        break;
                    case 124: // |
                        result = fullMode ? 345 : 124;
                        if(curChar == '=') {
                            if(!fullMode) result = 336;
                            advance();
                        } else if(curChar == '|') {
                            if(!fullMode) result = 325;
                            advance();
                        }
                        break;
                    // Brackets return their own code in every mode, which findMatch then colours.
                    case 123: // {
                    case 125: // }
                    case 40: // (
                    case 41: // )
                    case 91: // [
                    case 93: // ]
                        result = lastChar;
                        break;
                    default:
                        // Chars of 256 and above, or with flag N, leave NO_TOKEN and are skipped.
                        if((lastChar & 0xFF) == lastChar) {
                            if(charFlags[lastChar] != CharFlag.N) {
                                if(fullMode && (lastChar & 0xFF) == lastChar && charFlags[lastChar] == CharFlag.O) {
                                    result = 345;
                                } else {
                                    result = lastChar;
                                }
                            }
                        }
                        break;
                }
            }
            // Brace counting applies to a single call only, because depth is local. In INFO mode
            // (limit 0) an opening brace and everything up to its matching closing brace are
            // skipped, and that closing brace is returned as 342. For example, "{ a { b } }"
            // yields one 342 whose span is just the final closing brace.
            if(mode == LexMode.INFO || mode == LexMode.INFO2) {
                int limit = mode == LexMode.INFO ? 0 : 1;
                if(result == 123) {
                    depth++;
                } else if(result == 125) {
                    depth--;
                    if(depth == limit) {
                        result = 342;
                    }
                }
                // End of input is never suppressed, so an unclosed block ends the call with 0.
                if(depth > limit && result != 0) {
                    result = NO_TOKEN;
                }
            }
        }
        span.start = tokenStartPos;
        // tokenStart is where the lookahead begins, so the inclusive end is one before it.
        span.end = tokenStart - 1;
        span.line = tokenStartLine;
        if(mode == LexMode.CPG && result != 0) {
            // CPG mode passes each token's range and code to CodeWriter.
            CodeWriter.setWidth(tokenStartPos, tokenStart - 1, (short) result);
        }
        return result;
    }

    public void setDecodeStrings(boolean decode) {
        decodeStrings = decode;
    }

    /**
     * Reports with location formatting on and without replacing an existing error.
     */
    public void put(String message, TokenSpan span) {
        reportTokenError(message, span, true, false);
    }

    /**
     * Keeps the first error unless force is true. A call with both message and span null clears
     * the stored error instead; it has no effect otherwise while an error is held. Without a span,
     * message is stored as it is. Each stored error sets the status to STATUS_DONE.
     */
    public void reportTokenError(String message, TokenSpan span, boolean useLocation, boolean force) {
        if(errorMessage != null && !force) {
            if(message == null && span == null) {
                errorMessage = null;
            }
        } else {
            if(span != null) {
                errorMessage = ErrorFormatter.formatLocation(sourceName, message, source, sourceEnd, span.start, span.end - span.start + 1, decodeStrings, useLocation);
            } else {
                errorMessage = message;
            }
            status = STATUS_DONE;
        }
    }

    public void reportRangeError(String message, int startPos, int endPos) {
        reportRangeError(message, startPos, endPos, true);
    }

    /**
     * The first message is kept, but the status is set on every call.
     */
    public void reportRangeError(String message, int startPos, int endPos, boolean useLocation) {
        if(errorMessage == null) {
            errorMessage = ErrorFormatter.formatLocation(sourceName, message, source, sourceEnd, startPos, endPos - startPos + 1, decodeStrings, useLocation);
        }
        status = STATUS_DONE;
    }

    public void reportAltRangeError(String alternative, String fallback, int startPos, int endPos, boolean useLocation) {
        if(errorMessage == null) {
            // useAltText chooses fallback; otherwise alternative is used.
            String msg = useAltText ? fallback : alternative;
            errorMessage = ErrorFormatter.formatLocation(sourceName, msg, source, sourceEnd, startPos, endPos - startPos + 1, decodeStrings, useLocation);
        }
        status = STATUS_DONE;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int positionToLine(int position) {
        // Needs the source array, so it only works before takeErrorMessage or the end of findMatch
        // has cleared it.
        return ErrorFormatter.countLinesBefore(position, source, sourceEnd);
    }

    public int size() {
        return status;
    }

    public boolean isInComment() {
        return inComment;
    }

    /**
     * Only a one-character string is changed, XORed with 125; longer strings and the empty string
     * pass through unchanged.
     */
    private static char[] toScrambledChars(String s) {
        char[] cs = s.toCharArray();
        if(cs.length == 1) {
            cs[0] = (char)(cs[0] ^ 125);
        }
        return cs;
    }

    /**
     * XORs each char in place with a mask chosen by its position mod 5 (126, 40, 67, 30, 125),
     * then returns the interned string, so equal results share one instance.
     */
    private static String unscrambleString(char[] cs) {
        int len = cs.length;
        char[] arr = cs;
        int i = 0;
        while(i < len) {
            char c = arr[i];
            int mask;
            switch(i % 5) {
                case 0: mask = 126; break;
                case 1: mask = 40; break;
                case 2: mask = 67; break;
                case 3: mask = 30; break;
                default: mask = 125; break;
            }
            arr[i++] = (char)(c ^ mask);
        }
        return new String(arr).intern();
    }
}
