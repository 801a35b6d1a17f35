/*
 * Holds a text editor panel, options, a charset designator and a print target. All four are set
 * only at construction and read back through static accessors that take the instance as their
 * argument.
 */
package unnamed;

final class SaveAction {

    private TextEditorPanel panel;
    private OptionsStore options;
    private String charsetDesignator;
    private PrintTarget target;

    SaveAction(TextEditorPanel panel_, OptionsStore options_, String charsetDesignator_,
            PrintTarget target_) {
        panel = panel_;
        options = options_;
        charsetDesignator = charsetDesignator_;
        target = target_;
    }

    /**
     * Each accessor returns the stored reference itself, so callers share the same panel, options
     * and target objects.
     */
    static PrintTarget getTarget(SaveAction action) {
        return action.target;
    }

    static OptionsStore getOptions(SaveAction action) {
        return action.options;
    }

    static TextEditorPanel getPanel(SaveAction action) {
        return action.panel;
    }

    static String getCharsetDesignator(SaveAction action) {
        return action.charsetDesignator;
    }
}
