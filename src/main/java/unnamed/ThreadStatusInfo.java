package unnamed;

public interface ThreadStatusInfo extends Selectable2 {
    // empty interface
}
