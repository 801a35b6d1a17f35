package unnamed;

import java.util.EventListener;

public interface TreeItemsListener extends EventListener {
   public void onAdded (EditorTarget target);
   public void onRemoved (EditorTarget target);
   public void onChanged (EditorTarget target);
} // TreeItemsListener
