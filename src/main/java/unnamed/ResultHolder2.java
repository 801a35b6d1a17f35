package unnamed;

import java.util.List;

class ResultHolder2 {

   private List values;
   private String key;

   ResultHolder2() {}

   static String getKey(ResultHolder2 holder) {
      return holder.key;
   }

   static void setKey(ResultHolder2 holder, String key) {
      holder.key = key;
   }

   static List getValues(ResultHolder2 holder) {
      return holder.values;
   }

   static void setValues(ResultHolder2 holder, List values) {
      holder.values = values;
   }
}
