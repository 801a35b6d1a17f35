/*
 * Inserts any dropped key or string into the text field as text, ignoring the drop point, and
 * accepts drops at every point.
 */
package unnamed;

import java.awt.Point;

class PointEventForwarder implements DropController {
    final BaseTextField textField;

    PointEventForwarder(BaseTextField textField) {
        this.textField = textField;
    }

    public void dropKey(String item, Point point) {
        this.textField.insertText(item);
    }

    public void dropString(String item, Point point) {
        this.textField.insertText(item);
    }

    public boolean canDropAt(Point pt) {
        return true;
    }
}
