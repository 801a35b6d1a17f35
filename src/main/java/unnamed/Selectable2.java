package unnamed;

public interface Selectable2 {
    ThreadStatusInfo getContext();
}
