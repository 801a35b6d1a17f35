package solsavo.viewer.jgrdi;

import java.util.List;

public interface Method extends Member {
   public Object getNativeMethod();
   public List getArgumentTypes(DebugContext context);
   public Type getReturnType(DebugContext context);
}
