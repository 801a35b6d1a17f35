package unnamed;

/**
 * The variant forms of a CSD glyph character: the plain form, the marked form (the glyph carries a mark) and the
 * alternate form (the glyph joins the one beside it). SourceFormatter switches a glyph between them.
 * The variant table is product data that is not in the source; it is lost, so the table is empty and every
 * character stays as it is.
 */
final class GlyphForms
{
	/** Rows of {plain, marked, alternate} forms of one glyph. Lost data: empty. */
	private static final char[][] VARIANTS = {};

	private GlyphForms()
	{
	}

	/** The marked form of the glyph c. */
	static char toMarked(char c)
	{
		return form(c, 1);
	}

	/** The plain form of the glyph c. */
	static char toPlain(char c)
	{
		return form(c, 0);
	}

	/** The alternate form of the glyph c. */
	static char toAlt(char c)
	{
		return form(c, 2);
	}

	private static char form(char c, int which)
	{
		for (int i = 0; i < VARIANTS.length; i++)
			for (int j = 0; j < VARIANTS[i].length; j++)
				if (VARIANTS[i][j] == c)
					return VARIANTS[i][which];
		return c;
	}
}
