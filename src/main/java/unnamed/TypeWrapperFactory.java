package unnamed;

import java.util.ArrayList;

/**
* Wraps an evaluated node in a new node with an empty list.
*/
class TypeWrapperFactory extends CastBase {

   public TypeWrapperFactory(int lineNumber, boolean markFlag) {
      super(lineNumber, markFlag);
   }

   
   //---------------------------------------------------------------------------
   public BaseNode2 evaluate(ScriptParser scriptParser,
                            BaseNode2 value, TextRange classNameRange) {
   
      ArrayList valueList = new ArrayList();
      return new WrapperNode(value.getStart(), value,
                                                       valueList,
                                                       classNameRange.end,
                                                       false);
   }
   
   
}
