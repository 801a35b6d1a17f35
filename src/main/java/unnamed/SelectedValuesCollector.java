package unnamed;

import java.util.ArrayList;
import java.util.List;

class SelectedValuesCollector implements ItemSource {
    final FileChooserPanel3 owner;

    SelectedValuesCollector(FileChooserPanel3 owner) {
        this.owner = owner;
    }

    public List getItems() {
        List values = new ArrayList();
        Object[] selected = owner.fileList.getSelectedValues();

        for (int i = 0; i < selected.length; i++) {
            FileEntry2 entry = (FileEntry2) selected[i];
            values.add(FileEntry2.getFile(entry));
        }

        return values;
    }
}
