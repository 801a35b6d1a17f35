package unnamed;

import java.util.EventListener;

public interface StateListener3 extends EventListener {
  
  void onNode(StateEvent e);
  
    
}
