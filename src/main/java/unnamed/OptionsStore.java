/*
 * Keeps the application's settings as a chain of instances: base, user and project levels, where
 * each child takes from its parent whatever it does not store itself. Each instance holds 104
 * general settings, grouped by index into booleans, doubles, ints and strings, and 68 settings per
 * language, described by the static tables settingDefs and channelDefs. reloadValues combines
 * stored values with the parent's effective values and then notifies listeners, which carries a
 * change down to child instances. toText and parseSettings write and read a line-based text form.
 * lookupName resolves per-language named settings files from system, admin, user and tool lists,
 * caching what it reads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * Holds the program settings: general settings, settings kept per language
 * and named settings files. Instances are chained through their parent:
 * base defaults, user settings and project settings.
 */
public class OptionsStore implements ProjectListener
{
    /**
     * Expands the entries of path-list settings in getPathList; a path for which expandPath
     * returns null is dropped from the result.
     */
    private static PathAliasRegistry platformInfo;
    /**
     * Number of languages, read from TokenKinds. The per-language instance arrays, file tables and
     * lists are sized by it, so it has to be set before the static block builds the first
     * OptionsStore; the instance field initializers below read it.
     */
    static int localeCount;
    static FileFilter fileFilter;

    //  Instance modes.
    public static final int MODE_BASE = 0;
    /**
     * MODE_USER and MODE_ADMIN count as editable in isEditable. MODE_ADMIN also makes reloadValues
     * merge the search directories into the SEARCH_PATHS value. MODE_TEST lets parseSettings keep
     * per-language entry 55 as read and refreshes the dialog filter on reload. MODE_BASE is the
     * mode of the bundled base level.
     */
    public static final int MODE_USER = 1;
    public static final int MODE_ADMIN = 2;
    public static final int MODE_TEST = 3;
    public static final int MODE_COUNT = 4;

    //  Indices of the general settings, named by value type and file key.
    private static final int BOOL_START = 0;
    /**
     * The index ranges are fixed: booleans 0 to 20, doubles 21 to 35, ints 36 to 84 and strings 85
     * to 103. parseSettings hardcodes these same bounds when it searches the key for a line's type
     * prefix, and the value arrays are created with length 104. Moving a setting between groups or
     * adding one therefore means changing those loops and sizes as well.
     */
    public static final int BOOL_A = 0;
    public static final int BOOL_A_ALIAS = 0;
    public static final int BOOL_B = 1;
    public static final int BOOL_C = 2;
    public static final int BOOL_D = 3;
    public static final int BOOL_E = 4;
    public static final int BOOL_F = 5;
    public static final int BOOL_H = 6;
    public static final int BOOL_CAP_E = 7;
    public static final int BOOL_CAP_H = 8;
    public static final int BOOL_CAP_I = 9;
    public static final int BOOL_L = 10;
    private static final int BOOL_L_MARK = 10;
    public static final int BOOL_L_ALIAS = 10;
    public static final int BOOL_K = 11;
    public static final int BOOL_N = 12;
    public static final int BOOL_CAP_F = 13;
    public static final int BOOL_M = 14;
    public static final int BOOL_O = 15;
    public static final int BOOL_P = 16;
    public static final int BOOL_Y = 17;
    public static final int BOOL_Y_ALIAS = 17;
    public static final int BOOL_CAP_C = 18;
    public static final int BOOL_CAP_D = 19;
    public static final int BOOL_CAP_G = 20;
    private static final int BOOL_END = 21;
    private static final int BOOL_END_ALIAS = 21;
    private static final int DOUBLE_START = 21;
    /**
     * The defaults of PAPER_WIDTH and PAPER_HEIGHT depend on usLetterLocale: 8.5 by 11.0 when the
     * default locale's country is the US or Canada, otherwise 8.2677165 by 11.69291336.
     */
    public static final int PAPER_WIDTH = 21;
    public static final int PAPER_HEIGHT = 22;
    public static final int DOUBLE_H = 23;
    public static final int DOUBLE_L = 24;
    private static final int DOUBLE_C_MARK = 25;
    private static final int DOUBLE_C_MARK_ALIAS = 25;
    public static final int DOUBLE_C = 25;
    public static final int DOUBLE_D = 26;
    public static final int DOUBLE_E = 27;
    public static final int DOUBLE_F = 28;
    public static final int DOUBLE_G = 29;
    public static final int DOUBLE_J = 30;
    public static final int DOUBLE_I = 31;
    private static final int DOUBLE_M_MARK = 32;
    public static final int DOUBLE_M = 32;
    public static final int DOUBLE_N = 33;
    public static final int DOUBLE_O = 34;
    public static final int DOUBLE_P = 35;
    private static final int DOUBLE_END = 36;
    private static final int INT_START = 36;
    public static final int INT_A = 36;
    public static final int INT_Z = 37;
    public static final int INT_L = 38;
    public static final int INT_B = 39;
    public static final int INT_C = 40;
    public static final int INT_CAP_G = 41;
    public static final int INT_CAP_I = 42;
    public static final int INT_CAP_K = 43;
    public static final int INT_D = 44;
    public static final int INT_E = 45;
    public static final int INT_F = 46;
    public static final int INT_G = 47;
    public static final int INT_H = 48;
    public static final int INT_I = 49;
    public static final int INT_X = 50;
    public static final int INT_J = 51;
    public static final int INT_K = 52;
    public static final int INT_CAP_X = 53;
    public static final int INT_U = 54;
    public static final int INT_V = 55;
    public static final int INT_W = 56;
    public static final int INT_CAP_V = 57;
    public static final int INT_CAP_O = 58;
    public static final int INT_CAP_Q = 59;
    public static final int INT_CAP_R = 60;
    public static final int INT_CAP_M = 61;
    public static final int INT_CAP_N = 62;
    public static final int INT_CAP_S = 63;
    public static final int INT_M = 64;
    public static final int INT_CAP_H = 65;
    public static final int INT_CAP_J = 66;
    public static final int INT_CAP_L = 67;
    public static final int INT_N = 68;
    public static final int INT_O = 69;
    public static final int INT_P = 70;
    public static final int INT_Q = 71;
    public static final int INT_R = 72;
    public static final int INT_S = 73;
    public static final int INT_Y = 74;
    public static final int INT_CAP_A = 75;
    public static final int INT_CAP_B = 76;
    public static final int INT_CAP_C = 77;
    public static final int INT_CAP_W = 78;
    public static final int INT_CAP_P = 79;
    public static final int INT_CAP_T = 80;
    public static final int INT_CAP_U = 81;
    public static final int INT_CAP_D = 82;
    public static final int INT_CAP_E = 83;
    public static final int INT_CAP_F = 84;
    private static final int INT_END = 85;
    private static final int STRING_START = 85;
    public static final int STRING_A = 85;
    public static final int STRING_B = 86;
    public static final int STRING_C = 87;
    public static final int STRING_C_ALIAS = 87;
    public static final int STRING_G = 88;
    public static final int STRING_I = 89;
    public static final int STRING_K = 90;
    /**
     * SEARCH_PATHS lines made of a tab and a digit stand for slots of searchDirs, and getPathList
     * resolves them to paths. In admin mode updateSearchDirs adds such lines for directories not
     * yet listed. When the value is empty, getPathList returns every non-null search directory
     * instead.
     */
    public static final int SEARCH_PATHS = 91;
    public static final int STRING_M = 92;
    public static final int STRING_N = 93;
    public static final int STRING_O = 94;
    public static final int STRING_P = 95;
    public static final int STRING_S = 96;
    public static final int STRING_Q = 97;
    public static final int STRING_R = 98;
    public static final int STRING_T = 99;
    public static final int STRING_W = 100;
    /**
     * The three charset settings default to strings[4]. getReadCharset, getWriteCharset and
     * getFileCharset take that value to mean a platform default rather than a charset name.
     */
    public static final int READ_CHARSET = 101;
    public static final int WRITE_CHARSET = 102;
    public static final int FILE_CHARSET = 103;
    /**
     * SETTING_COUNT equals the length 104 used for the general-setting arrays and loops.
     */
    public static final int SETTING_COUNT = 104;
    private static final int STRING_END = 104;
    private static final int SLOT_ZERO = 0;
    private static final int SLOT_ONE = 1;
    private static final int SLOT_TWO = 2;
    private static final int SLOT_THREE = 3;
    private static final int SLOT_FOUR = 4;
    private static final int SLOT_FIVE = 5;
    private static final int SLOT_SIX = 6;
    private static final int SLOT_SEVEN = 7;
    private static final int SLOT_EIGHT = 8;
    private static final int KIND_ZERO = 0;
    private static final int KIND_ONE = 1;
    private static final int KIND_ONE_ALIAS = 1;
    private static final int KIND_ONE_SECOND_ALIAS = 1;
    private static final int KIND_TWO = 2;
    private static final int KIND_THREE = 3;
    private static final int KIND_FOUR = 4;
    private static final int KIND_FIVE = 5;
    private static final int KIND_SEVEN = 7;
    private static final int KIND_NINE = 9;
    private static final int KIND_ELEVEN = 11;
    private static final int KIND_TWELVE = 12;
    /**
     * In a descriptor's flags, bit value 2 marks a multi-line list: its own lines are joined in
     * front of the parent's, and resetDefaults and parseSettings keep it from inheriting. On
     * per-language descriptors, bit value 1 marks entries that reloadValues resets to their
     * defaults before each parse and that toText leaves out.
     */
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_1 = 2;

    static String[] primaryNames;
    static String[] secondaryNames;
    /**
     * Filled once by loadFontFamilies; null until then.
     */
    static String[] fontFamilies;
    /**
     * Set in the static block when the default locale's country is the US or Canada; it picks the
     * paper-size defaults.
     */
    private static boolean usLetterLocale;

    /**
     * Holds one descriptor per general setting, indexed like the value arrays. This class reads
     * its defaultValue, key, type, flags and prefix. The key is the character that names the
     * setting in the text form, and for ints a type of 1 makes getInt clamp to the descriptor's
     * min and max.
     */
    static TokenInfo[] settingDefs;

    //  Indices of the per-language settings, named by value type and file key.
    private static final int LANG_STRING_START = 0;
    private static final int LANG_STRING_START_ALIAS = 0;
    public static final int LANG_STRING_E = 0;
    public static final int LANG_STRING_I = 1;
    public static final int LANG_STRING_Z = 2;
    public static final int LANG_STRING_A = 3;
    public static final int LANG_STRING_CAP_L = 4;
    private static final int LANG_STRING_F_MARK = 5;
    private static final int LANG_STRING_F_MARK_ALIAS = 5;
    public static final int LANG_STRING_F = 5;
    public static final int LANG_STRING_J = 6;
    public static final int LANG_STRING_CAP_A = 7;
    public static final int LANG_STRING_B = 8;
    public static final int LANG_STRING_CAP_M = 9;
    private static final int LANG_STRING_G_MARK = 10;
    private static final int LANG_STRING_G_MARK_ALIAS = 10;
    public static final int LANG_STRING_G = 10;
    public static final int LANG_STRING_K = 11;
    public static final int LANG_STRING_CAP_B = 12;
    public static final int LANG_STRING_C = 13;
    public static final int LANG_STRING_CAP_N = 14;
    private static final int LANG_STRING_H_MARK = 15;
    private static final int LANG_STRING_H_MARK_ALIAS = 15;
    public static final int LANG_STRING_H = 15;
    public static final int LANG_STRING_L = 16;
    public static final int LANG_STRING_CAP_C = 17;
    public static final int LANG_STRING_D = 18;
    public static final int LANG_STRING_CAP_O = 19;
    private static final int LANG_STRING_M_MARK = 20;
    public static final int LANG_STRING_M = 20;
    public static final int LANG_STRING_N = 21;
    public static final int LANG_STRING_O = 22;
    public static final int LANG_STRING_P = 23;
    public static final int LANG_STRING_P_ALIAS = 23;
    public static final int LANG_STRING_R = 24;
    public static final int LANG_STRING_CAP_D = 25;
    public static final int LANG_STRING_Q = 26;
    public static final int LANG_STRING_CAP_P = 27;
    public static final int LANG_STRING_S = 28;
    public static final int LANG_STRING_S_ALIAS = 28;
    public static final int LANG_STRING_S_SECOND_ALIAS = 28;
    public static final int LANG_STRING_U = 29;
    public static final int LANG_STRING_CAP_E = 30;
    public static final int LANG_STRING_T = 31;
    public static final int LANG_STRING_CAP_Q = 32;
    public static final int LANG_STRING_W = 33;
    public static final int LANG_STRING_W_ALIAS = 33;
    public static final int LANG_STRING_W_SECOND_ALIAS = 33;
    public static final int LANG_STRING_Y = 34;
    public static final int LANG_STRING_CAP_F = 35;
    public static final int LANG_STRING_X = 36;
    public static final int LANG_STRING_CAP_R = 37;
    public static final int LANG_STRING_CAP_V = 38;
    public static final int LANG_STRING_CAP_V_ALIAS = 38;
    public static final int LANG_STRING_CAP_V_SECOND_ALIAS = 38;
    public static final int LANG_STRING_CAP_Y = 39;
    public static final int LANG_STRING_CAP_Z = 40;
    public static final int LANG_STRING_CAP_W = 41;
    public static final int LANG_STRING_CAP_X = 42;
    public static final int LANG_STRING_DIGIT_1 = 43;
    public static final int LANG_STRING_DIGIT_1_ALIAS = 43;
    public static final int LANG_STRING_DIGIT_1_SECOND_ALIAS = 43;
    public static final int LANG_STRING_DIGIT_4 = 44;
    public static final int LANG_STRING_DIGIT_5 = 45;
    public static final int LANG_STRING_DIGIT_2 = 46;
    public static final int LANG_STRING_DIGIT_3 = 47;
    public static final int LANG_STRING_V = 48;
    public static final int LANG_STRING_V_ALIAS = 48;
    public static final int LANG_STRING_CAP_H = 49;
    public static final int LANG_STRING_CAP_I = 50;
    public static final int LANG_STRING_CAP_J = 51;
    /**
     * Per-language entry 52 holds the name of the settings file that language uses. reloadValues
     * resolves it before the other per-language entries, because applyLanguage needs it to parse
     * that file. updateLanguageValues skips it so that this value is not computed a second time.
     */
    public static final int LANGUAGE_FILE = 52;
    public static final int LANG_STRING_CAP_S = 53;
    public static final int LANG_STRING_CAP_U = 54;
    public static final int LANG_STRING_CAP_T = 55;
    public static final int LANG_STRING_DIGIT_6 = 56;
    public static final int LANG_STRING_DIGIT_7 = 57;
    public static final int LANG_STRING_DIGIT_8 = 58;
    private static final int LANG_STRING_END = 59;
    /**
     * keyIds and keyLabels are parallel arrays of nine entries each. extractDefinitions finds a
     * control id in keyIds and uses the label at the same position as its keyword.
     */
    static int[] keyIds;
    static String[] keyLabels;
    static int[] defaultSizes;
    private static final int LANG_BOOL_START = 59;
    public static final int LANG_BOOL_A = 59;
    public static final int LANG_BOOL_E = 60;
    public static final int LANG_BOOL_G = 61;
    public static final int LANG_BOOL_B = 62;
    public static final int LANG_BOOL_C = 63;
    public static final int LANG_BOOL_D = 64;
    public static final int LANG_BOOL_F = 65;
    public static final int LANG_BOOL_I = 66;
    public static final int LANG_BOOL_H = 67;
    /**
     * LANG_SETTING_COUNT equals the length 68 of each per-language row. Strings occupy 0 to 58 and
     * booleans 59 to 67, the bounds that parseSettings and parseControls hardcode.
     */
    public static final int LANG_SETTING_COUNT = 68;
    private static final int LANG_BOOL_END = 68;

    /**
     * Holds one descriptor per per-language setting, indexed like the rows of languageValues.
     */
    static TokenInfo[] channelDefs;
    /**
     * The ids that indexOfName tries, in this order.
     */
    static int[] keyIndexes;

    /**
     * System-level file pair per language, built on AppPaths.getSystemDir.
     */
    private static FilePair[] primaryFiles;
    /**
     * userFiles is built on AppDirectories.getRootDir and adminFiles on getUserDir. An entry stays
     * null when that directory is null, and loadLanguage then reads nothing for it.
     */
    static FilePair[] userFiles;
    static FilePair[] adminFiles;

    /**
     * Sorted names of the settings entries found for each language at each level, or null when
     * nothing could be read. lookupName searches them and fillModel lists them.
     */
    private static String[][] systemLists;
    static String[][] adminLists;
    static String[][] userLists;
    /**
     * One map per language from name to settings text, indexed by language. lookupName and
     * fillModel read it only when its size exceeds the language index.
     */
    private static List toolMaps;

    private static final int MM_UNIT_INDEX = 1;
    private static final int POINT_UNIT_INDEX = 2;

    /**
     * Units in the order first unit, then MM_UNIT_INDEX, then POINT_UNIT_INDEX, built with factors
     * 1.0, 25.4 and 72.0.
     */
    static PaperUnit[] paperUnits;

    /**
     * Created on the first add. reloadLanguage calls each entry with the language index after
     * reloading that language's lists.
     */
    private static List globalListeners;

    /**
     * The three levels built in the static block. baseSettings has no parent, userSettings takes
     * baseSettings as parent and projectSettings takes userSettings, so a change in baseSettings
     * reaches userSettings and then projectSettings through listeners.
     */
    private static OptionsStore baseSettings;

    static OptionsStore userSettings;

    private static OptionsStore projectSettings;

    /**
     * Four slots filled once by initSearchDirs; a slot is null when its directory is unavailable.
     * The slot index is the digit that follows a tab in SEARCH_PATHS lines.
     */
    private static File[] searchDirs;

    private int mode;
    /**
     * Index of the current language. parseSettings sets it from the first character of full
     * settings text, and toText writes it back as the first line.
     */
    int selectedIndex;
    private String title;
    /**
     * Instance whose effective values fill the entries this one inherits; null for the base level.
     */
    OptionsStore parent;
    private OptionsDialog optionsDialog;
    private FontSettingsDialog umlDialog;
    /**
     * Only its dialog is used here, which disposeDialogs disposes.
     */
    SettingsWindow window;

    /**
     *  Values stored in this instance. */
    Object[] defaultValues = new Object[104];

    /**
     *  Set where the value is taken from the parent. */
    boolean[] isDefault = new boolean[104];

    /**
     *  Effective values. */
    Object[] values = new Object[104];

    /**
     * Per-language counterparts of defaultValues, isDefault and values: the stored value, the
     * inherit flag and the effective value of each of the 68 entries. The initializers create only
     * the outer arrays; the constructor allocates the rows.
     */
    Object[][] languageValues = new Object[localeCount][];
    boolean[][] languageIsDefault = new boolean[localeCount][];
    Object[][] languageCurrent = new Object[localeCount][];
    /**
     * Notified by reloadValues and onEvent; child instances register here through setParent.
     */
    private List listeners;

    /**
     *  Set when setCustomTitle is called. */
    public boolean customTitle;
    /**
     * Only setModified changes this flag; the setters of this class leave it as it is.
     */
    private boolean modified;

    /**
     * Texts referred to by index across the class, so each entry has to keep its position; each
     * marker gives the index of the first entry on its line. The array is declared before the
     * static block because static initializers run in textual order, and the block already reads
     * strings[82].
     */
    private static String[] strings = {
        //  0
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  5
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  10
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  15
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  20
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  25
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  30
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  35
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  40
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  45
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  50
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  55
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  60
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  65
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  70
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  75
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        //  80
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        };

    /**
     * Builds the static tables, loads the per-language file lists and creates the three setting
     * levels. The order matters: localeCount and both descriptor tables must exist before the
     * first constructor call, because resetDefaults and reloadValues read every descriptor.
     */
    static
    {
        platformInfo = PathAliasRegistry.getInstance();
        localeCount = TokenKinds.getKindCount();
        fileFilter = new ExtensionFileFilter(xorDecode(toXorChars("")),
            xorDecode(toXorChars("")));
        primaryNames = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
        secondaryNames = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };
        // Country code of the default locale; only the US and Canada switch the paper defaults.
        String country = Locale.getDefault().getCountry();
        if (country.equals(Locale.US.getCountry()) ||
            country.equals(Locale.CANADA.getCountry()))
            usLetterLocale = true;

        // Picks the default font name by probing. A Font built from a name that is not installed
        // reports a fallback family, so comparing getFamily with the requested name shows whether
        // the font exists. The first candidate is tried only on Windows, then strings[82]; if
        // neither matches, the last name is used without a check.
        String fontName;
        if (PlatformInfo.isWindowsPlatform() && new Font(xorDecode(toXorChars("")), Font.PLAIN, 10).getFamily()
                .equals(xorDecode(toXorChars(""))))
            fontName = xorDecode(toXorChars(""));
        else if (new Font(strings[82], Font.PLAIN, 10).getFamily().equals(strings[82]))
            fontName = strings[82];
        else
            fontName = xorDecode(toXorChars(""));
        // The default of boolean setting 19 follows whether SwingUtil reports antialiasing as
        // disabled.
        boolean keyDefault = !SwingUtil.isAntialiasDisabled();

        // Every slot from 0 to 103 receives a descriptor, though not in index order: 11 comes
        // before 10, and 23 and 24 come after 31. resetDefaults dereferences each slot, so a gap
        // would throw a NullPointerException there.
        settingDefs = new TokenInfo[104];
        settingDefs[0] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'a', 0);
        settingDefs[1] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'b', 0);
        settingDefs[2] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'c', 0);
        settingDefs[3] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'd', 0);
        settingDefs[4] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'e', 0);
        settingDefs[5] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'f', 0);
        settingDefs[6] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'h', 0);
        settingDefs[7] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'E', 0);
        settingDefs[8] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'H', 0);
        settingDefs[9] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'I', 0);
        settingDefs[11] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'k', 0);
        settingDefs[10] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'l', 0);
        settingDefs[12] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'n', 0);
        settingDefs[13] = new CharTokenEntry(xorDecode(toXorChars("")), true, 'F', 0);
        settingDefs[14] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'm', 0);
        settingDefs[15] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'o', 0);
        settingDefs[16] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'p', 0);
        settingDefs[17] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'y', 0);
        settingDefs[18] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'C', 0);
        settingDefs[19] = new CharTokenEntry(xorDecode(toXorChars("")), keyDefault, 'D', 0);
        settingDefs[20] = new CharTokenEntry(xorDecode(toXorChars("")), false, 'G', 0);
        settingDefs[21] = new NumericOption(xorDecode(toXorChars("")), usLetterLocale ? 8.5 : 8.2677165, 'a', 1, 0);
        settingDefs[22] = new NumericOption(xorDecode(toXorChars("")), usLetterLocale ? 11.0 : 11.69291336, 'b', 1, 0);
        settingDefs[25] = new NumericOption(xorDecode(toXorChars("")), 0.5, 'c', 1, 0);
        settingDefs[26] = new NumericOption(xorDecode(toXorChars("")), 0.5, 'd', 1, 0);
        settingDefs[27] = new NumericOption(xorDecode(toXorChars("")), 1.0, 'e', 1, 0);
        settingDefs[28] = new NumericOption(xorDecode(toXorChars("")), 0.5, 'f', 1, 0);
        settingDefs[29] = new NumericOption(xorDecode(toXorChars("")), 0.5, 'g', 1, 0);
        settingDefs[30] = new NumericOption(xorDecode(toXorChars("")), 1.0, 'j', 0, 0);
        settingDefs[31] = new NumericOption(xorDecode(toXorChars("")), 10.0, 'i', 0, 0);
        settingDefs[23] = new NumericOption(xorDecode(toXorChars("")), 300.0, 'h', 0, 0);
        settingDefs[24] = new NumericOption(xorDecode(toXorChars("")), 300.0, 'l', 0, 0);
        settingDefs[32] = new NumericOption(xorDecode(toXorChars("")), 0.5, 'm', 1, 0);
        settingDefs[33] = new NumericOption(xorDecode(toXorChars("")), 0.25, 'n', 1, 0);
        settingDefs[34] = new NumericOption(xorDecode(toXorChars("")), 1.0, 'o', 0, 0);
        settingDefs[35] = new NumericOption(xorDecode(toXorChars("")), 1.0, 'p', 0, 0);
        // Traced: Windows gives 10. macOS gives 12 only when isMacLargeDisplay is true, and 10
        // otherwise. Any other platform gives 12. The result is the default of ints 36 and 37,
        // whose range is 5 to 100.
        int fontSize = !PlatformInfo.isWindowsPlatform()
            && (!PlatformInfo.isMacPlatform() || PlatformInfo.isMacLargeDisplay()) ? 12 : 10;
        settingDefs[36] = new SliderOption(xorDecode(toXorChars("")), fontSize, 5, 100, 'a', 1, 0);
        settingDefs[37] = new SliderOption(xorDecode(toXorChars("")), fontSize, 5, 100, 'z', 1, 0);
        settingDefs[38] = new SliderOption(xorDecode(toXorChars("")), 3, 2, 20, 'l', 1, 0);
        // setDefaultInt clamps to the maximum only when it is positive, so the -1 here sets no
        // upper bound there. The minimum of 1 still applies, so storing 0 gives 1.
        settingDefs[39] = new SliderOption(xorDecode(toXorChars("")), 1, 1, -1, 'b', 0, 0);
        settingDefs[40] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'c', 2, 0);
        settingDefs[41] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'G', 2, 0);
        settingDefs[42] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'I', 2, 0);
        settingDefs[43] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'K', 2, 0);
        // Colors are packed with rgb, which leaves the alpha byte zero: rgb(0, 203, 0) is
        // 0x00CB00, that is 51968.
        settingDefs[44] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 203, 0), 0, 0, 'd', 2, 0);
        settingDefs[45] = new SliderOption(xorDecode(toXorChars("")), rgb(148, 30, 223), 0, 0, 'e', 2, 0);
        settingDefs[46] = new SliderOption(xorDecode(toXorChars("")), rgb(250, 100, 0), 0, 0, 'f', 2, 0);
        settingDefs[47] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'g', 2, 0);
        settingDefs[48] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'h', 2, 0);
        settingDefs[49] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'i', 2, 0);
        settingDefs[50] = new SliderOption(xorDecode(toXorChars("")), rgb(150, 0, 0), 0, 0, 'x', 2, 0);
        // Color.getRGB sets the alpha byte, so white is stored as 0xFFFFFFFF, which is -1 as an
        // int. The colors built with rgb have a zero alpha byte instead.
        settingDefs[51] = new SliderOption(xorDecode(toXorChars("")), Color.white.getRGB(), 0, 0, 'j', 2, 0);
        settingDefs[52] = new SliderOption(xorDecode(toXorChars("")), Color.blue.getRGB(), 0, 0, 'k', 2, 0);
        settingDefs[53] = new SliderOption(xorDecode(toXorChars("")), rgb(120, 120, 120), 0, 0, 'X', 2, 0);
        settingDefs[54] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 123, 123), 0, 0, 'u', 2, 0);
        settingDefs[55] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 203, 0), 0, 0, 'v', 2, 0);
        settingDefs[56] = new SliderOption(xorDecode(toXorChars("")), rgb(250, 100, 0), 0, 0, 'w', 2, 0);
        settingDefs[57] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 0, 0), 0, 0, 'V', 2, 0);
        settingDefs[58] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 0, 255), 0, 0, 'O', 2, 0);
        settingDefs[59] = new SliderOption(xorDecode(toXorChars("")), rgb(0, 0, 205), 0, 0,
            'Q', 2, 0);
        settingDefs[60] = new SliderOption(xorDecode(toXorChars("")), rgb(185, 0, 0), 0, 0,
            'R', 2, 0);
        settingDefs[61] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'M', 3, 0);
        settingDefs[62] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 0, 'N', 4, 0);
        settingDefs[63] = new SliderOption(xorDecode(toXorChars("")), 50, 0, 100, 'S', 1, 0);
        settingDefs[64] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'm', 5, 0);
        settingDefs[65] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'H', 5, 0);
        settingDefs[66] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'J', 5, 0);
        settingDefs[67] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'L', 5, 0);
        settingDefs[68] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'n', 5, 0);
        settingDefs[69] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'o', 5, 0);
        settingDefs[70] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'p', 5, 0);
        settingDefs[71] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'q', 5, 0);
        settingDefs[72] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'r', 5, 0);
        settingDefs[73] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 's', 5, 0);
        settingDefs[74] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'y', 5, 0);
        settingDefs[75] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'A', 5, 0);
        settingDefs[76] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'B', 5, 0);
        settingDefs[77] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'C', 5, 0);
        settingDefs[78] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'W', 5, 0);
        settingDefs[79] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'P', 5, 0);
        settingDefs[80] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'T', 5, 0);
        settingDefs[81] = new SliderOption(xorDecode(toXorChars("")), 0, 0, 2, 'U', 5, 0);
        settingDefs[82] = new SliderOption(xorDecode(toXorChars("")), 10, 2, 50, 'D', 1, 0);
        settingDefs[83] = new SliderOption(xorDecode(toXorChars("")), 1, 0, 0, 'E', 7, 0);
        settingDefs[84] = new SliderOption(xorDecode(toXorChars("")), 1, 0, 0, 'F', 8, 0);
        settingDefs[85] = new StringSetting(xorDecode(toXorChars("")), "", 'a', 1, 0);
        settingDefs[86] = new StringSetting(xorDecode(toXorChars("")), fontName, 'b', 4, 0);
        settingDefs[87] = new StringSetting(xorDecode(toXorChars("")), fontName, 'c', 4, 0);
        settingDefs[88] = new StringSetting(xorDecode(toXorChars("")), "", 'g', 5, 0);
        settingDefs[89] = new StringSetting(xorDecode(toXorChars("")), "", 'i', 9, 2);
        settingDefs[90] = new StringSetting(xorDecode(toXorChars("")), "", 'k', 11, 2);
        settingDefs[91] = new StringSetting(xorDecode(toXorChars("")), "", 'l', 9, 2);
        settingDefs[92] = new StringSetting(xorDecode(toXorChars("")), "", 'm', 1, 0);
        settingDefs[93] = new StringSetting(xorDecode(toXorChars("")), "", 'n', 1, 0);
        settingDefs[94] = new StringSetting(xorDecode(toXorChars("")), "", 'o', 1, 0);
        settingDefs[95] = new StringSetting(xorDecode(toXorChars("")), "", 'p', 1, 0);
        settingDefs[96] = new StringSetting(xorDecode(toXorChars("")), "", 's', 1, 0);
        settingDefs[97] = new StringSetting(xorDecode(toXorChars("")), "", 'q', 1, 0);
        settingDefs[98] = new StringSetting(xorDecode(toXorChars("")), "", 'r', 1, 0);
        settingDefs[99] = new StringSetting(xorDecode(toXorChars("")), "", 't', 1, 0);
        settingDefs[100] = new StringSetting(xorDecode(toXorChars("")), "", 'w', 1, 0);
        settingDefs[101] = new StringSetting(xorDecode(toXorChars("")), strings[4], 'u', 12, 0);
        settingDefs[102] = new StringSetting(xorDecode(toXorChars("")), strings[4], 'v', 12, 0);
        settingDefs[103] = new StringSetting(xorDecode(toXorChars("")),
            strings[4], 'x', 12, 0);

        keyIds = new int[] { 0, 5, 10, 15, 23, 28, 33, 38, 43 };
        keyLabels = new String[] { strings[36], strings[62], strings[38], strings[37],
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), strings[39] };
        defaultSizes = new int[] { 20, 10, 15 };

        // Every slot from 0 to 67 receives a descriptor, assigned out of index order.
        // reloadValues, resetDefaults and toText read all 68.
        channelDefs = new TokenInfo[68];
        channelDefs[3] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'a', 1, 0);
        channelDefs[8] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'b', 1, 0);
        channelDefs[13] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'c', 1, 0);
        channelDefs[18] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'd', 1, 0);
        channelDefs[4] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'L', 1, 0);
        channelDefs[9] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'M', 1, 0);
        channelDefs[14] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'N', 1, 0);
        channelDefs[19] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'O', 1, 0);
        channelDefs[0] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'e', 1, 1);
        channelDefs[5] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'f', 1, 1);
        channelDefs[10] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'g', 1, 1);
        channelDefs[15] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'h', 1, 1);
        channelDefs[1] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'i', 1, 1);
        channelDefs[6] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'j', 1, 1);
        channelDefs[11] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'k', 1, 1);
        channelDefs[16] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'l', 1, 1);
        channelDefs[20] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'm', 5, 1);
        channelDefs[2] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'z', 1, 1);
        channelDefs[7] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'A', 1, 1);
        channelDefs[12] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'B', 1, 1);
        channelDefs[17] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'C', 1, 1);
        channelDefs[21] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'n', 5, 1);
        channelDefs[22] = new ChannelStringSetting(xorDecode(toXorChars("")), xorDecode(toXorChars("")), 'o',
            2, 1);
        channelDefs[23] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'p', 1, 1);
        channelDefs[26] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'q', 1, 0);
        channelDefs[27] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'P', 1, 0);
        channelDefs[24] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'r', 1, 1);
        channelDefs[25] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'D', 1, 1);
        channelDefs[28] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 's', 1, 1);
        channelDefs[31] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 't', 1, 0);
        channelDefs[32] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'Q', 1, 0);
        channelDefs[29] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'u', 1, 1);
        channelDefs[30] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'E', 1, 1);
        channelDefs[33] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'w', 1, 1);
        channelDefs[36] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'x', 1, 0);
        channelDefs[37] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'R', 1, 0);
        channelDefs[34] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'y', 1, 1);
        channelDefs[35] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'F', 1, 1);
        channelDefs[38] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'V', 1, 1);
        channelDefs[41] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'W', 1, 0);
        channelDefs[42] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'X', 1, 0);
        channelDefs[39] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'Y', 1, 1);
        channelDefs[40] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'Z', 1, 1);
        channelDefs[43] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '1', 1, 1);
        channelDefs[46] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '2', 1, 0);
        channelDefs[47] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '3', 1, 0);
        channelDefs[44] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '4', 1, 1);
        channelDefs[45] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '5', 1, 1);
        channelDefs[48] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'v', 5, 0);
        channelDefs[49] = new ChannelStringSetting("", "", 'H', 1, 0);
        channelDefs[50] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'I', 1, 1);
        channelDefs[51] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'J', 1, 1);
        channelDefs[52] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'K', 3, 0);
        channelDefs[53] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'S', 5, 1);
        channelDefs[54] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'U', 5, 0);
        channelDefs[55] = new ChannelStringSetting(xorDecode(toXorChars("")), "", 'T', 7, 0);
        channelDefs[56] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '6', 1, 1);
        channelDefs[57] = new ChannelStringSetting(xorDecode(toXorChars("")), "", '7', 1, 1);
        channelDefs[58] = new ChannelStringSetting(xorDecode(toXorChars("")),
            "", '8', 1, 1);
        channelDefs[59] = new ChannelBooleanSetting(xorDecode(toXorChars("")), true, 'a', 1);
        channelDefs[60] = new ChannelBooleanSetting(xorDecode(toXorChars("")), false, 'e', 1);
        channelDefs[61] = new ChannelBooleanSetting(xorDecode(toXorChars("")), false, 'g', 1);
        channelDefs[62] = new ChannelBooleanSetting(xorDecode(toXorChars("")), false, 'b', 1);
        channelDefs[63] = new ChannelBooleanSetting(xorDecode(toXorChars("")), true, 'c', 1);
        channelDefs[64] = new ChannelBooleanSetting(xorDecode(toXorChars("")),
            true, 'd', 1);
        channelDefs[65] = new ChannelBooleanSetting(xorDecode(toXorChars("")), true, 'f', 1);
        channelDefs[66] = new ChannelBooleanSetting(xorDecode(toXorChars("")), true, 'i', 1);
        channelDefs[67] = new ChannelBooleanSetting(xorDecode(toXorChars("")), false, 'h', 1);

        // The five per-language ids that have names. getName returns a non-null text for each of
        // them, which indexOfName relies on when it calls equals.
        keyIndexes = new int[] { 0, 5, 10, 15, 43 };

        // One file pair per language for each level. A null directory from AppDirectories leaves
        // that language without a user or admin file, and loadLanguage then stores null for that
        // list.
        primaryFiles = new FilePair[localeCount];
        userFiles = new FilePair[localeCount];
        adminFiles = new FilePair[localeCount];
        for (int lang = 0; lang < localeCount; ++lang) {
            String fileName = TokenKinds.getLabel(lang);

            File file = AppPaths.getSystemDir();
            primaryFiles[lang] = new FilePair(file, fileName);

            File file1 = AppDirectories.getRootDir();
            if (file1 == null)
                userFiles[lang] = null;
            else
                userFiles[lang] = new FilePair(file1, fileName);

            File file2 = AppDirectories.getUserDir();
            if (file2 == null)
                adminFiles[lang] = null;
            else
                adminFiles[lang] = new FilePair(file2, fileName);
        }

        systemLists = new String[localeCount][];
        adminLists = new String[localeCount][];
        userLists = new String[localeCount][];
        toolMaps = new ArrayList<>();

        // Lists are loaded with a null parent component for any error dialog.
        for (int lang = 0; lang < localeCount; ++lang)
            loadLanguage(lang, (Component) null);

        paperUnits = new PaperUnit[] { new PaperUnit(xorDecode(toXorChars("")), 1.0, 0.0),
            new PaperUnit(xorDecode(toXorChars("")), 25.4, 0.0),
            new PaperUnit(xorDecode(toXorChars("")), 72.0, 0.0) };

        // The constructor leaves the base level at the built-in descriptor defaults, and setText
        // then overlays the bundled resource. If the URI cannot be turned into a URL, url stays
        // null and the built-in defaults are kept without a message. Unreadable text, or text that
        // setText rejects, shows a notice instead.
        baseSettings = new OptionsStore(MODE_BASE);
        URI uri = ResourceLocator.resolve(AppPaths.getResourceDir(), xorDecode(toXorChars("")));
        URL url = null;
        try {
            url = uri.toURL();
        } catch (MalformedURLException e1) {
            //  The defaults are then not loaded.
        }
        if (url != null) {
            String text = FileUtils.readUrlText(url, CharsetUtil.getPrimaryCharset());
            if (text == null)
                PromptDialog.showNotice(null,
                    xorDecode(toXorChars(""))
                    + url + xorDecode(toXorChars(""))
                    + xorDecode(toXorChars("")));
            else if (!baseSettings.setText(text))
                PromptDialog.showNotice(null,
                    xorDecode(toXorChars(""))
                    + url + xorDecode(toXorChars(""))
                    + xorDecode(toXorChars("")));
        }

        // setParent makes userSettings listen to baseSettings and recompute at once. A positive
        // offset means the loaded data holds text, and only its first getOffset characters are
        // parsed. Otherwise a notice is shown, but only when the data came from a file and carries
        // a message.
        userSettings = new OptionsStore(MODE_USER);
        userSettings.setParent(baseSettings);
        TextSource userData = TextFileIndex.loadFile(strings[64]);
        if (userData.getOffset() > 0)
            userSettings.setText(new String(userData.getChars(), 0, userData.getOffset()));
        else if (userData.isFromFile() && userData.getText() != null)
            PromptDialog.showNotice(null,
                xorDecode(toXorChars(""))
                + userData.getText());

        // Follows the same steps for the project level, reading with loadExternalFile under the
        // same name strings[64]. Its parent is userSettings, so it shows user values wherever it
        // inherits.
        projectSettings = new OptionsStore(MODE_ADMIN);
        projectSettings.setParent(userSettings);
        TextSource projectData = TextFileIndex.loadExternalFile(strings[64]);
        if (projectData.getOffset() > 0)
            projectSettings.setText(new String(projectData.getChars(), 0, projectData.getOffset()));
        else if (projectData.isFromFile() && projectData.getText() != null)
            PromptDialog.showNotice(null,
                xorDecode(toXorChars(""))
                + projectData.getText());
    }

    /**
     * Allocates a row per language before resetDefaults writes into them. reloadValues(3) then
     * computes the effective values; with no parent yet, these are the descriptor defaults, and
     * with no listeners yet nobody is notified. In admin mode this first reload already inserts
     * search-directory lines.
     */
    public OptionsStore(int mode) {
        for (int i = 0; i < localeCount; i++) {
            languageValues[i] = new Object[68];
            languageIsDefault[i] = new boolean[68];
            languageCurrent[i] = new Object[68];
        }
        this.mode = mode;
        resetDefaults();
        reloadValues(3);
    }

    /**
     * Builds a menu item for ids 0, 5 and 10 with a key and the platform shortcut modifier, plus
     * Shift for 10. Id 15 gets an item without a key, and any other id gets null.
     */
    public static MaskedMenuItem getShortcut(int i) {
        switch (i) {
        case 0:
            return new MaskedMenuItem(65535, strings[36], '\0', null, KeyEvent.VK_M, SwingUtil.menuShortcutKeyMask, strings[36]);
        case 5:
            return new MaskedMenuItem(65535, strings[40], '\0', null, KeyEvent.VK_N, SwingUtil.menuShortcutKeyMask, strings[40]);
        case 10:
            return new MaskedMenuItem(65535, strings[38], '\0', null, KeyEvent.VK_B, SwingUtil.menuShortcutKeyMask | InputEvent.SHIFT_MASK, strings[38]);
        case 15:
            return new MaskedMenuItem(strings[37]);
        default:
            return null;
        }
    }

    /**
     * getName, getAltName and getAbbreviation map the same ids to texts. getName and getAltName
     * differ only at 5 and 43. getAbbreviation gives other texts for 5, 10 and 15 and none for 43.
     */
    public static String getName(int i) {
        switch (i) {
        case 0:
            return strings[36];
        case 5:
            return strings[40];
        case 10:
            return strings[38];
        case 15:
            return strings[37];
        case 43:
            return strings[39];
        default:
            return null;
        }
    }

    public static String getAltName(int i) {
        switch (i) {
        case 0:
            return strings[36];
        case 5:
            return strings[62];
        case 10:
            return strings[38];
        case 15:
            return strings[37];
        case 43:
            return strings[61];
        default:
            return null;
        }
    }

    public static String getAbbreviation(int i) {
        switch (i) {
        case 0:
            return strings[36];
        case 5:
            return strings[34];
        case 10:
            return strings[35];
        case 15:
            return strings[33];
        default:
            return null;
        }
    }

    /**
     * Returns the first id in keyIndexes whose name or alternate name equals the argument, or -1
     * when none does. A null argument throws NullPointerException, because equals is called on it.
     */
    public static int indexOfName(String shortcut) {
        for (int i = 0; i < keyIndexes.length; ++i) {
            if (shortcut.equals(getName(keyIndexes[i]))
                   || shortcut.equals(getAltName(keyIndexes[i])))
                return keyIndexes[i];
        }
        return -1;
    }

    /**
     *  Extracts the definitions that apply to the given key from settings text.
     *
     *@param  content    Settings text
     *@param  controlId  Key to find
     *@param  enabled    Selects which conditional sections apply
     *@return            Converted text, or null if the key is unknown
     */
    public static String extractDefinitions(String content, int controlId, boolean enabled) {
        // An id not found in keyIds gives null before any text is scanned.
        String keyword = null;
        for (int i = 0; i < keyIds.length; ++i) {
            if (keyIds[i] == controlId) {
                keyword = keyLabels[i];
                break;
            }
        }
        if (keyword == null)
            return null;

        StringBuilder result = new StringBuilder(content.length() * 2);

        int start = 0;
        // Two states gate copying. inHeader follows the keywords that open a section, and define
        // follows the conditional words; a definition line is copied only while both are true.
        // Both start true, so definitions before any keyword are copied.
        boolean inHeader = true;
        boolean define = true;
        boolean firstLine = true;
        while (start < content.length()) {
            int endOfLine = content.indexOf('\n', start);
            if (endOfLine == -1)
                endOfLine = content.length();

            String line = content.substring(start, endOfLine);
            start = endOfLine + 1;

            int len = line.length();
            if (len == 0)
                continue;

            // A line with '=' after its first character is a definition; a line starting with '='
            // is not. In a definition, quotes, backquotes and backslashes are replaced by table
            // strings wherever they occur. Only the first assignment operator is rewritten: "a+=b"
            // uses strings[77], "a=+b" strings[80], "a==b" strings[79] and "a=b" strings[75], and
            // later '=' characters are copied as they are. Copied lines are joined with
            // strings[74].
            if (line.indexOf('=') > 0) {
                if (inHeader && define) {
                    if (!firstLine)
                        result.append(strings[74]);
                    firstLine = false;
                    boolean first = true;
                    for (int i = 0; i < len; ++i) {
                        char ch = line.charAt(i);
                        if (ch == '"') {
                            result.append(strings[69]);
                        } else if (ch == '\'') {
                            result.append(strings[73]);
                        } else if (ch == '`') {
                            result.append(strings[67]);
                        } else if (ch == '\\') {
                            result.append(strings[70]);
                        } else if (ch == '+' && first
                                    && i + 1 < len
                                    && line.charAt(i + 1) == '=') {
                            result.append(strings[77]);
                            ++i;
                            first = false;
                        } else if (ch == '=' && first) {
                            if (i + 1 < len
                                   && line.charAt(i + 1) == '+') {
                                result.append(strings[80]);
                                ++i;
                            } else if (i + 1 < len
                                          && line.charAt(i + 1) == '=') {
                                result.append(strings[79]);
                                ++i;
                            } else
                                result.append(strings[75]);
                            first = false;
                        } else
                            result.append(ch);
                    }
                }
                continue;
            }

            // Other lines are split on whitespace, with underscores read as spaces. strings[72]
            // enables definitions when enabled is true, strings[71] enables them when it is false,
            // and strings[78] enables them unconditionally. A word equal to the keyword or to
            // strings[76] sets inHeader to true.
            StringTokenizer tkz = new StringTokenizer(line);
            while (tkz.hasMoreTokens()) {
                String word = tkz.nextToken().replace('_', ' ');
                if (word.equals(strings[72])) {
                    define = enabled;
                    continue;
                }
                if (word.equals(strings[71])) {
                    define = !enabled;
                    continue;
                }
                if (word.equals(strings[78])) {
                    define = true;
                    continue;
                }
                if (word.endsWith(keyword)) {
                    if (word.length() == keyword.length()) {
                        inHeader = true;
                        continue;
                    }
                    if (word.length() == keyword.length() + 1) {
                        if (word.startsWith("")) {
                            inHeader = true;
                            continue;
                        }
                        if (word.startsWith("")) {
                            inHeader = false;
                            continue;
                        }
                    }
                }
                if (word.endsWith(strings[76])) {
                    if (word.length() == strings[76].length()) {
                        inHeader = true;
                        continue;
                    }
                    if (word.length() == strings[76].length() + 1) {
                        if (word.startsWith("")) {
                            inHeader = true;
                            continue;
                        }
                        if (word.startsWith("")) {
                            inHeader = false;
                            continue;
                        }
                    }
                }
                if (!word.startsWith("") && !word.startsWith(""))
                    inHeader = false;
            }
        }

        // The result ends with strings[68] even when no line was copied.
        result.append(strings[68]);
        return result.toString();
    }

    /**
     * Packs the components as 0xRRGGBB with a zero alpha byte, without checking their range:
     * rgb(250, 100, 0) gives 0xFA6400, that is 16409600.
     */
    private static int rgb(int r, int g, int b) {
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Forwards a changed settings text to the user level. Its onEvent re-parses the text if that
     * language uses the named file, then passes the event on to its listeners, the project level
     * among them. A null value is dropped here.
     */
    static void propagateChange(int index, String userLevel, String newValue) {
        if (newValue != null)
            userSettings.onEvent(index, userLevel, newValue);
    }

    /**
     * Reads the three lists of one language. A user or admin file that does not exist for the
     * language is passed on as null, which leaves that list null.
     */
    private static void loadLanguage(int lang, Component comp) {
        loadList(TextFileIndex.readLines(primaryFiles[lang].getFile()), systemLists, lang, comp);

        StringArrayValue result = null;
        if (userFiles[lang] != null) {
            result = TextFileIndex.readLines(userFiles[lang].getFile());
        }
        loadList(result, userLists, lang, comp);

        StringArrayValue result1 = null;
        if (adminFiles[lang] != null) {
            result1 = TextFileIndex.readLines(adminFiles[lang].getFile());
        }
        loadList(result1, adminLists, lang, comp);
    }

    /**
     * Stores the values or null, showing an error only when the reader reported one. Stored lists
     * are sorted, so fillModel shows names in order, and the fallback in lookupName takes the
     * lowest-sorting system name.
     */
    private static void loadList(StringArrayValue p, String[][] dest, int index,
            Component comp) {
        String[] list = null;
        if (p != null)
            list = p.getValues();
        if (list != null)
            dest[index] = list;
        else {
            dest[index] = null;
            if (p != null && p.getError() != null)
                PromptDialog.showError(comp,
                    strings[5] + p.getError());
        }
        if (dest[index] != null)
            Arrays.sort(dest[index]);
    }

    /**
     * Registrations are kept in an ArrayList, so adding the same listener twice makes it run
     * twice; removeGlobalListener drops one occurrence.
     */
    public static void addGlobalListener(IndexCallback listener) {
        if (globalListeners == null)
            globalListeners = new ArrayList<>();
        globalListeners.add(listener);
    }

    public static void removeGlobalListener(IndexCallback listener) {
        if (globalListeners == null)
            return;
        globalListeners.remove(listener);
    }

    /**
     * Reloads the lists from disk before calling the listeners, so they see the new names.
     */
    static void reloadLanguage(int lang, Component comp) {
        loadLanguage(lang, comp);

        if (globalListeners != null)
            for (int i = 0; i < globalListeners.size(); ++i)
                ((IndexCallback) globalListeners.get(i)).accept(lang);
    }

    /**
     * Saves only once AppDirectories is ready. It writes the text of userSettings, not of the
     * project level, under the name strings[64]. A non-null result from loadText is shown as a
     * notice.
     */
    public static void saveUserSettings() {
        if (AppDirectories.isReady()) {
            String result = TextFileIndex.loadText(strings[64],
                userSettings.toText().toString());
            if (result != null)
                PromptDialog.showNotice(null,
                    strings[65] + result);
        }
    }

    /**
     * Uses the level stored in the entry, whereas the String overload below infers the level from
     * a prefix.
     */
    private static String lookupItem(PrefixedUserName entry, int language, Component parent,
            boolean required) {
        return lookupName(entry.getName(), language, entry.getLevel(), parent, required);
    }

    /**
     * A name without a recognized prefix counts as a system name. A prefix is removed by dropping
     * the first 6 or 7 characters. The length test keeps at least one character after it, so a
     * name that is only a prefix is looked up at system level unchanged.
     */
    private static String lookupName(String name, int language, Component parent,
            boolean required) {
        UserLevel level = UserLevel.SYSTEM;
        String trimmed = name;
        if (name.startsWith(strings[1]) && name.length() > 6) {
            trimmed = name.substring(6);
            level = UserLevel.USER;
        } else if (name.startsWith(strings[2]) && name.length() > 7) {
            trimmed = name.substring(7);
            level = UserLevel.ADMIN;
        } else if (name.startsWith(strings[0]) && name.length() > 6) {
            trimmed = name.substring(6);
            level = UserLevel.TOOL;
        }
        return lookupName(trimmed, language, level, parent, required);
    }

    /**
     * With level TOOL, the name is looked up in that language's tool map. A hit, or alwaysSuccess,
     * ends the search there, even when the result is null. For the other levels, only the list of
     * the same level is searched.
     */
    static String lookupName(String name, int index, UserLevel type,
            Component comp, boolean alwaysSuccess) {
        if (type == UserLevel.TOOL) {
            String value = null;
            if (toolMaps.size() > index)
                value = (String) ((Map) toolMaps.get(index)).get(name);
            if (value != null || alwaysSuccess)
                return value;
        }

        FilePair fps = null;
        String temp = name;

        if (type == UserLevel.SYSTEM && systemLists[index] != null)
            for (int i = 0; i < systemLists[index].length; ++i) {
                if (systemLists[index][i].equals(temp)) {
                    fps = primaryFiles[index];
                    break;
                }
            }

        if (type == UserLevel.ADMIN && fps == null
               && adminLists[index] != null)
            for (int i = 0; i < adminLists[index].length; ++i) {
                if (adminLists[index][i].equals(temp)) {
                    fps = adminFiles[index];
                    break;
                }
            }

        if (type == UserLevel.USER && fps == null
               && userLists[index] != null)
            for (int i = 0; i < userLists[index].length; ++i) {
                if (userLists[index][i].equals(temp)) {
                    fps = userFiles[index];
                    break;
                }
            }

        // Without alwaysSuccess, a name that was not found gives null. With it, the lowest-sorting
        // system name is used instead, provided the system list exists.
        if (fps == null && !alwaysSuccess)
            return null;

        //  Fall back to the first system entry.
        if (fps == null && primaryFiles[index] != null && systemLists[index] != null) {
            fps = primaryFiles[index];
            temp = systemLists[index][0];
        }

        if (fps == null)
            return null;

        // Texts are cached per file pair by name; a cached text is returned without reading the
        // file again.
        String result = (String) fps.getCache().get(temp);
        if (result != null)
            return result;

        ReadResult r =
                TextFileIndex.readEntryData(fps.getFile(), fps.getIndexFile(), temp);
        // A read error is reported in wording that depends on the level. For user and admin
        // levels, the data file and its index file are then deleted, with a warning if deletion
        // fails, so the next lookup does not read them again. System files are kept.
        if (r.getError() != null) {
            if (type == UserLevel.SYSTEM)
                PromptDialog.showError(comp,
                    strings[57] + temp
                    +
                    strings[59] + r.getError());
            else if (type == UserLevel.ADMIN)
                PromptDialog.showError(comp,
                    strings[57] + temp
                    +
                    strings[59] + r.getError()
                    +
                    strings[53]
                    +
                    strings[55]);
            else if (type == UserLevel.USER)
                PromptDialog.showError(comp,
                    strings[57] + temp
                    +
                    strings[59] + r.getError()
                    +
                    strings[54]
                    +
                    strings[56]);
            if (type != UserLevel.SYSTEM) {
                FileUtils.deleteOrWarn(fps.getFile(),
                    strings[58]);
                FileUtils.deleteOrWarn(fps.getIndexFile(),
                    strings[51]);
            }
            return null;
        }
        // A null buffer without an error is reported together with the file's absolute path, and
        // gives null.
        if (r.getBuffer() == null) {
            PromptDialog.showError(comp,
                strings[57] + temp
                +
                strings[60] + fps.getFile().getAbsolutePath()
                +
                strings[52]);
            return null;
        }

        String s = new String(r.getBuffer(), 0, r.getLength());
        fps.getCache().put(temp, s);

        return s;
    }

    /**
     * Fills the model in the order system, tool, admin, user. Within each group the stored order
     * is kept, which is sorted for the three file lists.
     */
    static void fillModel(int language, DefaultListModel model) {
        model.clear();
        if (systemLists[language] != null)
            for (int i = 0; i < systemLists[language].length; ++i)
                model.addElement(new PrefixedUserName(systemLists[language][i],
                    UserLevel.SYSTEM));

        if (toolMaps.size() > language)
            for (String item : (Set<String>) ((Map) toolMaps.get(language)).keySet())
                model.addElement(new PrefixedUserName(item, UserLevel.TOOL));

        if (adminLists[language] != null)
            for (int i = 0; i < adminLists[language].length; ++i)
                model.addElement(new PrefixedUserName(adminLists[language][i],
                    UserLevel.ADMIN));

        if (userLists[language] != null)
            for (int i = 0; i < userLists[language].length; ++i)
                model.addElement(new PrefixedUserName(userLists[language][i],
                    UserLevel.USER));
    }

    public static OptionsStore getProjectSettings() {
        return projectSettings;
    }

    public static OptionsStore getUserSettings() {
        return userSettings;
    }

    /**
     * Runs once; later calls return at once. Slot 0 is the subfolder strings[6] of the root dir,
     * slot 1 the user dir, slot 2 the folder strings[7] beside the install dir, and slot 3 the
     * subfolder strings[6] of the install dir.
     */
    private static void initSearchDirs() {
        if (searchDirs != null)
            return;
        File[] dirs = new File[4];

        if (AppDirectories.getRootDir() != null)
            dirs[0] = new File(AppDirectories.getRootDir(), strings[6]);

        File dir = AppDirectories.getUserDir();
        if (dir != null)
            dirs[1] = dir;

        File parentDir = AppPaths.getInstallDir().getParentFile();
        if (parentDir != null)
            dirs[2] = new File(parentDir, strings[7]);

        dirs[3] = new File(AppPaths.getInstallDir(), strings[6]);
        searchDirs = dirs;
    }

    /**
     * Returns a copy, so callers cannot reorder or replace the shared slots.
     */
    public static File[] getSearchDirs() {
        initSearchDirs();
        return searchDirs.clone();
    }

    /**
     * A Throwable from the graphics environment leaves a fixed two-name list; a filled array is
     * kept for later calls.
     */
    static void loadFontFamilies() {
        if (fontFamilies != null)
            return;

        try {
            fontFamilies =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        } catch (Throwable t) {
            fontFamilies = new String[] { strings[82], strings[81] };
        }
    }

    /**
     *  Gets the read character set from the settings.
     *
     *@return    The readCharset value
     */
    public static Charset getReadCharset() {
        // Reads from the project level. strings[4] stands for the JVM default charset. Otherwise a
        // strings[3] suffix is removed, and when the text contains '[' the part after the last '['
        // is taken without its final character, so "Western [ISO-8859-1]" gives "ISO-8859-1". An
        // invalid or unsupported name also falls back to the JVM default.
        String readCs = getProjectSettings().getString(READ_CHARSET);
        if (readCs.equals(strings[4]))
            return Charset.defaultCharset();
        if (readCs.endsWith(strings[3]))
            readCs = readCs.substring(0,
                readCs.length() - strings[3].length());
        if (readCs.endsWith("")) {
            int index = readCs.lastIndexOf('[');
            if (index >= 0)
                readCs = readCs.substring(index + 1, readCs.length() - 1);
        }
        try {
            return Charset.forName(readCs);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
            return Charset.defaultCharset();
        }
    }

    /**
     *  Gets the write character set from the settings.
     *
     *@return    The writeCharset value
     */
    public static Charset getWriteCharset() {
        // Parses like getReadCharset, but strings[4] and bad names give
        // CharsetUtil.getSystemCharset instead of the JVM default.
        String writeCs = getProjectSettings().getString(WRITE_CHARSET);
        if (writeCs.equals(strings[4]))
            return CharsetUtil.getSystemCharset();
        if (writeCs.endsWith(strings[3]))
            writeCs = writeCs.substring(0,
                writeCs.length() - strings[3].length());
        if (writeCs.endsWith("")) {
            int index = writeCs.lastIndexOf('[');
            if (index >= 0)
                writeCs = writeCs.substring(index + 1, writeCs.length() - 1);
        }
        try {
            return Charset.forName(writeCs);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
            return CharsetUtil.getSystemCharset();
        }
    }

    /**
     *  Gets the file name character set from the settings.
     *
     *@return    The fileCharset value
     */
    public static Charset getFileCharset() {
        // Parses like getWriteCharset, for the file-name charset, and uses the same CharsetUtil
        // fallback.
        String fileCs = getProjectSettings().getString(FILE_CHARSET);
        if (fileCs.equals(strings[4]))
            return CharsetUtil.getSystemCharset();
        if (fileCs.endsWith(strings[3]))
            fileCs = fileCs.substring(0,
                fileCs.length() - strings[3].length());
        if (fileCs.endsWith("")) {
            int index = fileCs.lastIndexOf('[');
            if (index >= 0)
                fileCs = fileCs.substring(index + 1, fileCs.length() - 1);
        }
        try {
            return Charset.forName(fileCs);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
            return CharsetUtil.getSystemCharset();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Casts the effective value, so an index outside the boolean range throws ClassCastException.
     */
    public boolean getBoolean(int settingId) {
        return ((BooleanOption) values[settingId]).booleanValue();
    }

    public double getDouble(int settingId) {
        return (Double) values[settingId];
    }

    /**
     * An empty effective value is reported as the descriptor default, so this getter returns an
     * empty string only when the default itself is empty.
     */
    public String getString(int settingId) {
        if (((String) values[settingId]).length() == 0)
            return (String) settingDefs[settingId].defaultValue;
        return (String) values[settingId];
    }

    public String getPathString(int settingId) {
        return getPathString(settingId, false);
    }

    public String getPathString(int settingId, boolean replaceExt) {
        return getPathString(settingId, replaceExt, false);
    }

    /**
     * Joins the list with the platform path separator: "/a" and "/b" give "/a:/b" on Unix-like
     * systems and "/a;/b" on Windows. An empty list gives an empty string.
     */
    public String getPathString(int settingId, boolean replaceExt,
            boolean processTools) {
        List list = getPathList(settingId, replaceExt, processTools);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            if (i > 0)
                result.append(File.pathSeparator);
            result.append((String) list.get(i));
        }
        return result.toString();
    }

    public List getPathList(int settingId, boolean replaceExt) {
        return getPathList(settingId, replaceExt, false);
    }

    public List getPathList(int settingId, boolean replaceExt,
            boolean processTools) {
        return getPathList(settingId, replaceExt, processTools, true);
    }

    /**
     *  Splits a multi-line path setting into expanded paths.
     *
     *@param  settingId     Setting index
     *@param  replaceExt    For STRING_K, take the second field of each line
     *@param  processTools  For STRING_K, drop lines whose third field is marked
     *@param  prompt        Use the effective value instead of the stored one
     *@return               The paths
     */
    public List getPathList(int settingId, boolean replaceExt,
            boolean processTools, boolean prompt) {
        // With prompt false, the stored value of this instance is used, so lines merged in from
        // the parent are absent. With prompt true, the effective value is used, or the descriptor
        // default when that value is empty.
        String paths;
        if (!prompt)
            paths = (String) defaultValues[settingId];
        else if (((String) values[settingId]).length() == 0)
            paths = (String) settingDefs[settingId].defaultValue;
        else
            paths = (String) values[settingId];

        List result = new ArrayList<>();
        if (paths != null && paths.length() > 0) {
            int start = 0;
            int endOfLine = 1;
            int len = paths.length();
            // Splits the text on newlines and skips lines shorter than two characters or starting
            // with '-'. Traced on "ab\ncd": the first pass ends at 2 and takes "ab". The second
            // finds no newline, uses the length 5 and takes "cd". The loop then ends because 5 is
            // not below 4.
            while (endOfLine < len - 1) {
                endOfLine = paths.indexOf('\n', start);
                if (endOfLine < 0)
                    endOfLine = len;

                if (endOfLine > start + 1 && paths.charAt(start) != '-') {
                    String p = paths.substring(start, endOfLine);
                    // A tab line is resolved against searchDirs, so "\t2" yields the absolute path
                    // of slot 2. The line is dropped when searchDirs has not been built, the digit
                    // is out of range or the slot is null.
                    if (settingId == SEARCH_PATHS && p.startsWith("\t")) {
                        //  A tab and a digit refer to one of the search directories.
                        if (p.length() > 1) {
                            int index = p.charAt(1) - '0';
                            if (searchDirs != null && index >= 0
                                    && index < searchDirs.length
                                    && searchDirs[index] != null)
                                result.add(searchDirs[index].getAbsolutePath());
                        }
                    } else {
                        // Trimming happens before the fields are split, and trim also strips NUL
                        // characters at the ends, so "cmd\0" becomes "cmd" and then counts as
                        // having one field.
                        p = p.trim();
                        // STRING_K lines hold NUL-separated fields. With replaceExt, the second
                        // field is kept, or nothing when there is no separator. Otherwise the
                        // first field is kept, and processTools may blank the line depending on
                        // its third field. Empty results are dropped below.
                        if (settingId == STRING_K) {
                            int mod = p.indexOf(0);
                            if (mod < 0) {
                                if (replaceExt)
                                    p = "";
                            } else if (replaceExt) {
                                p = p.substring(mod + 1);
                                int mod2 = p.indexOf(0);
                                if (mod2 >= 0)
                                    p = p.substring(0, mod2);
                            } else {
                                boolean isEnabled = true;
                                if (processTools) {
                                    int mod2 = p.indexOf(0, mod + 1);
                                    if (mod2 >= 0 && p.substring(mod2 + 1).startsWith(""))
                                        isEnabled = false;
                                }
                                p = isEnabled ? p.substring(0, mod) : "";
                            }
                        }
                        if (p.length() > 0) {
                            String expanded = platformInfo.expandPath(p);
                            if (expanded != null)
                                result.add(expanded);
                        }
                    }
                }
                start = endOfLine + 1;
            }
        } else if (settingId == SEARCH_PATHS) {
            for (int i = 0; i < searchDirs.length; ++i) {
                if (searchDirs[i] != null)
                    result.add(searchDirs[i].getAbsolutePath());
            }
        }
        return result;
    }

    public String getCurrentString(int settingId) {
        return (String) languageCurrent[selectedIndex][settingId];
    }

    /**
     * Reads the effective value for any language; getCurrentString does the same for
     * selectedIndex.
     */
    public String getLanguageString(int settingId, int language) {
        return (String) languageCurrent[language][settingId];
    }

    public boolean getCurrentBoolean(int settingId) {
        return ((BooleanOption) languageCurrent[selectedIndex][settingId]).booleanValue();
    }

    /**
     * Clamps on read only for descriptors of type 1 and leaves the stored value as it is. For a
     * type-1 setting with range 2 to 50, a stored 60 reads as 50 and a stored 1 as 2.
     */
    public int getInt(int settingId) {
        int value = (Integer) values[settingId];
        if (settingDefs[settingId].type == 1) {
            SliderOption o = (SliderOption) settingDefs[settingId];
            if (value < o.min)
                value = o.min;
            else if (value > o.max)
                value = o.max;
        }
        return value;
    }

    /**
     *  Sets the parent of the OptionsStore object and listens to it.
     *
     *@param  parent  The new parent value
     */
    public void setParent(OptionsStore parent) {
        // Setting the same parent again does nothing. Otherwise this instance unregisters from the
        // old parent, registers with the new one and recomputes twice, through onSettingsLoaded
        // and then onReset. Each pass also notifies this instance's own listeners.
        if (parent == this.parent)
            return;
        if (this.parent != null)
            this.parent.removeListener((ProjectListener) this);
        this.parent = parent;
        if (this.parent != null)
            this.parent.addListener((ProjectListener) this);
        onSettingsLoaded();
        onReset();
    }

    /**
     *  Sets the parent of the OptionsStore object without listening to it.
     *
     *@param  parent  The new parent value
     */
    public void setParentWithoutListening(OptionsStore parent) {
        // Since this instance does not register, later changes in the new parent reach it only
        // when it reloads for some other reason.
        if (parent == this.parent)
            return;
        if (this.parent != null)
            this.parent.removeListener((ProjectListener) this);
        this.parent = parent;
        onSettingsLoaded();
        onReset();
    }

    public OptionsStore getParent() {
        return parent;
    }

    /**
     *  Sets the parent of the OptionsStore object to null.
     */
    public void clearParent() {
        // Effective values are not recomputed here, so they keep what the old parent supplied
        // until the next reload.
        if (parent != null)
            parent.removeListener((ProjectListener) this);
        parent = null;
    }

    /**
     *  Stops listening to the parent but keeps it.
     */
    public void detachParent() {
        // The parent reference stays, so later reloads still read the parent's current values, but
        // changes in the parent no longer trigger them.
        if (parent != null)
            parent.removeListener((ProjectListener) this);
    }

    /**
     * Created on the first add. An ArrayList allows duplicates, so a listener added twice is
     * notified twice per event.
     */
    public void addListener(ProjectListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public void removeListener(ProjectListener listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
    }

    /**
     * The steps run in a fixed order: general settings, language file names, a reset of the flag-1
     * entries, parsing each language's file, merging, and listeners last. A child reads its
     * parent's effective values, so the parent has to be computed first. That holds here because a
     * parent notifies its listeners only after its own recompute.
     */
    final void reloadValues(int refreshType) {
        if (mode == MODE_ADMIN) {
            initSearchDirs();
            updateSearchDirs();
        }

        // Flag-2 lists put their own lines before the parent's effective lines, with one newline
        // between. Own "a" and parent "b" give "a\nb", own "a\n" gives the same, and an empty own
        // value gives just "b". Other settings take the stored value, else the parent's value,
        // else the descriptor default.
        for (int i = 0; i < 104; ++i) {
            if ((settingDefs[i].flags & 2) != 0) {
                //  Own lines come before the parent's lines.
                String defair = (String) defaultValues[i];
                if (parent != null) {
                    String res = (String) parent.values[i];
                    if (defair.length() > 0 && !defair.endsWith(
                            "\n") && res.length() > 0)
                        defair += '\n';
                    defair += res;
                }
                values[i] = defair;
            } else if (!isDefault[i])
                values[i] = defaultValues[i];
            else if (parent != null)
                values[i] = parent.values[i];
            else
                values[i] = settingDefs[i].defaultValue;
        }

        for (int lang = 0; lang < localeCount; ++lang) {
            // Entry 52 follows the same own, parent, default rule, set first because applyLanguage
            // below looks it up.
            if (!languageIsDefault[lang][52])
                languageCurrent[lang][52] =
                     languageValues[lang][52];
            else if (parent != null)
                languageCurrent[lang][52] =
                     parent.languageCurrent[lang][52];
            else
                languageCurrent[lang][52] = channelDefs[52].defaultValue;
        }

        // Flag-1 entries go back to their defaults with inherit set, so their stored values come
        // only from what applyLanguage parses next.
        for (int lang = 0; lang < localeCount; ++lang) {
            for (int i = 0; i < 68; ++i) {
                if ((channelDefs[i].flags & 1) != 0) {
                    languageValues[lang][i] = channelDefs[i].defaultValue;
                    languageIsDefault[lang][i] = true;
                }
            }
        }

        for (int lang = 0; lang < localeCount; ++lang)
            applyLanguage(lang);
        updateLanguageValues();

        if (isTestMode() && optionsDialog != null
                && optionsDialog.modelSelector != null)
            optionsDialog.modelSelector.setShowDetails(
                OptionsDialog.filterMatches(optionsDialog));

        //  Tell listeners what has been changed.
        if (listeners != null)
            for (int i = 0; i < listeners.size(); ++i) {
                // Bit 1 of refreshType calls onSettingsLoaded and bit 2 calls onReset, so 3 calls
                // both, listener by listener in registration order. Children reached this way
                // reload with the same bit and pass it on.
                if ((refreshType & 1) != 0)
                    ((ProjectListener) listeners.get(i)).onSettingsLoaded();
                if ((refreshType & 2) != 0)
                    ((ProjectListener) listeners.get(i)).onReset();
            }
    }

    /**
     * Applies the merge rule of reloadValues per language, after applyLanguage has parsed each
     * file. Entry 52 is skipped because reloadValues has already set it.
     */
    private void updateLanguageValues() {
        for (int lang = 0; lang < localeCount; ++lang) {
            for (int i = 0; i < 68; ++i) {
                if (i == 52)
                    continue;
                if ((channelDefs[i].flags & 2) != 0) {
                    String defair = (String) languageValues[lang][i];
                    if (parent != null) {
                        String res = (String) parent.languageCurrent[lang][i];
                        if (defair.length() > 0 && !defair.endsWith(
                                "\n") && res.length() > 0)
                            defair += '\n';
                        defair += res;
                    }
                    languageCurrent[lang][i] = defair;
                } else if (!languageIsDefault[lang][i])
                    languageCurrent[lang][i] = languageValues[lang][i];
                else if (parent != null)
                    languageCurrent[lang][i] = parent.languageCurrent[lang][i];
                else
                    languageCurrent[lang][i] = channelDefs[i].defaultValue;
            }
        }
    }

    /**
     *  Checks whether the settings file of the current language can be found.
     *
     *@param  comp  Parent for messages
     *@return       True if it is valid
     */
    public boolean validateCurrent(Component comp) {
        return validateLanguage(selectedIndex, comp);
    }

    /**
     *  Checks whether the settings file of the identified language can be found.
     *  If not, and a component is given, explicit entries are reset to inherit
     *  and a notice is shown.
     *
     *@param  language  Language index
     *@param  comp      Parent for messages
     *@return           True if it is valid
     */
    public boolean validateLanguage(int language, Component comp) {
        // A name that resolves through the String overload of lookupName, which handles prefixes,
        // is valid. Without a component the check ends there with false and nothing changes. Names
        // with a level prefix or starting with strings[10] also give false without changes.
        String str = (String) languageCurrent[language][52];
        if (lookupName(str, language, null, false) != null)
            return true;

        if (comp == null)
            return false;

        if (str.startsWith(strings[1]) ||
                str.startsWith(strings[2])
                || str.startsWith(strings[0]))
            return false;

        if (str.startsWith(strings[10]))
            return false;

        OptionsStore opts = this;
        String lastReason = null;
        StringBuilder inheritStr = new StringBuilder();
        int inheritCount = 0;
        boolean showNone = false;
        // Walks up the chain. Each instance holding an explicit file name is switched to inherit
        // through markLanguageDefault, which reloads it and its listeners at once. After such a
        // switch, the parent's current name is tested: a resolvable one ends the walk, and a
        // prefixed one ends it with a false result.
        while (opts != null) {
            boolean allowParent = true;
            if (!opts.languageIsDefault[language][52]) {
                allowParent = false;
                opts.markLanguageDefault(language, LANGUAGE_FILE);
                if (inheritCount > 0)
                    inheritStr.append(strings[24]);
                ++inheritCount;
                inheritStr.append("");
                inheritStr.append(opts.
                     languageCurrent[language][52]);
                inheritStr.append("");
            }
            opts = opts.parent;
            if (allowParent || opts == null)
                continue;

            String res = (String) opts.languageCurrent[language][52];

            if (lookupName(res, language, null, false) != null) {
                if (!opts.languageIsDefault[language][52])
                    lastReason = "" + res + "";
                break;
            }
            if (res.startsWith(strings[1])
                      || res.startsWith(strings[2])
                      || res.startsWith(strings[0])
                      || res.startsWith(strings[10])) {
                lastReason = "" + res + strings[30];
                showNone = true;
                break;
            }
        }
        String base;
        // Traced: this instance holds an unresolvable explicit name, and its parent inherits a
        // valid one from the base. This instance is reset and the parent's name resolves. The
        // parent itself inherits, so lastReason stays null. With one reset, the single-name
        // message is built, language 3 gets its own text, and the method returns true.
        if (inheritCount > 1)
            base = strings[21] + inheritStr
                 + strings[32];
        else
            base = strings[31] + str
                 + strings[8];
        if (lastReason != null)
            PromptDialog.showNotice(comp,
                base + strings[14] +
                 lastReason + strings[25]
                 +
                strings[28] +
                strings[20] +
                strings[23]);
        else if (language == 3)
            PromptDialog.showNotice(comp,
                base + strings[14] +
                 strings[15] +
                strings[11] +
                strings[22] +
                strings[19] +
                strings[17] +
                strings[13] +
                strings[9]);
        else
            PromptDialog.showNotice(comp,
                base + strings[14] +
                 strings[15] +
                strings[29] +
                strings[12] +
                strings[27] +
                strings[26] +
                strings[18] +
                strings[16]);
        return !showNone;
    }

    public boolean isReadOnly() {
        return isFlagSet(selectedIndex);
    }

    /**
     * A language is flagged when its file name ends with strings[66]; isReadOnly applies this test
     * to the selected language.
     */
    public boolean isFlagSet(int language) {
        String str = (String) languageCurrent[language][52];
        return str.endsWith(strings[66]);
    }

    private void applyLanguage(int language) {
        // Passes alwaysSuccess, so a name that cannot be found falls back to the first system
        // file. The text is parsed without a header line into the stored values, and an open
        // options dialog receives it too.
        String str = lookupName((String) languageCurrent[language][52], language, null, true);

        if (str != null) {
            parseSettings(str, true);
            if (optionsDialog != null)
                optionsDialog.applySetting(str, language);
        }
    }

    public void onEvent(int language, String setting, String value) {
        // Re-parses only when the changed file is the one this language uses at the moment, then
        // merges again. The event is passed to listeners in either case, so a child that uses the
        // same file picks it up as well.
        if (((String) languageCurrent[language][52]).equals(setting)) {
            parseSettings(value, true);
            updateLanguageValues();
        }
        if (listeners != null)
            for (int i = 0; i < listeners.size(); ++i)
                ((ProjectListener) listeners.get(i)).onEvent(language,
                    setting, value);
    }

    public void onSettingsLoaded() {
        // Recomputes with bit 1, so listeners get only onSettingsLoaded; then the options dialog,
        // if it exists, reloads its controls.
        reloadValues(1);

        if (optionsDialog != null)
            optionsDialog.resetValues();
    }

    public void onReset() {
        // Recomputes with bit 2, so listeners get only onReset; then the font dialog, if it
        // exists, reloads its controls.
        reloadValues(2);

        if (umlDialog != null)
            umlDialog.resetValues();
    }

    /**
     *  Selects a language and shows the options dialog.
     *
     *@param  parent      Parent frame
     *@param  language    Language to select; -1 for none
     *@param  dialogType  Page to show
     */
    public void openOptions(JFrame parent, int language, DialogTarget dialogType) {
        // A negative language keeps the current selection.
        if (language >= 0)
            setSelectedIndex(language);
        showOptionsDialog(parent, dialogType);
    }

    /**
     *  Shows the options dialog.
     *
     *@param  parent      Parent frame
     *@param  dialogType  Page to show
     */
    public void showOptionsDialog(JFrame parent, DialogTarget dialogType) {
        // Creates the dialog lazily under a wait cursor, and pops the cursor only if it was pushed
        // here. An already visible dialog is only re-centered on its owner, not shown again. A
        // page is then selected for the target; a target with no matching branch leaves the
        // current page.
        boolean showWaitCursor = false;
        boolean modal = false;
        if (optionsDialog == null) {
            WaitCursor.pushWaitCursor();
            showWaitCursor = true;
            optionsDialog = new OptionsDialog(this, parent);
        } else
            modal = optionsDialog.isVisible();

        updateTitle(title);

        if (modal)
            optionsDialog.setLocationRelativeTo(optionsDialog.getOwner());
        else
            optionsDialog.setVisible(true);

        if (dialogType == DialogTarget.LANG)
            optionsDialog.showGeneral();
        else if (dialogType == DialogTarget.CSD)
            optionsDialog.showAudio();
        else if (dialogType == DialogTarget.FONT)
            optionsDialog.showScroll();
        else if (dialogType == DialogTarget.COLORS)
            optionsDialog.showAdvanced();
        else if (dialogType == DialogTarget.PATH)
            optionsDialog.showFont();
        else if (dialogType == DialogTarget.PLUGIN_PATH)
            optionsDialog.showExtra();

        if (showWaitCursor)
            WaitCursor.popWaitCursor();
    }

    /**
     *  Shows the font settings dialog.
     *
     *@param  parent      Parent frame
     *@param  dialogType  Page to show
     */
    public void showFontDialog(JFrame parent, DialogTarget dialogType) {
        // Creates the dialog once and reuses it. Only the UML and CSD targets select a tab.
        if (umlDialog == null)
            umlDialog =
                new FontSettingsDialog(this, parent);

        updateTitle(title);
        umlDialog.setVisible(true);

        if (dialogType == DialogTarget.UML)
            umlDialog.showAdvancedTab();
        else if (dialogType == DialogTarget.CSD)
            umlDialog.showBasicTab();
    }

    public void setCustomTitle(String title) {
        customTitle = true;
        updateTitle(title);
    }

    /**
     *  Updates window titles.
     *
     *@param  newTitle  The new window title
     */
    public void updateTitle(String newTitle) {
        // Chooses the title by precedence: custom title, then user mode, then admin mode with the
        // project name from MainFrame, then test mode, then base mode. User and admin titles do
        // not show newTitle, though it is still stored for later calls.
        title = newTitle;

        if (optionsDialog != null)
            if (customTitle)
                optionsDialog.setTitle(strings[41] + title);
            else if (isUserMode())
                optionsDialog.setTitle(strings[47]);
            else if (isAdminMode())
                optionsDialog.setTitle(strings[49] +
                    MainFrame.getInstance().getProjectName());
            else if (isTestMode())
                optionsDialog.setTitle(strings[48] + title);
            else
                optionsDialog.setTitle(strings[45] + title);

        if (umlDialog != null)
            if (customTitle)
                umlDialog.setTitle(strings[44] +
                     title);
            else if (isUserMode())
                umlDialog.setTitle(strings[43]);
            else if (isAdminMode())
                umlDialog.setTitle(strings[42] +
                    MainFrame.getInstance().getProjectName());
            else if (isTestMode())
                umlDialog.setTitle(strings[46] +
                     title);
            else
                umlDialog.setTitle(strings[50] +
                     title);
    }

    /**
     *  Disposes the dialogs of this instance.
     */
    public void disposeDialogs() {
        // The references are kept after dispose.
        if (optionsDialog != null)
            optionsDialog.dispose();

        if (umlDialog != null)
            umlDialog.dispose();

        if (window != null)
            window.getDialog().dispose();
    }

    /**
     * These setters change only the effective value. The stored value and inherit flag stay as
     * they are, and nothing reloads or notifies, so the next reloadValues overwrites what was set.
     */
    public void setBoolean(int settingId, boolean value) {
        values[settingId] = new BooleanOption(value);
    }

    public void setInt(int settingId, int value) {
        values[settingId] = value;
    }

    public void setDouble(int settingId, double value) {
        values[settingId] = value;
    }

    public void setString(int index, String value) {
        values[index] = value;
    }

    /**
     * Changes only the effective per-language value; the next updateLanguageValues overwrites it.
     */
    public void setLanguageString(int language, int settingId, String value) {
        languageCurrent[language][settingId] = value;
    }

    /**
     *  Stores an int value, limited to the setting's range.
     *
     *@param  settingId  Setting index
     *@param  value      The new value
     */
    public void setDefaultInt(int settingId, int value) {
        // For descriptors of type 0 or 1, the value is clamped: to the minimum only when that is
        // non-negative, and to the maximum only when that is positive. With min 1 and max -1, 0
        // becomes 1 and 500 stays 500. The value is then stored as explicit, everything reloads,
        // and the dialog button shows the setting as explicit.
        int max = value;

        SliderOption o = (SliderOption) settingDefs[settingId];
        if (o.type == 0 || o.type == 1) {
            if (o.min >= 0 && max < o.min)
                max = o.min;
            if (o.max > 0 && max > o.max)
                max = o.max;
        }

        Integer intValue = max;
        values[settingId] = intValue;

        defaultValues[settingId] = intValue;
        isDefault[settingId] = false;

        onSettingsLoaded();

        if (optionsDialog != null) {
            optionsDialog.buttons[settingId].setSelected(isDefault[settingId]);
            optionsDialog.buttons[settingId].setUnselectedValue(defaultValues[settingId]);
        }
    }

    /**
     * Stores the string as explicit without any range check, reloads with listener notification,
     * and updates the dialog button when a dialog exists.
     */
    public void setDefaultString(int settingId, String value) {
        values[settingId] = value;
        defaultValues[settingId] = value;
        isDefault[settingId] = false;

        onSettingsLoaded();

        if (optionsDialog != null) {
            optionsDialog.buttons[settingId].setSelected(isDefault[settingId]);
            optionsDialog.buttons[settingId].setUnselectedValue(defaultValues[settingId]);
        }
    }

    /**
     * The stored value becomes explicit and the reload recomputes the effective value from it; for
     * flag-2 entries the parent's lines are merged in again.
     */
    public void setLanguageDefault(int language, int settingId, String value) {
        languageCurrent[language][settingId] = value;
        languageValues[language][settingId] = value;
        languageIsDefault[language][settingId] = false;

        onSettingsLoaded();

        if (optionsDialog != null) {
            optionsDialog.gridButtons[language][settingId].setSelected(languageIsDefault[language][settingId]);
            optionsDialog.gridButtons[language][settingId].setUnselectedValue(languageValues[language][settingId]);
        }
    }

    /**
     *  Makes the per-language setting inherit from the parent.
     *
     *@param  language   Language index
     *@param  settingId  Setting index
     */
    public void markLanguageDefault(int language, int settingId) {
        // The stored value is kept but no longer used; after the reload the entry takes the
        // parent's current value, or the descriptor default at the base level.
        languageIsDefault[language][settingId] = true;

        onSettingsLoaded();

        if (optionsDialog != null)
            optionsDialog.gridButtons[language][settingId].setSelected(languageIsDefault[language][settingId]);
    }

    /**
     * Unlike setDefaultInt, this setter is followed by no reload, notification or dialog update.
     * values shows the new value at once, but children see it only after the next reload.
     */
    public void setDefaultBoolean(int settingId, boolean value) {
        values[settingId] = new BooleanOption(value);
        defaultValues[settingId] = values[settingId];
        isDefault[settingId] = false;
    }

    /**
     * An explicit project value wins. Otherwise this instance's own effective value is used,
     * whichever level supplied it.
     */
    public boolean getEffectiveBoolean(int settingId) {
        if (!projectSettings.isDefault[settingId])
            return ((BooleanOption) projectSettings.values[settingId]).booleanValue();
        return ((BooleanOption) values[settingId]).booleanValue();
    }

    /**
     *  Stores an int value without checking limits or refreshing.
     *
     *@param  settingId  Setting index
     *@param  value      The new value
     */
    public void setDefaultIntRaw(int settingId, int value) {
        // Skips the clamping, the reload, the notification and the dialog update that
        // setDefaultInt performs.
        values[settingId] = value;
        defaultValues[settingId] = values[settingId];
        isDefault[settingId] = false;
    }

    public int getEffectiveInt(int settingId) {
        if (!projectSettings.isDefault[settingId])
            return (Integer) projectSettings.values[settingId];
        return (Integer) values[settingId];
    }

    /**
     * The dialog's combo follows the selection only in base mode, which is neither editable nor
     * test.
     */
    public void setSelectedIndex(int selectedLanguage) {
        this.selectedIndex = selectedLanguage;
        if (optionsDialog != null && !isEditable() && !isTestMode())
            optionsDialog.modeCombo.setSelectedIndex(selectedLanguage);
    }

    /**
     *  Commits active edits in the dialogs.
     */
    public void flushDialogs() {
        // Each open dialog is told to reload its values with true; setText and reset call this
        // before their own reload.
        if (optionsDialog != null)
            optionsDialog.reloadValues(true);
        if (umlDialog != null)
            umlDialog.reloadValues(true);
    }

    /**
     *  Writes all stored settings that differ from their defaults to text.
     *
     *@return    The equivalent text file contents
     */
    public StringBuilder toText() {
        // Writes one entry per line: the type prefix, then the language character or '#' for
        // general settings, then the key, then '1' to inherit or '0' for explicit, then the value,
        // escaped when it is a string. The first line is the selected language character. Entries
        // that inherit and still equal their default are left out, as are per-language entries
        // with flag 1.
        StringBuilder contents = new StringBuilder();

        contents.append(TokenKinds.getChar(selectedIndex));
        contents.append('\n');

        for (int lang = 0; lang < localeCount; ++lang) {
            char langCh = TokenKinds.getChar(lang);

            for (int i = 0; i < 68; ++i) {
                if ((channelDefs[i].flags & 1) == 0
                       && (!languageIsDefault[lang][i]
                       || !languageValues[lang][i].equals(channelDefs[i].defaultValue))) {
                    contents.append(channelDefs[i].prefix);
                    contents.append(langCh);
                    contents.append(channelDefs[i].key);
                    contents.append(languageIsDefault[lang][i] ? '1' : '0');
                    if (languageValues[lang][i] instanceof String) {
                        contents.append(
                            StringEscapes.escape((String)
                            languageValues[lang][i]));
                    } else {
                        contents.append(languageValues[lang][i].toString());
                    }
                    contents.append('\n');
                }
            }
        }

        for (int i = 0; i < 104; ++i) {
            if (!isDefault[i] || !defaultValues[i].equals(settingDefs[i].defaultValue)) {
                contents.append(settingDefs[i].prefix);
                contents.append('#');
                contents.append(settingDefs[i].key);
                contents.append(isDefault[i] ? '1' : '0');
                if (defaultValues[i] instanceof String) {
                    contents.append(
                        StringEscapes.escape((String)
                        defaultValues[i]));
                } else {
                    contents.append(defaultValues[i].toString());
                }
                contents.append("\n");
                // Setting 90 is written twice: first with its own key 'k', then with key 'j'
                // holding only the text before the first NUL. parseSettings maps 'j' to setting 90
                // only while no 'k' line has been read. When this output is read back, the full
                // value from the first line is therefore kept.
                if (i == 90) {
                    //  Also written with key 'j', holding only the first field.
                    contents.append(settingDefs[i].prefix);
                    contents.append('#');
                    contents.append('j');
                    contents.append(isDefault[i] ? '1' : '0');
                    if (defaultValues[i] instanceof String) {
                        String str = (String) defaultValues[i];
                        int pos = str.indexOf('\0');
                        if (pos >= 0)
                            str = str.substring(0, pos);
                        contents.append(StringEscapes.escape(str));
                    } else {
                        contents.append(defaultValues[i].toString());
                    }
                    contents.append("\n");
                }
            }
        }

        return contents;
    }

    /**
     *  Loads the settings from text.
     *
     *@param  content  The settings text
     *@return          False if the text could not be read
     */
    public boolean setText(String content) {
        // Stored values are reset first, so settings missing from the text return to their
        // defaults. If parsing is rejected, the previous language is restored and the values are
        // reset again, leaving this level at the defaults. In both cases the dialogs are flushed
        // and a full reload notifies listeners with both bits.
        boolean success = true;
        resetDefaults();

        int selectedLanguageSave = selectedIndex;
        if (!parseSettings(content, false)) {
            selectedIndex = selectedLanguageSave;
            resetDefaults();
            success = false;
        }
        flushDialogs();
        reloadValues(3);

        return success;
    }

    private boolean parseSettings(String content, boolean testOnly) {
        int start = 0;

        // Full text must begin with a line holding exactly one character that TokenKinds knows as
        // a language. That character sets selectedIndex, and the entries start at offset 2. Text
        // passed with testOnly has no such line, and parsing starts at 0.
        if (!testOnly) {
            if (content.indexOf('\n') != 1)
                return false;
            int l = TokenKinds.indexOfChar(content.charAt(0));
            if (l < 0)
                return false;

            selectedIndex = l;
            start = 2;
        }

        // Text that is only the header line is accepted as it is.
        if (start == content.length())
            return true;

        boolean sawSystemUserPath = false;
        int endOfLine;
        // Only lines ending in a newline are read, so a last line without one is ignored. Lines
        // shorter than four characters are skipped. Lines of exactly four characters have no value
        // and are read only for string prefixes, since an empty string is a valid value.
        while ((endOfLine = content.indexOf('\n', start)) != -1) {
            //  Malformed lines are skipped.
            if (endOfLine >= start + 4) {
                char prefix = content.charAt(start);
                if (endOfLine != start + 4 || prefix == 's' || prefix == 'S') {
                    char ln = content.charAt(start + 1);
                    char kind = content.charAt(start + 2);
                    boolean inherit = content.charAt(start + 3) == '1';

                    switch (prefix) {
                    // Searches the key among booleans 59 to 67; an unknown key or language
                    // character drops the line. The value is true only for '1'.
                    case 'B': {
                        int i;
                        for (i = 59; i < 68 && kind != channelDefs[i].key; ++i) {
                        }
                        int lang = TokenKinds.indexOfChar(ln);
                        if (i != 68 && lang >= 0) {
                            languageIsDefault[lang][i] = inherit;
                            languageValues[lang][i] =
                                new BooleanOption(content.charAt(start + 4) == '1');
                        }
                        break;
                    }
                    // An empty value falls back to the default unless bit 1 of the descriptor's
                    // type is set. Outside test mode, entry 55 is forced to inherit, and flag-2
                    // entries are kept from inheriting.
                    case 'S': {
                        int i;
                        for (i = 0; i < 59 && kind != channelDefs[i].key; ++i) {
                        }
                        int lang = TokenKinds.indexOfChar(ln);
                        if (i != 59 && lang >= 0) {
                            String str = StringEscapes.unescape(content, start + 4, endOfLine);
                            if (str.length() == 0 && (channelDefs[i].type & 1) == 0)
                                str = (String) channelDefs[i].defaultValue;
                            if (i == 55 && !isTestMode())
                                inherit = true;
                            languageIsDefault[lang][i] = inherit;
                            if ((channelDefs[i].flags & 2) != 0)
                                languageIsDefault[lang][i] = false;
                            languageValues[lang][i] = str;
                        }
                        break;
                    }
                    // The language column is not checked for general settings, and the value
                    // character is handed to BooleanOption as it is.
                    case 'b': {
                        int i;
                        for (i = 0; i < 21 && kind != settingDefs[i].key; ++i) {
                        }
                        if (i == 21)
                            break;
                        isDefault[i] = inherit;
                        defaultValues[i] = new BooleanOption(content.charAt(start + 4));
                        break;
                    }
                    case 'd': {
                        int i;
                        for (i = 21; i < 36 && kind != settingDefs[i].key; ++i) {
                        }
                        if (i == 36)
                            break;
                        String str = content.substring(start + 4, endOfLine);
                        // A number that does not parse leaves both the stored value and the
                        // inherit flag as they were, because the exception is thrown before either
                        // is assigned.
                        try {
                            defaultValues[i] = Double.valueOf(str);
                        } catch (NumberFormatException ex) {
                            break;
                        }
                        isDefault[i] = inherit;
                        break;
                    }
                    case 'i': {
                        int i;
                        for (i = 36; i < 85 && kind != settingDefs[i].key; ++i) {
                        }
                        if (i == 85)
                            break;
                        String str = content.substring(start + 4, endOfLine);
                        try {
                            defaultValues[i] = Integer.valueOf(str);
                        } catch (NumberFormatException ex) {
                            break;
                        }
                        isDefault[i] = inherit;
                        break;
                    }
                    case 's': {
                        int i;
                        // The search takes the first descriptor with a matching key, so keys have
                        // to be unique within each range; setting 90's own key is 'k'.
                        for (i = 85; i < 104 && kind != settingDefs[i].key; ++i) {
                        }
                        //  Key 'j' stands for setting 90 unless that was given itself.
                        if (i == 104 && !sawSystemUserPath && kind == 'j')
                            i = 90;
                        else if (i == 90)
                            sawSystemUserPath = true;
                        if (i == 104)
                            break;
                        String str = StringEscapes.unescape(content, start + 4, endOfLine);
                        if (str.length() == 0
                                && (settingDefs[i].type & 1) == 0)
                            str = (String) settingDefs[i].defaultValue;
                        isDefault[i] = inherit;
                        if ((settingDefs[i].flags & 2) != 0)
                            isDefault[i] = false;
                        defaultValues[i] = str;
                        break;
                    }
                    default:
                        break;
                    }
                }
            }

            // Reading stops after a newline that ends the text.
            start = endOfLine + 1;
            if (start >= content.length())
                break;
        }

        return true;
    }

    private void updateSearchDirs() {
        // Scans the stored SEARCH_PATHS lines that start with strings[63] or a tab, and marks the
        // slot named by the digit after the marker. Unmarked non-null slots are then added as "\t"
        // plus the digit, in front of the existing text. With slots 0, 1 and 3 set and an empty
        // stored value, the result is "\t0\n\t1\n\t3"; with stored "/x", it is
        // "\t0\n\t1\n\t3\n/x".
        String str = (String) defaultValues[91];
        boolean[] containsDir = new boolean[searchDirs.length];

        if (str != null && str.length() > 0) {
            int start = 0;
            int endOfLine = 1;
            int len = str.length();
            while (endOfLine < len - 1) {
                endOfLine = str.indexOf('\n', start);
                if (endOfLine < 0)
                    endOfLine = len;

                if (endOfLine > start + 1) {
                    String p = str.substring(start, endOfLine);
                    if (p.startsWith(strings[63]) || p.startsWith("\t")) {
                        boolean disabled = p.startsWith("");
                        if (p.length() > (disabled ? 2 : 1)) {
                            int index = p.charAt(disabled ? 2 : 1) - '0';
                            if (index >= 0 && index < containsDir.length)
                                containsDir[index] = true;
                        }
                    }
                }
                start = endOfLine + 1;
            }
        }

        //  Add references to search directories that are not listed yet.
        StringBuilder dirs = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < searchDirs.length; ++i) {
            if (containsDir[i] || searchDirs[i] == null)
                continue;

            if (!first)
                dirs.append("\n");
            first = false;
            dirs.append("\t" + i);
        }

        // Nothing is written when every non-null slot is already listed. Since this runs on every
        // admin reload and changes the stored value, toText writes the added lines too.
        if (dirs.length() == 0)
            return;

        if (str != null && str.length() != 0)
            defaultValues[91] = dirs.toString() +
                "\n" + str;
        else
            defaultValues[91] = dirs.toString();
    }

    /**
     *  Resets to the default values.
     */
    public void reset() {
        // Behaves like setText with no text: stored values go back to the defaults, the dialogs
        // are flushed and listeners are notified with both bits.
        resetDefaults();
        flushDialogs();
        reloadValues(3);
    }

    /**
     * Flag-2 entries are not marked as inheriting, since reloadValues merges them with the parent
     * regardless. Effective values and listeners are left alone until reloadValues runs.
     */
    private void resetDefaults() {
        for (int i = 0; i < 104; ++i) {
            defaultValues[i] = settingDefs[i].defaultValue;
            isDefault[i] = true;

            if ((settingDefs[i].flags & 2) != 0)
                isDefault[i] = false;
        }

        for (int lang = 0; lang < localeCount; ++lang) {
            for (int i = 0; i < 68; ++i) {
                languageValues[lang][i] = channelDefs[i].defaultValue;
                languageIsDefault[lang][i] = true;

                if ((channelDefs[i].flags & 2) != 0)
                    languageIsDefault[lang][i] = false;
            }
        }
    }

    private boolean isUserMode() {
        return mode == MODE_USER;
    }

    final boolean isAdminMode() {
        return mode == MODE_ADMIN;
    }

    final boolean isEditable() {
        return mode == MODE_USER || mode == MODE_ADMIN;
    }

    final boolean isTestMode() {
        return mode == MODE_TEST;
    }

    /**
     * Reads per-language entry lines into dialog components indexed by setting number, ignoring
     * the language column. Each matched component gets the value and is marked as explicit.
     * Boolean lines need comps to hold at least 68 slots. Other prefixes are skipped, and the
     * line-length rules match parseSettings.
     */
    boolean parseControls(String content, ComponentWrapper[] comps) {
        int start = 0;
        if (start == content.length())
            return true;

        int endOfLine;
        while ((endOfLine = content.indexOf('\n', start)) != -1) {
            //  Malformed lines are skipped.
            if (endOfLine >= start + 4) {
                char prefix = content.charAt(start);
                if (endOfLine != start + 4 || prefix == 's' || prefix == 'S') {
                    char kind = content.charAt(start + 2);

                    switch (prefix) {
                    case 'B': {
                        int i;
                        for (i = 59; i < 68 && kind != channelDefs[i].key; ++i) {
                        }
                        if (i == 68)
                            break;
                        if (comps[i] != null) {
                            comps[i].setUnselectedValue(
                                new BooleanOption(content.charAt(start + 4) == '1'));
                            comps[i].setSelected(false);
                        }
                        break;
                    }
                    case 'S': {
                        int i;
                        for (i = 0; i < 59 && kind != channelDefs[i].key; ++i) {
                        }
                        if (i == 59)
                            break;
                        if (comps[i] != null) {
                            comps[i].setUnselectedValue(StringEscapes.unescape(content, start + 4, endOfLine));
                            comps[i].setSelected(false);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }

            start = endOfLine + 1;
            if (start >= content.length())
                break;
        }
        return true;
    }

    /**
     *  Changes the modified state without changing any settings.
     *
     *@param  isMod true if modified
     */
    public void setModified(boolean isMod) {
        modified = isMod;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * A one-character input gets an extra XOR with ',' before xorDecode; longer inputs pass
     * through unchanged. toCharArray returns a new array, so decoding it in place leaves the
     * source string untouched.
     */
    private static char[] toXorChars(String raw) {
        char[] chars = raw.toCharArray();
        if (chars.length == 1)
            chars[0] ^= ',';
        return chars;
    }

    /**
     * Works in place: each char is XORed with one of five fixed values, chosen by its position
     * modulo 5. The result is interned, so equal results share one String instance.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] ^= switch (i % 5) {
            case 0 -> 'v';
            case 1 -> 'k';
            case 2 -> 'U';
            case 3 -> 30;
            default -> ',';
            };
        }
        return new String(chars).intern();
    }
}
