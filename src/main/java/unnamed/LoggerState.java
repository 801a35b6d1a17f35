/*
 * Receives run-time output lines and forwards each one to an optional OutputListener. It also
 * records whether any line matched a regular expression; after the first match, lines are no
 * longer tested but are still forwarded.
 */
package unnamed;

import solsavo.tool.OutputListener;

/**
* Contains info about the receiver for run time output.
*/
class LoggerState implements StringConsumer { 
   private String pattern;
   private boolean matched;
   private OutputListener listener;
   private static String[] strings = {
      decode(toChars("")),
      decode(toChars(""))
   };
   
   
   //-------------------------------------------------------------------------
   private LoggerState() {
   }
    

   //-------------------------------------------------------------------------
   public void accept(String output) {
      if (!matched) { 
         // A null pattern disables matching, and a line starting with either entry of strings
         // never counts as a match.
         if ((pattern != null) &&
             !output.startsWith(strings[0]) &&
             !output.startsWith(strings[1])) {
            try {
               // String.matches requires the whole line to fit the pattern, not just part of it.
               if (output.matches(pattern)) {
                  matched = true;
               } 
            }
            catch (StackOverflowError exc) {
               try {
                  
                  // On stack overflow for long strings, match just the first 99 chars
                  if (output.length() > 99) {
                     String limitedOutput = output.substring(0, 99);
                     if (limitedOutput.matches(pattern)) {
                        matched = true;
                     }
                  }
               }
               catch (StackOverflowError exc2) {
               }
            } // end catch
         } // end if
      }

      // Forwarding happens whatever the match result and even after a swallowed overflow.
      if (listener != null) {
         listener.processLine(output);
      }
   } // end accept()


//---------------------------------------------------------------------------
   private static char[] toChars(String s) {
      char[] temp = s.toCharArray();
      if (temp.length == 1) {
         temp[0] ^= 't';
      }
      return temp;
   }


//---------------------------------------------------------------------------
   private static String decode(char[] temp) {
      int index = 0;
      for (int count = temp.length; count > index; index++) {
         temp[index] ^= (index % 5 == 0 ? 'S' : (index % 5 == 1 ? '^' :
                        (index % 5 == 2 ? '[' : (index % 5 == 3 ? '\031' :
                        't'))));
      }
      String decodedString = new String(temp);
      return decodedString.intern();
   }
    
}
