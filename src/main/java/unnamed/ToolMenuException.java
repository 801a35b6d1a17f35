package unnamed;

public class ToolMenuException extends Exception {

    public ToolMenuException(String message) {
        super(message);
    }
}
