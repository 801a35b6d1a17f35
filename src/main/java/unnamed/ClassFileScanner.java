/*
 * Reads compiled JVM class files, from disk or from jar entries, and pulls out what the caller
 * asks for through a bit mask of options. The options cover the class and superclass names, a text
 * listing of the class and its methods, nested class names, values from method attribute tables,
 * and other classes referenced in the constant pool. Most entry points fill a LexerState by
 * passing it and an option mask to parseClassFile or parseClassStream, then read their results
 * back from that state. The parse walks the file in its fixed order (header, constant pool, names,
 * interfaces, fields, methods, class attributes) and stops early once the requested options need
 * nothing more. Several entry points then loop over the nested class names left in the state's
 * pending set, parsing each matching file in the same directory until that set is empty.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Binary class-file parsing utility.
 */
public class ClassFileScanner {

    // JVM access flags (Java VM Spec Table 4.1-B)
    private static final int ACC_PUBLIC = 0x0001;
    private static final int ACC_PRIVATE = 0x0002;
    private static final int ACC_PROTECTED = 0x0004;
    private static final int ACC_STATIC = 0x0008;
    private static final int ACC_FINAL = 0x0010;
    private static final int ACC_SYNCHRONIZED = 0x0020;
    private static final int ACC_NATIVE = 0x0100;
    private static final int ACC_INTERFACE = 0x0200;
    private static final int ACC_ABSTRACT = 0x0400;
    private static final int ACC_STRICT = 0x0800;

    // Constant pool tag types (Java VM Spec Table 4.3-B)
    public static final int TAG_CLASS = 7;
    /**
     * Each value is compared with the first byte of a constant pool entry, which readConstantPool
     * switches on.
     */
    public static final int TAG_FIELDREF = 9;
    public static final int TAG_METHODREF = 10;
    public static final int TAG_INTERFACE_METHODREF = 11;
    public static final int TAG_STRING = 8;
    public static final int TAG_INTEGER = 3;
    public static final int TAG_FLOAT = 4;
    public static final int TAG_LONG = 5;
    public static final int TAG_DOUBLE = 6;
    public static final int TAG_NAME_AND_TYPE = 12;
    public static final int TAG_UTF8 = 1;
    public static final int TAG_METHOD_HANDLE = 15;
    public static final int TAG_METHOD_TYPE = 16;
    public static final int TAG_INVOKE_DYNAMIC = 18;

    // Option flags for selective parsing
    public static final int OPT_FLAG_1 = 0x0001;
    /**
     * Each bit turns on one part of the parse: 1 checks for a public static method with a set name
     * and descriptor, 2 searches one named method's attribute table, 4 collects nested class
     * names, 8 walks the attribute table of every method, 16 collects referenced class names, 32
     * filters that collection, and 64 writes a text listing.
     */
    public static final int OPT_FLAG_2 = 0x0002;
    public static final int OPT_FLAG_4 = 0x0004;
    public static final int OPT_FLAG_8 = 0x0008;
    public static final int OPT_FLAG_16 = 0x0010;
    public static final int OPT_FLAG_32 = 0x0020;
    public static final int OPT_FLAG_64 = 0x0040;

    // Scan mode markers
    private static final int KIND_CLASS = 0;
    /**
     * These tell scanAttributes which level an attribute sits at: class attributes, method
     * attributes, or attributes nested inside a method attribute. Each name test then applies only
     * at its own level.
     */
    private static final int KIND_METHOD = 1;
    private static final int KIND_CODE = 2;
    private static final int KIND_ATTRIBUTE = 3;

    /**
     * Shared by all calls of readCachedClass; it maps a class File to the CacheState built from
     * that file's last parse.
     */
    private static LruCache classCache = new LruCache(100, 10000);

    // Encoded strings for obfuscation
    private static String[] encodedNames = {decodeString(encodeChars("")), 
            decodeString(encodeChars("")), decodeString(encodeChars("")), 
            decodeString(encodeChars("")), decodeString(encodeChars("")), 
            decodeString(encodeChars("")), decodeString(encodeChars("")), 
            decodeString(encodeChars(""))};

    /**
     * Parse constant pool entries.
     */
    public static void readConstantPool(DataInputStream stream, IntHolder[] pool) throws IOException {
        // Fills slots 1 to pool.length - 1 in file order, because constant pool indices start at
        // 1; slot 0 stays null. The stream stays aligned only if every entry's exact size is
        // consumed, so operands of tags whose values are not kept are still read and dropped. An
        // unknown tag becomes an UnusedEntry without reading any further bytes.
        for (int idx = 1; idx < pool.length; idx++) {
            int tag = stream.readUnsignedByte();
            switch (tag) {
            case TAG_UTF8:
                pool[idx] = new Utf8Entry(stream.readUTF());
                break;
            case TAG_INTEGER:
                pool[idx] = new IndexedItem(stream.readInt());
                break;
            case TAG_FLOAT:
                pool[idx] = new FloatAttribute(stream.readFloat());
                break;
            case TAG_LONG:
                pool[idx] = new TimestampToken(stream.readLong());
                // Long and double constants take two pool slots, so the next slot is filled with
                // an UnusedEntry and skipped. If such an entry sits in the last slot, ++idx runs
                // past the array, and parseClassStream catches the ArrayIndexOutOfBoundsException
                // and returns null.
                pool[++idx] = new UnusedEntry();
                break;
            case TAG_DOUBLE:
                pool[idx] = new DoubleEntry(stream.readDouble());
                pool[++idx] = new UnusedEntry();
                break;
            case TAG_CLASS:
            case TAG_STRING:
                // Both kinds keep their tag and the single two-byte index they point to, so
                // getClassIndex accepts a String entry as well as a Class entry.
                pool[idx] = new BoundedValue(tag, stream.readUnsignedShort());
                break;
            case TAG_FIELDREF:
            case TAG_METHODREF:
            case TAG_INTERFACE_METHODREF:
                pool[idx] = new MemberRefConstant(tag, stream.readUnsignedShort(), stream.readUnsignedShort());
                break;
            case TAG_NAME_AND_TYPE:
                // The name index and descriptor index are read in that order and handed out
                // unchanged by getNameAndType.
                pool[idx] = new GridCell(stream.readUnsignedShort(), stream.readUnsignedShort());
                break;
            case TAG_METHOD_HANDLE:
                // The method handle operands (one byte and one short) are read only to move the
                // stream past them.
                pool[idx] = new UnusedEntry();
                stream.readUnsignedByte();
                stream.readUnsignedShort();
                break;
            case TAG_METHOD_TYPE:
                pool[idx] = new UnusedEntry();
                stream.readUnsignedShort();
                break;
            case TAG_INVOKE_DYNAMIC:
                pool[idx] = new UnusedEntry();
                stream.readUnsignedShort();
                stream.readUnsignedShort();
                break;
            default:
                pool[idx] = new UnusedEntry();
            }
        }
    }

    /**
     * Retrieve class index from constant pool.
     */
    public static int getClassIndex(IntHolder[] pool, int index) throws DecodeException {
        // The slot must hold a BoundedValue, and its stored index is returned. A null or
        // differently typed slot raises DecodeException, while an index outside the array throws
        // ArrayIndexOutOfBoundsException instead.
        IntHolder entry = pool[index];
        if (entry == null || !(entry instanceof BoundedValue)) {
            throw new DecodeException();
        }
        return BoundedValue.getLimit((BoundedValue) entry);
    }

    public static String getUtf8(IntHolder[] pool, int index) throws DecodeException {
        // Every name lookup in the parse goes through here, and the DecodeException makes the
        // whole parse give up on a malformed file.
        IntHolder entry = pool[index];
        if (entry == null || !(entry instanceof Utf8Entry)) {
            throw new DecodeException();
        }
        return ((Utf8Entry) entry).getText();
    }

    public static String getClassName(IntHolder[] pool, int index) throws DecodeException {
        // Follows a Class entry to its UTF-8 name and turns the internal form into dotted form;
        // for example java/lang/String becomes java.lang.String.
        return getUtf8(pool, getClassIndex(pool, index)).replace('/', '.');
    }

    public static String getRawClassName(IntHolder[] pool, int index) throws DecodeException {
        // Keeps the slash-separated internal form, which is what the nested class handling and the
        // pending sets compare against.
        return getUtf8(pool, getClassIndex(pool, index));
    }

    public static GridCell getNameAndType(IntHolder[] pool, int index) throws DecodeException {
        IntHolder entry = pool[index];
        if (entry == null || !(entry instanceof GridCell)) {
            throw new DecodeException();
        }
        return (GridCell) entry;
    }

    public static boolean isMemberRef(IntHolder[] pool, int index) {
        // Compares getValue() of the slot with the three reference tags. Unlike the other
        // accessors it does no null or type check, so the slot must already be filled.
        return pool[index].getValue() == TAG_FIELDREF || pool[index].getValue() == TAG_METHODREF
                || pool[index].getValue() == TAG_INTERFACE_METHODREF;
    }

    /**
     * Locate the index recorded for an offset inside the named member.
     * Returns -1 when the class file does not exist.
     */
    public static int findMemberIndex(String path, String memberName, int typeFlags) {
        // Stores the member name and the offset in the state, then parses with OPT_FLAG_2 so that
        // only the method with that name has its attribute tables read. From that method's
        // entries, scanAttributes picks the one whose first value is the largest not above the
        // offset, and stores its second value minus one as the result. For example, entries
        // starting at 0, 5 and 9 with offset 7 select the one starting at 5.
        LexerState dispatch = new LexerState();
        dispatch.setName(memberName);
        dispatch.setDepth(typeFlags);

        File classFile = new File(path);
        // -1 means only that the file is missing; a file that exists but fails to parse still
        // returns whatever index the state holds.
        if (!classFile.exists()) {
            return -1;
        }

        parseClassFile(classFile, dispatch, OPT_FLAG_2);
        return dispatch.getIndex();
    }

    /**
     * List the class name and its members, one per line.
     */
    public static String listReferencedClasses(File classFile) {
        // A missing file gives an empty string. Otherwise OPT_FLAG_64 makes the parse write the
        // class name lines and then one line per method, all joined by newlines.
        if (!classFile.exists()) {
            return "";
        }

        LexerState dispatch = new LexerState();
        dispatch.setBuffer(new StringBuilder());
        parseClassFile(classFile, dispatch, OPT_FLAG_64);

        return dispatch.getBuffer().toString();
    }

    /**
     * Build the member listing for the given classes and their nested classes.
     */
    public static String buildDependencyReport(String requiredName, String baseDir, String packageName, String[] classNames) {
        // One state serves every listed class, so the listing builds up in one buffer and a nested
        // class already visited is never queued again.
        LexerState dispatch = new LexerState();
        dispatch.setBuffer(new StringBuilder());

        // A null requiredName returns null before any file is read; the value is not used in any
        // other way.
        if (requiredName == null) {
            return null;
        }

        // Builds baseDir/package/ with the dots of the package turned into separators; a null or
        // empty package leaves the files directly under baseDir.
        String packagePath = baseDir + File.separator;
        if (packageName != null && packageName.length() > 0) {
            packagePath += packageName.replace('.', File.separatorChar) + File.separator;
        }

        for (int i = 0; i < classNames.length; i++) {
            // A listed class that has no file is skipped; it does not end the report.
            String classPath = packagePath + classNames[i] + encodedNames[5];
            File classFile = new File(classPath);
            if (!classFile.exists()) {
                continue;
            }

            // OPT_FLAG_4 adds this class's nested class names to the pending set, and OPT_FLAG_64
            // appends its listing.
            ClassNamePair info = parseClassFile(classFile, dispatch, OPT_FLAG_64 | OPT_FLAG_4);
            if (info == null) {
                continue;
            }

            String prefix = ClassNamePair.getFirstName(info) + "";
            // Worklist over nested classes. Each batch is copied to a list because parsing a
            // nested class can add new names to the pending set while the batch is being read.
            // Names move to visited so they are not queued again, and the loop ends once a pass
            // adds nothing.
            while (dispatch.getPending().size() > 0) {
                List pendingList = new ArrayList(dispatch.getPending());
                for (int j = 0; j < pendingList.size(); j++) {
                    String className = (String) pendingList.get(j);
                    dispatch.getPending().remove(className);
                    dispatch.getVisited().add(className);

                    if (className.startsWith(prefix)) {
                        // Only the part after the last slash is kept, since the nested class file
                        // sits in the same package directory; for example a/b/Outer$Inner becomes
                        // Outer$Inner.
                        int lastSlash = className.lastIndexOf('/');
                        if (lastSlash > 0) {
                            className = className.substring(lastSlash + 1);
                        }
                        String ownerPath = packagePath + className + encodedNames[5];
                        File ownerFile = new File(ownerPath);
                        // A nested class that has no file is dropped without notice.
                        if (ownerFile.exists()) {
                            parseClassFile(ownerFile, dispatch, OPT_FLAG_64 | OPT_FLAG_4);
                        }
                    }
                }
            }
        }

        return dispatch.getBuffer().toString();
    }

    /**
     * Read class information from the cache, parsing the file again when it changed.
     */
    private static CacheState readCachedClass(File classFile) {
        // A cached entry is reused only while the file's modification time equals the one stored
        // with it. Otherwise the file is parsed again with OPT_FLAG_4, which collects its nested
        // class names, and the new entry replaces the old one in the cache.
        CacheState cached = (CacheState) classCache.get(classFile);
        if (cached != null && cached.getTimestamp() == classFile.lastModified()) {
            return cached;
        }

        LexerState state = new LexerState();
        ClassNamePair names = parseClassFile(classFile, state, OPT_FLAG_4);
        // A failed parse is not cached, so the file is read again on the next call.
        if (names == null) {
            return null;
        }

        CacheState newCache = new CacheState();
        newCache.setHandler(names);
        newCache.setEntries(state.getPending());
        newCache.setTimestamp(classFile.lastModified());

        classCache.put(classFile, newCache);
        return newCache;
    }

    /**
     * Parse class file from disk.
     */
    private static ClassNamePair parseClassFile(File classFile, LexerState state, int flags) {
        // Prepares the state's sets before the stream is opened. parseClassStream does this again,
        // which changes nothing, because each set is created only when it is null.
        initScanState(state, flags);

        InputStream fileStream = null;
        try {
            fileStream = new FileInputStream(classFile);
        } catch (FileNotFoundException e) {
            // A file that disappears between the existence check and the open counts as a failed
            // parse.
            return null;
        }

        DataInputStream dataStream = new DataInputStream(fileStream);
        ClassNamePair result = parseClassStream(dataStream, state, flags);
        // parseClassStream catches its own read errors and returns, so the stream is closed here
        // once it returns.
        FileUtils.closeQuietly(dataStream);

        return result;
    }

    /**
     * Main parsing routine for class file structure.
     */
    private static ClassNamePair parseClassStream(DataInputStream stream, LexerState state, int flags) {
        // Returns the class and superclass names in internal form. It returns null when the magic
        // number differs, the stream ends early, or a pool index is out of range or points at the
        // wrong entry type. Every other result goes into the state.
        initScanState(state, flags);

        String thisClassName = null;
        String superClassName = null;
        IntHolder[] pool = null;

        try {
            // Magic number 0xCAFEBABE
            int magic = stream.readInt();
            // Anything without the class file magic number is rejected before any pool is
            // allocated.
            if (magic != 0xCAFEBABE) {
                return null;
            }

            // Version numbers (Java VM Spec Section 4.1)
            stream.readUnsignedShort();
            // Minor and major version are read and ignored.
            stream.readUnsignedShort();

            // The count stored in the file is one more than the number of entries, which fits an
            // array whose slot 0 stays empty.
            pool = new IntHolder[stream.readUnsignedShort()];
            readConstantPool(stream, pool);

            // The class access flags are not used.
            stream.readUnsignedShort();

            int thisClass = stream.readUnsignedShort();
            int superClass = stream.readUnsignedShort();

            thisClassName = getRawClassName(pool, thisClass);
            // A super index of zero finds no entry at slot 0, so getRawClassName throws
            // DecodeException and the parse returns null.
            superClassName = getRawClassName(pool, superClass);

            // With OPT_FLAG_16, each Class entry other than this class goes into the state's set
            // in dotted form. OPT_FLAG_32 also leaves out names that AccessUtil.isBuiltinTypeName
            // accepts.
            if ((flags & OPT_FLAG_16) != 0) {
                for (int i = 1; i < pool.length; i++) {
                    if (i != thisClass && pool[i] != null && pool[i].getValue() == TAG_CLASS) {
                        String className = getClassName(pool, i);
                        if (!className.startsWith("") 
                                && ((flags & OPT_FLAG_32) == 0 || !AccessUtil.isBuiltinTypeName(className))) {
                            state.getExcluded().add(className);
                        }
                    }
                }
            }

            // When no option needs the member tables, parsing stops after the names and the rest
            // of the stream is never read.
            if ((flags & (OPT_FLAG_64 | OPT_FLAG_8 | OPT_FLAG_4 | OPT_FLAG_2 | OPT_FLAG_1)) == 0) {
                return new ClassNamePair(thisClassName, superClassName);
            }

            String fullClassName = thisClassName.replace('/', '.');
            // A newline is added first only when earlier classes already wrote text, so several
            // classes share one buffer without a leading blank line.
            if ((flags & OPT_FLAG_64) != 0) {
                if (state.getBuffer().length() > 0) {
                    state.getBuffer().append('\n');
                }
                state.getBuffer().append(fullClassName);
                state.getBuffer().append('\n');
                state.getBuffer().append(fullClassName + encodedNames[6]);
            }

            // The interface indices are read only to move past them.
            int interfaceCount = stream.readUnsignedShort();
            for (int i = 0; i < interfaceCount; i++) {
                stream.readUnsignedShort();
            }

            int fieldCount = stream.readUnsignedShort();
            // Fields are skipped whole; only methods are examined.
            skipMembers(stream, fieldCount);

            int methodCount = stream.readUnsignedShort();
            scanMembers(stream, methodCount, pool, state, flags, thisClass, thisClassName, fullClassName);

            // Class attributes come after all the methods and are read only when nested classes
            // are wanted.
            if ((flags & OPT_FLAG_4) == 0) {
                return new ClassNamePair(thisClassName, superClassName);
            }

            int attributeCount = stream.readUnsignedShort();
            for (int i = 0; i < attributeCount; i++) {
                scanAttributes(stream, pool, KIND_ATTRIBUTE, false, state, flags, thisClass, thisClassName);
            }

        } catch (IOException ioe) {
            // Truncated input, an index outside the pool and a wrong entry type all end the parse
            // with null. Anything already written into the state stays there.
            return null;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            return null;
        } catch (DecodeException de) {
            return null;
        }

        if (thisClassName == null || superClassName == null) {
            return null;
        }

        return new ClassNamePair(thisClassName, superClassName);
    }

    /**
     * Each collection is created only when the options need it and it is still null. A state used
     * for several parses therefore keeps its contents, and a set supplied by the caller is used as
     * it is.
     */
    private static void initScanState(LexerState state, int flags) {
        if ((flags & OPT_FLAG_16) != 0 && state.getExcluded() == null) {
            state.setExcluded(new HashSet());
        }
        if ((flags & OPT_FLAG_4) != 0) {
            if (state.getPending() == null) {
                state.setPending(new HashSet());
            }
            if (state.getVisited() == null) {
                state.setVisited(new HashSet());
            }
        }
    }

    /**
     * Each field entry is three unsigned shorts (access, name, descriptor) followed by an
     * attribute count, and each attribute is skipped by its own length.
     */
    private static void skipMembers(DataInputStream stream, int count) throws IOException, DecodeException {
        for (int i = 0; i < count; i++) {
            stream.readUnsignedShort();
            stream.readUnsignedShort();
            stream.readUnsignedShort();

            int attrCount = stream.readUnsignedShort();
            for (int j = 0; j < attrCount; j++) {
                skipAttribute(stream);
            }
        }
    }

    /**
     * Scan the methods section.
     */
    private static void scanMembers(DataInputStream stream, int count, IntHolder[] pool, 
            LexerState state, int flags, int thisRef, String className, String fqName) 
            throws IOException, DecodeException {
        // For each method, reads the fixed header of four shorts and passes each attribute to
        // scanAttributes at method level. Under OPT_FLAG_2, needCode is true only for the method
        // whose name equals the state's name. That lets scanAttributes read into this method's
        // attribute instead of skipping it.
        for (int i = 0; i < count; i++) {
            int accessFlags = stream.readUnsignedShort();
            int nameRef = stream.readUnsignedShort();
            int descRef = stream.readUnsignedShort();
            int attrCount = stream.readUnsignedShort();

            boolean needCode = false;
            String memberName = null;

            if ((flags & (OPT_FLAG_1 | OPT_FLAG_2 | OPT_FLAG_64)) != 0) {
                // Names are resolved only when an option uses them, so a parse with only
                // OPT_FLAG_4 or OPT_FLAG_8 never looks up method names.
                memberName = getUtf8(pool, nameRef);
            }

            if ((flags & OPT_FLAG_1) != 0) {
                String descriptor = getUtf8(pool, descRef);
                // Done is set once a method has the expected name and descriptor and both the
                // public and static bits. No later method clears it.
                if (memberName.equals(encodedNames[1]) && descriptor.equals(encodedNames[0]) 
                        && (accessFlags & ACC_STATIC) != 0 && (accessFlags & ACC_PUBLIC) != 0) {
                    state.setDone(true);
                }
            }

            if ((flags & OPT_FLAG_64) != 0) {
                String descriptor = getUtf8(pool, descRef);
                if (state.getBuffer().length() > 0) {
                    state.getBuffer().append('\n');
                }
                // Writes one line per method: the dotted class name, the method name and the
                // descriptor.
                state.getBuffer().append(fqName + "" + memberName + descriptor);
            }

            if ((flags & OPT_FLAG_2) != 0) {
                needCode = state.getName().equals(memberName);
            }

            for (int j = 0; j < attrCount; j++) {
                scanAttributes(stream, pool, KIND_METHOD, needCode, state, flags, thisRef, className);
            }
        }
    }

    private static void scanAttributes(DataInputStream stream, IntHolder[] pool, int kind, 
            boolean wantCode, LexerState state, int flags, int thisRef, String className) 
            throws IOException, DecodeException {
        // Reads the common attribute header, a name index and a four-byte length. It then parses
        // the body in one of three known shapes, or skips exactly that length so the next
        // attribute starts in the right place.
        String attrName = getUtf8(pool, stream.readUnsignedShort());
        int attrSize = stream.readInt();

        // At class level with OPT_FLAG_4, the body is read as a count followed by entries of four
        // shorts: an inner index, an outer index and two more values.
        if (kind == KIND_ATTRIBUTE && attrName.equals(encodedNames[2]) && (flags & OPT_FLAG_4) != 0) {
            int packageLen = className.length();
            int innerCount = stream.readUnsignedShort();

            for (int i = 0; i < innerCount; i++) {
                int innerRef = stream.readUnsignedShort();
                int outerRef = stream.readUnsignedShort();
                stream.readUnsignedShort();
                stream.readUnsignedShort();

                // An entry is queued when it is not this class itself and its outer index is this
                // class or zero. Nested classes of other classes listed in the same table are left
                // out.
                if (innerRef != thisRef && (outerRef == thisRef || outerRef == 0)) {
                    String innerClass = getRawClassName(pool, innerRef);
                    // Only names longer than this class's name and not yet visited reach the
                    // pending set, and since it is a set, duplicates collapse.
                    if (!state.getVisited().contains(innerClass) && innerClass.length() > packageLen) {
                        state.getPending().add(innerClass);
                    }
                }
            }
        } else if (kind == KIND_METHOD && attrName.equals(encodedNames[4]) 
                && (wantCode || (flags & OPT_FLAG_8) != 0)) {
            // At method level, this runs when the method was selected or OPT_FLAG_8 asks for every
            // method. The body is read as two shorts, a four-byte code length and the code bytes,
            // then a table of eight-byte entries, then nested attributes scanned at the next
            // level.
            stream.readUnsignedShort();
            stream.readUnsignedShort();
            int codeSize = stream.readInt();
            // skipBytes can skip fewer bytes at the end of the stream, so a short count is treated
            // as a malformed file.
            if (stream.skipBytes(codeSize) != codeSize) {
                throw new DecodeException();
            }

            int excCount = stream.readUnsignedShort();
            if (stream.skipBytes(excCount * 8) != excCount * 8) {
                throw new DecodeException();
            }

            int innerAttrs = stream.readUnsignedShort();
            for (int i = 0; i < innerAttrs; i++) {
                scanAttributes(stream, pool, KIND_CODE, wantCode, state, flags, thisRef, className);
            }
        } else if (kind == KIND_CODE && attrName.equals(encodedNames[3])) {
            // Inside a method attribute, entries are read as pairs of unsigned shorts, and the
            // second value minus one is the index that gets recorded.
            int entryCount = stream.readUnsignedShort();
            int maxScope = -1;

            for (int i = 0; i < entryCount; i++) {
                int startPc = stream.readUnsignedShort();
                int endPc = stream.readUnsignedShort() - 1;

                // With the flags array from findChangedClasses, the index is marked only when it
                // lies between 1 and the array length minus 1. Zero and values out of range are
                // ignored.
                if (state.getFlags() != null && endPc < state.getFlags().length && endPc > 0) {
                    state.getFlags()[endPc] = true;
                }

                // For the selected method, the entry with the largest first value not above the
                // state's depth wins. maxScope stops later entries with smaller starts from
                // replacing it, and because it is local, the comparison starts over for each such
                // attribute.
                if (wantCode && startPc <= state.getDepth() && startPc > maxScope) {
                    maxScope = startPc;
                    state.setIndex(endPc);
                }
            }
        } else {
            // Any attribute not matched above is skipped by its declared size.
            if (stream.skipBytes(attrSize) != attrSize) {
                throw new DecodeException();
            }
        }
    }

    /**
     * Used for field attributes, which are never examined.
     */
    private static void skipAttribute(DataInputStream stream) throws IOException, DecodeException {
        stream.readUnsignedShort();
        int size = stream.readInt();
        if (stream.skipBytes(size) != size) {
            throw new DecodeException();
        }
    }

    /**
     * Mark the indices recorded in the code of the given classes and their nested classes.
     * changeMark[0] is set when a class file is older than the source file.
     */
    public static boolean[] findChangedClasses(String sourcePath, String requiredName, String baseDir, 
            String packageName, String[] classNames, int markCount, boolean[] changeMark) {
        // Marks indices from the method attributes of each listed class and its nested classes
        // into one array of markCount flags. OPT_FLAG_8 makes every method's attributes get read,
        // and OPT_FLAG_4 follows nested classes the same way buildDependencyReport does.
        // changeMark[0] is reset first, so it reflects only this call.
        LexerState dispatch = new LexerState();
        dispatch.setFlags(new boolean[markCount]);
        changeMark[0] = false;

        long newestTimestamp = new File(sourcePath).lastModified();
        // When requiredName is null or any listed class file is missing, the method returns an
        // empty array instead of the flags. In both cases changeMark[0] has already been reset.
        if (requiredName == null) {
            return new boolean[0];
        }

        String path = baseDir + File.separator;
        if (packageName != null && packageName.length() > 0) {
            path += packageName.replace('.', File.separatorChar) + File.separator;
        }

        for (int idx = 0; idx < classNames.length; idx++) {
            String current = path + classNames[idx] + encodedNames[5];
            File currentFile = new File(current);
            if (!currentFile.exists()) {
                return new boolean[0];
            }

            long fileTimestamp = currentFile.lastModified();
            // File.lastModified returns 0 when the time is unknown, so a zero on either side never
            // marks the class as older than the source.
            if (newestTimestamp != 0 && fileTimestamp != 0 && fileTimestamp < newestTimestamp) {
                changeMark[0] = true;
            }

            ClassNamePair info = parseClassFile(currentFile, dispatch, OPT_FLAG_8 | OPT_FLAG_4);
            if (info == null) {
                continue;
            }

            String baseName = ClassNamePair.getFirstName(info) + "";
            while (dispatch.getPending().size() > 0) {
                List batch = new ArrayList(dispatch.getPending());
                for (int i = 0; i < batch.size(); i++) {
                    String className = (String) batch.get(i);
                    dispatch.getPending().remove(className);
                    dispatch.getVisited().add(className);

                    if (className.startsWith(baseName)) {
                        int separator = className.lastIndexOf('/');
                        if (separator > 0) {
                            className = className.substring(separator + 1);
                        }
                        String classPath = path + className + encodedNames[5];
                        File classFile = new File(classPath);
                        // A nested class with no file gets time 0, is not counted as older, and
                        // its parse returns null without any effect.
                        long classTimestamp = classFile.lastModified();
                        if (newestTimestamp != 0 && classTimestamp != 0 && classTimestamp < newestTimestamp) {
                            changeMark[0] = true;
                        }
                        parseClassFile(classFile, dispatch, OPT_FLAG_8 | OPT_FLAG_4);
                    }
                }
            }
        }

        return dispatch.getFlags();
    }

    /**
     * Read the class name; optionally reports the superclass name and collects referenced classes.
     */
    public static String readClassInfo(File classFile, boolean[] continueFlag, String[] superNameBuffer, 
            Set excludedSet, boolean skipExempt) {
        // Each non-null argument turns on an option. A set makes the parse collect referenced
        // class names into that same set, skipExempt filters those names, and continueFlag turns
        // on the public static method check, whose outcome is copied back into continueFlag[0].
        LexerState state = new LexerState();

        if (continueFlag != null) {
            continueFlag[0] = false;
        }

        int options = 0;
        if (excludedSet != null) {
            state.setExcluded(excludedSet);
            options |= OPT_FLAG_16;
        }

        if (skipExempt) {
            options |= OPT_FLAG_32;
        }

        if (continueFlag != null) {
            options |= OPT_FLAG_1;
        }

        ClassNamePair info = parseClassFile(classFile, state, options);
        if (info == null) {
            // null means the file could not be opened or parsed; in that case continueFlag[0]
            // stays false and superNameBuffer is left untouched.
            return null;
        }

        if (continueFlag != null) {
            continueFlag[0] = state.isDone();
        }

        if (superNameBuffer != null) {
            // The superclass name comes back in internal slash form, like the class name.
            superNameBuffer[0] = ClassNamePair.getSecondName(info);
        }

        return ClassNamePair.getFirstName(info);
    }

    /**
     * Collect the classes from the given class and jar files that extend one of the
     * given classes, directly or indirectly.
     */
    public static List resolveClassOrder(List classFiles, List expectedClasses) {
        // Seeds the resolved set with the expected names, then reads only the two names of each
        // class file and of each matching entry in files opened as JarFile. A class whose
        // superclass is already resolved joins the output at once; the others are deferred and
        // tried again in repeated passes until a pass adds nothing. For example, with A expected
        // and files C extends B then B extends A, the first pass defers C and outputs B, and the
        // next pass outputs C, giving B, C.
        LexerState dispatch = new LexerState();
        List deferred = new ArrayList();
        Set resolvedClasses = new HashSet();
        List outputOrder = new ArrayList();

        for (int idx = 0; idx < expectedClasses.size(); idx++) {
            resolvedClasses.add(expectedClasses.get(idx));
        }

        boolean changed = false;
        for (int i = 0; i < classFiles.size(); i++) {
            File currentFile = (File) classFiles.get(i);
            if (currentFile.getName().endsWith(encodedNames[5])) {
                // An option mask of 0 stops the parse after the two names, so method and attribute
                // tables are never read.
                ClassNamePair info = parseClassFile(currentFile, dispatch, 0);
                if (info == null) {
                    continue;
                }
                // Names are compared after normalizeNames, so expectedClasses must be in the form
                // that method produces.
                info.normalizeNames();
                if (resolvedClasses.contains(ClassNamePair.getSecondName(info))) {
                    resolvedClasses.add(ClassNamePair.getFirstName(info));
                    outputOrder.add(ClassNamePair.getFirstName(info));
                    changed = true;
                } else {
                    deferred.add(info);
                }
            } else if (currentFile.getName().endsWith(encodedNames[7])) {
                JarFile jarFile = null;
                try {
                    jarFile = new JarFile(currentFile);
                } catch (IOException ioe) {
                    // A file that cannot be opened as a JarFile is skipped.
                    continue;
                }

                Enumeration entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = (JarEntry) entries.nextElement();
                    if (!entry.getName().endsWith(encodedNames[5])) {
                        continue;
                    }
                    InputStream entryStream = null;
                    try {
                        entryStream = jarFile.getInputStream(entry);
                    } catch (IOException ioe) {
                        continue;
                    }
                    DataInputStream dataStream = new DataInputStream(entryStream);
                    // Each entry is parsed from its own stream, which is closed whether or not the
                    // parse succeeds.
                    ClassNamePair info = parseClassStream(dataStream, dispatch, 0);
                    if (info == null) {
                        FileUtils.closeQuietly(dataStream);
                        continue;
                    }
                    info.normalizeNames();
                    if (resolvedClasses.contains(ClassNamePair.getSecondName(info))) {
                        resolvedClasses.add(ClassNamePair.getFirstName(info));
                        outputOrder.add(ClassNamePair.getFirstName(info));
                        changed = true;
                    } else {
                        deferred.add(info);
                    }
                    FileUtils.closeQuietly(dataStream);
                }
                FileUtils.closeZipFile(jarFile);
            }
        }

        // Passes repeat because resolving one deferred class can enable another that came earlier
        // in the list. The check on the class name keeps any class from being output twice.
        while (changed) {
            changed = false;
            for (int i = 0; i < deferred.size(); i++) {
                ClassNamePair info = (ClassNamePair) deferred.get(i);
                if (resolvedClasses.contains(ClassNamePair.getSecondName(info)) 
                        && !resolvedClasses.contains(ClassNamePair.getFirstName(info))) {
                    resolvedClasses.add(ClassNamePair.getFirstName(info));
                    outputOrder.add(ClassNamePair.getFirstName(info));
                    changed = true;
                }
            }
        }

        return outputOrder;
    }

    /**
     * Check if classes are up-to-date.
     */
    public static ScanResult checkClassesStatus(String sourcePath, String requiredName, String baseDir, 
            String packageName, String[] classNames, long[] timestampOut) {
        // Writes the source modification time to timestampOut[0] and keeps in timestampOut[1] the
        // oldest class file time seen, with 0 meaning none yet. That slot is not reset here, so a
        // value the caller left in it takes part in the minimum. Every listed class, and each
        // nested class reached through cached names, must exist, otherwise MISSING is returned at
        // once.
        long requiredTimestamp = new File(sourcePath).lastModified();
        timestampOut[0] = requiredTimestamp;

        if (requiredName == null) {
            return ScanResult.UNEXPECTED_ERROR;
        }

        // Unlike the other entry points, the separator is added for each class, so path here has
        // no trailing separator.
        String path = baseDir;
        if (packageName != null && packageName.length() > 0) {
            path += File.separator;
            path += packageName.replace('.', File.separatorChar);
        }

        boolean staleFound = false;
        for (int idx = 0; idx < classNames.length; idx++) {
            String classPath = path + File.separator + classNames[idx] + encodedNames[5];
            File classFile = new File(classPath);
            if (!classFile.exists()) {
                return ScanResult.MISSING;
            }

            long timestamp = classFile.lastModified();
            if (requiredTimestamp != 0 && timestamp != 0 && timestamp < requiredTimestamp) {
                staleFound = true;
            }
            if (timestamp < timestampOut[1] || timestampOut[1] == 0) {
                timestampOut[1] = timestamp;
            }

            // Nested names come from the cache, so a class whose file is unchanged is not parsed
            // again on later calls.
            CacheState cached = readCachedClass(classFile);
            if (cached != null) {
                Set dependencies = new HashSet();
                Set pending = new HashSet();
                pending.addAll(cached.getEntries());
                String baseName = ClassNamePair.getFirstName(cached.getHandler()) + "";

                while (pending.size() > 0) {
                    List nextBatch = new ArrayList(pending);
                    for (int i = 0; i < nextBatch.size(); i++) {
                        String className = (String) nextBatch.get(i);
                        pending.remove(className);
                        // Names outside this class's prefix, or already checked, are dropped;
                        // dependencies stops a name reached through two nested classes from being
                        // checked twice.
                        if (!className.startsWith(baseName) || dependencies.contains(className)) {
                            continue;
                        }
                        dependencies.add(className);
                        int separator = className.lastIndexOf('/');
                        if (separator > 0) {
                            className = className.substring(separator + 1);
                        }

                        classPath = path + File.separator + className + encodedNames[5];
                        classFile = new File(classPath);
                        if (!classFile.exists()) {
                            return ScanResult.MISSING;
                        }

                        timestamp = classFile.lastModified();
                        if (requiredTimestamp != 0 && timestamp != 0 && timestamp < requiredTimestamp) {
                            staleFound = true;
                        }
                        if (timestamp < timestampOut[1] || timestampOut[1] == 0) {
                            timestampOut[1] = timestamp;
                        }
                        // A nested class that fails to parse adds no further names, but it still
                        // counts as existing.
                        cached = readCachedClass(classFile);
                        if (cached != null) {
                            pending.addAll(cached.getEntries());
                        }
                    }
                }
            }
        }

        // Missing files return earlier, so staleness is reported only when every file exists.
        if (staleFound) {
            return ScanResult.OUT_OF_DATE;
        }
        return ScanResult.OK;
    }

    /**
     * Encode string for obfuscation.
     */
    private static char[] encodeChars(String input) {
        // Only input of length one is changed, by flipping bits with a fixed mask. Any other
        // length comes back unchanged as a new char array.
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 126);
        }
        return result;
    }

    /**
     * Decode obfuscated string.
     */
    private static String decodeString(char[] encoded) {
        // XORs each character in place with a mask picked by its position modulo 5, cycling
        // through four fixed masks and a default for the fifth position, then returns the interned
        // string.
        int idx = 0;
        int len = encoded.length;
        char[] decoded = encoded;

        while (len > idx) {
            int mask = 126;
            switch (idx % 5) {
            case 0:
                mask = 82;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 63;
                break;
            case 3:
                mask = 113;
                break;
            }
            decoded[idx] = (char) (decoded[idx] ^ mask);
            ++idx;
        }

        return new String(decoded).intern();
    }

    /** Result of checkClassesStatus. */
    public enum ScanResult {
        /**
         * MISSING and OUT_OF_DATE come from the file checks, and UNEXPECTED_ERROR only from a null
         * requiredName.
         */
        OK, MISSING, OUT_OF_DATE, UNEXPECTED_ERROR
    }
}
