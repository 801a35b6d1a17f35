/*
 * A PaintStep whose first two constructor values are the same byte.
 */
package unnamed;

public class ByteKeyedValue extends PaintStep {

	public ByteKeyedValue(byte s, Direction d, FillMode m) {
		super(s, s, d, m);
	}

}
