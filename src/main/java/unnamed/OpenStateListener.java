package unnamed;

public interface OpenStateListener {
    public abstract void onChange(boolean selected);
}
