package unnamed;

import java.awt.Component;
import java.net.URI;

public final class ComponentFactory
{
	private static String[] encodedStrings = {xorDecode(xorChars("")),
xorDecode(xorChars("")),
xorDecode(xorChars(""))};

	private ComponentFactory()
	{
	}

	/**
	 @param   name    the relative path to the icon.
	 @return  a BaseImageIcon
	 */
	public static BaseImageIcon loadIcon(String name)
	{
		URI url = ResourceLocator.resolve(AppPaths.getRoot(), name);

		BaseImageIcon icon = ImageCache.load(url);

		return icon;
	}

	public static AppToolBar createPanel()
	{
		BaseImageIcon firstIcon = loadIcon(encodedStrings[2]);

		BaseImageIcon secondIcon = loadIcon(encodedStrings[1]);

		return new AppToolBar(firstIcon, secondIcon);
	}

	public static ToggleItem createAlwaysOnTopButton(Component component)
	{
		ToggleItem button = new ToggleToolTipButton(IconFactory.ofKind(IconKind.ALWAYS_ON_TOP, 10, 0), IconFactory.ofKind(IconKind.NOT_ALWAYS_ON_TOP, 10, 0), component);
		button.setToolTipText("");
		button.setActionCommand(encodedStrings[0]);

		return button;
	}

	/**
	 @return a ToggleItem that toggles between the escape and enter icons.
	 */
	public static ToggleItem createEscapeButton(Component component)
	{
		ToggleItem button = new SelectionCommandButton(IconFactory.ofKind(IconKind.ESCAPE, 10, 0), IconFactory.ofKind(IconKind.ENTER, 10, 0), component);
		button.setToolTipText("");
		return button;
	}
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x6c;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x36; break;
			case 1: decoded[i] ^= 0x47; break;
			case 2: decoded[i] ^= 0x7c; break;
			case 3: decoded[i] ^= 0x30; break;
			default: decoded[i] ^= 0x6c; break;
		}	
	}
	return new String(decoded).intern();
}
}
