package unnamed;

public class AppException2 extends Exception {

    public AppException2(String message) {
        super(message);
    }
}
