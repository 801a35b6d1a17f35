package unnamed;

import java.awt.Point;

public interface DropController {

    void recordPoint(String string, Point point);

    void removePoint(String string, Point point);

    boolean containsPoint(Point point);
}
