package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

// Editor panel that selects the clicked line in its configuration.
public class LinkClickEditorPanel extends EditorPanel {

  final Configuration configuration;

  public LinkClickEditorPanel(Configuration c, boolean b) {
    super(c, b);
    configuration = c;
  }

  // Handle a click on the panel.  This selects the clicked row, if possible.
  @Override
  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
    int x = e.getX();
    int y = e.getY();
    int mod = e.getModifiers();

    // Only single clicks with the first mouse button are handled.
    if (e.getClickCount() != 1 || (mod & MouseEvent.BUTTON1_MASK) == 0) {
      return;
    }

    // If clicked left of the text bounds, return.
    if (x < textBounds.x) {
      return;
    }

    // Find the selected line number.
    int line = lineAt(y, true);
    if (line < 0) {
      return;
    }

    // Find the number of the clicked editor.
    int editor = 0;
    for (int i = 0; i < configuration.editorCount; i++) {
      if (configuration.editors[i] == this) {
        editor = i;
        break;
      }
    }


    int col = columnAt(x, line, false);

    // If the click is not handled by the configuration, select the line.
    if (!configuration.openUrlAt(line, col)) {
      configuration.resolveLink(line, editor);
    }
  }

  // Set the cursor to hand for cells of kind 12.
  @Override
  protected void updateCursor(int x, int y, int click) {
    if (x >= textBounds.x) {
      int line = lineAt(y, false);
      if (line >= 0 && line < configuration.getLineCount()) {
        int column = columnAt(x, line, false);
        if ((configuration.lines[line].scratch[column] & 0x1f) == 12) {
          canvas.setCursor(Cursor
              .getPredefinedCursor(Cursor.HAND_CURSOR));
          return;
        }
      }
    }
    super.updateCursor(x, y, click);
  }

}
