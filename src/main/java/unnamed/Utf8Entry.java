package unnamed;

public class Utf8Entry extends IntHolder {
    private String text;

    /**
     * Constructs a Utf8Entry holding a UTF-8 string value.
     * @param string the string value.
    **/
    public Utf8Entry(String string) {
        super(1);
        text = string;
    }

    /**
     * Returns the UTF-8 string value of this Utf8Entry.
     * @return the UTF-8 string value of this Utf8Entry.
    **/
    public String getText() {
        return text;
    }
}
