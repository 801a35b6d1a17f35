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

    static File _access$1400(ViewerFileState state) {
        return state.outputFile;
    }

    static File _access$1500(ViewerFileState state) {
        return state.inputFile;
    }

    ViewerFileState(EmptyMarker access) {
        this();
    }

    static File _access$1402(ViewerFileState state, File outputFile) {
        state.outputFile = outputFile;
        return outputFile;
    }

    static File _access$1502(ViewerFileState state, File inputFile) {
        state.inputFile = inputFile;
        return inputFile;
    }

    static List _access$1702(ViewerFileState state, List entries) {
        state.entries = entries;
        return entries;
    }

    static List _access$1700(ViewerFileState state) {
        return state.entries;
    }
}
