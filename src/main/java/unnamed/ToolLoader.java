package unnamed;

public interface ToolLoader {

	public abstract void load(String className, String path, String tooltip, ClassLoader classloader);

	public abstract void load(String toolClasses[]);
}
