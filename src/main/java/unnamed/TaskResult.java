package unnamed;

public abstract class TaskResult extends BaseNode2 {
    public TaskResult(int count, int firstIndex) {
        super(count, firstIndex);
    }
}
