package unnamed;

import java.util.List;

class ResultHolder2 {

   private List values;
   private String key;

   private ResultHolder2() {}
}
