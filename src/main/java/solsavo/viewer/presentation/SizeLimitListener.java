/*
 * Handles actions on the presentation view's size limit. The reset command clears the stored
 * size-limit message and applies a size-limit change, while any other command marks the limit as
 * shown and refreshes the GUI.
 */
package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeLimitListener implements ActionListener {
    SizeLimitListener(PresentationView pv) {
      view = pv;
    }
    
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(resetCommand)) {
        view.sizeLimitMessage = null;
        view.changeSizeLimit();
      }
      else {
        view.sizeLimitShown = true;
        view.updateGui();
      }
    }
    
    private static char [] scramble(String in) { 
      char [] out = in.toCharArray();
      if (out.length == 1) out[0] ^= 45;
      return out; 
    }
    /**
     * XORs each character in place with a five-entry key picked by position modulo 5, then returns
     * the interned string.
     */
    private static String unscramble( char [] in ) {
      for ( int i = 0, end = in.length ; i < end; ++i ) in[ i ] ^= 
          new int[]{ 79,99,26,72,45 }[ i % 5 ];
      return new String( in ).intern(); 
    }
    
    final PresentationView view;
    private static String resetCommand = unscramble( scramble( "" ) );
  }
