package unnamed;

import java.util.EventListener;

public interface EventHandler3 extends EventListener {
   public void onAdded (EditorTarget target);
   public void onRemoved (EditorTarget target);
   public void onChanged (EditorTarget target);
} // EventHandler3
