/*
 * IntHolder subclass that carries one float and passes 4 to the superclass constructor.
 */
package unnamed;

public class FloatAttribute extends IntHolder {
    private float value2;

    public FloatAttribute(float value2) {
        super(4);
        this.value2 = value2;
    }

    public float getFloatValue() {
        return this.value2;
    }
}
