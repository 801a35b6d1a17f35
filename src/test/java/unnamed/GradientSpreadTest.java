package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The main window applies a change of the gradient spread setting to the painting of the glyphs (SettingsChangeListener).
 */
class GradientSpreadTest
{
	@Test
	void aChangedSpreadSettingReachesThePainting() throws Exception
	{
		AppFixture.mainFrame();
		OptionsStore settings = OptionsStore.getProjectSettings();
		int before = settings.getInt(63);
		try
		{
			EventQueue.invokeAndWait(() -> settings.setDefaultInt(63, 80));
			assertEquals(80.0, ColorUtil.getSpread());
		}
		finally
		{
			EventQueue.invokeAndWait(() -> settings.setDefaultInt(63, before));
		}
		assertEquals(before, (int) ColorUtil.getSpread());
	}

	/** With both fallbacks too like the colors, the blend of two near hues takes the hue across the circle from them. */
	@Test
	void aBlendOfNearHuesLiesOppositeThem()
	{
		Color c1 = Color.getHSBColor(0.30f, 0.3f, 0.3f);
		Color c2 = Color.getHSBColor(0.35f, 0.9f, 0.9f);
		Color blend = ColorUtil.blendColors(c1, c2, c1, c2);
		float[] hsb = Color.RGBtoHSB(blend.getRed(), blend.getGreen(), blend.getBlue(), null);
		assertEquals(0.825f, hsb[0], 0.02f);
	}

	/** A partly transparent color made a plain one keeps its transparency. */
	@Test
	void aTranslucentColorKeepsItsAlpha()
	{
		assertEquals(100, ColorUtil.toTranslucent(new Color(10, 20, 30, 100)).getAlpha());
	}

	/** An icon already painted and then given another size and color paints as a new icon of that color. */
	@Test
	void aRecoloredIconPaintsInItsNewColor() throws Exception
	{
		AppFixture.mainFrame();
		int[][] pixels = new int[2][];
		EventQueue.invokeAndWait(() -> {
			IconFactory icon = IconFactory.ofKindColored(IconKind.FOLDER, 20, new Color(250, 10, 10));
			paint(icon);
			icon.resizeAndRecolor(20, 20, new Color(10, 10, 250));
			pixels[0] = paint(icon);
			pixels[1] = paint(IconFactory.ofKindColored(IconKind.FOLDER, 20, new Color(10, 10, 250)));
		});
		assertArrayEquals(pixels[1], pixels[0]);
	}

	private static int[] paint(IconFactory icon)
	{
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return image.getRGB(0, 0, 20, 20, null, 0, 20);
	}
}
