package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter made of a list of name patterns (with * and ?) separated by
 * semicolons or spaces; folders always pass, and an empty list lets all pass.
 */
public class ListFileFilter extends FileFilter {
    private final List<String> entries = new ArrayList<String>();
    private final List<Pattern> patterns = new ArrayList<Pattern>();
    private final boolean ignoreCase;

    public ListFileFilter(String spec) {
        this(spec, false);
    }

    public ListFileFilter(String spec, boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        setPattern(spec);
    }

    public void setPattern(String spec) {
        entries.clear();
        patterns.clear();
        for (String entry : spec.split("[;\\s]+")) {
            if (entry.length() == 0) {
                continue;
            }
            entries.add(entry);
            String regex = Pattern.quote(entry).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
            patterns.add(Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0));
        }
    }

    public int getCount() {
        return entries.size();
    }

    public String getEntry(int index) {
        return entries.get(index);
    }

    public boolean accept(File file) {
        if (patterns.isEmpty() || file.isDirectory()) {
            return true;
        }
        for (Pattern pattern : patterns) {
            if (pattern.matcher(file.getName()).matches()) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return TextUtils.join(entries, " ");
    }
}
