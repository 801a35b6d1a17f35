package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * Contract for an item that exposes a default flag, a name and a Type from the viewer package
 * rather than JDI.
 */
public interface SelectableItem {
    boolean isDefault();
    Type getType();
    String getName();
}
