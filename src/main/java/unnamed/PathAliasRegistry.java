/*
 * A process-wide registry that maps directories to integer ids, so that a path can be written in a
 * short form: a prefix, the id, a separator, then the rest of the path. compactPath turns a full
 * path into that form when a registered directory leads it, and expandPath turns it back.
 * toFileUrl and fromFileUrl do the same round trip for file URLs. registerPath fills both maps
 * together, so the id-to-path and path-to-id lookups mirror each other.
 */
package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class PathAliasRegistry {
    /**
     * Created on the first call to getInstance.
     */
    private static PathAliasRegistry instance;
    private String prefix;
    private String separator;
    private Map pathsById;
    private Map idsByPath;
    private static String[] keywords = {decodeString(decodeChars("")), decodeString(decodeChars(""))};
    
    private PathAliasRegistry() {
        prefix = keywords[1];
        separator = "";
        pathsById = new HashMap();
        idsByPath = new HashMap();
    }
    
    public static PathAliasRegistry getInstance() {
        if (instance == null) {
            instance = new PathAliasRegistry();
        }
        return instance;
    }

    public void registerPath(String path) {
        // Keys are stored in absolute form so that they match the absolute paths compactPath
        // receives from fromFileUrl.
        String registryKey = new File(path).getAbsolutePath();
        //Remove a trailing separator
        if (registryKey.endsWith(File.separator)) {
            // Removing the trailing separator keeps the key in the same form as the leading parts
            // that compactPath cuts at each separator.
            registryKey = registryKey.substring(0, registryKey.length() - 1);
        }
        // Every call uses id 0. As a result pathsById holds only the latest path, while idsByPath
        // keeps every registered path mapped to 0.
        Integer pathId = 0;
        pathsById.put(pathId, registryKey);
        idsByPath.put(registryKey, pathId);
    }

    public String expandPath(String path) {
        // A path without the prefix is not an alias and is returned unchanged.
        if (!path.startsWith(prefix)) {
            return path;
        }
        if (pathsById == null) {
          return null;
        }
        int separatorIndex = prefix.length();
        //Find the end of the leading integer
        int pathIndex = path.indexOf(separator, separatorIndex);
        if (pathIndex < 0 || pathIndex == separatorIndex) {
          return path;
        }
        //Skip the separator
        pathIndex += separator.length();
        //If there are additional path components, the current one must end with a slash
        if (pathIndex != path.length() && path.charAt(pathIndex) != File.separatorChar) {
          return path;
        }
        Integer pathId;
        String pathPrefix = path.substring(separatorIndex, pathIndex - separator.length());
        try {
          // Non-numeric id text means the string is not an alias, so it is returned unchanged. A
          // numeric id that is not registered instead yields null.
          pathId = Integer.valueOf(pathPrefix);
        } catch (NumberFormatException nfe) {
          //Not a valid id
          return path;
        }
        String registeredPath = (String) pathsById.get(pathId);
        if (registeredPath == null) {
          return null;
        }
        //Add remaining parts of the path that follow the path key
        return registeredPath + path.substring(pathIndex);
    }

    public String compactPath(String path) {
        if (idsByPath == null) {
          return path;
        }
        //Test each leading part of the path against the registered paths
        for (int index = path.indexOf(File.separatorChar); index >= 0; index = path.indexOf(File.separatorChar, index + 1)) {
            Integer pathId = (Integer) idsByPath.get(path.substring(0, index));
            if (pathId != null) {
              return prefix + pathId + separator + path.substring(index);
            }
        }
        // If the whole path matches a key, with no separator after it to stop at, it becomes the
        // bare alias.
        Integer pathId = (Integer) idsByPath.get(path);
        if (pathId != null) {
          return prefix + pathId + separator;
        }
        return path;
    }

    public String toFileUrl(String path) {
        // Returns null when the alias names an unknown id and the input itself when it was not an
        // alias. Otherwise it returns a file URL for the expanded path.
        String expanded = expandPath(path);
        if (expanded == null) {
          return null;
        }
        if (expanded.equals(path)) {
          return path;
        }
        try {
          return new File(expanded).toURI().toURL().toString();
        } catch (IllegalArgumentException iae) {
          return null;
        } catch (MalformedURLException mue) {
          return null;
        }
    }
    
    public String fromFileUrl(String url) {
        // Returns the input unchanged when it does not parse as a URL or URI, when its scheme
        // differs from the first keyword, or when no registered directory leads its path.
        URL link;
        try {
            link = new URL(url);
        } catch (MalformedURLException mue) {
            return url;
        }
        URI uri;
        try {
            uri = link.toURI();
        } catch (URISyntaxException use) {
            return url;
        }
        if (uri.getScheme().equals(keywords[0])) {
            File file;
            try {
                // File(URI) rejects URIs it cannot map to a file, such as those with a query or an
                // authority part. The catch then returns the input unchanged.
                file = new File(uri);
            } catch (IllegalArgumentException iae) {
                return url;
            }
            String path = file.getAbsolutePath();
            String compactPath = compactPath(path);
            if (!compactPath.equals(path)) {
                return compactPath;
            }
        }
        return url;
    }
    
    /**
     * Changes only a single-character input, XORing it with 31.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 31;
        }
        return chars;
    }
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                chars[i] = (char) (chars[i] ^ 91);
                continue;
            case 1:
                chars[i] = (char) (chars[i] ^ 71);
                continue;
            case 2:
                chars[i] = (char) (chars[i] ^ 94);
                continue;
            case 3:
                chars[i] = (char) (chars[i] ^ 64);
                continue;
            default:
                chars[i] = (char) (chars[i] ^ 31);
                continue;
            }
        }
        return new String(chars).intern();
    }
}
