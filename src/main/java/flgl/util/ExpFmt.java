package flgl.util;

/**
 Class to format a double value
*/
public class ExpFmt {

     /**
      * format a double value according to the specified precision
      * @param d double value to format
      * @param prec number of digits to the right of the decimal point
      * @return String representation of d
      */
     static public String format(double d, int prec) {
	 String source = String.valueOf(d);
	 String s = source;
	  int dp = source.indexOf(".");
	  int ep = source.indexOf("");
	  if (ep == -1)
	       ep = source.indexOf("");
	  if (ep == -1) {
	       ep = source.length();
	  }
	  if ((dp != -1) && (ep > dp + prec)) {
	       s = source.substring(0, dp + prec + 1);
	       if (ep < source.length()) {
		    s += source.substring(ep, source.length());
	       }
	  }
	  return s;
     }


}
