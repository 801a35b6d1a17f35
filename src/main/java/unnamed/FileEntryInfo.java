/*
 * Holds one entry's name, label, connection source, session target and two int bit masks. Outside
 * the package it is read-only: the no-argument constructor is private and the setters are static
 * package methods, so only package code builds and fills an instance. Each setter returns the
 * value it stored. This class only ever adds bits to flags and mask with bitwise OR and never
 * clears them.
 */
package unnamed;

public final class FileEntryInfo {
	String name;

	private ConnectType source;

	private Session target;

	String label;

	/** Bit mask of the entry's flags. */
	private int flags;

	/** Bit mask of the entry's attributes. */
	private int mask;
	
	private FileEntryInfo() {}

	/**
	 * Returns the file name.
	 *
	 * @return the file name
	 */
	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public ConnectType getSource() {
		return source;
	}

	public Session getTarget() {
		return target;
	}

	/**
	 * Each hasBit method tests one bit of flags. For flags 5 (binary 101), hasBit1 and hasBit4 are
	 * true and hasBit2 is false.
	 */
	public boolean hasBit1() {
		return (flags & 1) != 0;
	}

	public boolean hasBit2() {
		return (flags & 2) != 0;
	}

	public boolean hasBit4() {
		return (flags & 4) != 0;
	}

	public boolean hasBit8() {
		return (flags & 8) != 0;
	}

	public boolean hasBit16() {
		return (flags & 0x10) != 0;
	}

	/**
	 * True if any bit of attr is set in mask, so an argument with several bits asks for at least
	 * one of them, not all.
	 */
	public boolean hasAttribute(int attr) {
		return (mask & attr) != 0;
	}

	/**
	 * Returns the updated flags value, not the bits that were passed in.
	 */
	static int addFlags(FileEntryInfo info, int bits) {
		return info.flags |= bits;
	}

	static String setLabel(FileEntryInfo info, String label) {
		info.label = label;
		return label;
	}

	static ConnectType setSource(FileEntryInfo info, ConnectType source) {
		info.source = source;
		return source;
	}

	static Session setSession(FileEntryInfo info, Session target) {
		info.target = target;
		return target;
	}

	static int addMaskBits(FileEntryInfo info, int bits) {
		return info.mask |= bits;
	}

	/**
	 * The argument is ignored. This constructor only makes the private one reachable from package
	 * code.
	 */
	FileEntryInfo(Object builder) {
		this();
	}

	static String setName(FileEntryInfo info, String name) {
		info.name = name;
		return name;
	}

	static String getLabel(FileEntryInfo info) {
		return info.label;
	}
}
