package unnamed;

/**
 * Common interface for objects with a string label property.
 *
 */
interface LabelSource {
  //================================
  // - METHODS

  public String getLabel();

}
