/*
 * Tests the Drone window through Swing: starting it from Main, reading a room file, and reporting
 * a room file that cannot be opened. Windows appear asynchronously, so tests poll with waitFor
 * until a visible window turns up, and each window is closed after each test.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DroneTest {
	/**
	 * Every window must be disposed, or shownDrone in a later test could pick up an earlier test's
	 * still-visible frame.
	 */
	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
	
	// Polls until 'found' gives something, for up to ten seconds
	private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
		// 200 polls of 50 ms each give the ten seconds.
		for (int i = 0; i < 200; i++) {
			T t = found.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		// fail throws, so this return only satisfies the compiler's need for a T.
		return fail("timed out");
	}
	
	private static Drone shownDrone() throws InterruptedException {
		return waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof Drone && f.isVisible()) {
					return (Drone) f;
				}
			}
			return null;
		});
	}
	
	private static JMenuItem startItem(Drone drone) {
		return drone.getJMenuBar().getMenu(0).getItem(0);
	}
	
	@Test
	void startOpensTheRoomWindow() throws Exception {
		// Main shows the window with invokeLater, so it may not be visible yet; shownDrone polls
		// for it.
		Main.main(new String[] {"familyroom.txt", "555-555-0101"});
		Drone drone = shownDrone();
		
		assertEquals("Drone Simulator", drone.getTitle());
		assertEquals("Start", startItem(drone).getText());
		assertTrue(startItem(drone).isEnabled());
	}
	
	@Test
	void readFilePadsShortLinesWithOpenTiles(@TempDir Path dir) throws Exception {
		Path room = dir.resolve("room.txt");
		Files.writeString(room, "00000\n00*\n0\n");
		Drone drone = new Drone(new DepthFirstController("555-555-0101"), room.toString());
		// Running the drone with invokeAndWait ensures the file has been read before printMap is
		// called.
		SwingUtilities.invokeAndWait(drone);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// An autoflushing stream captures the map printed to System.out; the finally block
		// restores the console even if printMap throws.
		System.setOut(new PrintStream(out, true));
		try {
			drone.printMap();
		}
		finally {
			System.setOut(console);
		}
		assertEquals("00000\n00...\n0....\n", out.toString());
		// The home tile is at row 1, column 2: a wall to its left, padding to its right
		assertFalse(drone.canMove(Direction.LEFT));
		assertTrue(drone.canMove(Direction.RIGHT));
	}
	
	@Test
	void missingRoomShowsMessageThenWindow() throws Exception {
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Drone drone = new Drone(new DepthFirstController("555-555-0101"), "nosuch.txt");
		// invokeLater is used because the error dialog is modal and would block invokeAndWait;
		// exceptions are collected instead of lost.
		SwingUtilities.invokeLater(() -> {
			try {
				drone.run();
			}
			catch (RuntimeException e) {
				thrown.add(e);
			}
		});
		
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible()) {
					return (JDialog) w;
				}
			}
			return null;
		});
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertEquals("Unable to open nosuch.txt", pane.getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		
		assertFalse(startItem(shownDrone()).isEnabled());
		// An empty invokeAndWait drains the event queue so run has finished before thrown is
		// checked.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(List.of(), thrown);
	}
}
