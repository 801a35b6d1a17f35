/*
 * Record of a named value. It takes a copy of the source span at construction, counts increments,
 * and holds a value and a JDI Type that are set later. The type setter and all reads are static
 * package methods that take the counter as an argument.
 */
package unnamed;

import com.sun.jdi.Type;

public class ValueCounter
{
	private String name;
	private int count;
	private Object value;
	private Type type;
	private TokenSpan source;

	public ValueCounter(String name, TokenSpan source)
	{
		this.name = name;
		// source must not be null, because copy() is called on it.
		this.source = source.copy();
	}

	public void increment() {
		this.count += 1;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	static Type getType(ValueCounter counter) {
		return counter.type;
	}

	static String getName(ValueCounter counter) {
		return counter.name;
	}

	static Object getValue(ValueCounter counter) {
		return counter.value;
	}

	static TokenSpan getSource(ValueCounter counter) {
		return counter.source;
	}

	static int getCount(ValueCounter counter) {
		return counter.count;
	}

	/**
	 * Returns the type it stores, so the call can be used inside an expression.
	 */
	static Type setType(ValueCounter counter, Type type) {
		counter.type = type;
		return type;
	}
}
