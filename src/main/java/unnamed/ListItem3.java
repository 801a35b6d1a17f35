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


  public String toString() {
   return value.toString();
  }
}
