/*
 * A user name paired with a level, either given directly or parsed from a string by one of three
 * prefixes. toString puts the prefix back only for USER and ADMIN. A TOOL name therefore prints
 * bare, and parsing that output gives SYSTEM unless the bare name itself starts with a prefix.
 * equals and hashCode both use name and level.
 */
package unnamed;

class PrefixedUserName {
    private UserLevel level;
    String name;
    
    private static String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    
    public PrefixedUserName(String name, UserLevel level) {
        this.name = name;
        this.level = level;
    }
    
    /**
     * Checks run in the order entry 0 (USER), entry 2 (ADMIN), entry 1 (TOOL). The first check
     * whose prefix matches and whose length exceeds the fixed cut (6, 7 or 6) wins, and the name
     * is everything after that cut. For example, a 6-character string matching entry 0 fails the
     * length test and falls through, possibly to SYSTEM with the whole string as the name.
     */
    public PrefixedUserName(String s) {
        if (s.startsWith(encodedStrings[0]) && s.length() > 6) {
            this.name = s.substring(6);
            level = UserLevel.USER;
        } else if (s.startsWith(encodedStrings[2]) && s.length() > 7) {
            this.name = s.substring(7);
            level = UserLevel.ADMIN;
        } else if (s.startsWith(encodedStrings[1]) && s.length() > 6) {
            this.name = s.substring(6);
            level = UserLevel.TOOL;
        } else {
            this.name = s;
            level = UserLevel.SYSTEM;
        }
    }
    
    public boolean isSystem() {
        return (level == UserLevel.SYSTEM);
    }
    
    public boolean isUser() {
        return level == UserLevel.USER;
    }
    
    public boolean isAdmin() {
        return level == UserLevel.ADMIN;
    }
    
    public UserLevel getLevel() {
        return level;
    }
    
    @Override
    public String toString() {
        if (isUser()) {
            return (encodedStrings[0] + name);
        }
        
        if (isAdmin()) {
            return (encodedStrings[2] + name);
        }
        
        return name;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!( o instanceof PrefixedUserName )) return false;
        
        PrefixedUserName user = (PrefixedUserName) o;
        return user.level == level && user.name.equals(name);
    }
    
    @Override
    public int hashCode() {
        // Adds the name hash to the level hash times 8394. Since equals compares exactly these two
        // fields, equal objects hash alike.
        return (name.hashCode() + level.hashCode() * 8394);
    }
    
    /**
     * A one-character input is XORed with 0x5e before decodeString runs.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x5e;
        return chars;
    }
    
    /**
     * Keys 114, 17, 39, 5 and 94 are chosen by position mod 5; for example, position 5 wraps back
     * to 114. The result is interned.
     */
    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] decoded = encoded;
        for (int i = 0; length > i; i++) {
            char[] temp = decoded;
            int idx = i;
            char c = temp[idx];
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 94;
                    break;
            }
            temp[idx] = (char) (c ^ key);
        }
        String result = new String(decoded);
        return result.intern();
    }
}
