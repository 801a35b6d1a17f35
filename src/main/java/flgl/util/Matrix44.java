/*
 * Holds a 4x4 double matrix for 3D transforms, together with scale factors that only the font
 * helpers read. mult right-multiplies in place, and set uses it to compose four matrices in a
 * fixed order. setInverse builds a product of altered copies of those matrices in the reverse
 * order. DPoint3.transform applies such a matrix to points.
 */
package flgl.util;

import java.awt.Font;
import java.awt.geom.AffineTransform;

public class Matrix44 {

     //
     // SELECTOR
     //
     public double[][] matrix;

     /**
      * Read only by scaledFont; setTo, mult and set leave them unchanged, and a new instance
      * starts with both at 0.0.
      */
     public double scalex, scaley;

    /**
     * When false, scaledFont returns its argument untouched.
     */
    private boolean fontScaled = true;

     //===============================================================
     // CTOR
     //===============================================================
     public Matrix44() {
	// All entries start at 0.0; createIdentityMatrix then sets only the diagonal.
	this.matrix = new double[4][4];
     }

     public static Matrix44 createIdentityMatrix() {
	 Matrix44 m = new Matrix44();
	 for (int i = 0; i < 4; i++)
	     m.matrix[i][i] = 1.0;
	 return m;
     }

     public String toString()
     {
	// The output starts with scalex and scaley, followed by each row in brackets with its entries
	// joined by the class's separator.
	final StringBuilder strBuf =
	    new StringBuilder("" + scalex + " " + scaley +
                              separator);
	for (int i = 0; i < 4; i++) {
	    strBuf.append("[");
	    for (int j = 0; j < 4; j++) {
		if (j > 0) {
                    strBuf.append(separator);
		}
		strBuf.append(matrix[i][j]);
	    }
	    strBuf.append("]");
	}
	return strBuf.toString();
     }
     

     public void mult(Matrix44 other)
     {
	// The result goes to a buffer because rows of this are still read while later entries are
	// computed, and other may be this itself. The product is this x other, so other acts first on
	// a column vector.
	final double[][] buffer = new double[4][4];
	final double[][] m1 = this.matrix;
	final double[][] m2 = other.matrix;
	for (int i = 0; i < 4; i++) {
	    for (int j = 0; j < 4; j++) {
		buffer[i][j] = m1[i][0] * m2[0][j] + m1[i][1] * m2[1][j] +
		    m1[i][2] * m2[2][j] + m1[i][3] * m2[3][j];
	    }
	}
	for (int i = 0; i < 4; i++) {
	    for (int j = 0; j < 4; j++) {
		m1[i][j] = buffer[i][j];
	    }
	}
     }

     /**
      * Copies the matrix entries only; scalex, scaley and fontScaled stay as they were.
      */
     public void setTo(Matrix44 other)
     {
	for (int i = 0; i < 4; i++) {
	    for (int j = 0; j < 4; j++) {
		this.matrix[i][j] = other.matrix[i][j];
	    }
	}
     }

     //---- Convenience methods ----
    
    public Font scaledFont(Font font) {
    if (fontScaled && ((scalex != 1.0) || (scaley != 1.0))) {
        // The size is the font size times scaley, truncated to a whole number; for example, 12
        // with scaley 1.5 gives 18. Unequal scales add a horizontal stretch of scalex / scaley,
        // and this deriveFont overload also resets the style to plain.
        Font sFont = font.deriveFont((float) ((int) (font.getSize() * scaley)));
        if (scalex != scaley)
            sFont = sFont.deriveFont(Font.PLAIN,
                                     new AffineTransform(scalex / scaley, 0d,
                                                         0d, 1d, 0d, 0d));
        return sFont;
    } else {
        return font;
    }
    }

    public Font scaledFont(Font font, double factor) {
        // The factor scales the size but cancels out of the stretch ratio; for example, size 10,
        // both scales 1 and factor 2 give a 20-point font with no stretch.
        if (fontScaled && ((scalex * factor != 1.0) || (scaley * factor != 1.0))) {
            Font sFont = font.deriveFont((float) ((int) (font.getSize() * scaley * factor)));
            if (scalex != scaley)
                sFont = sFont.deriveFont(Font.PLAIN,
                                         new AffineTransform(scalex / scaley, 0d,
                                                             0d, 1d, 0d, 0d));
            return sFont;
        } else {
            return font;
        }
    }
    
    public void setFontScaled(boolean b) {
        this.fontScaled = b;
    }

    public boolean isFontScaled() {
        return this.fontScaled;
    }
    
    public void set(final Matrix44 scaling,
		    final Matrix44 rotation,
		    final Matrix44 cShift,
		    final Matrix44 lineWidth) {
	// The result is scaling x rotation x cShift x lineWidth, so when applied to a point, lineWidth
	// acts first and scaling last.
	this.setTo(scaling);
	this.mult(rotation);
	this.mult(cShift);
	this.mult(lineWidth);
     }

     public void setInverse(final Matrix44 scaling,
			    final Matrix44 rotation,
			    final Matrix44 cShift,
			    final Matrix44 lineWidth) {
	// Multiplies altered copies of lineWidth, cShift, rotation and scaling in the reverse of set's
	// order; each copy differs from its source only in the entries changed below.
	this.setTo(lineWidth);
	this.matrix[1][0] = -this.matrix[1][0];
	this.matrix[0][1] = -this.matrix[0][1];
	// cShift is altered in place for the product and restored right after, so the caller's matrix
	// ends unchanged but is modified while this method runs.
	cShift.matrix[2][1] = -cShift.matrix[2][1];
	cShift.matrix[1][2] = -cShift.matrix[1][2];
	this.mult(cShift);
	cShift.matrix[2][1] = -cShift.matrix[2][1];
	cShift.matrix[1][2] = -cShift.matrix[1][2];
	final Matrix44 scaleinv = new Matrix44();
	scaleinv.setTo(rotation);
	// Only the diagonal of rotation is inverted, so its diagonal entries must be nonzero; the
	// off-diagonal entries are kept as they are.
	scaleinv.matrix[0][0] = 1.0 / scaleinv.matrix[0][0];
	scaleinv.matrix[1][1] = 1.0 / scaleinv.matrix[1][1];
	scaleinv.matrix[2][2] = 1.0 / scaleinv.matrix[2][2];
	this.mult(scaleinv);
	scaleinv.setTo(scaling);
	// Negating the first two entries of column 3 reverses the x and y translation of scaling; the
	// z translation is kept.
	scaleinv.matrix[0][3] = -scaleinv.matrix[0][3];
	scaleinv.matrix[1][3] = -scaleinv.matrix[1][3];
	this.mult(scaleinv);
     }

     //---- Decoding of an obfuscated string constant ----
     private final static char[] xorChars(String s) {
         final char[] chars = s.toCharArray();
         if (chars.length == 1) {
             chars[0] = (char) (chars[0] ^ (char) 0x002e);
         }
         return chars;
     }

     private final static String xorDecode(final char[] chars) {
         int len;
         final char[] out = chars;
         for (int i = 0; i < (len = chars.length); i++) {
             out[i] = (char) (out[i] ^ (
                                        i % 5 == 0 ? 0x0027 :
                                        i % 5 == 1 ? 0x0046 :
                                        i % 5 == 2 ? 0x0002 :
                                        i % 5 == 3 ? 0x007a :
                                        0x002e));
         }
         return new String(out).intern();
     }
     private static String separator = xorDecode(xorChars(""));
}
