/*
 * An IntHolder whose no-argument constructor always passes 8 to the superclass.
 */
package unnamed;

public class UnusedEntry extends IntHolder {

  public UnusedEntry() {
    super(8);
  }

}
