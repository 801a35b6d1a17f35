package unnamed;

import java.awt.Dimension;

/** Text field whose preferred width is 0. */
public class NameField extends EditorTextField {

   /** Retrieves the preferred size of the component, with the
    * width set to 0.
    */
    public Dimension getPreferredSize() {
       Dimension d = super.getPreferredSize();
       d.width = 0;
       return d;
   }
}
