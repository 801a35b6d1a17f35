package unnamed;

public class PackageDeclarationNode implements NodeVisitable {

    /**
     * Stores the row coordinate.
    **/
    private int row;

    /**
     * Stores the column coordinate.
    **/
    private int column;

    /**
     * Constructs an element with the specified coordinates.
     * @param row the row coordinate.
     * @param column the column coordinate.
    **/
    public PackageDeclarationNode(int row, int column) {
        this.row    = row;
        this.column = column;
    }

    /**
     * Paints this point on the given canvas.
    **/
    public void accept(Canvas canvas) {
        canvas.paintPoint(row, column);
    }

    /**
     * Visits the given host, which must be a canvas.
     * @param host the canvas.
    **/
    public void accept(Object host)	 {
    	accept((Canvas) host);
    }
}
