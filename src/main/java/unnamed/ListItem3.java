package unnamed;

import java.util.List;

class ListItem3 {

 private ProgramType value;
 private List items;

  public ListItem3(List items, ProgramType programType)
  {
   this.items = items;
   this.value = programType;
  }


  static List getItems(ListItem3 item) {
   return item.items;
  }

  static ProgramType getValue(ListItem3 item) {
   return item.value;
  }


  public String toString() {
   return value.toString();
  }
}
