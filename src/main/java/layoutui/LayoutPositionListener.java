package layoutui;

public interface LayoutPositionListener {

    void positionChanged(LayoutPositionEvent event);
}
