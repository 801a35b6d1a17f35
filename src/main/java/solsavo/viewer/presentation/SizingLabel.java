/*
 * Supplies a label for the presentation view whose reported preferred size comes from a separate
 * measuring label. Layout therefore does not depend on what text this label currently shows.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

class SizingLabel extends JLabel {
    SizingLabel(PresentationView pv, String label) {
      super(label);
      view = pv;
    }
    
    // Size is computed from fixed sizing text rather than the current text.
    @Override
    public Dimension getPreferredSize() {
      // A throwaway label with this label's font and border does the measuring; without copying
      // them, the size would use the defaults.
      JLabel sizer = new JLabel(sizingText);
      sizer.setFont(getFont());
      sizer.setBorder(getBorder());
      return sizer.getPreferredSize();
    }
    
    private static char [] scramble(String in) { 
      char [] out = in.toCharArray();
      if (out.length == 1) out[0] ^= 43;
      return out; 
    }
    private static String unscramble( char [] in ) {
      for ( int i = 0, end = in.length ; i < end; ++i ) in[ i ] ^= 
          new int[]{ 73,72,28,59,43 }[ i % 5 ];
      return new String( in ).intern(); 
    }
    
    final PresentationView view;
    private static String sizingText = unscramble( scramble( "" ) );
  }
