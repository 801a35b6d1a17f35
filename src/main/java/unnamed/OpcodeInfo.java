package unnamed;

/**
 * One entry of the byte-code table: the mnemonic, the kind of its operands, and flags
 * (1: a return instruction).
 */
class OpcodeInfo
{
  final String name;
  final int kind;
  final int flags;

  OpcodeInfo(String name, int kind, int flags)
  {
    this.name = name;
    this.kind = kind;
    this.flags = flags;
  }
}
