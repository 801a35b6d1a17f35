/*
 * Popup mouse adapter that forwards each popup request to the data source at the click
 * coordinates.
 */
package unnamed;

import java.awt.Component;

class MoveAdapter extends PopupMouseAdapter {
	final DataSource dataSource;

	MoveAdapter(DataSource ds) {
		dataSource = ds;
	}

	public void showPopup(Component comp, int x, int y) {
		dataSource.showPopupAt(x, y);
	}
}
