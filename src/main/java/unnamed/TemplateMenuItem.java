package unnamed;

import java.util.List;

class TemplateMenuItem {

   private List values;
   private String key;

   TemplateMenuItem() {}

   static String getKey(TemplateMenuItem holder) {
      return holder.key;
   }

   static void setKey(TemplateMenuItem holder, String key) {
      holder.key = key;
   }

   static List getValues(TemplateMenuItem holder) {
      return holder.values;
   }

   static void setValues(TemplateMenuItem holder, List values) {
      holder.values = values;
   }
}
