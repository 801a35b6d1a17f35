package unnamed;

public class LaunchException extends Exception {
    public LaunchException(String message) {
        super(message);
    }
}
