package unnamed;

public class TokenSpan {
   public Object value;
   public int row;
   public int column;
   public int level;

   public static TokenSpan combine(TokenSpan first, TokenSpan second) {
      TokenSpan result = new TokenSpan();
      result.row = first.row;
      result.column = second.column;
      result.level = first.level;
      return result;
   }

   public String toString() {
      return "(" + row + "," + column + ")";
   }

   public TokenSpan copy() {
      TokenSpan copy = new TokenSpan();
      copy.row = row;
      copy.column = column;
      copy.level = level;
      return copy;
   }
}
