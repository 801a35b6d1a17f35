package unnamed;

/**
 * A double constant of a class file's constant pool.
 */
public class DoubleEntry extends IntHolder {
    private double value2;

    public DoubleEntry(double value2) {
        super(6);
        this.value2 = value2;
    }
}
