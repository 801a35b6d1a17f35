/*
 * Mutable wrapper that holds one structure type in a public field.
 */
package solsavo.viewer.presentation;

class StructureTypeHolder {
  public GenericLinkedView.StructureType structureType;
  
  
  public StructureTypeHolder(GenericLinkedView.StructureType st) {
    structureType = st;
  }
}
