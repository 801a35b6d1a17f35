package solsavo;

import javax.swing.Icon;

public interface ResizableIcon extends Icon
{
	/** Set the height, having bearing on how much width is necessary. */
	public void setHeight(int height);
}
