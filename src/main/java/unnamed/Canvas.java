/*
 * Drawing callback interface that holds no state. Each method paints one kind of figure from int
 * arguments, and some also take Expression values, boolean switches or raw Lists. Nodes receive a
 * Canvas through accept: ParenthesizedNode forwards it to its inner node, and SwitchNode calls
 * paintConnector directly after painting its children. No order of calls is fixed here, and each
 * implementation decides what the numbered int parameters mean.
 */
package unnamed;

import java.util.List;

public abstract interface Canvas
{
	/**
	 * Both lists are raw, so their element types are not checked at compile time and
	 * implementations must cast what they read.
	 */
	public abstract void paintLists(List list, List secondList);

	public abstract void paintPoint(int first, int second);

	public abstract void paintSegment(int first, int second);

	public abstract void paintArrow(int first, int second, Expression expression, Expression secondExpression, int third);

	/**
	 * Same argument shape as paintLabeledArrow, with a leading boolean added.
	 */
	public abstract void paintDoubleArrow(boolean flag, int first, int second, Expression expression, int third, Expression secondExpression, int fourth);

	/**
	 * paintCurveLabeled and paintRoundLabeled take the same six argument types in the same order.
	 */
	public abstract void paintLabeledArrow(int first, int second, Expression expression, int third, Expression secondExpression, int fourth);

	public abstract void paintTriangle(int first, int second, Expression expression, Expression secondExpression, Expression thirdExpression, int third);

	public abstract void paintCurve(int first, int second, Expression expression, Expression secondExpression, int third);

	public abstract void paintDot(int first, int second);

	public abstract void paintCross(int first, int second);

	public abstract void paintRect(boolean flag, int first, int second, int third, int fourth, int fifth);

	public abstract void paintCircle(int first, int second, int third);

	public abstract void paintCurveLabeled(int first, int second, Expression expression, int third, Expression secondExpression, int fourth);

	public abstract void paintMark(int first, int second);

	/**
	 * SwitchNode passes its open and close TextRange values here as the two Expression arguments,
	 * with getCurrent() as the int between them. It does so after painting its selector and every
	 * case group.
	 */
	public abstract void paintConnector(Expression expression, int first, Expression secondExpression);

	public abstract void paintFlag(int first, int second, boolean flag);

	public abstract void paintBox(int first, int second, int third, int fourth, int fifth, int sixth);

	public abstract void paintGrid(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth);

	public abstract void paintFrame(int first, int second, int third, int fourth, int fifth, int sixth);

	public abstract void paintRing(int first, int second, int third);

	public abstract void paintSpan(int first, int second, int third);

	public abstract void paintWedge(int first, int second);

	public abstract void paintBar(int first, int second);

	public abstract void paintOval(int first, int second, int third, int fourth);

	public abstract void paintHalo(int first, int second);

	public abstract void paintBadge(int first, int second, int third, boolean flag);

	public abstract void paintRoundBox(int first, int second, int third, int fourth, int fifth, int sixth);

	public abstract void paintPolygon(int first, int second, int third, int fourth, int fifth);

	public abstract void paintRoundLabeled(int first, int second, Expression expression, int third, Expression secondExpression, int fourth);

	public abstract void paintStripe(int first, int second, int third);

	public abstract void paintMarked(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth);

	public abstract void paintMarkedSimple(boolean flag, int first, int second, int third, int fourth);

	public abstract void paintTick(int first, int second);

	public abstract void paintNotch(int first, int second);

	/**
	 * Takes a raw List between two ints, followed by two boolean switches; as with paintLists, the
	 * elements are untyped.
	 */
	public abstract void paintItems(int first, List list, int second, boolean flag, boolean secondFlag);
}
