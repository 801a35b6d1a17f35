package unnamed;

public interface ThreadTreeItem {
    ThreadStatusInfo getContext();
}
