package simulator;

/**
 * Searches the room depth first for the phone, and brings the drone back home.
 */
public class DepthFirstController extends DroneController {
	// {row, column} of the phone, or null until it is found
	private int[] location;
	
	public DepthFirstController(String number) {
		super(number);
	}
	
	/**
	 * @return The row and column of the phone, or null if it wasn't found
	 */
	@Override
	public int[] getLocationOfPhone() {
		return location;
	}
	
	/**
	 * Search the room from the drone's home, then print the explored map.
	 */
	@Override
	public void start() {
		search();
		drone.printMap();
	}
	
	/**
	 * Check the current tile, then each unvisited neighbour, coming back after each one.
	 */
	private void search() {
		location = drone.checkForPhone(number);
		for (Direction d : Direction.values()) {
			// Once the phone is found, only the way back is flown.
			if (location == null && drone.canMove(d) && !drone.hasBeen(d)) {
				drone.move(d);
				search();
				drone.move(d.opposite());
			}
		}
	}
}
