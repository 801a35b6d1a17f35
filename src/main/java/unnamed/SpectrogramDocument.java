package unnamed;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

/** 
 * A styled document whose fonts follow the main frame's zoom factor. 
 */
public class SpectrogramDocument extends DefaultStyledDocument {

  /** Returns the font scaled by the main frame's zoom factor. */
  @Override
  public Font getFont(AttributeSet set) {
    Font f = super.getFont(set);
    float zoom = MainFrame.getInstance().getZoom();
    if (zoom == 1.0f) {
      return f;
    }
    return f.deriveFont(f.getSize() * zoom);
  }

  
   
}
