package layoutui;

public interface LayoutSelectionObserver {

    /** @param dueToMouse true if the selection changed by a mouse action. */
    void selectionsChanged(boolean dueToMouse);
}
