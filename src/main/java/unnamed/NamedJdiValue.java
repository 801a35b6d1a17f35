package unnamed;

import com.sun.jdi.Value;

public class NamedJdiValue {
    public String name;
    public Value value;

    public NamedJdiValue(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
