package unnamed;

public abstract class TaskResult extends AbstractRange {
    public TaskResult(int count, int firstIndex) {
        super(count, firstIndex);
    }
}
