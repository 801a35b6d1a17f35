/*
 * Exposes four integer positions of an item (index, start, end and line); the shown code gives no
 * meaning beyond that.
 */
package unnamed;

public interface Expression {
	int getIndex();
	int getStart();
	int getEnd();
	int getLine();
}
