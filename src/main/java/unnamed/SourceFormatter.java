/*
 * Re-indents a source text: formatLines copies it char by char into a growing result buffer and,
 * at each position, applies layout rules linked from a table of int codes, running sign-bit
 * entries before the char is copied and the rest after it. applyRule keeps a stack of nesting
 * levels in parallel arrays, and each level adds a segment to an indentation prefix held in
 * outputText. The newline handling, closeStatement and appendMarked write that prefix after the
 * newlines they handle, and the source's own leading whitespace is trimmed to fit behind it. The
 * first pass also tallies how many chars of leading whitespace each level takes; when one width
 * dominates, a second pass runs on the same instance with an adjusted step. Text, per-char flags,
 * per-source-line output line numbers and per-output-line flags come back in an Edit.
 */
package unnamed;

import java.util.Arrays;

/**
 * Each call chain uses one instance: format creates a fresh one, and all formatting state lives in
 * instance fields that formatLines resets at the start of every pass, so a second pass can reuse
 * the same object.
 */
public class SourceFormatter
{
    /**
     * Bits of the per-output-line flags returned in the Edit: KIND_LINE alone marks a line started
     * as a continuation or inside a pending block outside parentheses, and both bits together mark
     * a line begun while parenDepth was positive.
     */
    public static final byte KIND_LINE = 1;
    public static final byte KIND_BLOCK = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_INDENT = 1;
    public static final int MODE_ALIGN = 2;
    public static final int MODE_WRAP = 3;
    public static final int MODE_HANG = 4;
    public static final int MODE_LABEL = 5;
    /**
     * FLAG_HIGH and FLAG_BRACE are also bits of depthFlags: the open-block rule always sets 0x80
     * on its level, while 0x40 is set by one rule and consumed by the next push or connector rule
     * that finds it.
     */
    public static final int FLAG_HIGH = 0x80;
    public static final int FLAG_BRACE = 0x40;
    /**
     * In tokenRules flags, FLAG_SPACE and FLAG_TAB steer the push rule (ending the line first,
     * tagging the token), and FLAG_NEWLINE gives the pushed level depthOpen 8; FLAG_QUOTE also
     * tags prefix chars and levels that later rules rewrite.
     */
    public static final int FLAG_SPACE = 1;
    public static final int FLAG_TAB = 2;
    public static final int FLAG_NEWLINE = 4;
    public static final int FLAG_PAREN = 8;
    public static final int FLAG_BRACKET = 16;
    public static final int FLAG_QUOTE = 32;
    public static final int MASK_128 = 0x80;
    public static final int MASK_64 = 0x40;
    public static final int MASK_BYTE = 0xFF;
    /**
     * A table node whose code has this bit is applied before the char at its position is copied;
     * the first node without it, and every node after that one, is applied after the copy.
     */
    public static final int SIGN_BIT = 0x80000000;
    /**
     * Starting size of the prefix buffers outputText and outputFlags; appendToOutput doubles them
     * when the next write would reach their end.
     */
    private static final int INITIAL_BUFFER_SIZE = 500;
    /**
     * Bits kept in depthOpen and also or-ed into result flags: STATE_ONE is set by one rule and
     * read by the open and token rules, STATE_TWO records a segment added by a brace step, and
     * STATE_FOUR that the level was opened after three fill chars were dropped.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_FOUR = 4;
    private static final int STATE_EIGHT = 8;
    /**
     * Shared strings looked up by index: some become prefix segments or result text, others are
     * the messages written to System.err when a computed position falls outside the buffers. Each
     * entry is rebuilt at class load by unscrambleString.
     */
    private static String[] labelTexts = new String[] {
        unscrambleString(toScrambledChars("")), // 0
        unscrambleString(toScrambledChars("")), // 1
        unscrambleString(toScrambledChars("")), // 2
        unscrambleString(toScrambledChars("")), // 3
        unscrambleString(toScrambledChars("")), // 4
        unscrambleString(toScrambledChars("")), // 5
        unscrambleString(toScrambledChars("")), // 6
        unscrambleString(toScrambledChars("")), // 7
        unscrambleString(toScrambledChars("")), // 8
        unscrambleString(toScrambledChars("")), // 9
        unscrambleString(toScrambledChars("")), // 10
        unscrambleString(toScrambledChars("")), // 11
        unscrambleString(toScrambledChars("")), // 12
        unscrambleString(toScrambledChars("")), // 13
        unscrambleString(toScrambledChars("")), // 14
        unscrambleString(toScrambledChars("")), // 15
        unscrambleString(toScrambledChars("")), // 16
        unscrambleString(toScrambledChars("")), // 17
        unscrambleString(toScrambledChars("")), // 18
        unscrambleString(toScrambledChars("")), // 19
        unscrambleString(toScrambledChars("")) // 20
    };
    /**
     * Tab width used when measuring the current column in the wrap rule and when a tab leads the
     * source whitespace being skipped; later tabs in that skip advance to multiples of tabStop
     * instead.
     */
    private static int tabSize = 3;
    /**
     * Indexed by a rule's ruleIndex in the open-block rule. The static block below derives a
     * three-char alias from each entry, reading its first two chars, so every entry needs at least
     * two.
     */
    private static String[] tokenSpellings = new String[] {
        unscrambleString(toScrambledChars("")), // 0
        unscrambleString(toScrambledChars("")), // 1
        unscrambleString(toScrambledChars("")), // 2
        unscrambleString(toScrambledChars("")), // 3
        unscrambleString(toScrambledChars("")), // 4
        unscrambleString(toScrambledChars("")), // 5
        unscrambleString(toScrambledChars("")), // 6
        unscrambleString(toScrambledChars("")), // 7
        unscrambleString(toScrambledChars("")), // 8
        unscrambleString(toScrambledChars("")), // 9
        unscrambleString(toScrambledChars("")), // 10
        unscrambleString(toScrambledChars("")), // 11
        unscrambleString(toScrambledChars("")), // 12
        unscrambleString(toScrambledChars("")), // 13
        unscrambleString(toScrambledChars("")), // 14
        unscrambleString(toScrambledChars("")), // 15
        unscrambleString(toScrambledChars("")), // 16
        unscrambleString(toScrambledChars("")) // 17
    };
    /**
     * Same length and order as tokenSpellings; filled by the static block and written over the
     * result in multi-line mode in place of the spelling.
     */
    private static String[] tokenAliases = new String[tokenSpellings.length];

    /**
     * Static initializers run in text order, so this block sees tokenSpellings already built;
     * placed above that field it would read a null array.
     */
    static
    {
        char[] input = new char[1];
        char[] output = new char[2];

        for (int i = 0; i < tokenSpellings.length; i++)
        {
            input[0] = tokenSpellings[i].charAt(0);
            // expandChars turns the spelling's first char into two chars; the alias is those two
            // followed by the spelling's second char, so a spelling "ab" gives output[0],
            // output[1], 'b'.
            GlyphCache.expandChars(input, output);
            char[] buf = new char[3];
            buf[0] = output[0];
            buf[1] = output[1];
            buf[2] = tokenSpellings[i].charAt(1);
            tokenAliases[i] = new String(buf);
        }
    }

    /**
     * Token indices swapped by the push rule when the current level carries FLAG_BRACE: index
     * eleven becomes twenty-two and index ten becomes seven before the token is looked up.
     */
    private static final int SLOT_TEN = 10;
    private static final int SLOT_ELEVEN = 11;
    private static final int SLOT_SEVEN = 7;
    private static final int SLOT_TWENTY_TWO = 22;
    /**
     * Indexed by the token index pushed on savedStack: the open rule writes beginTexts, the middle
     * rule middleTexts and the close rule endTexts, each only in multi-line mode; with six entries
     * each, that index must stay below six.
     */
    private static String[] beginTexts = new String[] {
        unscrambleString(toScrambledChars("")), // 0
        unscrambleString(toScrambledChars("")), // 1
        unscrambleString(toScrambledChars("")), // 2
        unscrambleString(toScrambledChars("")), // 3
        unscrambleString(toScrambledChars("")), // 4
        unscrambleString(toScrambledChars(""))  // 5
    };
    private static String[] middleTexts = new String[] {
        unscrambleString(toScrambledChars("")), // 0
        unscrambleString(toScrambledChars("")), // 1
        unscrambleString(toScrambledChars("")), // 2
        unscrambleString(toScrambledChars("")), // 3
        unscrambleString(toScrambledChars("")), // 4
        unscrambleString(toScrambledChars(""))  // 5
    };
    private static String[] endTexts = new String[] {
        unscrambleString(toScrambledChars("")), // 0
        unscrambleString(toScrambledChars("")), // 1
        unscrambleString(toScrambledChars("")), // 2
        unscrambleString(toScrambledChars("")), // 3
        unscrambleString(toScrambledChars("")), // 4
        unscrambleString(toScrambledChars(""))  // 5
    };
    /**
     * Bits above the low byte of a tokenInfos entry's flags. The value 0x200 doubles as the result
     * and prefix flag for chars the formatter generates, which is how toPlain and toMarked tell
     * them apart from copied source chars, flagged 0.
     */
    private static final int FLAG_SPACE_BEFORE = 0x0100;
    private static final int FLAG_NEWLINE_AFTER = 0x0200;
    private static final int FLAG_INDENT_AFTER = 0x0400;
    private static final int FLAG_DEDENT_AFTER = 0x0800;
    private static final int FLAG_ALIGN_AFTER = 0x1000;
    // The low byte of an entry's flags is the index of an alternative entry.
    private static FormatToken[] tokenInfos = new FormatToken[] {
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_INDENT_AFTER),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars("")), 4),
        new FormatToken(unscrambleString(toScrambledChars("")), 4),
        new FormatToken(labelTexts[15]),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(labelTexts[8]),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(""),
        new FormatToken(unscrambleString(toScrambledChars("")), 1),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_SPACE_BEFORE),
        new FormatToken("", FLAG_NEWLINE_AFTER),
        new FormatToken(unscrambleString(toScrambledChars(""))),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_DEDENT_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")))
    };
    /**
     * Indexed by ruleIndex: an entry's text is the prefix segment a push rule adds and its flags
     * choose how the push behaves; entry 3's text is the segment a brace step adds.
     */
    private static FormatToken[] tokenRules = new FormatToken[] {
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER | FLAG_SPACE),
        new FormatToken(labelTexts[15], FLAG_ALIGN_AFTER | FLAG_SPACE),
        new FormatToken(labelTexts[19], FLAG_ALIGN_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER),
        new FormatToken(unscrambleString(toScrambledChars("")), FLAG_ALIGN_AFTER),
        new FormatToken("", FLAG_SPACE | FLAG_TAB),
        new FormatToken(labelTexts[15], FLAG_ALIGN_AFTER | FLAG_SPACE | FLAG_TAB),
        new FormatToken("", 0),
        new FormatToken(labelTexts[15], FLAG_ALIGN_AFTER),
        new FormatToken("", FLAG_SPACE | FLAG_TAB | FLAG_NEWLINE)
    };

    /**
     * Enables the fill written by the wrap rule; read once per pass from option slot 3.
     */
    private boolean wrapOnOperator;
    /**
     * When set, a source line ending in a backslash makes the following line a continuation whose
     * whitespace is only padded, not trimmed.
     */
    private boolean continuationEnabled;
    /**
     * Minimum prefix width: continuation lines and a final prefix-only line are padded with 0xCF
     * fill chars until the text starts past it, and ordinary lines subtract it from the whitespace
     * removed.
     */
    private int margin;
    /**
     * Read by the open-block rule to decide isSpecialCase, which changes what text the opening
     * writes.
     */
    private boolean spaceAfterComma;
    /**
     * Forces the push rule to write a token's own text instead of the alternative entry named by
     * its low byte.
     */
    private boolean compactMode;
    /**
     * Lets the first line-reset kind write labelTexts[15] at the start of a line.
     */
    private boolean alignElse;
    /**
     * Needs option slot 4 and TokenKinds.isItalic together; it makes the push rule end lines more
     * often and makes another rule end the line instead of rewinding it.
     */
    private boolean spaceInsideBraces;
    /**
     * Selects between writing begin, middle and end texts on lines of their own and only rewriting
     * chars of the current prefix and line.
     */
    private boolean multiLine;
    private char[] sourceChars;
    private int sourceLength;
    /**
     * Per-position list heads followed by list nodes: sourceMarks[p] is 0 or the index m of a
     * node, sourceMarks[m] is its rule code and sourceMarks[m+1] the next node or 0. It must be at
     * least as long as the source, since every position is read.
     */
    private int[] sourceMarks;
    /**
     * Top of the level stack held in the four depth arrays; level 0 is the base reset at the start
     * of each pass.
     */
    private int depth;
    /**
     * 1 while nothing but the prefix has been written on the current output line; any char copied
     * or appended clears it.
     */
    private int atLineStart;
    /**
     * 1 after a newline and prefix have been laid down; closeStatement uses it to avoid adding a
     * second empty line. appendText and appendMarked keep it only for chars whose flags, masked by
     * 0x203, equal 0x200.
     */
    private int needsSpace;
    /**
     * Offset from lineStartPos to the first position after the prefix while the line has no
     * handled non-blank char, or -1 afterwards; setting outPos to lineStartPos plus this value
     * discards leading whitespace already copied.
     */
    private int continuationIndent;
    /**
     * True until the line holds a char other than a space; a tab clears it, so tab-led lines land
     * in the last histogram buckets.
     */
    private boolean atLineBeginning;
    /**
     * Length of the current prefix in outputText; depthStarts records it at each level so a pop
     * restores it.
     */
    private int outputLength;
    /**
     * Next slot of lineStarts, advanced once per source newline.
     */
    private int lineIndex;
    /**
     * Index of the current output line, counting newlines written by rules as well as source
     * newlines; it indexes lineFlags.
     */
    private int lineOffset;
    /**
     * Newlines written since the last source newline; folded into lineOffset at the next one.
     */
    private int newlinesEmitted;
    /**
     * Source newline count plus one, which sizes lineStarts to exactly one entry per source line.
     */
    private int lineTotal;
    /**
     * Result index of the newline that begins the current output line, or -1 before any; prefix
     * char k sits at lineStartPos + 1 + k, so lineStartPos + outputLength is the last prefix char,
     * the spot most rules rewrite.
     */
    private int lineStartPos;
    /**
     * While false, rules still move the level stack and prefix but write nothing to the result;
     * the nested-list rule clears it for every slot after its first.
     */
    private boolean isEmitting;
    private boolean inContinuation;
    /**
     * Next write index in resultChars and resultFlags; several rules move it back to drop or
     * rewind text.
     */
    private int outPos;
    /**
     * A field rather than a loop local so consumeComments can advance it from inside a rule and
     * the main loop skips the chars it took.
     */
    private int inputPos;
    /**
     * Prefix length after each level's segment was added; a level's own segment is the range
     * between its parent's entry and its own.
     */
    private int[] depthStarts = new int[1500];
    /**
     * Rule bits per level, matched against ruleIndex by the connector rules and set or cleared by
     * the bit rule.
     */
    private int[] depthFlags = new int[1500];
    /**
     * STATE bits per level plus the value 8, which makes the connector target search step one
     * level further out.
     */
    private int[] depthOpen = new int[1500];
    /**
     * Count of levels that take indentation at and below each level; the histograms and the second
     * pass divide a line's leading whitespace by it.
     */
    private int[] depthCounts = new int[1500];
    /**
     * One entry per source line: the output line count sampled before that line's newline, with
     * the last entry set to lineOffset after the loop.
     */
    private int[] lineStarts;
    private char[] outputText;
    /**
     * Per-char flags of the prefix, copied into resultFlags along with it by appendMarked.
     */
    private char[] outputFlags;
    private char[] resultChars;
    private char[] resultFlags;
    private int stackTop;
    /**
     * Token indices pushed by the open rule and popped by the middle and close rules; slot 0 holds
     * -1 and is never popped, because both pops need stackTop above zero.
     */
    private int[] savedStack = new int[1500];
    /**
     * Set by each open rule and read by later middle and close rules, so it reflects the most
     * recent opening, not necessarily the one being closed.
     */
    private boolean isSpecialCase;
    /**
     * Fixed 50-char buffer that texts are copied through, so no text written by appendText,
     * appendToOutput, overwriteText or overwriteResult may exceed 50 chars.
     */
    private char[] scratch;
    /**
     * Counters moved by their own rule kinds and sampled at each source newline into pendingBlock
     * and pendingParen, which choose how the next line's indentation is rebuilt.
     */
    private int blockDepth;
    private int parenDepth;
    /**
     * While above zero, closeStatement records nothing in the histograms.
     */
    private int markerDepth;
    /**
     * First pass only: bucket k counts lines whose leading whitespace splits evenly into
     * depthCounts levels of k chars; lengthHistogram does the same over one level more, and the
     * last bucket of each takes everything else.
     */
    private int[] widthHistogram;
    private int[] lengthHistogram;

    /**
     * Sets the sentinel in slot 0 of savedStack and allocates scratch; the per-pass buffers are
     * allocated by formatLines.
     */
    public SourceFormatter()
    {
        savedStack[0] = -1;
        scratch = new char[50];
    }

    /**
     * Returns the Edit of a first pass at base depth 0 without extra padding, which may itself run
     * and return a second pass.
     */
    public static Edit format(OptionsStore options, char[] source, int sourceLen, int[] marks)
    {
        SourceFormatter formatter = new SourceFormatter();
        return formatter.formatLines(options, source, sourceLen, marks, 0, 0);
    }

    // Re-indents the source. The first pass records indentation statistics; a
    // detected indent step triggers a second pass on this same instance.
    private Edit formatLines(OptionsStore options, char[] source, int length, int[] marks, int baseDepth, int extraPad)
    {
        // Only the first pass collects statistics; every second pass has a nonzero baseDepth or
        // extraPad, so its histograms stay null, nothing is recorded and no third pass can start.
        if (baseDepth == 0 && extraPad == 0)
        {
            widthHistogram = new int[11];
            lengthHistogram = new int[11];
        }
        else
        {
            widthHistogram = null;
            lengthHistogram = null;
        }

        // tabStop equals the detected width: 3 on the first pass, and for example 4 on a second
        // pass started because levels took four chars.
        int tabStop = 3 + baseDepth;

        wrapOnOperator = options.getBoolean(3);
        continuationEnabled = TokenKinds.isBold(options.getSelectedIndex());
        margin = TokenKinds.getIndex(options.getSelectedIndex());
        spaceAfterComma = options.getBoolean(0);
        compactMode = options.getBoolean(1);
        alignElse = options.getBoolean(5);
        spaceInsideBraces = options.getBoolean(4) && TokenKinds.isItalic(options.getSelectedIndex());
        multiLine = options.getBoolean(2);
        sourceChars = source;
        sourceLength = length;
        sourceMarks = marks;
        // Fresh prefix buffers on each pass, since a second pass reuses this instance and must not
        // see the first pass's prefix.
        outputText = new char[INITIAL_BUFFER_SIZE];
        outputFlags = new char[INITIAL_BUFFER_SIZE];
        depth = 0;
        stackTop = 0;
        depthStarts[0] = 0;
        depthFlags[0] = 0;
        depthOpen[0] = 0;
        // Starts as if a line had just begun with an empty prefix: continuationIndent 1 is
        // outputLength 0 plus one.
        atLineStart = 1;
        needsSpace = 0;
        continuationIndent = 1;
        atLineBeginning = true;
        outputText[0] = '\0';
        outputLength = 0;
        lineOffset = 0;
        lineIndex = 0;
        int lineBase = 0;
        newlinesEmitted = 0;
        // Counted from newlines so lineStarts gets one slot per source line; the final slot is
        // written after the loop.
        lineTotal = 1;
        for (int i = 0; i < sourceLength; i++)
        {
            if (sourceChars[i] == '\n')
            {
                lineTotal++;
            }
        }
        lineStarts = new int[lineTotal];
        // Indexed by output line; rules can add lines, so it is grown when lineOffset reaches its
        // end.
        byte[] lineFlags = new byte[lineTotal * 3 / 2];
        isEmitting = true;
        // No newline precedes the first line, so -1 puts prefix char 0 at result index 0.
        lineStartPos = -1;
        inContinuation = false;
        outPos = 0;
        // About one and a half times the source plus slack; the writers that append call
        // ensureCapacity before passing the end.
        resultChars = new char[(sourceLength + 10) * 3 / 2];
        resultFlags = new char[resultChars.length];
        // Counter values as of the last source newline, so a rule that changes the counters
        // mid-line only affects how the following line is indented.
        int pendingBlock = 0;
        int pendingParen = 0;
        inputPos = 0;

        for (; inputPos < sourceLength; inputPos++)
        {
            int mark;

            // First walk over the leading sign-bit nodes applies only the marker kind, so
            // markerDepth is current before any other rule at this position records statistics.
            if ((mark = sourceMarks[inputPos]) != 0)
            {
                int next;
                while (mark != 0 && ((next = sourceMarks[mark]) & SIGN_BIT) != 0)
                {
                    if ((next & 0x7f000000) == 503316480)
                    {
                        applyRule(next, mark);
                    }
                    mark = sourceMarks[mark + 1];
                }
            }

            int next;

            // Second walk applies the other sign-bit kinds and leaves next at the first node
            // without the sign bit, where the trailing walk resumes after the copy.
            if ((next = sourceMarks[inputPos]) != 0)
            {
                int nxt;
                while (next != 0 && ((nxt = sourceMarks[next]) & SIGN_BIT) != 0)
                {
                    if ((nxt & 0x7f000000) != 503316480)
                    {
                        applyRule(nxt, next);
                    }
                    next = sourceMarks[next + 1];
                }
            }

            if (outPos >= resultChars.length)
            {
                ensureCapacity(outPos + 1);
            }

            // The source char is copied with flag 0; if it is the line's first non-blank char it
            // is removed and rewritten below.
            resultFlags[outPos] = '\0';
            resultChars[outPos++] = sourceChars[inputPos];
            atLineStart = 0;
            needsSpace = 0;
            // Taken before atLineBeginning is updated, so the extra-pad logic knows whether only
            // spaces preceded this char on the line.
            boolean wasLineStart = atLineBeginning;

            if (sourceChars[inputPos] != ' ')
            {
                atLineBeginning = false;
            }

            // First non-blank char of a line: the prefix is already written, so the source's own
            // leading whitespace, copied behind it, is rebuilt to fit.
            if (continuationIndent >= 0 && sourceChars[inputPos] != ' ' && sourceChars[inputPos] != '\t')
            {
                // Grown to half again the index about to be set.
                if (lineOffset >= lineFlags.length)
                {
                    byte[] grownFlags = new byte[lineOffset * 3 / 2];
                    System.arraycopy(lineFlags, 0, grownFlags, 0, lineFlags.length);
                    lineFlags = grownFlags;
                }

                // Continuation lines, and lines begun inside a pending block outside parentheses,
                // keep their source whitespace and are only padded up to the margin.
                if (inContinuation || (pendingBlock > 0 && pendingParen <= 0))
                {
                    // Example: margin 4 with an empty prefix gives continuationIndent 1 and a
                    // fillWidth of 4 fill chars placed before the kept source whitespace.
                    if (continuationIndent <= margin)
                    {
                        int fillWidth = margin - continuationIndent + 1;

                        if (outPos + fillWidth >= resultChars.length)
                        {
                            ensureCapacity(outPos + fillWidth);
                        }

                        // Takes back the char just copied, then backs over the whitespace copied
                        // before it; srcStart counts back in the source by as many chars as were
                        // trimmed so they can be copied again after the fill.
                        outPos--;
                        int beforeTrim = outPos;

                        while (outPos != 0 && (resultChars[outPos - 1] == ' ' || resultChars[outPos - 1] == '\t'))
                        {
                            outPos--;
                        }

                        int srcStart = inputPos - (beforeTrim - outPos);

                        for (int f = 0; f < fillWidth; f++)
                        {
                            resultFlags[outPos] = '\u0200';
                            resultChars[outPos++] = 0xCF;
                        }

                        while (srcStart < inputPos)
                        {
                            resultFlags[outPos] = '\0';
                            resultChars[outPos++] = sourceChars[srcStart++];
                        }

                        resultFlags[outPos] = '\0';
                        resultChars[outPos++] = sourceChars[inputPos];
                    }

                    lineFlags[lineOffset] |= KIND_LINE;
                }
                else
                {
                    // Ordinary line: remove as many columns of source whitespace as the prefix and
                    // detected step already supply, and keep the rest.
                    outPos--;
                    int beforeTrim = outPos;

                    while (outPos != 0 && (resultChars[outPos - 1] == ' ' || resultChars[outPos - 1] == '\t'))
                    {
                        outPos--;
                    }

                    int wrapStart = outPos;

                    // Second pass with extraPad: one leading tab is skipped, or up to extraPad
                    // spaces when the char follows other text or at least extraPad whitespace
                    // chars were trimmed; the reads look at trimmed chars still in the buffer past
                    // outPos.
                    if (extraPad > 0)
                    {
                        if (resultChars[wrapStart] == '\t')
                        {
                            wrapStart++;
                        }
                        else
                        {
                            int slack = beforeTrim - outPos;

                            if (!wasLineStart || slack >= extraPad)
                            {
                                for (int sp = 0; sp < extraPad; sp++)
                                {
                                    if (resultChars[wrapStart] == ' ')
                                    {
                                        wrapStart++;
                                    }
                                }
                            }
                        }
                    }

                    // Columns to remove: prefix width minus margin. A negative value means the
                    // prefix falls short of the margin and padding is added instead.
                    int indentDelta = continuationIndent - margin - 1;

                    // Second pass only: each counted level also owns baseDepth more source
                    // columns, capped by the whitespace actually trimmed. Example: prefix 6,
                    // margin 0, two levels, baseDepth 1 and 8 spaces give 6 + 2 = 8 columns
                    // removed.
                    if (baseDepth != 0 && wasLineStart && beforeTrim - outPos > 0)
                    {
                        indentDelta += depthCounts[depth] * baseDepth;

                        if (indentDelta > beforeTrim - outPos)
                        {
                            indentDelta = beforeTrim - outPos;
                        }
                    }

                    if (indentDelta < 0 && outPos - indentDelta >= resultChars.length)
                    {
                        ensureCapacity(outPos - indentDelta);
                    }

                    // Up to margin minus prefix width of the shortfall is filled with 0xCF chars;
                    // a negative baseDepth can enlarge the shortfall, and the excess is written as
                    // spaces.
                    int column = margin - (continuationIndent - 1);

                    while (indentDelta < 0 && column > 0)
                    {
                        resultFlags[outPos] = '\u0200';
                        resultChars[outPos++] = 0xCF;
                        indentDelta++;
                        column--;
                    }

                    while (indentDelta < 0)
                    {
                        resultFlags[outPos] = '\0';
                        resultChars[outPos++] = ' ';
                        indentDelta++;
                    }

                    // Start of the kept source whitespace, after any chars skipped for extraPad.
                    int srcPos = inputPos - (beforeTrim - wrapStart);
                    // tabRule is the column reached once the current source char is consumed. Four
                    // spaces with indentDelta 2 skip two spaces and keep two; a leading tab with
                    // tabSize 3 and indentDelta 3 is consumed at the third column.
                    int tabRule = 1;

                    if (srcPos < inputPos && sourceChars[srcPos] == '\t')
                    {
                        tabRule = tabSize;
                    }

                    for (int col = 0; col < indentDelta && srcPos < inputPos; col++)
                    {
                        if (col + 1 >= tabRule)
                        {
                            srcPos++;

                            if (srcPos < inputPos && sourceChars[srcPos] == '\t')
                            {
                                tabRule = (tabRule / tabStop + 1) * tabStop;
                            }
                            else
                            {
                                tabRule++;
                            }
                        }
                    }

                    if (outPos + Math.max(inputPos - srcPos, 0) >= resultChars.length)
                    {
                        ensureCapacity(outPos + Math.max(inputPos - srcPos, 0) + 1);
                    }

                    while (srcPos < inputPos)
                    {
                        resultFlags[outPos] = '\0';
                        resultChars[outPos++] = sourceChars[srcPos++];
                    }

                    resultFlags[outPos] = '\0';
                    resultChars[outPos++] = sourceChars[inputPos];

                    // A line begun while parentheses were open is flagged with both kinds.
                    if (pendingParen > 0)
                    {
                        lineFlags[lineOffset] |= KIND_LINE;
                        lineFlags[lineOffset] |= KIND_BLOCK;
                    }
                }

                // Marks the line's first char as handled, so later chars on the line skip this
                // block.
                continuationIndent = -1;
            }

            // At a source newline: sample the counters for the next line, record this line's
            // output line count, fold rule-written newlines into lineOffset and lay down the
            // current prefix for the next line.
            if (sourceChars[inputPos] == '\n')
            {
                pendingBlock = blockDepth;
                pendingParen = parenDepth;
                lineStarts[lineIndex++] = lineBase;
                lineOffset += newlinesEmitted + 1;
                newlinesEmitted = 0;
                // The next line is a continuation only when continuation is enabled and this
                // newline directly follows a backslash.
                inContinuation = continuationEnabled && inputPos != 0 && sourceChars[inputPos - 1] == '\\';
                // Points at the newline just copied, so the prefix written next starts right after
                // it.
                lineStartPos = outPos - 1;
                appendMarked(outputText, outputFlags, outputLength);
                atLineStart = 1;
                needsSpace = 1;
                continuationIndent = outputLength + 1;
                atLineBeginning = true;
            }

            // lineBase is sampled before the trailing walk, which then applies every remaining
            // node at this position, with or without the sign bit.
            for (lineBase = lineOffset + newlinesEmitted; next != 0; next = sourceMarks[next + 1])
            {
                applyRule(sourceMarks[next], next);
            }
        }

        // Trailing whitespace is dropped unless the text ends on a continuation line.
        if (!inContinuation)
        {
            while (outPos > 0 && (resultChars[outPos - 1] == ' ' || resultChars[outPos - 1] == '\t'))
            {
                outPos--;
            }
        }

        // A last line holding only its prefix is padded with fill chars until it is longer than
        // the margin; with margin 3 and an empty prefix, outPos - lineStartPos goes 1, 2, 3, so
        // three fill chars are added.
        if (margin > 0 && atLineStart > 0 && outPos - lineStartPos <= margin)
        {
            if (outPos + margin - (outPos - lineStartPos) + 1 >= resultChars.length)
            {
                ensureCapacity(outPos + margin - (outPos - lineStartPos) + 1);
            }

            while (outPos - lineStartPos <= margin)
            {
                resultFlags[outPos] = '\u0200';
                resultChars[outPos++] = 0xCF;
            }
        }

        // NUL terminator; lastIndex below points at it.
        appendChar('\0');
        // The last source line has no newline of its own, so its slot is filled here.
        lineStarts[lineIndex] = lineOffset;
        // The returned Edit takes over the result arrays and lineStarts; the fields are cleared so
        // this instance no longer holds them.
        outputText = null;
        sourceChars = null;
        Edit result = new Edit();
        result.chars = resultChars;
        resultChars = null;
        result.flags = resultFlags;
        resultFlags = null;
        result.lastIndex = outPos - 1;
        result.lineStarts = lineStarts;
        lineStarts = null;

        // Makes lineFlags reach the last output line, including newlines written after the final
        // source newline.
        if (lineOffset + newlinesEmitted >= lineFlags.length)
        {
            byte[] grownFlags = new byte[lineOffset + newlinesEmitted + 1];
            System.arraycopy(lineFlags, 0, grownFlags, 0, lineFlags.length);
            lineFlags = grownFlags;
        }

        result.lineFlags = lineFlags;

        // Picks a dominant per-level width: a bucket must hold over 85% of recorded lines, or over
        // 75% for the split over one extra level, and bucket 0 and the last bucket are never
        // chosen. Example: 90 of 100 lines in bucket 4 give bestWidth 4.
        if (widthHistogram != null)
        {
            int total = 0;

            for (int k = 0; k < widthHistogram.length; k++)
            {
                total += widthHistogram[k];
            }

            int bestWidth = 0;

            for (int k = 1; k < widthHistogram.length - 1; k++)
            {
                if (widthHistogram[k] > total * 0.85)
                {
                    bestWidth = k;
                    break;
                }
            }

            int total2 = 0;

            for (int k = 0; k < lengthHistogram.length; k++)
            {
                total2 += lengthHistogram[k];
            }

            int bestLen = 0;

            for (int k = 1; k < lengthHistogram.length - 1; k++)
            {
                if (lengthHistogram[k] > total2 * 0.75)
                {
                    bestLen = k;
                    break;
                }
            }

            // Width 3 matches the prefix's own three-char step, so no rerun is needed; any other
            // width reruns with baseDepth = width - 3, which is negative for widths 1 and 2.
            if (bestWidth > 0 && bestWidth != 3)
            {
                return formatLines(options, source, length, marks, bestWidth - 3, 0);
            }

            // Reached only when no width bucket was chosen; a dominant split over one extra level
            // reruns with that length as extraPad, letting the second pass drop up to that many
            // leading spaces per line.
            if (bestLen > 0 && bestWidth != 3)
            {
                return formatLines(options, source, length, marks, bestLen - 3, bestLen);
            }
        }

        return result;
    }

    // 32-bit rule codes: bits 24-30 carry the kind, bits 16-23 and 8-15 two
    // operands, bits 0-7 the action-specific argument.
    private void applyRule(int code, int pos)
    {
        // pos is the node's own index, used only by the nested-list kind to find its slots.
        int kind = code & 0x7f000000;
        int tokenIndex = (code >> 16) & 0xff;
        int ruleIndex = (code >> 8) & 0xff;
        int flagBits = code & 0xff;

        // Kinds with no case here are ignored.
        switch (kind)
        {
            // Opens a nested level: ends the current line, removing three trailing fill chars from
            // the prefix when present, pushes tokenIndex for the matching middle and close rules,
            // writes the opening text and adds a three-char prefix segment.
            case 16777216:
            {
                boolean wasSpaced = closeStatement(true, true);
                savedStack[++stackTop] = tokenIndex;
                // ruleIndex 255 means no spelling; both it and a spelling starting with char 17
                // make the opening special while emitting.
                isSpecialCase = spaceAfterComma && ruleIndex != 255;

                int special;

                if (ruleIndex == 255 || tokenSpellings[ruleIndex].charAt(0) == 17)
                {
                    special = isEmitting ? 1 : 0;
                }
                else
                {
                    special = 0;
                }

                int startLen = outputLength;

                // Multi-line mode writes the begin text on a line of its own and starts a fresh
                // line with the current prefix; STATE_FOUR lands on the result char three past the
                // prefix end of the line just finished.
                if (multiLine)
                {
                    appendText(beginTexts[tokenIndex], 513);
                    appendText("\n", 0);

                    if (isEmitting)
                    {
                        resultFlags[lineStartPos + outputLength + 3] |= STATE_FOUR;
                    }

                    lineStartPos = outPos - 1;
                    appendMarked(outputText, outputFlags, outputLength);
                    atLineStart = 1;
                    needsSpace = 1;
                    continuationIndent = outputLength + 1;
                    atLineBeginning = true;
                }

                // A special opening turns the generated char before outPos with toMarked; if the
                // level has STATE_ONE pending the char is turned back with toPlain and the prefix
                // end rewritten.
                if (special != 0 && outPos > 0 && (resultFlags[outPos - 1] & 0x200) != 0)
                {
                    resultChars[outPos - 1] = GlyphForms.toMarked(resultChars[outPos - 1]);

                    if ((depthOpen[depth] & STATE_ONE) != 0 && outPos > 0)
                    {
                        if (isEmitting)
                        {
                            resultChars[outPos - 1] = GlyphForms.toPlain(resultChars[outPos - 1]);
                        }

                        overwriteText("", STATE_ONE);
                    }
                }

                if (isSpecialCase && !multiLine)
                {
                    if (special != 0)
                    {
                        appendText("", 512);
                    }
                    else
                    {
                        appendText("", 512);
                    }
                }

                if (special != 0)
                {
                    if (multiLine)
                    {
                        appendText(labelTexts[7], 512);
                    }
                    else
                    {
                        appendText(labelTexts[8], 512);
                    }
                }
                else
                {
                    appendText(labelTexts[15], 512);
                }

                // The three-char segment for the new level depends on the mode, isSpecialCase and
                // tokenIndex; the overwrites below put matching text into the result as each mode
                // needs.
                if (multiLine)
                {
                    if (tokenIndex == 1 || tokenIndex == 4)
                    {
                        appendToOutput(labelTexts[10], 3);
                    }
                    else if (tokenIndex == 2 || tokenIndex == 5)
                    {
                        appendToOutput(labelTexts[12], 3);
                    }
                    else
                    {
                        appendToOutput(labelTexts[17], 3);
                    }
                }
                else if (isSpecialCase)
                {
                    appendToOutput(labelTexts[18], 3);
                }
                else
                {
                    appendToOutput(labelTexts[19], 3);
                }

                // In single-line special mode outPos is pulled back by three minus the spelling's
                // length, so the spelling replaces the last three written chars; a two-char
                // spelling pulls back by one.
                if (isSpecialCase)
                {
                    if (!multiLine)
                    {
                        outPos -= 3 - tokenSpellings[ruleIndex].length();
                        overwriteResult(tokenSpellings[ruleIndex], tokenSpellings[ruleIndex].length());
                    }
                    else
                    {
                        overwriteResult(tokenAliases[ruleIndex], tokenAliases[ruleIndex].length());
                    }
                }
                else if (!multiLine)
                {
                    if (special == 0)
                    {
                        overwriteResult("", 1);
                    }
                }
                else if (tokenIndex == 2 || tokenIndex == 5)
                {
                    if (special != 0)
                    {
                        overwriteResult(labelTexts[14], STATE_TWO);
                    }
                    else
                    {
                        overwriteResult(labelTexts[6], STATE_TWO);
                    }
                }
                else if (tokenIndex == 1 || tokenIndex == 4)
                {
                    overwriteResult(labelTexts[5], STATE_TWO);
                }
                else if (special != 0)
                {
                    overwriteResult(labelTexts[20], STATE_TWO);
                }
                else
                {
                    overwriteResult(labelTexts[13], STATE_TWO);
                }

                // Tags with STATE_FOUR the result char three past the prefix end as it was before
                // the segment was added, and the last char of the new prefix.
                if (isEmitting)
                {
                    resultFlags[lineStartPos + startLen + 3] |= STATE_FOUR;
                    outputFlags[outputLength - 1] |= STATE_FOUR;
                }

                // Push: the level starts at the new prefix length, always carries 0x80, remembers
                // whether fill chars were dropped, and inherits its parent's level count instead
                // of adding one.
                depthStarts[++depth] = outputLength;
                depthFlags[depth] = flagBits | MASK_128;
                depthOpen[depth] = wasSpaced ? STATE_FOUR : 0;
                depthCounts[depth] = depthCounts[depth - 1];
                break;
            }

            // Closes the level opened by the matching open rule; nothing happens once only the
            // sentinel remains.
            case 33554432:
            {
                if (stackTop <= 0)
                {
                    break;
                }

                int saved = savedStack[stackTop--];

                if (saved == -1)
                {
                    break;
                }

                // A level opened after three fill chars were dropped gets a three-char segment
                // back after the pop, restoring the prefix width.
                boolean hadFlag = (depthOpen[depth] & STATE_FOUR) != 0;

                // Single-line mode only turns generated chars at the prefix end back with toPlain,
                // and the char before it when the segment is longer than one char, then pops.
                if (!multiLine)
                {
                    if (isSpecialCase)
                    {
                        // A negative index means the position lies before the result start; a
                        // message goes to System.err and nothing is rewritten.
                        if (lineStartPos + outputLength < 0)
                        {
                            System.err.println(labelTexts[4]);
                        }
                        else if (isEmitting)
                        {
                            if ((resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                            {
                                resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);
                            }

                            if (lineStartPos + outputLength - 1 >= 0 && (resultFlags[lineStartPos + outputLength - 1] & 0x200) != 0 && outputLength > depthStarts[depth - 1] + 1)
                            {
                                resultChars[lineStartPos + outputLength - 1] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength - 1]);
                            }
                        }
                    }
                    else if (lineStartPos + outputLength < 0)
                    {
                        System.err.println(labelTexts[9]);
                    }
                    else if (isEmitting && (resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                    {
                        resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);
                    }

                    outputLength = depthStarts[--depth];
                    outputText[outputLength] = '\0';

                    if (hadFlag)
                    {
                        appendToOutput(labelTexts[19], 3);
                    }
                }
                else
                {
                    // Multi-line mode first pulls following chars that carry only line-reset rules
                    // onto this line, ends the line, backs out the last three prefix chars and
                    // writes the end text.
                    consumeComments();
                    finishLine();
                    backspace(3);
                    appendText(endTexts[saved], STATE_TWO | FLAG_NEWLINE_AFTER);
                    outputLength = depthStarts[--depth];
                    outputText[outputLength] = '\0';

                    if (hadFlag)
                    {
                        appendToOutput(labelTexts[15], 3);
                        depthStarts[depth] = outputLength;
                    }

                    // If the source line continues past this point, a new line is started so the
                    // rest follows the closing text.
                    if (isEmitting && inputPos + 1 < sourceLength && sourceChars[inputPos + 1] != '\n')
                    {
                        finishLine();
                    }
                }

                break;
            }

            // Writes the text between the two parts of an opened level and counts one more level;
            // it pops savedStack to choose the text but leaves depth unchanged.
            case 50331648:
            {
                if (stackTop <= 0)
                {
                    break;
                }

                int saved = savedStack[stackTop--];

                if (saved == -1)
                {
                    break;
                }

                if (!multiLine)
                {
                    if (isSpecialCase && outputLength > 1 && outputText[outputLength - 2] == 0x12)
                    {
                        outputText[outputLength - 2] = (char) 0xCF;
                        outputText[outputLength - 1] = (char) 0xA7;
                    }

                    // 0x24 on the result char at the prefix end is what the level-closing scan
                    // later extends with bit 8; the prefix end also gets FLAG_QUOTE with bit 4
                    // cleared.
                    if (isEmitting && lineStartPos + outputLength >= 0)
                    {
                        resultFlags[lineStartPos + outputLength] |= 0x24;
                    }

                    if (outputLength > 0)
                    {
                        outputFlags[outputLength - 1] |= FLAG_QUOTE;
                        outputFlags[outputLength - 1] &= ~4;
                    }
                }
                else
                {
                    consumeComments();
                    finishLine();
                    backspace(3);
                    int markPos = outPos;
                    appendText(middleTexts[saved], STATE_TWO | FLAG_NEWLINE_AFTER);
                    int lastMark = -1;

                    if (isEmitting)
                    {
                        resultFlags[markPos + 2] |= 0x24;
                    }

                    overwriteText(labelTexts[3], STATE_TWO);

                    if (outputLength > 0)
                    {
                        outputFlags[outputLength - 1] |= FLAG_QUOTE;
                        outputFlags[outputLength - 1] &= ~4;
                    }

                    if (sourceChars[inputPos + 1] != '\n' && isEmitting)
                    {
                        finishLine();
                    }
                }

                // The prefix as it now stands becomes the level's start and the level counts once
                // more, so whitespace on later lines is split over one more level.
                depthStarts[depth] = outputLength;
                depthCounts[depth]++;
                break;
            }

            // Turns the generated char at the prefix end back with toPlain, then, when the level
            // has FLAG_QUOTE and the char before it is '6', rewrites both with toAlt and 'F'.
            case 67108864:
                if (lineStartPos + outputLength < 0)
                {
                    System.err.println(labelTexts[11]);
                }
                else if (isEmitting && (resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                {
                    resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);
                }

                if (isEmitting && (depthFlags[depth] & FLAG_QUOTE) != 0 && lineStartPos + outputLength > 1 && resultChars[lineStartPos + outputLength - 1] == '6')
                {
                    resultChars[lineStartPos + outputLength] = GlyphForms.toAlt(resultChars[lineStartPos + outputLength]);
                    resultChars[lineStartPos + outputLength - 1] = 'F';
                }

                overwriteText("", 1);
                break;

            // Requests a prefix-end rewrite from the next open or token rule, but only on levels
            // without 0x80.
            case 83886080:
                if ((depthFlags[depth] & MASK_128) == 0)
                {
                    depthOpen[depth] |= STATE_ONE;
                }

                break;

            // Pops a level. The first two kinds first turn generated chars at the prefix end back
            // with toPlain, the second also mapping three specific char values; the third kind
            // only pops.
            case 100663296:
            case 117440512:
            case 251658240:
            {
                if (depth < 1)
                {
                    break;
                }

                if (kind != 251658240)
                {
                    if (lineStartPos + outputLength - 1 < 0 || outputLength < 1)
                    {
                        System.err.println(labelTexts[16]);
                    }
                    else if (isEmitting && depthStarts[depth - 1] < outputLength && lineStartPos + outputLength < outPos)
                    {
                        if ((resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                        {
                            resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);

                            if (kind == 117440512)
                            {
                                if (resultChars[lineStartPos + outputLength] == 176)
                                {
                                    resultChars[lineStartPos + outputLength] = (char) 242;
                                }
                                else if (resultChars[lineStartPos + outputLength] == '$')
                                {
                                    resultChars[lineStartPos + outputLength] = '%';
                                }
                                else if (resultChars[lineStartPos + outputLength] == '"')
                                {
                                    resultChars[lineStartPos + outputLength] = '&';
                                }
                            }
                        }

                        if ((resultFlags[lineStartPos + outputLength - 1] & 0x200) != 0 && outputLength > depthStarts[depth - 1] + 1)
                        {
                            resultChars[lineStartPos + outputLength - 1] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength - 1]);
                        }
                    }
                }

                // Before the pop, result chars of this level's segment on the current line that
                // carry 0x24 gain bit 8.
                boolean hadFlag = (depthOpen[depth] & STATE_FOUR) != 0;

                for (int scan = lineStartPos + depthStarts[depth - 1] + 1; scan < lineStartPos + outputLength + 1 && scan < outPos; scan++)
                {
                    if ((resultFlags[scan] & 0x24) != 0)
                    {
                        resultFlags[scan] |= 8;
                    }
                }

                outputLength = depthStarts[--depth];
                outputText[outputLength] = '\0';

                if (hadFlag)
                {
                    appendToOutput(labelTexts[15], 3);
                    depthStarts[depth] = outputLength;
                }

                break;
            }

            // After ending the line, replaces the last three written chars with a token's text and
            // the prefix tail with the rule's text.
            case 134217728:
            {
                finishLine();
                int len = FormatToken.getLength(tokenRules[ruleIndex]);
                String text = FormatToken.getText(tokenRules[ruleIndex]);
                boolean match = true;

                // For entries with FLAG_SPACE_BEFORE the rewrite is skipped when the prefix
                // already ends with the rule's text; any differing char, or any other entry, means
                // it is rewritten.
                if ((FormatToken.getFlags(tokenInfos[tokenIndex]) & FLAG_SPACE_BEFORE) != 0)
                {
                    match = false;

                    for (int k = 0; k < len; k++)
                    {
                        if (outputText[outputLength - len + k] != text.charAt(k))
                        {
                            match = true;
                            break;
                        }
                    }
                }

                if (match)
                {
                    overwriteResult(FormatToken.getText(tokenInfos[tokenIndex]), 3);
                }

                // The last written char gets FLAG_BRACKET unless the entry has FLAG_INDENT_AFTER.
                if (isEmitting && (FormatToken.getFlags(tokenInfos[tokenIndex]) & FLAG_INDENT_AFTER) == 0)
                {
                    resultFlags[outPos - 1] |= FLAG_BRACKET;
                }

                if (match)
                {
                    overwriteText(text, len);
                }

                // Clears STATE_ONE on the level once the token has handled it.
                depthOpen[depth] &= 0xfe;
                break;
            }

            // Writes a token and pushes a level whose prefix segment is the rule's text.
            case 150994944:
            {
                // osb decides both whether the line is ended first and whether the token text is
                // written: true when the rule lacks FLAG_SPACE, or when the entry lacks
                // FLAG_NEWLINE_AFTER and either spaceInsideBraces is on or the line has no handled
                // non-blank char.
                boolean osb = spaceInsideBraces && (FormatToken.getFlags(tokenInfos[tokenIndex]) & FLAG_NEWLINE_AFTER) == 0 || (FormatToken.getFlags(tokenRules[ruleIndex]) & FLAG_SPACE) == 0
                    || continuationIndent >= 0 && (FormatToken.getFlags(tokenInfos[tokenIndex]) & FLAG_NEWLINE_AFTER) == 0;
                // tsp, true when the rule lacks FLAG_TAB, tags the token's last result char with
                // 0x24 and its prefix column with FLAG_QUOTE.
                boolean tsp = (FormatToken.getFlags(tokenRules[ruleIndex]) & FLAG_TAB) == 0;
                int extraWidth = 0;

                if (osb)
                {
                    closeStatement(false, true);
                }

                boolean draw = false;

                // A pending FLAG_BRACE is consumed here: an empty rule with FLAG_SPACE changes
                // nothing, tokens 11 and 10 become 22 and 7, and any other case writes entry 5's
                // text and adds entry 3's rule segment first.
                if ((depthFlags[depth] & FLAG_BRACE) != 0)
                {
                    depthFlags[depth] -= FLAG_BRACE;

                    if (FormatToken.getLength(tokenRules[ruleIndex]) == 0 && (FormatToken.getFlags(tokenRules[ruleIndex]) & FLAG_SPACE) != 0)
                    {

                    }
                    else if (tokenIndex == SLOT_ELEVEN)
                    {
                        tokenIndex = SLOT_TWENTY_TWO;
                    }
                    else if (tokenIndex == SLOT_TEN)
                    {
                        tokenIndex = SLOT_SEVEN;
                    }
                    else
                    {
                        if (osb)
                        {
                            appendText(FormatToken.getText(tokenInfos[5]), FLAG_NEWLINE_AFTER);
                            extraWidth = extraWidth + FormatToken.getLength(tokenInfos[5]);
                        }

                        appendToOutput(FormatToken.getText(tokenRules[3]), FormatToken.getLength(tokenRules[3]));
                        depthOpen[depth] |= STATE_TWO;
                        depthStarts[depth] = outputLength;
                    }
                }

                // Tokens whose text starts with char 185 or 0xEA turn the generated char at the
                // prefix end with toMarked, and back with toPlain when STATE_ONE is pending.
                if (FormatToken.getLength(tokenInfos[tokenIndex]) > 0 && (FormatToken.getText(tokenInfos[tokenIndex]).charAt(0) == 185 || FormatToken.getText(tokenInfos[tokenIndex]).charAt(0) == 0xEA) && isEmitting && outPos > 0)
                {
                    if ((resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                    {
                        resultChars[lineStartPos + outputLength] = GlyphForms.toMarked(resultChars[lineStartPos + outputLength]);
                    }

                    if ((depthOpen[depth] & STATE_ONE) != 0 && outPos > 0)
                    {
                        if (isEmitting && (resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                        {
                            resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);
                        }

                        overwriteText("", STATE_ONE);
                    }
                }

                int tokenWidth = 0;

                boolean keepLine = false;

                if (osb)
                {
                    int alias = FormatToken.getFlags(tokenInfos[tokenIndex]) & 0xff;

                    // The entry's own text is written when compactMode is on or its low byte is 0;
                    // otherwise the entry named by the low byte is written.
                    if (compactMode || alias == 0)
                    {
                        int savedHb = continuationIndent;
                        int savedFb = atLineStart;
                        boolean savedIb = atLineBeginning;
                        // A FLAG_DEDENT_AFTER token written at a line start leaves the line at its
                        // start with continuationIndent widened by the token's width, so the next
                        // non-blank char still rebuilds the whitespace behind it.
                        keepLine = (FormatToken.getFlags(tokenInfos[tokenIndex]) & FLAG_DEDENT_AFTER) != 0;
                        appendText(FormatToken.getText(tokenInfos[tokenIndex]), FLAG_NEWLINE_AFTER);
                        tokenWidth = FormatToken.getLength(tokenInfos[tokenIndex]);

                        if (savedHb > 0 && keepLine)
                        {
                            continuationIndent = savedHb + tokenWidth;
                            atLineStart = savedFb;
                            atLineBeginning = savedIb;
                        }
                        else
                        {
                            int spaced = extraWidth + FormatToken.getLength(tokenInfos[tokenIndex]);
                        }
                    }
                    else
                    {
                        appendText(FormatToken.getText(tokenInfos[alias]), FLAG_NEWLINE_AFTER);
                        tokenWidth = FormatToken.getLength(tokenInfos[alias]);
                        int spaced = extraWidth + FormatToken.getLength(tokenInfos[alias]) + FormatToken.getLength(tokenInfos[alias]);
                    }

                    if (tsp)
                    {
                        resultFlags[outPos - 1] |= 0x24;
                    }
                }

                int startOut = outputLength;
                appendToOutput(FormatToken.getText(tokenRules[ruleIndex]), FormatToken.getLength(tokenRules[ruleIndex]));

                // The prefix char under the token's last column gets FLAG_QUOTE, provided the new
                // prefix reaches that far.
                if (tsp && tokenWidth != 0 && startOut + tokenWidth - 1 < outputLength)
                {
                    outputFlags[startOut + tokenWidth - 1] |= FLAG_QUOTE;
                }

                depthStarts[++depth] = outputLength;

                // An empty rule text adds no prefix segment, so the new level inherits its
                // parent's 0x80 and 0x40 bits.
                if (FormatToken.getLength(tokenRules[ruleIndex]) == 0)
                {
                    flagBits |= depthFlags[depth - 1] & (FLAG_HIGH | FLAG_BRACE);
                }

                depthFlags[depth] = flagBits;
                depthOpen[depth] = 0;

                // Rules with FLAG_NEWLINE give the level depthOpen 8, which makes a connector's
                // target search step one level further out.
                if ((FormatToken.getFlags(tokenRules[ruleIndex]) & 4) != 0)
                {
                    depthOpen[depth] = 8;
                }

                // The level counts for the width statistics only when the rule has
                // FLAG_ALIGN_AFTER and the token did not keep the line at its start; a parent
                // count of 2 then becomes 3.
                if (keepLine || (FormatToken.getFlags(tokenRules[ruleIndex]) & FLAG_ALIGN_AFTER) == 0)
                {
                    depthCounts[depth] = depthCounts[depth - 1];
                }
                else
                {
                    depthCounts[depth] = depthCounts[depth - 1] + 1;
                }

                break;
            }

            // Five kinds that rewrite chars of the current line at a target position; they do
            // nothing while not emitting, and a zero flagBits ends the line first.
            case 167772160:
            case 184549376:
            case 201326592:
            case 218103808:
            case 419430400:
                if (isEmitting)
                {
                    if (flagBits == 0)
                    {
                        finishLine();
                    }

                    int level = 0;
                    int target;

                    // ruleIndex 0x80 targets the line's newline or three chars past it, 0x40 the
                    // prefix end; any other value is a bit mask searched for below.
                    if (ruleIndex == FLAG_HIGH)
                    {
                        target = lineStartPos + (kind == 167772160 ? 0 : 3);
                    }
                    else if (ruleIndex == MASK_64)
                    {
                        target = lineStartPos + outputLength;
                    }
                    else
                    {
                        // Walks down from the top for the (tokenIndex+1)-th level whose flags
                        // share a bit with ruleIndex. Example: tokenIndex 1 and ruleIndex 4 stop
                        // at the second level carrying bit 4; with fewer such levels nothing is
                        // changed.
                        int depthSeen = tokenIndex + 1;

                        for (level = depth; level > 0; level--)
                        {
                            if ((depthFlags[level] & ruleIndex) != 0)
                            {
                                if (--depthSeen == 0)
                                {
                                    break;
                                }
                            }
                        }

                        if (level <= 0)
                        {
                            break;
                        }

                        // A level with depthOpen 8 moves the target one level out; reaching level
                        // 0 abandons the rule.
                        if ((depthOpen[level] & 8) != 0 && --level <= 0)
                        {
                            break;
                        }

                        // Two kinds aim at the parent's prefix end; the others aim at this
                        // level's, moving up past levels that added no segment.
                        if (kind == 167772160 || kind == 419430400)
                        {
                            target = lineStartPos + depthStarts[level - 1];
                        }
                        else
                        {
                            int unusedPos = lineStartPos + depthStarts[level];

                            while (depthStarts[level] == depthStarts[level - 1])
                            {
                                if (level >= depth)
                                {
                                    break;
                                }

                                level++;
                            }

                            target = lineStartPos + depthStarts[level];
                        }
                    }

                    // For two kinds, each level above the target whose flags include FLAG_QUOTE
                    // has the chars at its prefix end rewritten, the choice depending on the
                    // prefix chars before it, and the prefix may be changed to '=' for the next
                    // such visit.
                    if (kind == 167772160 || kind == 184549376)
                    {
                        for (level = depth; lineStartPos + depthStarts[level] > target; level--)
                        {
                            if ((depthFlags[level] & FLAG_QUOTE) != 0)
                            {
                                int p = lineStartPos + depthStarts[level];

                                if (outputText[depthStarts[level] - 2] == '6')
                                {
                                    resultChars[p] = GlyphForms.toAlt(resultChars[p]);
                                    resultChars[p - 1] = 'F';
                                }
                                else if (outputText[depthStarts[level] - 1] == '=')
                                {
                                    resultChars[p] = '@';
                                }
                                else
                                {
                                    resultChars[p] = 'A';
                                    outputText[depthStarts[level] - 1] = '=';
                                }

                                resultChars[p + 1] = GlyphForms.toAlt(resultChars[p + 1]);
                            }
                        }
                    }

                    // Abandoned when the target lies within three chars of the prefix end, since
                    // three chars after it are rewritten.
                    if (kind == 167772160 || kind == 419430400)
                    {
                        if (target + 3 > lineStartPos + outputLength)
                        {
                            break;
                        }

                        if (resultChars[target + 1] == 0xCF || resultChars[target + 1] == 0xB9)
                        {
                            resultChars[target + 1] = 0xC2;
                        }

                        resultChars[target + 2] = GlyphForms.toAlt(resultChars[target + 2]);
                        resultChars[target + 3] = GlyphForms.toAlt(resultChars[target + 3]);
                    }
                    else if (kind == 184549376)
                    {
                        if (target > lineStartPos + outputLength || target <= lineStartPos)
                        {
                            break;
                        }

                        if (resultChars[target] == 53 || resultChars[target] == 55 || resultChars[target] == 0xC7)
                        {
                            resultChars[target] = 0xD4;
                        }
                        else if (resultChars[target] == 176 || resultChars[target] == 0xD0 || resultChars[target] == 0xD2)
                        {
                            resultChars[target] = 0xE1;
                        }

                        if (target + 1 < outPos)
                        {
                            resultChars[target + 1] = GlyphForms.toAlt(resultChars[target + 1]);
                        }
                    }

                    // Two kinds mark the prefix end, the second always aiming there; if the level
                    // holds a pending FLAG_BRACE, entry 12's text and entry 3's segment are added
                    // first and the target moves three chars on.
                    if (kind == 201326592 || kind == 419430400)
                    {
                        if (kind == 419430400)
                        {
                            target = lineStartPos + outputLength;
                        }

                        boolean special = false;

                        if ((depthFlags[depth] & FLAG_BRACE) != 0)
                        {
                            depthFlags[depth] -= FLAG_BRACE;

                            if (isEmitting)
                            {
                                appendText(FormatToken.getText(tokenInfos[12]), FLAG_NEWLINE_AFTER);
                            }

                            appendToOutput(FormatToken.getText(tokenRules[3]), FormatToken.getLength(tokenRules[3]));
                            depthOpen[depth] |= STATE_TWO;
                            depthStarts[depth] = outputLength;
                            special = true;
                            target = target + 3;
                        }

                        if (target - 2 <= lineStartPos)
                        {
                            break;
                        }

                        if (special)
                        {
                            resultChars[target] = 0x38;
                        }
                        else if (resultChars[target] == 53)
                        {
                            resultChars[target] = 33;
                        }
                        else if (resultChars[target] == 0xAB)
                        {
                            resultChars[target] = 0x38;
                        }
                        else if (resultChars[target] == 167 || resultChars[target] == 52 || resultChars[target] == 0xC0 || resultChars[target] == 0xC4)
                        {
                            resultChars[target] = 0xC3;
                        }

                        resultChars[target - 1] = GlyphForms.toAlt(resultChars[target - 1]);
                        resultChars[target - 2] = GlyphForms.toAlt(resultChars[target - 2]);

                        if (tokenIndex != 0 && target - 3 > lineStartPos)
                        {
                            resultChars[target - 3] = 0xB3;
                        }
                    }
                    else if (kind == 218103808)
                    {
                        // The remaining kind moves its target back three chars when the found
                        // level carries STATE_TWO, and after its own rewrite also marks the prefix
                        // end unless a brace segment was just added.
                        if ((depthOpen[level] & STATE_TWO) != 0)
                        {
                            target = target - 3;
                        }

                        boolean special = false;

                        if ((depthFlags[depth] & FLAG_BRACE) != 0)
                        {
                            depthFlags[depth] -= FLAG_BRACE;

                            if (isEmitting)
                            {
                                appendText(FormatToken.getText(tokenInfos[12]), FLAG_NEWLINE_AFTER);
                            }

                            appendToOutput(FormatToken.getText(tokenRules[3]), FormatToken.getLength(tokenRules[3]));
                            special = true;
                            depthOpen[depth] |= STATE_TWO;
                            depthStarts[depth] = outputLength;
                            depthCounts[depth]++;
                        }

                        if (target + 1 >= outPos || target <= lineStartPos)
                        {
                            break;
                        }

                        resultChars[target] = 0xF7;
                        resultChars[target + 1] = GlyphForms.toAlt(resultChars[target + 1]);

                        if (target == lineStartPos + outputLength - 3)
                        {
                            resultFlags[target] |= 0x10;
                        }

                        int column = target - lineStartPos;

                        if (column < outputLength)
                        {
                            // The '6' put into the prefix here is what the FLAG_QUOTE checks in
                            // the other rules look for before a prefix end.
                            outputText[column - 1] = '6';
                        }

                        if (special)
                        {
                            break;
                        }

                        int endPos = lineStartPos + outputLength;

                        if (endPos - 2 <= lineStartPos)
                        {
                            break;
                        }

                        if (resultChars[endPos] == 53)
                        {
                            resultChars[endPos] = 33;
                        }
                        else if (resultChars[endPos] == 0xAB)
                        {
                            resultChars[endPos] = 0x38;
                        }
                        else
                        {
                            resultChars[endPos] = 0xC3;
                        }

                        resultChars[endPos - 1] = GlyphForms.toAlt(resultChars[endPos - 1]);
                        resultChars[endPos - 2] = GlyphForms.toAlt(resultChars[endPos - 2]);
                    }
                }

                break;

            // Pushes a level whose prefix segment lines up with the current column when
            // wrapOnOperator is set; the level is pushed even when it is not.
            case 234881024:
                if (wrapOnOperator)
                {
                    int spaces;

                    if (isEmitting)
                    {
                        // At a line start the trailing whitespace is dropped and tokenIndex
                        // columns are used; otherwise the width is the current line's column, tabs
                        // advancing to multiples of tabSize, minus the prefix length. Example: 12
                        // columns over a 9-char prefix give 3.
                        if (continuationIndent >= 0)
                        {
                            int p;

                            for (p = outPos - 1; p > 0 && (resultChars[p] == ' ' || resultChars[p] == '\t'); p--)
                            {
                            }

                            outPos = p + 1;
                            spaces = tokenIndex;

                            for (int q = 0; q < spaces; q++)
                            {
                                appendText("", FLAG_NEWLINE_AFTER);
                            }
                        }
                        else
                        {
                            int p;

                            for (p = outPos - 1; p > 0 && resultChars[p] != '\n'; p--)
                            {
                            }

                            if (resultChars[p] == '\n')
                            {
                                p++;
                            }

                            int w = 0;

                            while (p < outPos)
                            {
                                if (resultChars[p++] == '\t')
                                {
                                    w = (w / tabSize + 1) * tabSize;
                                }
                                else
                                {
                                    w++;
                                }
                            }

                            spaces = w - outputLength;
                        }
                    }
                    else
                    {
                        spaces = 3;
                    }

                    // Clamped to at least tokenIndex and at most 18; a 40-column line over a
                    // 9-char prefix gives 31, cut to 18.
                    if (spaces < 0)
                    {
                        spaces = 0;
                    }

                    if (spaces < tokenIndex)
                    {
                        spaces = tokenIndex;
                    }

                    if (spaces > 18)
                    {
                        spaces = 18;
                    }

                    // Written only if it fits, since this path does not grow outputText; a skipped
                    // write still pushes the level.
                    if (outputLength + spaces + 1 < outputText.length)
                    {
                        for (int p = 0; p < spaces; p++)
                        {
                            outputText[outputLength + p] = (char) 0xCF;
                            outputFlags[outputLength + p] = '\u0200';
                        }

                        outputLength = outputLength + spaces;
                        outputText[outputLength] = '\0';
                    }
                }

                depthStarts[++depth] = outputLength;
                depthFlags[depth] = 0;
                depthOpen[depth] = 0;
                depthCounts[depth] = depthCounts[depth - 1];
                break;

            // Line-reset kinds: at a line start they discard the leading whitespace copied so far,
            // and with alignElse the first kind writes labelTexts[15], also on a line that holds
            // exactly its prefix ending on a generated char.
            case 268435456:
            case 402653184:
                if (!isEmitting)
                {
                    break;
                }

                if (continuationIndent < 0)
                {
                    if (alignElse && kind == 268435456 && outPos - lineStartPos - 1 == outputLength && (resultFlags[outPos - 1] & 0x200) != 0)
                    {
                        appendText(labelTexts[15], FLAG_NEWLINE_AFTER);
                    }
                }
                else
                {
                    outPos = lineStartPos + continuationIndent;
                    atLineStart = 1;
                    needsSpace = 1;

                    if (alignElse && kind == 268435456)
                    {
                        appendText(labelTexts[15], FLAG_NEWLINE_AFTER);
                    }
                }

                break;

            // Ends the current line, starting the next with the prefix unless one was just
            // started.
            case 301989888:
                finishLine();
                break;

            // The node at pos is followed by a count at pos+2; slots pos+3 up to pos+2+count,
            // exclusive, each head a list applied in full. Example: count 3 covers slots pos+3 and
            // pos+4.
            case 318767104:
            {
                int start = pos + 2;
                int end = start + sourceMarks[start];
                start++;
                boolean wasEmitting = isEmitting;

                for (int j = start; j < end; j++)
                {
                    int sub;

                    if ((sub = sourceMarks[j]) != 0)
                    {
                        while (sub != 0)
                        {
                            applyRule(sourceMarks[sub], sub);
                            sub = sourceMarks[sub + 1];
                        }
                    }

                    // Only the first slot writes to the result; later slots update levels and
                    // prefix without output, and the caller's emitting state is restored
                    // afterwards.
                    if (j == start)
                    {
                        isEmitting = false;
                    }
                }

                isEmitting = wasEmitting;
                break;
            }

            // With spaceInsideBraces the line is ended; otherwise, at a line start, the copied
            // leading whitespace is discarded.
            case 335544320:
                if (spaceInsideBraces)
                {
                    finishLine();
                }
                else if (continuationIndent >= 0)
                {
                    outPos = lineStartPos + continuationIndent;
                    atLineStart = 1;
                    needsSpace = 1;
                }

                break;

            // Removes the last three prefix chars and one level count when the level's segment is
            // longer than three chars; the second kind needs STATE_TWO and then sets FLAG_BRACE
            // for a later push or connector rule to consume.
            case 352321536:
            case 369098752:
            {
                if (kind == 369098752 && (depthOpen[depth] & STATE_TWO) == 0)
                {
                    break;
                }

                if (outputLength - 3 <= depthStarts[depth - 1])
                {
                    break;
                }

                if ((resultFlags[lineStartPos + outputLength] & 0x200) != 0)
                {
                    resultChars[lineStartPos + outputLength] = GlyphForms.toPlain(resultChars[lineStartPos + outputLength]);
                }

                outputLength -= 3;
                outputText[outputLength] = '\0';
                depthCounts[depth]--;

                if (kind != 369098752)
                {
                    break;
                }

                depthFlags[depth] |= FLAG_BRACE;

                if (outputLength < 2)
                {
                    break;
                }

                // One specific three-char run ending at the prefix end is replaced by two 0xCF
                // fill chars and '6'.
                int p = lineStartPos + outputLength;

                if ((resultChars[p] & 0xff) == 0xbd && (resultChars[p - 1] & 0xff) == 0xb9 && (resultChars[p - 2] & 0xff) == 0xc2)
                {
                    resultChars[p] = '6';
                    resultChars[p - 2] = (char) 0xCF;
                    resultChars[p - 1] = (char) 0xCF;
                }

                break;
            }

            // Sets the bits given in tokenIndex, then clears those in ruleIndex; a bit in both
            // ends up clear. Example: tokenIndex 0x06 and ruleIndex 0x02 leave 0x04 set and 0x02
            // clear.
            case 385875968:
                depthFlags[depth] |= tokenIndex;
                depthFlags[depth] &= -1 - ruleIndex;
                break;

            // Changes to these counters only take effect at the next source newline, where they
            // are sampled.
            case 436207616:
                blockDepth++;
                break;

            case 452984832:
                blockDepth--;
                break;

            case 469762048:
                parenDepth++;
                break;

            case 486539264:
                parenDepth--;
                break;

            // Applied ahead of other kinds at the same position, so a rise here already pauses
            // recording for rules that follow.
            case 503316480:
                markerDepth++;
                break;

            case 520093696:
                markerDepth--;
                break;
        }
    }

    /**
     * Appends text to the result with one flag value for every char and marks the line as no
     * longer at its start.
     */
    private void appendText(String text, int flags)
    {
        int length = text.length();

        // While not emitting nothing changes, not even the line-start state.
        if (!isEmitting || length <= 0)
        {
            return;
        }

        if (outPos + length >= resultChars.length)
        {
            ensureCapacity(outPos + length);
        }

        // Copied through scratch, so the text must fit in its 50 chars.
        text.getChars(0, length, scratch, 0);
        Arrays.fill(resultFlags, outPos, outPos + length, (char) flags);

        for (int k = 0; k < length; k++)
        {
            resultChars[outPos++] = scratch[k];

            // Counted so that lineOffset at the next source newline includes newlines written
            // here.
            if (scratch[k] == '\n')
            {
                newlinesEmitted++;
            }
        }

        atLineStart = 0;
        continuationIndent = -1;
        atLineBeginning = false;

        // needsSpace survives only for flags that carry 0x200 without either of the two low bits;
        // any other flag value means content now follows the fresh line.
        if ((flags & 0x203) != FLAG_NEWLINE_AFTER)
        {
            needsSpace = 0;
        }
    }

    /**
     * Writes count prefix chars with their own flags, laying down the indentation after a newline,
     * and resets the line-start state as appendText does.
     */
    private void appendMarked(char[] chars, char[] marks, int count)
    {
        if (!isEmitting || count <= 0)
        {
            return;
        }

        if (outPos + count >= resultChars.length)
        {
            ensureCapacity(outPos + count);
        }

        for (int k = 0; k < count; k++)
        {
            resultFlags[outPos] = marks[k];

            if ((marks[k] & 0x203) != FLAG_NEWLINE_AFTER)
            {
                needsSpace = 0;
            }

            resultChars[outPos++] = chars[k];

            if (chars[k] == '\n')
            {
                newlinesEmitted++;
            }
        }

        atLineStart = 0;
        continuationIndent = -1;
        atLineBeginning = false;
    }

    /**
     * Replaces the last count chars of the prefix, leaving its flags; when the prefix is shorter
     * than count a message goes to System.err and nothing changes.
     */
    private void overwriteText(String text, int count)
    {
        if (outputLength < count)
        {
            System.err.println(labelTexts[1]);
            return;
        }

        text.getChars(0, count, scratch, 0);

        for (int k = 0; k < count; k++)
        {
            outputText[outputLength - count + k] = scratch[k];
        }
    }

    /**
     * Extends the prefix by count chars of text, each flagged 0x200, doubling both prefix buffers
     * when the new length would reach the end, and keeps a NUL after the last char.
     */
    private void appendToOutput(String text, int count)
    {
        if (outputLength + count >= outputText.length)
        {
            char[] grown = new char[outputText.length * 2];
            System.arraycopy(outputText, 0, grown, 0, outputText.length);
            char[] grownFlags = new char[outputText.length * 2];
            System.arraycopy(outputFlags, 0, grownFlags, 0, outputText.length);
            outputText = grown;
            outputFlags = grownFlags;
        }

        text.getChars(0, count, scratch, 0);

        for (int k = 0; k < count; k++)
        {
            outputText[outputLength] = scratch[k];
            outputFlags[outputLength++] = '\u0200';
        }

        outputText[outputLength] = '\0';
    }

    /**
     * Replaces the last count chars already in the result, leaving outPos and the flags unchanged;
     * skipped while not emitting.
     */
    private void overwriteResult(String text, int count)
    {
        if (!isEmitting)
        {
            return;
        }

        if (outPos < count)
        {
            System.err.println(labelTexts[0]);
            return;
        }

        text.getChars(0, count, scratch, 0);

        for (int k = 0; k < count; k++)
        {
            resultChars[outPos - count + k] = scratch[k];
        }
    }

    /**
     * Copies following source chars straight to the result until a newline, a NUL or a char with
     * any rule other than the two line-reset kinds; inputPos advances over them, so the main loop
     * does not copy them again and their line-reset rules are not applied.
     */
    private void consumeComments()
    {
        if (!isEmitting)
        {
            return;
        }

        while (sourceChars[inputPos + 1] != '\n' && sourceChars[inputPos + 1] != '\0')
        {
            boolean hasOther = false;
            int m = sourceMarks[inputPos + 1];

            while (m != 0)
            {
                int kind = sourceMarks[m] & 0x7f000000;

                if (kind != 268435456 && kind != 402653184)
                {
                    hasOther = true;
                    break;
                }

                m = sourceMarks[m + 1];
            }

            if (hasOther)
            {
                return;
            }

            appendChar(sourceChars[inputPos + 1]);
            inputPos++;
        }
    }

    /**
     * Drops the last n result chars; used to take out the last three-char prefix segment before
     * end or middle text is written.
     */
    private void backspace(int n)
    {
        if (!isEmitting)
        {
            return;
        }

        if (outPos < n)
        {
            System.err.println(labelTexts[2]);
            return;
        }

        outPos -= n;
    }

    /**
     * Appends one char with flag 0 even while not emitting, unlike the other result writers.
     */
    private void appendChar(char c)
    {
        if (outPos >= resultChars.length)
        {
            ensureCapacity(outPos + 1);
        }

        resultFlags[outPos] = '\0';
        resultChars[outPos++] = c;

        if (c == '\n')
        {
            newlinesEmitted++;
        }

        atLineStart = 0;
        needsSpace = 0;
    }

    /**
     * Ends the current line without dropping fill chars or recording statistics.
     */
    private void finishLine()
    {
        closeStatement(false, false);
    }

    /**
     * Ends the current output line and starts the next with the prefix, or rewinds to the prefix
     * end when the line holds only whitespace after it. With dropMarker it first removes a
     * trailing segment of three fill chars from the current level and returns true if it did; with
     * record it feeds the line's leading whitespace to the histograms.
     */
    private boolean closeStatement(boolean dropMarker, boolean record)
    {
        boolean drop = dropMarker;

        if (drop)
        {
            drop = false;

            // Only a level whose segment is longer than two chars can lose three fill chars; its
            // start shrinks with the prefix so a later pop restores the shorter width.
            if (depth >= 1 && depthStarts[depth] > depthStarts[depth - 1] + 2)
            {
                int k;

                for (k = 0; k < 3; k++)
                {
                    if (outputText[outputLength - k - 1] == 0xCF && outputFlags[outputLength - k - 1] == '\u0200')
                    {
                        continue;
                    }

                    break;
                }

                if (k == 3)
                {
                    drop = true;
                    outputLength -= 3;
                    depthStarts[depth] = depthStarts[depth] - 3;
                }
            }
        }

        // Not emitting: the prefix and level start may have changed, but the result stays as it
        // is.
        if (!isEmitting)
        {
            return drop;
        }

        // The line holds only its prefix: take back dropped chars from the result as well; an
        // empty line at level zero counts in bucket 0 of lengthHistogram.
        if (atLineStart != 0)
        {
            if (drop)
            {
                outPos -= 3;
            }

            if (widthHistogram != null && outPos == lineStartPos + 1 && record && depthCounts[depth] == 0 && markerDepth == 0)
            {
                lengthHistogram[0]++;
            }

            return drop;
        }

        // Whitespace after the prefix is the source's own indentation; it is measured here before
        // outPos rewinds over it.
        if (continuationIndent >= 0)
        {
            int span = outPos - lineStartPos - continuationIndent;

            if (widthHistogram != null && span >= 0 && record && depthCounts[depth] > 0 && markerDepth == 0)
            {
                // Splits the span over the counted levels. Example: span 8 over two levels gives
                // width 4 in widthHistogram, while 8 over three does not divide, so
                // lengthHistogram's last bucket is incremented.
                if (atLineBeginning)
                {
                    int perItem = depthCounts[depth];
                    int w = span / perItem;

                    if (w * perItem == span)
                    {
                        if (w < widthHistogram.length)
                        {
                            widthHistogram[w]++;
                        }
                        else
                        {
                            widthHistogram[widthHistogram.length - 1]++;
                        }
                    }
                    else
                    {
                        widthHistogram[widthHistogram.length - 1]++;
                    }

                    int bucket;
                    int perItem2 = perItem;
                    bucket = span / (perItem2 + 1);

                    if (bucket * (perItem2 + 1) == span)
                    {
                        if (bucket < lengthHistogram.length)
                        {
                            lengthHistogram[bucket]++;
                        }
                        else
                        {
                            lengthHistogram[lengthHistogram.length - 1]++;
                        }
                    }
                    else
                    {
                        lengthHistogram[lengthHistogram.length - 1]++;
                    }
                }
                else
                {
                    // A tab or other non-space among the leading chars puts the line into both
                    // last buckets.
                    widthHistogram[widthHistogram.length - 1]++;
                    lengthHistogram[lengthHistogram.length - 1]++;
                }
            }

            // Rewinds to the prefix end, dropping the copied whitespace, and three chars further
            // if fill chars were dropped.
            outPos = lineStartPos + continuationIndent;

            if (drop)
            {
                outPos -= 3;
            }

            atLineStart = 1;
            needsSpace = 1;
            return drop;
        }

        // A fresh line with its prefix was already begun and nothing followed, so no empty line is
        // added.
        if (needsSpace != 0)
        {
            return drop;
        }

        // A newline is added only when the result does not already end with one, and lineStartPos
        // moves to it.
        if (outPos != 0 && resultChars[outPos - 1] != '\n')
        {
            lineStartPos = outPos;
            appendChar('\n');
        }

        appendMarked(outputText, outputFlags, outputLength);
        atLineStart = 1;
        needsSpace = 1;
        continuationIndent = outputLength + 1;
        atLineBeginning = true;
        return drop;
    }

    /**
     * Grows both result arrays to one and a half times needed plus 10, keeping their contents.
     * Example: needed 100 on a 120-char buffer gives 160.
     */
    private void ensureCapacity(int needed)
    {
        int capacity = needed * 3 / 2 + 10;

        if (capacity <= resultChars.length)
        {
            return;
        }

        char[] grownChars = new char[capacity];
        char[] grownFlags = new char[capacity];
        System.arraycopy(resultChars, 0, grownChars, 0, resultChars.length);
        System.arraycopy(resultFlags, 0, grownFlags, 0, resultFlags.length);
        resultChars = grownChars;
        resultFlags = grownFlags;
    }

    /**
     * Prepares a literal for unscrambleString: a one-char literal is XORed with 0x2C first, longer
     * ones are passed through.
     */
    private static char[] toScrambledChars(String s)
    {
        char[] chars = s.toCharArray();

        if (chars.length == 1)
        {
            chars[0] ^= 0x2C;
        }

        return chars;
    }

    /**
     * XORs each char of buf in place with key of its index, so the array passed in is changed, and
     * returns the interned string.
     */
    private static String unscrambleString(char[] buf)
    {
        for (int idx = 0, length = buf.length;
            length > idx;
            buf[idx] ^= key(idx),
            idx++);

        return new String(buf).intern();
    }

    /**
     * Repeating five-value key chosen by idx mod 5; idx starts at 0 and only grows, so one of the
     * five cases always applies.
     */
    private static int key(int idx)
    {
        switch (idx % 5)
        {
            case 0: return 0x13;

            case 1: return 0x1B;

            case 2: return 0x4;

            case 3: return 0x31;

            default:
            case 4: return 0x2C;
        }
    }

    /** A token the formatter writes: its text and its layout flags. */
    private static class FormatToken
    {
        private final String text;
        /**
         * For tokenInfos entries the low byte names an alternative entry and the higher FLAG_ bits
         * steer the rules; tokenRules entries combine FLAG_ALIGN_AFTER with the low FLAG_ bits.
         */
        private final int flags;

        FormatToken(String text)
        {
            this(text, 0);
        }

        FormatToken(String text, int flags)
        {
            this.text = text;
            this.flags = flags;
        }

        static String getText(FormatToken token)
        {
            return token.text;
        }

        static int getLength(FormatToken token)
        {
            return token.text.length();
        }

        static int getFlags(FormatToken token)
        {
            return token.flags;
        }
    }
}
