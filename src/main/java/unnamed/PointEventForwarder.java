package unnamed;

import java.awt.Point;

class PointEventForwarder implements DropController {
    final BaseTextField textField;

    PointEventForwarder(BaseTextField textField) {
        this.textField = textField;
    }

    public void onItemClicked(String item, Point point) {
        this.textField.acceptItem(item);
    }

    public void onItemDoubleClicked(String item, Point point) {
        this.textField.acceptItem(item);
    }

    public boolean canStartAt(Point pt) {
        return true;
    }
}
