/*
 * Displays output lines in an editor and lets the user follow them, either to source files through
 * a configurable link format or to URLs. restyleLine runs the base styling first and then
 * overrides it: a line-wide link or marker style, style 12 on URL spans, and bit 0x20 on part of
 * the file path. showPopupAt takes the format name from the line's FileSettings and hands the
 * formatted text to matchLine. matchLine compiles and caches the format's regex and fills a
 * LinkMatch according to the letter that names each capture group. resolveLink opens the matched
 * file by path or by class name and then re-selects the line it came from. currentLine holds the
 * line last selected through updateLine, and -1 means none.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class Configuration
    extends TextEditorPanel {

    /**
     * This static scratch array snapshots the old styles for lines up to 1000 wide; wider lines
     * get a fresh array. Every instance shares it.
     */
    private static char styleBuffer[] = new char[1000];
    /**
     * These are the mode bits given to showPopupAt and matchLine. Bit 1 only asks whether the line
     * matches, bit 2 asks for the file-path column span, and bit 4 marks the one retry on a halved
     * line.
     */
    protected static final int FLAG_EXISTS = 1;
    protected static final int FLAG_FILE = 2;
    protected static final int FLAG_SPLIT = 4;
    /**
     * One instance is returned for every existence-only answer and for a bit-2 answer that has no
     * file group.
     */
    private static LinkMatch existsMatch = new LinkMatch();
    static int nextId;
    /**
     * These are texts[7] and texts[9] as char arrays. Lines starting with either never match a
     * link, and lineMarkerStyle compares hidden-prefixed lines against them.
     */
    private static char firstMarker[];
    private static char secondMarker[];
    private int currentLine;
    File currentFile;
    String currentName;
    ProjectDocument currentSource;
    File currentOutputFile;
    /**
     * This is a cache. linkFormat is the full format the pattern came from, and formatLength is
     * the count of letters before the first '-'; each letter names one capture group.
     */
    private Pattern linkPattern;
    private String linkFormat;
    private int formatLength;
    /**
     * This is true only while updateLine calls extendRange, and onAttach reads it.
     */
    private boolean updating;
    protected File sourceFile;
    protected ProjectDocument sourceContext;
    protected File baseDirectory;
    protected String defaultFileName;
    private Pattern urlPattern;
    private static String texts[];

    void setContext(File file, String name, ProjectDocument source, File outputFile) {
        currentFile = file;
        currentName = name;
        currentSource = source;
        currentOutputFile = outputFile;
    }

    public Configuration(TextModel textmodel, boolean wrapLines) {
        super(null, textmodel, wrapLines);
        currentLine = -1;
        overwriteMode = true;
        updateDisplay = false;
        copyOptions = EnumSet.of(DisplayFlag.BOXES, DisplayFlag.STRIP_CSD);
    }

    // Style for a line whose hidden prefix is followed by one of the two markers.
    private static char lineMarkerStyle(EditorLine parsestate3) {
        // The line must be wider than 7 with '-' at column 6. Its first four characters must also
        // carry the hidden bit 0x200; otherwise the default style '\022' is returned.
        if(parsestate3.width > 7 && parsestate3.buffer[6] == '-') {
            for(int i = 0; i < 4; i++)
                if((parsestate3.scratch[i] & 0x200) == 0)
                    return '\022';

            // Columns from 4 onward must be visible and spell firstMarker exactly; if they do, the
            // line gets style '\t'.
            boolean firstMismatch = true;
            if(parsestate3.width >= firstMarker.length + 4) {
                firstMismatch = false;
                for(int j = 4; j < firstMarker.length + 4; j++)
                    if((parsestate3.scratch[j] & 0x200) != 0) {
                        firstMismatch = true;
                        break;
                    }

                    else
                    if(parsestate3.buffer[j] != firstMarker[j - 4]) {
                        firstMismatch = true;
                        break;
                    }
            }
            if(!firstMismatch)
                return '\t';
            // Otherwise the same columns must spell secondMarker. The line gets '\t' only if it
            // ends there or the next character is not a space.
            if(parsestate3.width < secondMarker.length + 4)
                return '\022';
            for(int k = 4; k < secondMarker.length + 4; k++)
                if((parsestate3.scratch[k] & 0x200) != 0)
                    return '\022';
                else
                if(parsestate3.buffer[k] != secondMarker[k - 4])
                    return '\022';
            if(parsestate3.width == secondMarker.length + 4)
                return '\t';
            if(parsestate3.buffer[secondMarker.length + 4] == ' ')
                return '\022';
            return '\t';
        } else {
            return '\022';
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected boolean restyleLine(int i, Counter counter) {
        EditorLine parsestate3 = lines[i];
        char styles[] = parsestate3.scratch;
        // The old styles are copied before restyling so the first changed column can be reported
        // at the end.
        char oldStyles[] = null;
        if(counter != null) {
            if(styleBuffer.length < parsestate3.width)
                oldStyles = new char[parsestate3.width];
            else
                oldStyles = styleBuffer;
            System.arraycopy(styles, 0, oldStyles, 0, parsestate3.width);
        }
        // The base styles are applied first with no counter, and the steps below overwrite only
        // their low six bits.
        super.restyleLine(i, (Counter) null);
        // Mode 2 returns the path's column span, or existsMatch, or null when the line does not
        // match.
        LinkMatch linkmatch = showPopupAt(i, 2);
        char c = linkmatch != null ? '\n' : '\022';
        if(c == '\022')
            c = lineMarkerStyle(parsestate3);
        for(int j = 0; j < parsestate3.width; j++) {
            char style = parsestate3.scratch[j];
            // Characters carrying 0x200 or 0x100 keep their style. The others keep bits above 0x3f
            // and get c in the low six bits.
            if((style & 0x200) != 0 || (style & 0x100) != 0)
                continue;
            styles[j] &= 0xffc0;
            styles[j] |= c;
        }

        // Style 0xc is 12, the value openUrlAt tests against the low five bits to know a click hit
        // a URL.
        LinkSpan spans[] = previousVisibleLine(i);
        if(spans != null) {
            int k = 0;
            for(int l = 0; l < spans.length; l++) {
                for(; k < spans[l].start; k++);
                for(; k < spans[l].end; k++) {
                    char style = parsestate3.scratch[k];
                    if((style & 0x200) != 0 || (style & 0x100) != 0)
                        continue;
                    styles[k] &= 0xffc0;
                    styles[k] |= 0xc;
                }

            }

        }
        // Match columns are relative to getLine's text, which starts at the indent, so the indent
        // is added. Bit 0x20 lies outside openUrlAt's 0x1f mask.
        if(linkmatch != null && linkmatch.endColumn > linkmatch.column) {
            int lineStart = getLineIndent(i);
            for(int col = linkmatch.column; col < linkmatch.endColumn; col++)
                styles[lineStart + col] = (char)(styles[lineStart + col] | 0x20);

        }
        // The counter gets the first column whose style changed, or -1 when none did. The method
        // returns false in both cases.
        if(counter != null) {
            counter.setValue(-1);
            for(int col = 0; col < parsestate3.width; col++)
                if(oldStyles[col] != styles[col]) {
                    counter.setValue(col);
                    return false;
                }

        }
        return false;
    }

    public void setPendingPosition(int i) {
        refreshLineWithOffset(i, 0);
    }

    public void refreshLineWithOffset(int i, int j) {
        updateLine(i, j, false);
    }

    /**
     * updating is set only around extendRange, so onAttach can tell whether it was reached from
     * this selection of columns 1 to length-1.
     */
    public void updateLine(int i, int j, boolean select) {
        currentLine = i;
        updating = true;
        extendRange(i, 1, i, getLineLength(i) - 1, true);
        updating = false;
        refreshView(i, j, select);
    }

    /**
     * Resetting currentLine to -1 makes fetchTransferable report that no line is selected.
     */
    public void clearCurrent() {
        resetLayout();
        currentLine = -1;
    }

    public void goToLast() {
        // For a panel holding only a single empty line, getContentLineCount is 0, so row -1 is
        // passed.
        isLineWrapped(getContentLineCount() - 1);
    }

    public void isLineWrapped(int i) {
        moveToRow(i);
    }

    public int getContentLineCount() {
        if(isSingleEmptyLine())
            return 0;
        else
            return getLineCount();
    }

    public int fetchTransferable() {
        return currentLine;
    }

    public ContextOwner resolveLinkAt(int i) {
        return resolveLink(i, 0);
    }

    final ContextOwner resolveLink(int origName, int origOffset) {
        // Mode 0 asks for a full match with every group parsed.
        LinkMatch linkmatch = showPopupAt(origName, 0);
        if(linkmatch == null)
            return null;
        FileSettings filesettings = (FileSettings)lines[origName];
        // Lines that report a layout are never followed.
        if(filesettings.hasLayout())
            return null;
        File file = filesettings.file;
        ProjectDocument projectdocum = filesettings.project;
        Charset charset = filesettings.charset;
        // A path group is tried first. When a file opens, the origin line is looked up again by
        // identity and refreshed at its current index.
        if(linkmatch.path != null) {
            ContextOwner target = resolveSource(linkmatch.path, file, linkmatch.line, linkmatch.column, linkmatch.endLine, linkmatch.endColumn, true, true, ((FileSettings)lines[origName]).serial + origOffset, projectdocum, charset);
            origName = indexOfLine(origName, filesettings);
            if(target != null) {
                if(origName >= 0)
                    refreshLineWithOffset(origName, origOffset);
                return target;
            }
        }
        // Class names are only tried when they contain no path separator and no ':'.
        if(linkmatch.className != null && linkmatch.className.indexOf(File.separatorChar) == -1 && linkmatch.className.indexOf(':') == -1) {
            ContextOwner classOwner = ContextOwner.findByClassName(linkmatch.className, filesettings.outputFile);
            String classFile = classOwner != null ? classOwner.getFileName() : null;
            if(classFile != null) {
                if(linkmatch.line < 0 && linkmatch.message != null && linkmatch.index >= 0) {
                    linkmatch.line = TextFileUtil.resolveSourceFile(linkmatch.className, linkmatch.message, linkmatch.index, classFile, ContextOwner.getOutputPath(new File(classFile), projectdocum, charset));
                    if(linkmatch.line >= 0)
                        linkmatch.line++;
                }
                ContextOwner classTarget = resolveSource(classFile, null, linkmatch.line, linkmatch.column, linkmatch.endLine, linkmatch.endColumn, true, true, ((FileSettings)lines[origName]).serial + origOffset, projectdocum, charset);
                int lineIndex = indexOfLine(origName, filesettings);
                if(classTarget != null && lineIndex >= 0)
                    updateLine(lineIndex, origOffset, true);
                return classTarget;
            }
            // This is a source path built from the class and member. When it is null there is
            // nothing to open.
            String s = TextFileUtil.toSourcePath(linkmatch.className, linkmatch.member);
            if(s != null && linkmatch.path != null && linkmatch.line < 0 && linkmatch.message != null && linkmatch.index >= 0) {
                File linkFile = new File(linkmatch.path);
                Charset linkCharset = charset;
                // Without a charset on the line, the linked file's own charset is used.
                if(linkCharset == null)
                    linkCharset = ContextOwner.getCharset(linkFile);
                linkmatch.line = TextFileUtil.resolveSourceFile(linkmatch.className, linkmatch.message, linkmatch.index, s, ContextOwner.getOutputPath(linkFile, projectdocum, linkCharset));
                if(linkmatch.line >= 0)
                    linkmatch.line++;
            }
            if(s == null)
                return null;
            ContextOwner sourceTarget = resolveSource(s, file, linkmatch.line, linkmatch.column, linkmatch.endLine, linkmatch.endColumn, true, true, ((FileSettings)lines[origName]).serial + origOffset, projectdocum, charset);
            int lineIndex = indexOfLine(origName, filesettings);
            if(sourceTarget != null && lineIndex >= 0) {
                refreshLineWithOffset(lineIndex, origOffset);
                return sourceTarget;
            }
            return null;
        } else {
            return null;
        }
    }

    /** Opens the link's file (a relative path goes from dir) at its line, counting from 1. */
    public static ContextOwner resolveSource(String path, File dir, int line, int column, int endLine, int endColumn, boolean show, boolean focus, int serial, ProjectDocument project, Charset charset) {
        File target = new File(path);
        if(!target.isAbsolute() && dir != null)
            target = new File(dir, path);
        return ContextOwner.openFile(target.getPath(), line, 0, MainFrame.getInstance(), 0L);
    }

    final boolean openUrlAt(int i, int j) {
        EditorLine parsestate3 = lines[i];
        // Only characters styled 12 by restyleLine can start a browse.
        if((parsestate3.scratch[j] & 0x1f) != 12)
            return false;
        LinkSpan spans[] = previousVisibleLine(i);
        if(spans == null)
            return false;
        for(int k = 0; k < spans.length; k++) {
            LinkSpan linkspan = spans[k];
            // The span test is inclusive at both ends. Once a span is hit, true is returned even
            // if the browser fails and the error with texts[10] is shown.
            if(linkspan.start <= j && linkspan.end >= j) {
                try {
                    BrowserLauncher.browse(linkspan.url.toString());
                }
                catch(IOException ioexception) {
                    PromptDialog.showError(this, texts[10] + ioexception.getMessage());
                }
                return true;
            }
        }

        return false;
    }

    private int indexOfLine(int i, EditorLine parsestate3) {
        // The fast path checks the expected index first. After that the lines are searched from
        // last to first by identity, and -1 means the line is gone.
        if(i < getLineCount() && lines[i] == parsestate3)
            return i;
        for(int j = getLineCount() - 1; j >= 0; j--)
            if(lines[j] == parsestate3)
                return j;

        return -1;
    }


    public String getLine(int i) {
        // Hidden characters are included, so patterns see the full stored text from the indent to
        // the end of the line.
        TextSegment textsegment = formatText(i, getLineIndent(i), i, getLineLength(i), EnumSet.of(DisplayFlag.GET_HIDDEN), defaultMode);
        return new String(textsegment.chars, 0, textsegment.length);
    }

    public boolean hasLink(int i) {
        return showPopupAt(i, 1) != null;
    }

    protected LinkMatch showPopupAt(int i, int j) {
        String s = ((FileSettings)lines[i]).name;
        ProjectDocument projectdocument = ((FileSettings)lines[i]).project;
        Charset charset = ((FileSettings)lines[i]).charset;
        // The default file name covers only the last line, only when it has no name of its own,
        // and only for modes with bit 1 or 2.
        if((j & 3) != 0 && s == null && i == getLineCount() - 1)
            s = defaultFileName;
        return matchLine(getLine(i), s, projectdocument, charset, j);
    }

    protected LinkMatch matchLine(String text, String formatName, ProjectDocument projectdocument, Charset charset, int i) {
        if(formatName == null)
            return null;
        String format = LabelLookup.lookup(formatName);
        boolean existenceOnly = (i & 1) != 0;
        boolean fileColumnOnly = (i & 2) != 0;
        // The regex is recompiled only when the format text changes. For an example format
        // "f1-(.*):(\d+)", formatLength is 2, group 1 is the path and group 2 is the line. No '-',
        // a trailing '-' or a bad regex yields null.
        if(linkPattern == null || !linkFormat.equals(format)) {
            int j = format.indexOf('-');
            if(j == -1 || j + 1 == format.length())
                return null;
            try {
                linkPattern = Pattern.compile(format.substring(j + 1));
            }
            catch(PatternSyntaxException patternsyntaxexception) {
                linkPattern = null;
            }
            if(linkPattern == null)
                return null;
            linkFormat = format;
            formatLength = j;
        }
        // Lines that begin with either marker text are never treated as links.
        if(text.startsWith(texts[7]) || text.startsWith(texts[9]))
            return null;
        Matcher matcher = linkPattern.matcher(text);
        try {
            if(!matcher.matches())
                return null;
        }
        catch(StackOverflowError stackoverflowerror) {
            if((i & 4) != 0 || text.length() < 10) {
                return null;
            } else {
                String firstHalf = text.substring(0, text.length() / 2);
                return matchLine(firstHalf, format, projectdocument, charset, i | 4);
            }
        }
        if(existenceOnly)
            return existsMatch;
        // The number of groups must equal the number of format letters, or the line does not count
        // as a link.
        if(matcher.groupCount() != formatLength)
            return null;
        LinkMatch linkmatch = new LinkMatch();
        if(fileColumnOnly) {
            for(int k = 0; k < formatLength; k++)
                if(linkFormat.charAt(k) == 'f') {
                    String fileGroup = matcher.group(k + 1);
                    if(fileGroup == null)
                        continue;
                    linkmatch.column = matcher.start(k + 1);
                    String name = (new File(fileGroup)).getName();
                    // The span stops before the file name. For group "src/a/B.java" spanning
                    // columns 5 to 17, the name length 6 gives endColumn 11, so columns 5 to 10
                    // cover "src/a/".
                    linkmatch.endColumn = matcher.end(k + 1) - name.length();
                    return linkmatch;
                }

            return existsMatch;
        }
        Set set = new HashSet();
        for(int l = 0; l < formatLength; l++) {
            String group = matcher.group(l + 1);
            if(group == null)
                continue;
            char c = linkFormat.charAt(l);
            // For each letter only the first non-null group counts, and later groups with the same
            // letter are ignored.
            if(set.contains(c))
                continue;
            set.add(c);
            switch(c) {
            default:
                break;

            case 99: // 'c'
                linkmatch.className = group;
                break;

            case 117: // 'u'
                linkmatch.member = group;
                break;

            case 102: // 'f'
                // For the format named texts[8], the path keeps only the text after the last ':'.
                // On Windows, a drive colon before '\\' is kept: for "x:C:\a.c" the colon moves
                // from 3 to 1, giving "C:\a.c".
                if(formatName.equalsIgnoreCase(texts[8]) && group.indexOf(':') >= 0) {
                    int colon = group.lastIndexOf(':');
                    if(PlatformInfo.isWindowsPlatform() && colon + 1 < group.length() && group.charAt(colon + 1) == '\\' && (colon == 1 || colon > 1 && group.charAt(colon - 2) == ':'))
                        colon -= 2;
                    if(colon >= 0)
                        group = group.substring(colon + 1);
                }
                linkmatch.path = group;
                break;

            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
                try {
                    // Text that is not a number leaves the field as it was.
                    int number = Integer.parseInt(group);
                    if(c == '1')
                        linkmatch.line = number;
                    else
                    if(c == '2')
                        linkmatch.column = number;
                    else
                    if(c == '3')
                        linkmatch.endLine = number;
                    else
                    if(c == '4')
                        linkmatch.endColumn = number;
                }
                catch(NumberFormatException numberformatexception) { }
                break;

            case 98: // 'b'
                try {
                    linkmatch.index = Integer.parseInt(group);
                }
                catch(NumberFormatException numberformatexception1) { }
                break;

            case 109: // 'm'
                linkmatch.message = group;
                break;
            }
        }

        // An end column with no end line is taken as a range on the start line.
        if(linkmatch.endColumn >= 0 && linkmatch.endLine < 0)
            linkmatch.endLine = linkmatch.line;
        return linkmatch;
    }

    private LinkSpan[] previousVisibleLine(int i) {
        String s = getLine(i);
        // Lines containing neither texts[4] nor texts[3] are skipped before any regex work.
        if(s.indexOf(texts[4]) < 0 && s.indexOf(texts[3]) < 0)
            return null;
        int j = getLineIndent(i);
        // The URL regex is built lazily from texts pieces. If it fails to compile, null is
        // returned and compiling is retried on the next call.
        if(urlPattern == null) {
            try {
                String middle = texts[5];
                String regex = (new StringBuilder(texts[2])).append(middle).append(texts[6]).append(middle).append(texts[0]).toString();
                urlPattern = Pattern.compile(regex);
            }
            catch(PatternSyntaxException patternsyntaxexception) {
                urlPattern = null;
            }
            if(urlPattern == null)
                return null;
        }
        List list = new ArrayList();
        try {
            Matcher matcher = urlPattern.matcher(s);
            while(matcher.find())  {
                int count = matcher.groupCount();
                for(int k = 1; k < count + 1; k++) {
                    String link = matcher.group(k);
                    if(link == null)
                        continue;
                    // Links starting with texts[3] get texts[1] in front so the URL constructor
                    // accepts them. Malformed links are skipped.
                    if(link.startsWith(texts[3]))
                        link = (new StringBuilder(texts[1])).append(link).toString();
                    try {
                        URL url = new URL(link);
                        // Spans are shifted by the indent to map from getLine's text into the
                        // line's style array.
                        LinkSpan linkspan = new LinkSpan(matcher.start(k) + j, matcher.end(k) + j, url);
                        list.add(linkspan);
                    }
                    catch(MalformedURLException malformedurlexception) { }
                }
            }
        }
        catch(StackOverflowError stackoverflowerror) {
            return null;
        }

        // An empty result is returned as null, so callers only test for null.
        if(list.size() == 0) {
            return null;
        } else {
            LinkSpan spans[] = new LinkSpan[list.size()];
            for(int k = 0; k < list.size(); k++)
                spans[k] = (LinkSpan)list.get(k);

            return spans;
        }
    }

    @Override
    protected void onAttach() {
        // During updateLine's extendRange, attaching goes ahead only if this panel is the
        // selection clipboard source.
        if(updating)
            if(SelectionClipboard.getSource() != this)
                return;
        super.onAttach();
    }

    @Override
    protected EditorLine createLine() {
        // Every line is a FileSettings, which the casts in showPopupAt and resolveLink rely on.
        return new FileSettings(this);
    }

    public void setSource(File file, String s, ProjectDocument projectdocument, File baseDir) {
        sourceFile = file;
        // showPopupAt uses defaultFileName as the format name for the last line.
        defaultFileName = s;
        sourceContext = projectdocument;
        baseDirectory = baseDir;
    }

    @Override
    protected EditorPanel createRowCell() {
        return new LinkClickEditorPanel(this, true);
    }

    // A line is blank when it is empty or every character is hidden and equals -49.
    @Override
    protected boolean isLineBlank(int i) {
        int pos = lines[i].width;
        if(pos == 0)
            return true;
        pos--;
        for(; pos >= 0; pos--) {
            if((lines[i].scratch[pos] & 0x200) == 0)
                return false;
            if(lines[i].buffer[pos] != -49)
                return false;
        }
        return true;
    }

    static {
        // texts must be filled before the markers are taken from entries 7 and 9.
        texts = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
        firstMarker = texts[7].toCharArray();
        secondMarker = texts[9].toCharArray();
    }

    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        // A single-character string gets an extra XOR with 0x44 before xorDecode runs.
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x44);
        return ac;
    }

    private static String xorDecode(char ac[]) {
        int i = 0;
        // Each char is XORed in place with a key picked by its position mod 5, and the result is
        // interned.
        for(int j = ac.length; j > i; i++) {
            char c;
            switch(i % 5) {
            default:
                c = 'D';
                break;

            case 0: // '\0'
                c = '\'';
                break;

            case 1: // '\001'
                c = '[';
                break;

            case 2: // '\002'
                c = '(';
                break;

            case 3: // '\003'
                c = '0';
                break;
            }
            ac[i] = (char)(ac[i] ^ c);
        }

        return (new String(ac)).intern();
    }

    private void refreshView(int i, int j, boolean select) {
        moveCaretExtended(i, j, select);
    }
}
