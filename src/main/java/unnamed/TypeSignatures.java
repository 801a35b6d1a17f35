/*
 * Converts between JVM type descriptors and readable Java type names in both directions.
 * formatMethodSignature and parseTypeName walk a descriptor left to right, render each parameter
 * and the return type, and optionally collect the names into a caller's set. parseMethodSignature
 * and toSignatureType go the other way: they split declaration text with signaturePattern,
 * validate identifiers through findInvalidIdentifier and checkIdentifier, and build a descriptor.
 * Two lazily built static maps translate between primitive names and descriptor codes. The pattern
 * and the messages table are decoded at class load.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TypeSignatures {
    private static Pattern signaturePattern = Pattern.compile(decodeString(decodeChars("")));
    /**
     * Built on the first call to primitiveDescriptor and reused afterwards.
     */
    private static Map primitiveDescriptors;
    /**
     * Built on the first call to primitiveName and reused afterwards.
     */
    private static Map descriptorPrimitives;
    private static String[] messages = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

    /**
     * Renders a descriptor that starts with '(' (code 40) as "returnType name(params)", and any
     * other descriptor as "type name". Each parameter is read by parseTypeName, which reports the
     * index just past it, until ')' (41) is reached. Example:
     * "(Ljava/lang/Object;)Ljava/lang/String;" with name f leaves the parameter loop at index 19
     * and reads the return type from 20, giving "java.lang.String f(java.lang.Object)".
     */
    public static String formatMethodSignature(String signature, String name, Set typeNames) {
        String trimmed = signature.trim();
        int pos = 0;
        int length = trimmed.length();
        if(pos < length && trimmed.charAt(pos) == 40) {
            ++pos;
            StringBuilder params = new StringBuilder();
            params.append('(');
            int count = 0;
            // One-element out-parameter: parseTypeName writes the end index here, so the loop can
            // resume at the next parameter.
            int[] next = new int[1];

            // count only decides whether a ',' goes before a parameter, so parameters are joined
            // with no space.
            for(; pos < length && trimmed.charAt(pos) != 41; ++count) {
                if(count > 0) {
                    params.append(',');
                }

                String paramType = parseTypeName(trimmed, pos, next);
                if(typeNames != null) {
                    typeNames.add(paramType);
                }

                params.append(paramType);
                pos = next[0];
            }

            ++pos;
            params.append(')');
            String returnType = parseTypeName(trimmed, pos, null);
            if(typeNames != null) {
                typeNames.add(returnType);
            }

            return returnType + " " + name + params.toString();
        } else {
            String returnType = parseTypeName(trimmed, pos, null);
            if(typeNames != null) {
                typeNames.add(returnType);
            }

            return returnType + " " + name;
        }
    }

    /**
     * Reads one type starting at start. Leading '[' characters (91) are counted as dimensions.
     * Then comes either an object type 'L...;' (76, 59) with slashes turned into dots, or one
     * primitive code looked up via primitiveName. Finally messages[27] is appended once per
     * dimension. Example: "[[Ljava/util/List;" from 0 gives 2 dimensions, base "java.util.List",
     * and end[0] = 18.
     */
    public static String parseTypeName(String descriptor, int start, int[] end) {
        StringBuilder result = new StringBuilder();
        int pos = start;
        int dimensions = 0;

        int length;
        for(length = descriptor.length(); pos < length && descriptor.charAt(pos) == 91; ++dimensions) {
            ++pos;
        }

        if(pos < length && descriptor.charAt(pos) == 76) {
            ++pos;
            int semicolon = descriptor.indexOf(59, pos);
            // Without a ';' the name is left out, and pos stays just after the 'L'.
            if(semicolon >= 0) {
                result.append(descriptor.substring(pos, semicolon).replace('/', '.'));
                pos = semicolon + 1;
            }
        } else {
            String primitive = primitiveName(descriptor.charAt(pos));
            ++pos;
            // An unknown code adds no text but still consumes one character.
            if(primitive != null) {
                result.append(primitive);
            }
        }

        for(int i = 0; i < dimensions; ++i) {
            result.append(messages[27]);
        }

        if(end != null) {
            end[0] = pos;
        }

        return result.toString();
    }

    /**
     * Parses a declaration into {descriptor, name}. It strips matches of messages[8] and locates
     * signaturePattern. Text before the match is the return type, and text from the match end up
     * to the first '(' is the method name. The parameters between the parentheses are converted
     * with toSignatureType. Each failed stage throws InvalidSignatureException with a message
     * built from the messages table.
     */
    public static String[] parseMethodSignature(String text) throws InvalidSignatureException {
        String cleaned = text.replaceAll(messages[8], "");
        String[] result = new String[2];
        Matcher matcher = signaturePattern.matcher(cleaned);
        if(!matcher.find(0)) {
            throw new InvalidSignatureException(messages[0] + text + messages[3]);
        } else {
            String returnType = cleaned.substring(0, matcher.start());
            String error = findInvalidIdentifier(returnType, true);
            if(error != null) {
                throw new InvalidSignatureException("" + returnType + messages[2] + error);
            } else {
                int nameStart = matcher.end();
                int openParen = cleaned.indexOf(40, nameStart);
                // A missing '(' (index -1), or one directly at the match end, leaves no room for a
                // name and is rejected.
                if(openParen < nameStart + 1) {
                    throw new InvalidSignatureException(messages[5] + cleaned.substring(nameStart) + messages[3]);
                } else {
                    String methodName = cleaned.substring(nameStart, openParen).trim();
                    result[1] = methodName;
                    // Names equal to messages[4] or messages[6] skip the identifier check; error
                    // still holds null from the return-type check, so they pass.
                    if(!methodName.equals(messages[4]) && !methodName.equals(messages[6])) {
                        error = findInvalidIdentifier(methodName, false);
                    }

                    if(error != null) {
                        throw new InvalidSignatureException("" + methodName + messages[1] + error);
                    } else {
                        int closeParen = cleaned.indexOf(41, openParen + 1);
                        if(closeParen < 0) {
                            throw new InvalidSignatureException(messages[7] + cleaned.substring(openParen) + messages[3]);
                        } else {
                            String[] params = cleaned.substring(openParen + 1, closeParen).split("", 0);
                            StringBuilder descriptor = new StringBuilder();
                            descriptor.append('(');

                            for(int i = 0; i < params.length; ++i) {
                                String param = params[i].trim();
                                // Blank pieces are skipped and add nothing to the descriptor.
                                if(param.length() != 0) {
                                    descriptor.append(toSignatureType(param));
                                }
                            }

                            descriptor.append(')');
                            // The return type's descriptor goes after ')', giving the layout
                            // (params)return.
                            descriptor.append(toSignatureType(returnType));
                            result[0] = descriptor.toString();
                            return result;
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a Java type name to a descriptor. It strips the matches of messages[8], [10] and
     * [12], then peels trailing "[]" pairs (93, 91) while counting dimensions. A primitive name is
     * mapped through primitiveDescriptor; any other name is validated and has its dots replaced by
     * slashes. One '[' is then prefixed per dimension.
     */
    public static String toSignatureType(String typeName) throws InvalidSignatureException {
        String cleaned = typeName.replaceAll(messages[8], "").replaceAll(messages[10], "").replaceAll(messages[12], "");
        int length = cleaned.length();
        int dimensions = 0;

        while(typeName.charAt(length - 1) == 93) {
            --length;
            // A ']' not preceded by '[' makes the whole type invalid.
            if(typeName.charAt(length - 1) != 91) {
                throw new InvalidSignatureException(messages[11] + typeName + messages[3]);
            }

            --length;
            ++dimensions;
        }

        String baseName = cleaned.substring(0, length);
        String primitive = primitiveDescriptor(baseName);
        String descriptor;
        if(primitive != null) {
            descriptor = primitive;
        } else {
            String error = findInvalidIdentifier(baseName, false);
            if(error != null) {
                throw new InvalidSignatureException("" + baseName + messages[9] + error);
            }

            baseName = baseName.replace('.', '/');
            descriptor = "" + baseName + "";
        }

        // Example: with two dimensions the base descriptor gets "[[" in front of it.
        if(dimensions == 0) {
            return descriptor;
        } else {
            StringBuilder result = new StringBuilder();

            for(int i = 0; i < dimensions; ++i) {
                result.append('[');
            }

            result.append(descriptor);
            return result.toString();
        }
    }

    /**
     * Returns the first checkIdentifier error among the pieces of name split by messages[26], or
     * null when every piece passes. With stripArrays set and a '[' present, trailing "[]" pairs
     * are cut first. Example: "int[][]" stops at end 3 and checks "int".
     */
    public static String findInvalidIdentifier(String name, boolean stripArrays) {
        String checked = name;
        int bracket = name.indexOf(91);
        if(stripArrays && bracket >= 0) {
            int end;
            for(end = name.length(); end > 2 && name.charAt(end - 1) == 93 && name.charAt(end - 2) == 91; end -= 2) {
            }

            checked = name.substring(0, end);
        }

        String[] parts = checked.split(messages[26]);
        String[] partsCopy = parts;
        int count = parts.length;

        for(int i = 0; i < count; ++i) {
            String part = partsCopy[i];
            String error = checkIdentifier(part);
            if(error != null) {
                return error;
            }
        }

        return null;
    }

    /**
     * Checks the first character with Character.isJavaIdentifierStart and the rest with
     * isJavaIdentifierPart, and returns a message naming the first offending character, or null
     * when valid. An empty string yields messages[23]. Example: "2x" fails at its first character.
     * Only characters are checked, so keywords pass.
     */
    public static String checkIdentifier(String identifier) {
        if(identifier.length() == 0) {
            return messages[23];
        } else if(!Character.isJavaIdentifierStart(identifier.charAt(0))) {
            return "" + identifier.charAt(0) + messages[25] + messages[22];
        } else {
            for(int i = 1; i < identifier.length(); ++i) {
                if(!Character.isJavaIdentifierPart(identifier.charAt(i))) {
                    return "" + identifier.charAt(i) + messages[25] + messages[24];
                }
            }

            return null;
        }
    }

    /**
     * Looks up the readable name for a one-character descriptor code. Unknown codes return null,
     * and parseTypeName then omits them.
     */
    public static String primitiveName(char code) {
        if(descriptorPrimitives == null) {
            HashMap map = new HashMap(8);
            map.put("", messages[20]);
            map.put("", messages[17]);
            map.put("", messages[13]);
            map.put("", messages[19]);
            map.put("", messages[14]);
            map.put("", messages[16]);
            map.put("", messages[18]);
            map.put("", messages[15]);
            map.put("", messages[21]);
            descriptorPrimitives = map;
        }

        return (String)descriptorPrimitives.get(String.valueOf(code));
    }

    /**
     * Reverse lookup from a type name to its primitive descriptor. A null result means the name is
     * not primitive, and toSignatureType treats it as a class name.
     */
    public static String primitiveDescriptor(String name) {
        if(primitiveDescriptors == null) {
            HashMap map = new HashMap(8);
            map.put(messages[20], "");
            map.put(messages[17], "");
            map.put(messages[13], "");
            map.put(messages[19], "");
            map.put(messages[14], "");
            map.put(messages[16], "");
            map.put(messages[18], "");
            map.put(messages[15], "");
            map.put(messages[21], "");
            primitiveDescriptors = map;
        }

        return (String)primitiveDescriptors.get(name);
    }

    // string decoding: single-char strings get an extra xor, then a 5-key rolling xor
    private static char[] decodeChars(String encoded) {
        char[] data = encoded.toCharArray();
        if(data.length == 1) {
            data[0] = (char)(data[0] ^ 'J');
        }

        return data;
    }

    private static String decodeString(char[] data) {
        for(int i = 0; i < data.length; ++i) {
            data[i] ^= switch(i % 5) {
                case 0 -> 'l';
                case 1 -> 'e';
                case 2 -> '(';
                case 3 -> ':';
                default -> 'J';
            };
        }

        // The result is interned, so equal decoded strings share one instance.
        return (new String(data)).intern();
    }
}
