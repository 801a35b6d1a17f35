/*
 * Holds a mutable 3D point of doubles with value equality, moves, translation, projection through
 * a Matrix44 and snapping to the pixel grid. transform treats the point as a homogeneous column
 * vector multiplied on the left by the matrix rows, which matches the product order that
 * Matrix44.mult builds.
 */
package flgl.util;

public class DPoint3
{
     public double x, y, z;

     //===============================================================
     // CTOR
     //===============================================================
    public DPoint3() {
    }

     public DPoint3(double x, double y, double z) {
	this.x = x;
	this.y = y;
	this.z = z;
     }

     public DPoint3(DPoint3 p) {
	this.x = p.x;
	this.y = p.y;
	this.z = p.z;
     }

     public String toString() {
	return "(" + x + separator + y + separator + z + ")";
     }
     
     //===============================================================
     // public boolean equals(Object o)
     //===============================================================
     public boolean equals(Object o) {
	if (!(o instanceof DPoint3)) {
	     return false;
	}
	DPoint3 other = (DPoint3) o;
	// Exact == on all three coordinates.
	if ((other.x == x) &&
	    (other.y == y) &&
	    (other.z == z)) {
	     return true;
	} else {
	     return false;
	}
     }

     public int hashCode() {
	// Truncates toward zero; for example, (1, 2, 3) gives 32673 + 78 + 3 = 32754.
	return (int) (x * 32673 + y * 39 + z);
     }

     public void move(double x1, double y1, double z1) {
	x = x1;
	y = y1;
	z = z1;
     }
     
     public void move(DPoint3 p) {
	x = p.x;
	y = p.y;
	z = p.z;
     }

     public void translate(double dx, double dy, double dz) {
	x += dx;
	y += dy;
	z += dz;
     }

     public void transform(Matrix44 m) {
	// The point is taken as (x, y, z, 1), so column 3 holds the translation; for example, an
	// identity matrix with matrix[0][3] = 5 moves (1, 2, 3) to (6, 2, 3).
	final double rx = m.matrix[0][0] * x + m.matrix[0][1] * y +
	    m.matrix[0][2] * z + m.matrix[0][3];
	final double ry = m.matrix[1][0] * x + m.matrix[1][1] * y +
	    m.matrix[1][2] * z + m.matrix[1][3];
	final double rz = m.matrix[2][0] * x + m.matrix[2][1] * y +
	    m.matrix[2][2] * z + m.matrix[2][3];
	final double rh = m.matrix[3][0] * x + m.matrix[3][1] * y +
	    m.matrix[3][2] * z + m.matrix[3][3];
	// Dividing by the fourth row's result performs the perspective division. rh is 1 for matrices
	// whose last row is 0 0 0 1, and a zero rh yields infinite or NaN coordinates.
	x = rx / rh;
	y = ry / rh;
	z = rz / rh;
     }

    /**
     * fit the point coordinates to the pixel grid.
     * @param antialias odd: fit to center of pixel, even: fit to
     * integer values.
     */
    public void fit(int antialias) {
        // fit coord to center of pixel if odd.
        final double offset = (((antialias & 1) == 1) ? 0.5 : 0d); // 0, if even, else 0.5
        // Math.round rounds halves up, so -2.5 becomes -2. Negative odd antialias values also have
        // bit 0 set and get the offset; for example, x = 3.4 becomes 3.5 with antialias 1 and 3.0
        // with antialias 2.
        x = Math.round(x) + offset;
        y = Math.round(y) + offset;
    }

     //---- Decoding of an obfuscated string constant ----
     private final static char[] xorChars(String s) {
         final char[] chars = s.toCharArray();
         if (chars.length == 1) {
             chars[0] = (char) (chars[0] ^ (char) 0x0021);
         }
         return chars;
     }

     private final static String xorDecode(final char[] chars) {
         int len;
         final char[] out = chars;
         for (int i = 0; i < (len = chars.length); i++) {
             out[i] = (char) (out[i] ^ (
                                        i % 5 == 0 ? 0x004a :
                                        i % 5 == 1 ? 0x004d :
                                        i % 5 == 2 ? 0x004d :
                                        i % 5 == 3 ? 0x004f :
                                        0x0021));
         }
         return new String(out).intern();
     }
     private static String separator = xorDecode(xorChars(""));
}
