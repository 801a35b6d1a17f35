package unnamed;

import java.nio.charset.Charset;

/**
 * Lexer shared by the C family, Ada and VHDL: marks the style of each character
 * (Handler) and hands out tokens (TokenSink). Token codes are those of SourceLexer:
 * 308 name, 309 number, 312 string, 344 comment, else the character itself.
 */
public class LanguageCharset implements Handler, TokenSink {
    private final SourceLanguage language;
    private char[] source;
    private int pos;
    private int end;
    private int line;
    private boolean inComment;
    private boolean fullMode;
    private int status;

    public LanguageCharset(SourceLanguage language, Charset charset) {
        this.language = language;
    }

    private boolean dashComments() {
        return language == SourceLanguage.ADA || language == SourceLanguage.VHDL;
    }

    public int findMatch(OptionsStore optionsStore, char[] chars, char[] flags, int start, int stop,
                         int state, int previousState, Counter counter) {
        source = chars;
        end = stop;
        pos = start;
        fullMode = true;
        inComment = state != 0;
        while (pos < end && (flags[pos] & 0x200) != 0) pos++;
        int changeStart = -1;
        int lastPos = pos;
        TokenSpan span = new TokenSpan();
        int token;
        while ((token = indexOf(span)) != 0) {
            int style;
            switch (token) {
                case 308: style = 6; break;
                case 309: style = 4; break;
                case 312: style = 1; break;
                case 344: style = 3; break;
                case '(': case ')': style = 14; break;
                case '{': case '}': style = 13; break;
                case '[': case ']': style = 15; break;
                default: style = 5; break;
            }
            for (int i = lastPos; i <= span.end; i++) {
                char c = flags[i];
                if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                    flags[i] &= 0xFF00;
                    if (i >= span.start) flags[i] |= style;
                    if (changeStart < 0 && flags[i] != c) changeStart = i;
                }
            }
            flags[span.start] |= 0x40;
            flags[span.end] |= 0x80;
            lastPos = span.end + 1;
        }
        for (int i = lastPos; i < stop; i++) {
            char c = flags[i];
            if ((c & 0x200) == 0 && (c & 0x100) == 0) {
                flags[i] &= 0xFF00;
                if (changeStart < 0 && flags[i] != c) changeStart = i;
            }
        }
        source = null;
        if (counter != null) counter.setValue(changeStart);
        return inComment ? 1 : 0;
    }

    public void write(Object target, char[] buffer, int offset, String term) {
        source = buffer;
        end = offset;
        pos = 0;
        line = 0;
        status = 0;
        fullMode = false;
        inComment = false;
    }

    public int indexOf(TokenSpan span) {
        while (true) {
            if (inComment) {
                if (pos >= end) return 0;
                span.start = pos;
                while (pos < end && !(source[pos] == '*' && pos + 1 < end && source[pos + 1] == '/')) {
                    if (source[pos] == '\n') line++;
                    pos++;
                }
                if (pos < end) {
                    pos += 2;
                    inComment = false;
                }
                if (fullMode && pos > span.start) return finish(span, 344);
                continue;
            }
            while (pos < end && source[pos] <= ' ') {
                if (source[pos] == '\n') line++;
                pos++;
            }
            if (pos >= end) return 0;
            span.start = pos;
            char c = source[pos++];
            char next = pos < end ? source[pos] : '\0';
            if (dashComments() ? c == '-' && next == '-' : c == '/' && next == '/') {
                while (pos < end && source[pos] != '\n') pos++;
                if (fullMode) return finish(span, 344);
            } else if (!dashComments() && c == '/' && next == '*') {
                pos++;
                inComment = true;
            } else if (c == '"' || c == '\'' && (!dashComments() || pos + 1 < end && source[pos + 1] == '\'')) {
                while (pos < end && source[pos] != c && source[pos] != '\n') {
                    if (source[pos] == '\\' && !dashComments()) pos++;
                    pos++;
                }
                if (pos < end && source[pos] == c) pos++;
                return finish(span, 312);
            } else if (CharClassifier.isDecimalDigit(c)) {
                while (pos < end && (Character.isLetterOrDigit(source[pos]) || source[pos] == '.' || source[pos] == '_')) pos++;
                return finish(span, 309);
            } else if (Character.isJavaIdentifierStart(c)) {
                while (pos < end && Character.isJavaIdentifierPart(source[pos])) pos++;
                return finish(span, 308);
            } else {
                return finish(span, c);
            }
        }
    }

    private int finish(TokenSpan span, int token) {
        span.end = pos - 1;
        span.line = line;
        return token;
    }

    public void put(String name, TokenSpan span) {
        status = 2;
    }

    public int size() {
        return status;
    }
}
