/*
 * Holder for an input file, an output file and an entries list. Every field is read and written
 * through static methods that take the instance, and each setter returns the value it stored.
 * setEntries keeps the list reference it is given.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Holds two files and a list of entries.
 */
class ViewerFileState {

    private File inputFile;

    private File outputFile;

    private List entries;

    private ViewerFileState() {
    }

    static File getOutputFile(ViewerFileState state) {
        return state.outputFile;
    }

    static File getInputFile(ViewerFileState state) {
        return state.inputFile;
    }

    /**
     * Package-level constructor that runs the private one, so all three fields start null until
     * the setters are called.
     */
    ViewerFileState(EmptyMarker access) {
        this();
    }

    static File setOutputFile(ViewerFileState state, File outputFile) {
        state.outputFile = outputFile;
        return outputFile;
    }

    static File setInputFile(ViewerFileState state, File inputFile) {
        state.inputFile = inputFile;
        return inputFile;
    }

    static List setEntries(ViewerFileState state, List entries) {
        state.entries = entries;
        return entries;
    }

    static List getEntries(ViewerFileState state) {
        return state.entries;
    }
}
