package unnamed;

public interface ToolLoader {

	public abstract void load(String s, String s1, String s2, ClassLoader classloader);

	public abstract void load(String as[]);
}
