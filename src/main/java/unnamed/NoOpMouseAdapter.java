package unnamed;

import java.awt.event.MouseAdapter;

class NoOpMouseAdapter extends MouseAdapter {}
