package unnamed;

public class SliderOption extends TokenInfo
{
	public int width;
	public int height;
	
	public SliderOption(String text, int value, int width, int height, char kind, int start, int end)
	{
	super('i', text, kind, start, end, value);
	
	this.width  = width;
	this.height = height;
	}
}
