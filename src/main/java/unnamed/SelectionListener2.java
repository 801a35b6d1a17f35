package unnamed;

public interface SelectionListener2 {
    public abstract void onChange(boolean selected);
}
