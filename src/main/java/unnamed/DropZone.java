package unnamed;

import java.awt.Point;

public interface DropZone
{
			public void handlePress(DesktopOwner owner, Point pt);
			public boolean containsPoint(Point pt);
}
