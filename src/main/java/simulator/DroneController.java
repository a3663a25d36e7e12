/*
 * Runs a subclass's search off the event thread: start() moves the drone, then the room is redrawn
 * and the results are printed. setDrone must be called before execute(), since doInBackground uses
 * the drone field.
 */
package simulator;

import javax.swing.SwingWorker;

public abstract class DroneController extends SwingWorker<Void, Void> {
	protected Drone drone;
	protected String number;
	
	public DroneController(String number) {
		this.number = number;
	}
	
	@Override
	public Void doInBackground() {
		start();
		drone.showMap();
		drone.repaint();
		
		int[] loc = getLocationOfPhone();
		
		// A null from getLocationOfPhone is reported as not found.
		if (loc == null) {
			System.out.printf("Didn't find %s.\n", number);
		}
		else {
			System.out.printf("Found %s at %d,%d.\n", number, loc[0], loc[1]);
		}
		
		if (drone.isAtStartingPosition()) {
			System.out.printf("The drone did return to its starting position.\n");
		}
		else {
			System.out.printf("The drone did NOT return to its starting position.\n");
		}
		System.out.println();
		return null;
	}
	
	public abstract int[] getLocationOfPhone();
	
	public abstract void start();
	
	public void setDrone(Drone drone) {
		this.drone = drone;
	}
}
