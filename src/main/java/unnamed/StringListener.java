/*
 * Single-method callback that receives a string value.
 */
package unnamed;

public interface StringListener {
    public abstract void accept(String value);
}
