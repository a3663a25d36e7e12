package simulator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DepthFirstControllerTest {
	private static JSlider slider(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JSlider) {
				return (JSlider) child;
			}
			JSlider s = slider((Container) child);
			if (s != null) {
				return s;
			}
		}
		return null;
	}
	
	// Runs Drone > Start in the family room with no delay and returns what the console shows
	private static String search(String number) throws Exception {
		DroneController controller = new DepthFirstController(number);
		Drone drone = new Drone(controller, "familyroom.txt");
		controller.setDrone(drone);
		SwingUtilities.invokeAndWait(drone);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			SwingUtilities.invokeAndWait(() -> {
				slider(drone.getContentPane()).setValue(0);
				drone.getJMenuBar().getMenu(0).getItem(0).doClick();
			});
			controller.get(30, TimeUnit.SECONDS);
		}
		finally {
			System.setOut(console);
			SwingUtilities.invokeAndWait(drone::dispose);
		}
		return out.toString();
	}
	
	@Test
	void searchFindsListedPhoneOnlyAndFliesHome() throws Exception {
		String found = search("555-555-0101");
		assertTrue(found.contains("Found 555-555-0101 at 18,38.\nThe drone did return to its starting position.\n"), found);
		// The search stops at the phone, so part of the room stays unexplored
		assertTrue(found.substring(0, found.indexOf("Found")).contains("."), found);
		
		String missing = search("555-555-0199");
		assertTrue(missing.contains("Didn't find 555-555-0199.\nThe drone did return to its starting position.\n"), missing);
		// Every open tile of the family room is reachable, so all of them were visited
		assertFalse(missing.substring(0, missing.indexOf("Didn't")).contains("."), missing);
	}
}
