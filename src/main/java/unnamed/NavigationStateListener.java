package unnamed;

import java.util.EventListener;

public interface NavigationStateListener extends EventListener {
  
  void onNode(StateEvent e);
  
    
}
