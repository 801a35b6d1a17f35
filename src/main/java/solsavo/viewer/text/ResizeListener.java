package solsavo.viewer.text;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the list out again when its panel moves in the viewport.
 */
class ResizeListener extends ComponentAdapter {
    final StringListView owner;

	ResizeListener(StringListView owner) {
		this.owner = owner;
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		this.owner.configure();
	}
}
