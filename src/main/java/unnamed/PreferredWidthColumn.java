package unnamed;

import javax.swing.table.TableColumn;

public class PreferredWidthColumn extends TableColumn {


    //region ReorderableTable table;
    final ReorderableTable table;
    //endregion

    //region public PreferredWidthColumn(ReorderableTable table, int i) {
    public PreferredWidthColumn(ReorderableTable table, int i) {
        super(i);
        this.table = table;
    }
    //endregion

    //region public int getMaxWidth() {
    @Override
    public int getMaxWidth() {
        return getPreferredWidth();
    }
    //endregion

    //region public int getMinWidth() {
    @Override
    public int getMinWidth() {
        return getPreferredWidth();
    }
    //endregion

    //region public int getPreferredWidth() {
    @Override
    public int getPreferredWidth() {
        return table.checkBox.getPreferredSize().width;
    }
    //endregion

    //region public boolean getResizable() {
    @Override
    public boolean getResizable() {
        return false;
    }
    //endregion

}
