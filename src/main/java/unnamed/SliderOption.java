package unnamed;

public class SliderOption extends TokenInfo
{
	public int min;
	public int max;
	
	public SliderOption(String text, int value, int min, int max, char kind, int start, int end)
	{
	super('i', text, kind, start, end, value);
	
	this.min = min;
	this.max = max;
	}
}
