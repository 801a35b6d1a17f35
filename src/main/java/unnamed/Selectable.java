package unnamed;

import java.awt.datatransfer.Transferable;

public interface Selectable {
	void finish();
	// this returns data for transfer
	Transferable createTransferable();
}
