package unnamed;

class ChangeData {
    public byte[] data;
    
    public boolean compressed;
    
    public boolean modified;
    
    public int[] offsets;
    
    public ChangeData(byte[] data, int[] offsets, boolean compressed) {
        this.data = data;
        this.offsets = offsets;
        this.compressed = compressed;
    }
    
    /** Return an approximate size in bytes of this record.
     */
    public int size() {
        return 20 + data.length + 4*offsets.length;
    }
}
