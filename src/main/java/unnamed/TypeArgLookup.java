package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed generic class signature: the formal type parameters together with
 * the superclass and interface types and their type arguments.
 */
public class TypeArgLookup
{
	private List typeParameters;
	private SuperType superclass;
	private List interfaces;

	private static String[] tokens =
		decodeObfuscatedStrings(new String[] {
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				""
			});

	public static TypeArgLookup parse(String signature)
	{
		int cursor = 0;
		int len = signature.length();
		if(len == 0)
		{
			return null;
		}
		TypeArgLookup result = new TypeArgLookup();
		if(signature.charAt(cursor) == '<')
		{
			cursor++;
			result.typeParameters = new ArrayList();
			while(cursor < len && signature.charAt(cursor) != '>')
			{
				int startCursor = cursor;
				int colon = signature.indexOf(':', cursor);
				if(colon < 0)
				{
					break;
				}
				cursor = colon + 1;
				if(cursor >= len)
				{
					break;
				}
				boolean isInterfaceBounded = signature.charAt(cursor) == ':';
				if(isInterfaceBounded)
				{
					cursor++;
				}
				StringBuilder bounds = new StringBuilder(tokens[5]);
				StringBuilder typeNames = new StringBuilder(tokens[4]);
				typeNames.append(isInterfaceBounded ? tokens[10] : tokens[5]);
				do
				{
					StringBuilder boundStr = new StringBuilder();
					cursor = SignatureParser.parseSignature(signature, cursor, len, null, boundStr, null, false, null, 0);
					typeNames.append(boundStr);
					bounds.append(boundStr);
					if(cursor >= len || signature.charAt(cursor) != ':')
					{
						break;
					}
					cursor++;
					if(!isInterfaceBounded)
					{
						typeNames.append(tokens[8]);
					}
					else
					{
						typeNames.append(tokens[7]);
					}
					isInterfaceBounded = true;
					bounds.append(tokens[6]);
				} while(true);
				String bound = bounds.toString();
				String typeName = typeNames.toString();
				if(typeName.equals(tokens[9]))
				{
					typeName = "";
					bound = "";
				}
				String name = signature.substring(startCursor, colon);
				QualifiedName param = new QualifiedName(name, typeName, bound);
				result.typeParameters.add(param);
			}
			if(cursor >= len || signature.charAt(cursor) != '>')
			{
				return null;
			}
			cursor++;
			if(cursor >= len)
			{
				return null;
			}
			if(signature.charAt(cursor) == ';')
			{
				return result;
			}
		}
		int bound = 0;
		List parentTypeParameters;
		for(; cursor < len; bound++)
		{
			parentTypeParameters = null;
			if(result.typeParameters != null)
			{
				parentTypeParameters = new ArrayList(result.typeParameters.size());
				for(int i = 0; i < result.typeParameters.size(); i++)
				{
					QualifiedName p = new QualifiedName(((QualifiedName)result.typeParameters.get(i)).getName(), "" + (char)(97 + i), "");
					parentTypeParameters.add(p);
				}

			}
			SuperType entry;
			if(bound == 0)
			{
				result.superclass = new SuperType();
				entry = result.superclass;
			}
			else
			{
				entry = new SuperType();
				if(result.interfaces == null)
				{
					result.interfaces = new ArrayList();
				}
				result.interfaces.add(entry);
			}
			entry.name = "";
			int end;
			do
			{
				end = signature.indexOf(';', cursor);
				int args = signature.indexOf('<', cursor);
				if(args >= 0 && args < end)
				{
					end = args;
				}
				if(end < 0)
				{
					return null;
				}
				entry.name += signature.substring(cursor + 1, end).replace('/', '.');
				entry.typeArguments = new ArrayList();
				cursor = end;
				if(signature.charAt(cursor) != '<')
				{
					break;
				}
				cursor++;
				while(cursor < len && signature.charAt(cursor) != '>')
				{
					StringBuilder argName = new StringBuilder();
					cursor = SignatureParser.parseSignature(signature, cursor, len, null, argName, null, false, parentTypeParameters, 0);
					entry.typeArguments.add(argName.toString());
				}

				if(cursor + 1 >= len)
				{
					return null;
				}
				cursor++;
				if(signature.charAt(cursor) == ';')
				{
					break;
				}
				if(signature.charAt(cursor) != '.')
				{
					return null;
				}
				entry.name += "";
			} while(true);
			cursor++;
		}

		return result;
	}

	public List getTypeParameters()
	{
		return typeParameters;
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		if(typeParameters != null)
		{
			buf.append(tokens[1]);
			for(int i = 0; i < typeParameters.size(); i++)
			{
				buf.append((new StringBuilder(tokens[3])).append(typeParameters.get(i)).append("\n").toString());
			}

		}
		if(superclass != null)
		{
			buf.append(tokens[2]);
			buf.append((new StringBuilder(tokens[3])).append(superclass.name).append("\n").toString());
			for(int i = 0; i < superclass.typeArguments.size(); i++)
			{
				buf.append((new StringBuilder(tokens[3])).append((String)superclass.typeArguments.get(i)).append("\n").toString());
			}

		}
		if(interfaces != null)
		{
			for(int i = 0; i < interfaces.size(); i++)
			{
				SuperType entry = (SuperType)interfaces.get(i);
				buf.append(tokens[0]);
				buf.append((new StringBuilder(tokens[3])).append(entry.name).append("\n").toString());
				for(int j = 0; j < entry.typeArguments.size(); j++)
				{
					buf.append((new StringBuilder(tokens[3])).append((String)entry.typeArguments.get(j)).append("\n").toString());
				}

			}

		}
		return buf.toString();
	}

	public List getBoundsFor(String name)
	{
		if(superclass.name.equals(name))
		{
			return superclass.typeArguments;
		}
		if(interfaces != null)
		{
			for(int i = 0; i < interfaces.size(); i++)
			{
				SuperType entry = (SuperType)interfaces.get(i);
				if(entry.name.equals(name))
				{
					return entry.typeArguments;
				}
			}

		}
		return null;
	}

	
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 37;
		}
		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		for (int i = 0, n = chars.length; i < n; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 104;
					break;
				default:
					mask = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static String[] decodeObfuscatedStrings(String[] strings)
	{
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = xorDecode(toXorChars(strings[i]));
		}
		return strings;
	}


	
}
