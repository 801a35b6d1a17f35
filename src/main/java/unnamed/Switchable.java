/*
 * A table text row that also has a checked state that can be read and set.
 */
package unnamed;

public interface Switchable extends TableTextRow {
  public abstract void setChecked(boolean b);
  public abstract boolean isChecked();
}
