/*
 * ParameterFactory that records a usage event and then delegates creation of each CommandResult to
 * MainFrame for its stored frame.
 */
package unnamed;

class ResultFactory implements ParameterFactory {
   final MainFrame frame;
   private static String text = ResultFactory.xorDecode(ResultFactory.xorChars(""));

   ResultFactory(MainFrame frame) {
      this.frame = frame;
   }

   public CommandResult createParameter(String name, boolean flag, int mode) {
      // The event is recorded before creation, so it is logged even if createResult fails.
      UsageTracker.recordAliasedEvent(text, 3);
      // The name, flag and mode pass through unchanged.
      return MainFrame.createResult(this.frame, name, flag, mode);
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      // A one-character source is XORed with a fixed key; the decoder then XORs each char with a
      // key chosen by position modulo 5 and interns the string.
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ '"')} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 16;
            break;
         case 3:
            key = 121;
            break;
         default:
            key = 34;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
