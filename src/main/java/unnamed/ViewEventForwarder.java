/*
 * Caret listener that forwards index, rectangle and range notifications from the owner's editor to
 * the owner's menu controller, and does nothing while that controller is null.
 */
package unnamed;

class ViewEventForwarder implements CaretListener {
    final ContextOwner owner;

    ViewEventForwarder(ContextOwner owner) {
        this.owner = owner;
    }

    public void onIndex(int index) {
        if (this.owner.menuController == null) {
            return;
        }

        // Index 3 first clears the editor's marked positions, then still reaches the status update
        // below.
        if (index == 3) {
            this.owner.editor.setMarkedPositions((int[]) null);
        }

        // Index 4 shows the editor's detail info; every other index, 3 included, shows its status
        // info.
        switch (index) {
            case 4:
                this.owner.menuController.showDetailInfo(this.owner.editor.getDetailInfo());
                break;
            default:
                this.owner.menuController.showStatusInfo(this.owner.editor.getStatusInfo());
        }
    }

    public void onRect(int x, int y, int width, int height) {
        if (this.owner.menuController == null) {
            return;
        }
        this.owner.menuController.showRect(x, y, width, height);
    }

    public void onPair(int start, int end) {
        if (this.owner.menuController == null) {
            return;
        }
        this.owner.menuController.showRange(start, end);
    }
}
