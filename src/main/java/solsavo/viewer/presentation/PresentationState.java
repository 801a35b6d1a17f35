/*
 * Plain holder for a presentation's size limit, display flags, elements and option lists, with no
 * behavior of its own.
 */
package solsavo.viewer.presentation;

import java.util.List;

class PresentationState {
  int sizeLimit;
  boolean showAll;

  ElementData [] elements;
  List indexes;
  List fieldOptions;
  boolean sizeExceeded;
  PresentationState() {}
}
