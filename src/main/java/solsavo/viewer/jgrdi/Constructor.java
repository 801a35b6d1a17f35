package solsavo.viewer.jgrdi;

public interface Constructor {
   public Object getNativeConstructor();
}
