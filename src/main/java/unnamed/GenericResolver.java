/*
 * Resolves generic type arguments of JDI reference types from their generic signatures.
 * lookupEntry parses a type's signature into a TypeArgLookup and caches it per type, and
 * findTypeArgs returns the parsed type parameters. getResolvedArgs rewrites arguments given for
 * baseType step by step along the types returned by AccessUtil.findSuperTypePath, substituting
 * them into each step's bounds, and memoizes every result, including null, by the argument list
 * and both types. Both caches are plain HashMaps created on first use.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericResolver {

    private Map cache;
    private Map pairCache;

    /**
     * Replaces each placeholder in template, a NUL character followed by a letter, with the value
     * at that letter's index, where 'a' is 0. For template "List<\0a>" and values ["String"] the
     * result is "List<String>". Returns null when a NUL ends the template, when values is null or
     * when the index is out of range.
     */
    private static String substitute(String template, List values) {
        StringBuilder sb = new StringBuilder(template.length());
        int end = 0;
        for (int idx; (idx = template.indexOf(0, end)) >= 0; end = idx + 2) {
            sb.append(template.substring(end, idx));
            if (idx + 1 >= template.length()) return null;
            int varIdx = template.charAt(idx + 1) - 'a';
            if (values == null || varIdx < 0 || varIdx >= values.size()) return null;
            sb.append((String) values.get(varIdx));
        }

        if (end < template.length()) sb.append(template.substring(end, template.length()));

        return sb.toString();
    }

    public List findTypeArgs(Type type) {
        // Array types are unwrapped to their innermost element type; a non-reference element type
        // gives null.
        while (type != null && type instanceof ArrayType)
            type = JdiSafe.getComponentType((ArrayType) type);
        if (!(type instanceof ReferenceType)) return null;

        return findTypeArgs((ReferenceType) type);
    }

    public List findTypeArgs(ReferenceType referenceType) {
        TypeArgLookup lookup = lookupEntry(referenceType);
        if (lookup == null) return null;
        return lookup.getTypeParameters();
    }

    private TypeArgLookup lookupEntry(ReferenceType referenceType) {
        if (referenceType == null) return null;
        // Null results are never cached, so a type whose signature fails to parse is parsed again
        // on each call.
        if (cache != null) {
            TypeArgLookup res = (TypeArgLookup) cache.get(referenceType);
            if (res != null) return res;
        }

        String signature = JdiSafe.getGenericSignature(referenceType);
        if (signature == null) return null;
        TypeArgLookup ret = TypeArgLookup.parse(signature);
        if (ret != null) {
            if (cache == null) cache = new HashMap();
            cache.put(referenceType, ret);
        }
        return ret;
    }

    /**
     * With procType null, the lookup is made on baseType itself. With no path, or whenever a step
     * can't be resolved, the declared parameters of the target type are returned unchanged.
     */
    private List resolveArgs(List args, ReferenceType baseType, ReferenceType procType) {
        boolean recursive = procType == null;
        ReferenceType targetType = recursive ? baseType : procType;
        TypeArgLookup lookup = lookupEntry(targetType);
        if (lookup == null) return null;

        List lookupData;
        ReferenceType[] path = AccessUtil.findSuperTypePath(baseType, procType);
        lookupData = lookup.getTypeParameters();
        if (path == null) return lookupData;

        List types = args;
        ReferenceType currentType = baseType;
        // Each step takes the bounds the current type gives for the next path type's name and
        // substitutes the current argument strings into them, so the arguments are rewritten step
        // by step along the path.
        for (int i = 0; i < path.length; i++) {
            String tname = JdiSafe.getTypeName(path[i]);
            if (tname == null) return lookupData;
            lookup = lookupEntry(currentType);
            List typeParms = lookup == null ? null : lookup.getBoundsFor(tname);

            List nt = null;
            if (typeParms != null) {
                nt = new ArrayList(typeParms.size());
                for (int j = 0; j < typeParms.size(); j++) {
                    String sti = (String) typeParms.get(j);
                    sti = substitute(sti, types);
                    if (sti == null) return lookupData;
                    nt.add(sti);
                }
            }

            // When the current type has no bounds for this step, types becomes null and the
            // declared parameters are returned after the loop.
            types = nt;
            currentType = path[i];
        }

        // Only a list whose size matches the declared parameters is paired with their names as new
        // QualifiedName entries.
        if ((types != null) && (lookupData != null) && (types.size() == lookupData.size())) {
            List tml = new ArrayList(types.size());
            for (int k = 0; k < types.size(); k++) {
                String paramName = ((QualifiedName) lookupData.get(k)).getName();
                tml.add(new QualifiedName(paramName, (String) types.get(k), ""));
            }
            return tml;
        }
        return lookupData;
    }

    public List getResolvedArgs(List args, ReferenceType baseType, ReferenceType procType) {
        LocationKey lp = new LocationKey(args, baseType, procType);
        if (pairCache == null) pairCache = new HashMap();
        List st = (List) pairCache.get(lp);
        // containsKey tells a cached null result apart from a missing entry, so failed resolutions
        // are not computed again.
        if (st == null && !pairCache.containsKey(lp)) {
            st = resolveArgs(args, baseType, procType);
            pairCache.put(lp, st);
        }
        return st;
    }
}
