package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The layout of a printed page (PrintExporter.renderLine).
 */
class PrintExporterTest
{
	/** With a page header, the second column starts below it as the first does, so both hold as many lines. */
	@Test
	void eachColumnStartsBelowThePageHeader() throws Exception
	{
		AppFixture.mainFrame();
		assertEquals(2 * linesOnFirstPage(1), linesOnFirstPage(2));
	}

	private static int linesOnFirstPage(int columns) throws Exception
	{
		PagePrintable page = new PagePrintable();
		page.sourceChars = "x\n".repeat(300).toCharArray();
		page.targetChars = new char[page.sourceChars.length];
		page.pageLimit = page.sourceChars.length;
		page.pageWidthInches = 8.5;
		page.pageHeightInches = 11;
		page.scaleX = page.scaleY = 72;
		page.leftMargin = page.rightMargin = page.topMargin = page.bottomMargin = 36;
		page.columnGap = 18;
		page.columnCount = columns;
		page.lineSpacing = 1;
		page.printableWidth = page.printableHeight = 10;
		page.headerChars = "Header".toCharArray();
		page.headerLength = page.headerChars.length;
		assertEquals(0, PrintExporter.renderLine(page, null, null, null, 0, null, false));
		return (page.lineEnds[0] + 1) / 2;
	}
}
