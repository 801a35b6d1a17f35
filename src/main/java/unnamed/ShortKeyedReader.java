package unnamed;

public interface ShortKeyedReader
{
	boolean isActive(short key);
	
	double getMinValue(short key);	
	double getMaxValue(short key);
}
