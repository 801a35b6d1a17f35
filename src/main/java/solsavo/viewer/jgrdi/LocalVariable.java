package solsavo.viewer.jgrdi;

public interface LocalVariable {
   public Object getNativeLocalVariable();
   public String getName();
   public Type getType(DebugContext context);
   public boolean isArgument();
}
