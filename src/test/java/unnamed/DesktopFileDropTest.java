package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file dragged from another window onto the main window's desktop opens in an editor window (ResultDispatcher).
 */
class DesktopFileDropTest
{
	@TempDir
	Path dir;

	@Test
	void aFileDroppedOnTheDesktopOpensInAnEditor() throws Exception
	{
		MainFrame frame = AppFixture.mainFrame();
		File file = dir.resolve("Dropped.java").toFile();
		Files.writeString(file.toPath(), "class Dropped {\n}\n");
		JFrame source = new JFrame("source");
		EventQueue.invokeAndWait(() -> {
			JLabel label = new JLabel(file.getName());
			label.setTransferHandler(new TransferHandler()
			{
				public int getSourceActions(JComponent c)
				{
					return COPY;
				}

				protected Transferable createTransferable(JComponent c)
				{
					return new FileListTransfer(file);
				}
			});
			label.addMouseMotionListener(new MouseAdapter()
			{
				public void mouseDragged(MouseEvent e)
				{
					label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
				}
			});
			source.getContentPane().add(label);
			source.setBounds(0, 0, 200, 80);
			source.setVisible(true);
		});
		Thread.sleep(500);
		try
		{
			Point from = source.getContentPane().getLocationOnScreen();
			from.translate(50, 20);
			Point to = frame.desktop.getLocationOnScreen();
			to.translate(frame.desktop.getWidth() / 2, frame.desktop.getHeight() / 2);
			Robot robot = new Robot();
			robot.setAutoDelay(30);
			robot.mouseMove(from.x, from.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 1; i <= 30; i++)
				robot.mouseMove(from.x + (to.x - from.x) * i / 30, from.y + (to.y - from.y) * i / 30);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			long end = System.currentTimeMillis() + 10000;
			while (ContextOwner.findByFile(file) == null && System.currentTimeMillis() < end)
				Thread.sleep(50);
			assertNotNull(ContextOwner.findByFile(file));
		}
		finally
		{
			EventQueue.invokeAndWait(source::dispose);
		}
	}
}
