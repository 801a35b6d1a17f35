package unnamed;

import solsavo.viewer.jgrdi.Type;

public interface SelectableItem {
    boolean isStatic();
    Type getType();
    String getName();
}
