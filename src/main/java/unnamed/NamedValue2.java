package unnamed;

import com.sun.jdi.Value;

public class NamedValue2 {
    public String name;
    public Value value;

    public NamedValue2(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
