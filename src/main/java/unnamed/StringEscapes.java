package unnamed;

import java.util.List;

public final class StringEscapes {

    private StringEscapes()
    {
    }

    public static String escape(String s)
    {
        return escape(s, true);
    }

    public static String escape(String s, boolean flag)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c == '\\')
                sb.append(strings[1]);
            else if(c >= 32 && c < 128 || !flag && (c == '\n' || c == '\r' || c == '\t'))
                sb.append(c);
            else
            if(c < 256)
            {
                sb.append('\\');
                char c1 = (char)((c & 192) >> 6);
                sb.append((char)(48 + c1));
                c1 = (char)((c & 56) >> 3);
                sb.append((char)(48 + c1));
                c1 = (char)(c & 7);
                sb.append((char)(48 + c1));
            } else
            {
                sb.append(strings[0]);
                String s1 = Integer.toHexString(c);
                int j = 4 - s1.length();
                for(int k = 0; k < j; k++)
                    sb.append('0');

                sb.append(s1);
            }
        }

        return sb.toString();
    }

    public static String unescape(String s, int i, int j)
    {
        StringBuilder sb = new StringBuilder(j - i);
        for(int k = i; k < j; k++)
            if(s.charAt(k) != '\\')
            {
                sb.append(s.charAt(k));
            } else
            {
                if(++k >= j)
                    break;
                if(s.charAt(k) == '\\')
                    sb.append('\\');
                else
                if(s.charAt(k) == 'u')
                {
                    if(k + 5 > j)
                        continue;
                    try
                    {
                        sb.append((char)Integer.parseInt(s.substring(k + 1, k + 5), 16));
                    }
                    catch(NumberFormatException _ex) { }
                    k += 4;
                } else
                if(k + 2 < j)
                {
                    int l = s.charAt(k) - 48;
                    sb.append((char)((l << 6) + ((s.charAt(++k) - 48) << 3) + (s.charAt(++k) - 48)));
                }
            }

        return sb.toString();
    }

    public static String join(String as[])
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < as.length; i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append(escape(as[i]));
        }

        return sb.toString();
    }

    public static String escapeAndJoin(List list)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append(escape((String)list.get(i)));
        }

        return sb.toString();
    }

    public static String join(List list)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append((String)list.get(i));
        }

        return sb.toString();
    }

    public static String[] split(String s)
    {
        return split(s, 0, s.length());
    }

    public static String[] split(String s, int i, int j)
    {
        int k = 1;
        for(int l = i; l < j; l++)
            if(s.charAt(l) == '\t')
                k++;

        String as[] = new String[k];
        boolean flag = false;
        int i1 = i;
        for(int j1 = 0; !flag; i1++)
        {
            int k1 = s.indexOf('\t', i1);
            if(k1 == -1 || k1 > j)
            {
                k1 = j;
                flag = true;
            }
            as[j1++] = unescape(s, i1, k1);
            i1 = k1;
        }

        return as;
    }

    public static String join2 (String as[]) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < as.length; i++)
        {
            if(i > 0)
                sb.append("\t");
            sb.append(as[i]);
        }

        return sb.toString();
    }

    public static String[] splitRaw(String s, int i, int j)
    {
        int k = 1;
        for(int l = i; l < j; l++)
            if(s.charAt(l) == '\t')
                k++;

        String as[] = new String[k];
        boolean flag = false;
        int i1 = i;
        for(int j1 = 0; !flag; i1++)
        {
            int k1 = s.indexOf('\t', i1);
            if(k1 == -1 || k1 > j)
            {
                k1 = j;
                flag = true;
            }
            as[j1++] = s.substring(i1,k1);
            i1 = k1;
        }

        return as;
    }

    private static char[] stringToChars(String source)
    {
        char[] chars = source.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x5c);
        return chars;
    }

    private static String xorToString(char chars[])
    {
        int len = chars.length;
        for(int i = 0; i < len; i++)
            chars[i] = (char)(chars[i] ^ (char)(i % 5 == 0 ? 79 : i % 5 == 1 ? 30 : i % 5 == 2 ? 49 : i % 5 == 3 ? 40 : 92));
        return (new String(chars)).intern();
    }

    private static String[] strings = {xorToString(stringToChars("")),
            xorToString(stringToChars(""))};
}
