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
		this.source = source.copy();
	}

	public void increment() {
		this.count += 1;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	static Type _access$2300(ValueCounter counter) {
		return counter.type;
	}

	static String _access$2600(ValueCounter counter) {
		return counter.name;
	}

	static Object _access$5000(ValueCounter counter) {
		return counter.value;
	}

	static TokenSpan _access$7600(ValueCounter counter) {
		return counter.source;
	}

	static int _access$9200(ValueCounter counter) {
		return counter.count;
	}

	static Type _access$2302(ValueCounter counter, Type type) {
		counter.type = type;
		return type;
	}
}
