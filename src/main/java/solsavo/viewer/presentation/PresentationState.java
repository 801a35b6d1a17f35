package solsavo.viewer.presentation;

import java.util.List;

class PresentationState {
  private int sizeLimit;
  private boolean showAll;

  private ElementData [] selectedSlots;
  private List structureTypes;
  private List fieldOptions;
  private boolean dirty;
  private PresentationState() {}
}
