package unnamed;

public interface Callback3
{
    public abstract void handle(ConfigSource source);
}
