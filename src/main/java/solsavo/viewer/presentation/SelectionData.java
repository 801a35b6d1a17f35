/*
 * Describes a selection: nothing, a field by index, a container by node location, or a value by
 * both. The constructor keeps only the parts that fit the type. equals, hashCode and toString then
 * compare or print just those parts.
 */
package solsavo.viewer.presentation;

public class SelectionData
{
	private SelectionType type = SelectionType.NONE;
	private NodeLocation nodeLocation;
	private int index;

	private static String separator = decodeXorChars(toXorChars(""));

	public SelectionData(SelectionType type, NodeLocation location, int index)
	{
		this.type = type;
		// For NONE the location stays null and the index stays 0, so all NONE selections are
		// equal.
		if (type == SelectionType.NONE)
		{
			return;
		}
		if ((type == SelectionType.CONTAINER) ||
		    (type == SelectionType.VALUE))
		{
			nodeLocation = location;
		}
		if ((type == SelectionType.FIELD) ||
		    (type == SelectionType.VALUE))
		{
			this.index = index;
		}
	}
	
	public SelectionType getType()
	{
		return type;
	}

	public NodeLocation getNodeLocation()
	{
		return nodeLocation;
	}

	public int getIndex()
	{
		return index;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof SelectionData))
		{
			return false;
		}
		SelectionData o = (SelectionData)other;
		if (type != o.type)
		{
			return false;
		}
		if (type == SelectionType.NONE)
		{
			return true;
		}
		// CONTAINER selections also compare the index, which is always 0 for them because the
		// constructor never stores it.
		if (index != o.index)
		{
			return false;
		}
		if (type == SelectionType.FIELD)
		{
			return true;
		}
		// Only CONTAINER and VALUE reach this point, and they are compared by node location.
		return nodeLocation.equals(o.nodeLocation);
	}
	
	@Override
	public int hashCode()
	{
		return ((index*13)+type.hashCode())*3791+
		       ((nodeLocation == null) ? 0 : nodeLocation.hashCode());
	}
	
	@Override
	public String toString()
	{
		if (type == SelectionType.NONE)
		{
			return type.toString();
		}
		if (type == SelectionType.FIELD)
		{
			return type.toString()+":"+index;
		}
		// Container and value selections print the type, the separator, the location and a closing
		// parenthesis; the index is added only for VALUE.
		String out = type.toString()+separator+nodeLocation.toString()+
		             ")";
		if (type == SelectionType.VALUE)
		{
			out += ":"+index;
		}
		return out;
	}
	
	private static char[] toXorChars(String s)
	{
		char[] out = s.toCharArray();
		if (out.length == 1)
		{
			out[0] = (char)(out[0]^0x13);
		}
		return out;
	}
	
	/** Decodes an encoded string constant using a repeating XOR key. */
	private static String decodeXorChars(char[] in)
	{
		// Each char is XORed with one of five keys chosen by its position modulo 5, and the result
		// is interned.
		for (int i = 0, len = in.length; i < len; i++)
        {
			switch (i % 5)
			{
				case 0:
					in[i] = (char)(in[i]^0x55);
					break;
				case 1:
					in[i] = (char)(in[i]^0x37);
					break;
				case 2:
					in[i] = (char)(in[i]^0x50);
					break;
				case 3:
					in[i] = (char)(in[i]^0x2f);
					break;
				default:
					in[i] = (char)(in[i]^0x13);
					break;
			}
        }
		return new String(in).intern();
	}


}
