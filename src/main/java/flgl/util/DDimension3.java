/*
 * Holds a mutable width/height/depth triple of doubles with value equality and setters that
 * overwrite all three fields.
 */
package flgl.util;

public class DDimension3 {
    public double width, height, depth;

    //===============================================================
    // CTOR
    //===============================================================
    public DDimension3(double w, double h, double d)
    {
	width = w;
	height = h;
	depth = d;
    }

    /**
     * Copies the field values; a null argument throws NullPointerException.
     */
    public DDimension3(DDimension3 d)
    {
	this.width = d.width;
	this.height = d.height;
	this.depth = d.depth;
    }

    public String toString()
    {
	return "" + width + ""
	    + height + "" + depth;
    }
     
    //===============================================================
    // public boolean equals(Object o)
    //===============================================================
    public boolean equals(Object o)
    {
	if (!(o instanceof DDimension3)) {
	    return false;
	}
	DDimension3 other = (DDimension3) o;
	// All three fields must match exactly under ==.
	if ((other.width == width) && (other.height == height) &&
	    (other.depth == depth)) {
	    return true;
	}
	return false;
    }
     
    public int hashCode()
    {
	// Height enters twice and depth not at all, so values that differ only in depth share a hash;
	// for example, width 1 and height 2 give 65346 + 39 + 2 = 65387. Equal triples still hash
	// alike.
	return (int) (height * 32673 + width * 39 + height);
    }

    public void setTo(double w, double h, double d)
    {
	this.width = w;
	this.height = h;
	this.depth = d;
    }
     
    public void setTo(DDimension3 d)
    {
	this.width = d.width;
	this.height = d.height;
	this.depth = d.depth;
    }
}
