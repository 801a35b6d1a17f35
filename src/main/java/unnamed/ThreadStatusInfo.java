package unnamed;

public interface ThreadStatusInfo extends ThreadTreeItem {
    // empty interface
}
