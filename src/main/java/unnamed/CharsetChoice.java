package unnamed;

import java.nio.charset.Charset;

/**
* Holds info about an encoding, including the display name, and whether it
* is the platform default.
*/
public class CharsetChoice  {

   private Charset charset;
   private boolean usesDefaultCharset;
      // True if this charset is the platform default charset.
   
   private static String[] strings = {
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
   };
   
   
   //-------------------------------------------------------------------------
   /**
   * @param charset a valid encoding, or null for default platform encoding
   */
   public CharsetChoice(Charset charset) {
      this.charset = charset;
      usesDefaultCharset = (this.charset != null) &&
            this.charset.equals(Charset.defaultCharset());
   }


   //-------------------------------------------------------------------------
   /**
   * If this one holds a null charset, then the given encoding is returned.
   * Otherwise, this one's named encoding is returned. If no alternate encoding
   * is supplied, then the platform default charset will be used.
   */
   public Charset resolve(Charset alternate) {
      if (charset == null) {
         if (alternate != null) {
            return alternate;
         }
         else {
            return Charset.defaultCharset();
         }
      }
      return charset;
   }

    
  //---------------------------------------------------------------------------
  /** 
   * The encoding, or null if not known
   */
   public Charset getCharset() {
      return charset;
   }


   //---------------------------------------------------------------------------
   public String toString() {
      if (charset == null) {
         return strings[1];
      }
      return charset.displayName() + 
             (usesDefaultCharset ? strings[0] : "");
   }


   //-------------------------------------------------------------------------
   public boolean equals(Object object) {
      if (!(object instanceof CharsetChoice)) {
         return false;
      }
      CharsetChoice choice = (CharsetChoice) object;
      if (choice.charset == null) {
         return charset == null;
      }
      return choice.charset.equals(charset);
   }

   
   //-------------------------------------------------------------------------
   public int hashCode() {
      if (charset == null) {
         return 98238;
      }
      return charset.hashCode();
   }
    
    
   //---------------------------------------------------------------------------
   private static char[] toXorChars(String se) {
      char[] temp = se.toCharArray();
      if (temp.length == 1) {
         temp[0] ^= '4';
      }
      return temp;
   }


   //---------------------------------------------------------------------------
   private static String decodeStrings(char[] temp) {
      int index = 0;
      for (int count = temp.length; count > index; index++) {
         temp[index] ^= (index % 5 == 0 ? 'd' : (index % 5 == 1 ? '1' :
                        (index % 5 == 2 ? '7' : (index % 5 == 3 ? '~' :
                        '4'))));
      }
      String decodedString = new String(temp);
      return decodedString.intern();
   }

   
}
