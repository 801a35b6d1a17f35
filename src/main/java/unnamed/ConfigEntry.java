package unnamed;

public class ConfigEntry
{
	private String label;
	private String key;
	private String value;
	private int priority;
	private boolean enabled;
	
	public ConfigEntry(String label, String key, String value, int priority, boolean enabled)
	{
		this.label    = label;
		this.key      = key;
		this.value    = value;
		this.priority = priority;
		this.enabled  = enabled;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public String getKey()
	{
		return this.key;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public int getPriority()
	{
		return this.priority;
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	
	public boolean equals(Object o)
	{
		if (!(o instanceof ConfigEntry))
			return false;
			
		ConfigEntry other = (ConfigEntry)o;
		
		if (this.label == null && other.label != null)
			return false;
		
		if (this.label != null && !this.label.equals(other.label))
			return false;
		
		if (!this.key.equals(other.key))
			return false;
		
		if (!this.value.equals(other.value))
			return false;
		
		if (this.priority != other.priority)
			return false;
		
		if (this.enabled != other.enabled)
			return false;
		
		return true;
	}
	
	public int hashCode()
	{
      return this.key.hashCode() + 327 * this.priority + (this.enabled ? 101 : 0);
	}
}
