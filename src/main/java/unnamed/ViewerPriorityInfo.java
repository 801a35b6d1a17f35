/*
 * A plain holder for the ViewerPriorityData queries. The canvas and sub-viewer flags are fixed at
 * construction. The value and debug context stay null until their setters run, and each setter
 * just replaces the held reference.
 */
package unnamed;

import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public class ViewerPriorityInfo implements ViewerPriorityData {
  private boolean canvas;
  private boolean subViewer;
  private Value value;
  private DebugContext debugContext;

  public ViewerPriorityInfo(boolean canvas, boolean subViewer) {
    this.canvas = canvas;
    this.subViewer = subViewer;
  }

  public boolean isCanvas() {
    return canvas;
  }

  public boolean isSubViewer() {
    return subViewer;
  }

  public void setValue(Value value) {
    this.value = value;
  }

  public Value getValue() {
    return value;
  }

  public void setDebugContext(DebugContext context) {
    this.debugContext = context;
  }

  public DebugContext getDebugContext() {
    return debugContext;
  }
}
