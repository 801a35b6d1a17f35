package unnamed;

import java.util.List;

class DebugHistoryListener implements EditListener {
    final MainFrame frame;

    DebugHistoryListener(MainFrame mainFrame) {
        this.frame = mainFrame;
    }

    public void onNodeAdded(ListEvent event) {
        if (MainFrame.instance.debugPane.isLogEnabled()) {
            for(String name : (List<String>) event.getItems()) {
                MainFrame.instance.debugPane.append(name, 64);
            }
        }
        if(this.frame.history != null) {
            this.frame.history.refresh();
        }
    }

    public void onNodeRemoved(ListEvent event) {

    }

    public void onNodeSelected(ListEvent event) {

    }

    public void onChanged() {
        if(this.frame.history != null) {
            this.frame.history.reset();
        }
    }
}
