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

    static PrintTarget _access$000(SaveAction action) {
        return action.target;
    }

    static OptionsStore _access$100(SaveAction action) {
        return action.options;
    }

    static TextEditorPanel _access$200(SaveAction action) {
        return action.panel;
    }

    static String _access$300(SaveAction action) {
        return action.charsetDesignator;
    }
}
