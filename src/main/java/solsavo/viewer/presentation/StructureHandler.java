/*
 * Abstract base that binds a handler to its linked view and stores a settable structure type,
 * while each subclass reports its own type through getStructureType.
 */
package solsavo.viewer.presentation;

abstract class StructureHandler {
    StructureHandler(GenericLinkedView glv) {
      view = glv;
    }
    
    public void setStructureType(GenericLinkedView.StructureType structureType) {
      this.structureType = structureType;
    }
    
    public abstract GenericLinkedView.StructureType getStructureType();

    protected GenericLinkedView.StructureType structureType;
    final GenericLinkedView view;
  }
