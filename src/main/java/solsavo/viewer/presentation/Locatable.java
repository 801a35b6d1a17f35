package solsavo.viewer.presentation;

/**
 * Interface to the location contained by PresentationElements and
 * PresentationNullLinks
 */
public interface Locatable {
   public boolean isMoved(NodeLocation oldLocation);
   public boolean isRepositioned(NodeLocation oldLocation);
}
