package unnamed;

public class FrameEntry implements Comparable
{
	private String name;
	private String group;
	private String path;
	
	public FrameEntry(String name, String group, String path)
	{
		this.name  = name;
		this.group = group;
		this.path  = path;
	}
	
	
	public String toString()
	{
		return name;
	}
	
	public int compareKeys(FrameEntry other)
	{
		int result = this.name.compareToIgnoreCase(other.name);
		if (result != 0) return result;
		
		if ((result = this.name.compareTo(other.name)) != 0)
			return result;
		
		return this.group.compareTo(other.group);
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof FrameEntry))
			return false;
			
		FrameEntry other = (FrameEntry) o;
		
		if (!this.name.equals(other.name))
			return false;
		
		return this.group.equals(other.group);
	}
	
	public int hashCode()
	{
		return 898233 * this.name.hashCode() + this.group.hashCode();
	}
	
	
	public String getGroup()
	{
		return this.group;
	}
	
	public String getPath()
	{
		return this.path;
	}
	
	
   public int compareTo(Object o)
   {
      return compareKeys((FrameEntry)o);
   }
}
