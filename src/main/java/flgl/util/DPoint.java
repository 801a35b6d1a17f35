/*
 * Holds a mutable 2D point of doubles with value equality, absolute moves and relative
 * translation.
 */
package flgl.util;

public class DPoint
{
     public double x, y;

     //===============================================================
     // CTOR
     //===============================================================
     public DPoint(double x, double y) {
	this.x = x;
	this.y = y;
     }

     /**
      * Leaves both coordinates at 0.0.
      */
     public DPoint() {
     }

     public DPoint(DPoint p) {
	this.x = p.x;
	this.y = p.y;
     }

     public String toString() {
	// Wraps the coordinates in parentheses and joins them with the class's separator string.
	return "(" + x + separator + y + ")";
     }
     
     public boolean equals(Object o) {
	 if (!(o instanceof DPoint)) {
	     return false;
	 }
	 DPoint other = (DPoint) o;
	 // Exact comparison on both coordinates; a NaN coordinate never compares equal.
	 if ((other.x == x) &&
	     (other.y == y)) {
	     return true;
	 } else {
	     return false;
	 }
     }

     public int hashCode() {
	 // Truncates toward zero; for example, (1.5, 2) gives (int) 51852.5 = 51852. Because the
	 // fields are public, a point stored as a hash key must not be moved.
	 return (int) (x * 34567 + y);
     }

     public void move(double x1, double y1) {
	x = x1;
	y = y1;
     }
     
     public void move(DPoint p) {
	x = p.x;
	y = p.y;
     }

     /**
      * move replaces the coordinates, while translate adds offsets; for example, (1, 2) translated
      * by (3, -1) becomes (4, 1).
      */
     public void translate(double dx, double dy) {
	x += dx;
	y += dy;
     }

     //---- Decoding of an obfuscated string constant ----
     private final static char[] xorChars(String s) {
         char[] chars = s.toCharArray();
         if (chars.length == 1) {
             chars[0] = (char) (chars[0] ^ (char) 0x0067);
         }
         return chars;
     }

     private final static String xorDecode(final char[] chars) {
         int len;
         final char[] out = chars;
         for (int i = 0; i < (len = chars.length); i++) {
             out[i] = (char) (out[i] ^ (
                                        i % 5 == 0 ? 0x001a :
                                        i % 5 == 1 ? 0x007b :
                                        i % 5 == 2 ? 0x0041 :
                                        i % 5 == 3 ? 0x0070 :
                                        0x0067));
         }
         return new String(out).intern();
     }
     private static String separator = xorDecode(xorChars(""));
}
