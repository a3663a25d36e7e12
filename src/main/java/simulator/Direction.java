/*
 * Four grid directions, each holding a column step and a row step; FORWARD lowers the row and
 * BACKWARD raises it, and opposite() pairs each with its reverse.
 */
package simulator;

public enum Direction {
	FORWARD(0, -1), RIGHT(1, 0), BACKWARD(0, 1), LEFT(-1, 0);
	
	private final int deltaX;
	private final int deltaY;
	private Direction opposite;
	
	private Direction(int deltaX, int deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}
	
	public int getDeltaX() {
		return deltaX;
	}
	
	public int getDeltaY() {
		return deltaY;
	}
	
	private Direction fromDeltas(int deltaX, int deltaY) {
		for (Direction d : values()) {
			if (d.deltaX == deltaX && d.deltaY == deltaY) {
				return d;
			}
		}
		return null;
	}
	
	public Direction opposite() {
		if (opposite == null) {
			// The negated steps always match one constant, e.g. RIGHT (1,0) finds LEFT (-1,0), and
			// the result is cached.
			opposite = fromDeltas(-deltaX, -deltaY);
		}
		return opposite;
	}
}
