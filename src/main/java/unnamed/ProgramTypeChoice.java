package unnamed;

import java.util.List;

class ProgramTypeChoice {

 private ProgramType value;
 private List items;

  public ProgramTypeChoice(List items, ProgramType programType)
  {
   this.items = items;
   this.value = programType;
  }


  static List getItems(ProgramTypeChoice item) {
   return item.items;
  }

  static ProgramType getValue(ProgramTypeChoice item) {
   return item.value;
  }


  public String toString() {
   return value.toString();
  }
}
