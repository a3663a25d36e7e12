package simulator;

import javax.swing.SwingUtilities;

/**
 * Starts the simulator with a room file and a phone number.
 */
public class Main {
	/**
	 * Open the room window with a drone that searches for the phone number.
	 * 
	 * @param args The room file, then the phone number
	 */
	public static void main(String[] args) {
		DroneController controller = new DepthFirstController(args[1]);
		Drone drone = new Drone(controller, args[0]);
		
		controller.setDrone(drone);
		SwingUtilities.invokeLater(drone);
	}
}
