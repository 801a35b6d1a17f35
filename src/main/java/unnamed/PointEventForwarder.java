package unnamed;

import java.awt.Point;

class PointEventForwarder implements DropController {
    final BaseTextField textField;

    PointEventForwarder(BaseTextField textField) {
        this.textField = textField;
    }

    public void recordPoint(String item, Point point) {
        this.textField.insertText(item);
    }

    public void removePoint(String item, Point point) {
        this.textField.insertText(item);
    }

    public boolean containsPoint(Point pt) {
        return true;
    }
}
