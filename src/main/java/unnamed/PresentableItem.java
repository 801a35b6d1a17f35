package unnamed;

public interface PresentableItem extends Selectable2 {
    boolean isPresent();
}
