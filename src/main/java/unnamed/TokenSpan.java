/*
 * Mutable span of source positions with a line number and an attached value.
 */
package unnamed;

public class TokenSpan {
   public Object value;
   public int start;
   public int end;
   public int line;

   /**
    * Start and line come from first and end from second, so (3,5) and (8,12) give (3,12). The
    * value field is left null.
    */
   public static TokenSpan combine(TokenSpan first, TokenSpan second) {
      TokenSpan result = new TokenSpan();
      result.start = first.start;
      result.end = second.end;
      result.line = first.line;
      return result;
   }

   public String toString() {
      return "(" + start + "," + end + ")";
   }

   /**
    * Copies start, end and line only; the copy's value is null.
    */
   public TokenSpan copy() {
      TokenSpan copy = new TokenSpan();
      copy.start = start;
      copy.end = end;
      copy.line = line;
      return copy;
   }
}
