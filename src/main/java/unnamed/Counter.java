/*
 * Mutable int holder whose static setter returns the assigned value, so the assignment can be used
 * inside an expression.
 */
package unnamed;

public class Counter {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    static int setValue(Counter counter, int value) {
        counter.value = value;
        return value;
    }
}
