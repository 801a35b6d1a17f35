/*
 * Puts dropped text into the outer PasteFieldEditor's combo editor: keys replace the text field's
 * selection, while strings become both the editor item and the selected item.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JTextField;

/**
 * Responds to callbacks from the editor/drop targets.
 *
 */
class EditorCallbacks
  implements DropController
{
    final PasteFieldEditor outer;

    EditorCallbacks(PasteFieldEditor outer)
    {
      this.outer = outer;
    }


    public void dropKey(String text, Point point)
    {
        ((JTextField) outer.getEditor().getEditorComponent()).replaceSelection(text);
    }


    public void dropString(String text, Point point)
    {
        outer.getEditor().setItem(text);
        outer.setSelectedItem(text);
    }


    public boolean canDropAt(Point p)
    {
        // Accepts drops anywhere, since the point is ignored.
        return true;
    }
}
