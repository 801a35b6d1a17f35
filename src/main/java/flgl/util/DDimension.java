/*
 * Holds a mutable width/height pair of doubles with value equality.
 */
package flgl.util;

public class DDimension {
     /**
      * The public fields can change at any time, so an instance used as a hash key must not be
      * modified while it is stored.
      */
     public double width, height;

     //===============================================================
     // CTOR
     //===============================================================
     public DDimension()
     {
	  this(0d, 0d);
     }

     public DDimension(double w, double h)
     {
	  width = w;
	  height = h;
     }

     public DDimension(DDimension d)
     {
	  this.width = d.width;
	  this.height = d.height;
     }

     public String toString()
     {
	  return "" + width + "" + height;
     }
     
     public void setTo(double w, double h)
     {
	  this.width = w;
	  this.height = h;
     }

     public void setTo(DDimension d)
     {
	  this.width = d.width;
	  this.height = d.height;
     }
     
     //===============================================================
     // public boolean equals(Object o)
     //===============================================================
     public boolean equals(Object o)
     {
	  if (!(o instanceof DDimension)) {
	       return false;
	  }
	  DDimension other = (DDimension) o;
	  // Exact double comparison: NaN never equals itself, while 0.0 and -0.0 compare equal.
	  if ((other.width == width) && (other.height == height)) {
	       return true;
	  }
	  return false;
     }

     public int hashCode()
     {
	  // Truncates toward zero; for example, width 2.5 and height 1 give (int) 34569.5 = 34569.
	  // Equal values give equal hashes.
	  return (int) (height * 34567 + width);
     }

};
