package unnamed;

public interface ExpressionNodeCallback
{
    public abstract void handle(ConfigSource source);
}
