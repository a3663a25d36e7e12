package simulator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Drone Simulator
 */
public class Drone extends JFrame implements ActionListener, ChangeListener, Runnable {
	// Values in the Map
	private static final int WALL = 0;
	/**
	 * The order of these values matters: canMove and hasBeen test with "greater than", so OPEN
	 * must stay above WALL and VISITED above OPEN.
	 */
	private static final int OPEN = 1;
	private static final int VISITED = 2;
	
	private static final long serialVersionUID = 1L;
	
	// The robot controller
	private DroneController controller;
	// The current position of the Drone in the room
	private int column;
	private int row;
	
	// The position of the Drone when simulation started
	private int homeColumn;
	private int homeRow;
	
	// Information about the previous position of the drone
	private int previousColumn;
	private int previousRow;
	
	// The delay between moves (in milliseconds)
	// The slider can be used to set the delay. A delay of 0 is permitted.
	private int delay;
	
	// An array that represents the contents of the room
	private int[][] map;
	// An array of label objects used to display the room
	// There is one label for each element in map
	private JLabel[][] labels;
	// A label displaying the current delay
	private JLabel delayLabel;
	// A menu item used to start the drone
	private JMenuItem startItem;
	// A slider used to select the delay.
	private JSlider delaySlider;
	
	// A map organized like this:
	// roomName1
	//   number1 -> location
	//   number2 -> location
	//   number3 -> location
	//   number4 -> location
	// roomName2
	//   number1 -> location
	//   number2 -> location
	//   number3 -> location
	//   number4 -> location
	// roomName3
	//   number1 -> location
	//   number2 -> location
	//   number3 -> location
	//   number4 -> location
	private Map<String, Map<String, int[]>> phoneLocations;
	
	// Name of room file
	private String fileName;
	
	public Drone(DroneController controller, String room) {
		super("Drone Simulator");
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(400, 400);
		
		previousRow = -1;
		previousColumn = -1;
		
		this.controller = controller;
		
		phoneLocations = new HashMap<>();
		// Keys must equal the room string passed in exactly, because checkForPhone looks up
		// fileName as given; each location is {row, column}.
		phoneLocations.put("familyroom.txt", Map.ofEntries(
				Map.entry("555-555-0101", new int[] {18, 38}),
				Map.entry("555-555-0102", new int[] {1, 38}),
				Map.entry("555-555-0103", new int[] {8, 16}),
				Map.entry("555-555-0104", new int[] {10, 10})));
		phoneLocations.put("firstfloor.txt", Map.ofEntries(
				Map.entry("555-555-0101", new int[] {17, 23}),
				Map.entry("555-555-0102", new int[] {8, 4}),
				Map.entry("555-555-0103", new int[] {13, 13}),
				Map.entry("555-555-0104", new int[] {4, 11})));
		// Two numbers may share one tile, as 0102 and 0103 do here.
		phoneLocations.put("halls.txt", Map.ofEntries(
				Map.entry("555-555-0101", new int[] {17, 12}),
				Map.entry("555-555-0102", new int[] {7, 9}),
				Map.entry("555-555-0103", new int[] {7, 9}),
				Map.entry("555-555-0104", new int[] {3, 28})));
		
		fileName = room;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		String ac = evt.getActionCommand();
		
		// A SwingWorker runs only once, so Start is disabled before execute to stop a second
		// click.
		if (ac.equals("Start")) {
			startItem.setEnabled(false);
			controller.execute();
		}
	}
	
	/**
	 * Checks to see if the drone can move in the indicated direction.
	 * 
	 * @param d Direction of interest
	 * @return True if the drone can move in that direction, false otherwise
	 */
	public boolean canMove(Direction d) {
		// True for an OPEN or VISITED neighbour; a wall or a spot off the map blocks the move.
		return checkMapFor(WALL, d);
	}

	/**
	 * Checks whether the phone 'number' is at the drone's current position.
	 * 
	 * @param number Phone number
	 * @return Array of two integers, the row and column of the phone, or null if
	 * it isn't at the drone's current position.
	 */
	public int[] checkForPhone(String number) {
		// fileName must be one of the keys of phoneLocations, and a match returns the stored array
		// itself, in {row, column} order.
		int[] location = phoneLocations.get(fileName).get(number);
		
		if (location != null && row == location[0] && column == location[1]) {
			return location;
		}
		return null;
	}

	/**
	 * Check the neighbouring spot in direction 'd' and see if its map value is greater than 'value'.
	 * 
	 * @param value Value to compare the map contents against
	 * @param d Direction of the spot to check
	 * @return True if the spot is in bounds and its map value is greater than 'value'
	 */
	private boolean checkMapFor(int value, Direction d) {
		int i = row + d.getDeltaY();
		int j = column + d.getDeltaX();
		boolean result = false;
		
		if (inBounds(i, j) && map[i][j] > value) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Checks to see if the drone has already visited the spot in the indicated direction.
	 * 
	 * @param d Direction of interest
	 * @return True if the drone has been in the spot indicated by 'd'
	 */
	public boolean hasBeen(Direction d) {
		// True only for VISITED. The home tile is stored as OPEN and becomes VISITED only once the
		// drone moves back onto it.
		return checkMapFor(OPEN, d);
	}
	
	/**
	 * Check to see if 'i' and 'j' will put the drone out of bounds.
	 * 
	 * @param i Row
	 * @param j Column
	 * @return True if i and j are in bounds
	 */
	private boolean inBounds(int i, int j) {
		// Checking map[0].length covers every row, because readFile pads all rows to the longest
		// line.
		if (i >= 0 && j >= 0 && i < map.length && j < map[0].length) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks to see if the drone is back at its starting position.
	 * 
	 * @return True if the drone is back at the starting position
	 */
	public boolean isAtStartingPosition() {
		if (row == homeRow && column == homeColumn) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tries to move the drone one tile in the indicated direction.
	 * 
	 * @param d Direction to move in
	 */
	public void move(Direction d) {
		if (canMove(d)) {
			// Saved before moving so paint can blank the tile just left.
			previousRow = row;
			previousColumn = column;
			
			row += d.getDeltaY();
			column += d.getDeltaX();
			
			map[row][column] = VISITED;
			
			// With a delay of 0 nothing is redrawn per move; showMap redraws the whole room when
			// the search ends.
			if (delay > 0) {
				repaint();
				try {
					// This runs on the controller's worker thread, so sleeping slows the search
					// without blocking the event thread.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					// Nap time is over!
				}
			}
		}
	}
	
	/**
	 * Print the map array in the standard output as a character grid: 
	 * Walls are shown as zeros
	 * Empty spaces are shown as periods
	 * Visited spaces are shown as blanks
	 */
	public void printMap() {
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[0].length; j++) {
				if (map[i][j] == WALL) {
					System.out.print("0");
				}
				else if (map[i][j] == VISITED) {
					System.out.print(" ");
				}
				else if (map[i][j] == OPEN) {
					System.out.print(".");
				}
			}
			System.out.println();
		}
	}
	
	/**
	 * Repaint the screen and show the drone's current position by clearing the label of the
	 * previous position and replacing the current label's text with a star.
	 * 
	 * @param g Graphics context
	 */
	@Override
	public void paint(Graphics g) {
		// previousRow stays -1 until the first move, so no star is drawn before the drone has
		// moved.
		if (labels != null && previousRow >= 0 && previousColumn >= 0) {
			labels[previousRow][previousColumn].setText(" ");
			labels[previousRow][previousColumn].setBackground(Color.WHITE);
			labels[row][column].setText("*");
			labels[row][column].setBackground(Color.WHITE);
		}
		
		super.paint(g);
	}
	
	/**
	 * Read the room file, fill the map array, and then set the position of the drone in the map
	 * 
	 * @throws IOException
	 */
	private void readFile() throws IOException {
		int j;
		String line;
		int maxLength = 0;
		int lineLength;
		ArrayList<String> lines = new ArrayList<String>();
		File roomFile;
		Scanner scanner;
		
		roomFile = new File(fileName);
		scanner = new Scanner(roomFile);
		
		// Go through the room file and generate a list of the lines in the file
		while (scanner.hasNext()) {
			line = scanner.nextLine();
			
			lineLength = line.length();
			if (lineLength > maxLength) {
				maxLength = lineLength;
			}
			lines.add(line);
		}
		scanner.close();
		// The width is the longest line. For example, lines of lengths 5 and 8 give a 2 x 8 map,
		// and columns 5 to 7 of the first row stay open.
		map = new int[lines.size()][maxLength];
		
		// Each line from the room file is processed
		for (int i = 0; i < map.length; i++) {
			for (j = 0; j < map[i].length; j++) {
				// Every element starts out open; only walls need to be marked
				map[i][j] = OPEN;
				
				line = lines.get(i);
				// Not all of the lines from the room file are the same length.
				// Elements beyond the end of the current line stay open
				if (j < line.length()) {
					char c = line.charAt(j);
					
					// If several '*' appear, the last one wins; with none, home stays at row 0,
					// column 0.
					if (c == '*') { // The drone's home position
						homeRow = i;
						row = i;
						homeColumn = j;
						column = j;
						map[i][j] = OPEN;
					}
					else if (c == '0') { // Wall
						map[i][j] = WALL;
					}
				}
			}
		}
	}
	
	/**
	 * Build the menu, read the room file and display the room along with the delay slider.
	 */
	@Override
	public void run() {
		int j;
		JMenuBar menuBar;
		JMenu drone;
		JPanel sliderPanel;
		JPanel roomPanel;
		JPanel contentPane;
		JLabel minLabel;
		JLabel maxLabel;
		int min;
		int max;
		
		menuBar = new JMenuBar();
		drone = new JMenu("Drone");
		startItem = new JMenuItem("Start");
		startItem.addActionListener(this);
		drone.add(startItem);
		menuBar.add(drone);
		
		setJMenuBar(menuBar);
		
		try {
			readFile();
		}
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(this, "Unable to open " + fileName);
			startItem.setEnabled(false);
			// An empty room, so the window still opens
			map = new int[1][0];
		}
		
		contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		roomPanel = new JPanel();
		// GridLayout fills row by row, so adding labels in i, j order lines each label up with
		// map[i][j].
		roomPanel.setLayout(new GridLayout(map.length, map[0].length));
		
		labels = new JLabel[map.length][map[0].length];
		for (int i = 0; i < map.length; i++) {
			for (j = 0; j < map[0].length; j++) {
				labels[i][j] = new JLabel(" ");
				labels[i][j].setOpaque(true); // Without this, the background won't show
				labels[i][j].setForeground(Color.RED);
				roomPanel.add(labels[i][j]);
				
				if (map[i][j] == WALL) {
					labels[i][j].setBackground(Color.BLACK);
				}
				else if (map[i][j] == OPEN) {
					labels[i][j].setBackground(Color.GRAY);
				}
			}
		}
		
		contentPane.add(roomPanel, BorderLayout.CENTER);
		
		sliderPanel = new JPanel();
		sliderPanel.setLayout(new BorderLayout());
		
		// JSlider rejects an initial value outside min..max, so delay must stay between them.
		delay = 1000;
		min = 0;
		max = 2000;
		minLabel = new JLabel(String.format("%d", min));
		maxLabel = new JLabel(String.format("%d", max));
		delayLabel = new JLabel(String.format("%d", delay), SwingConstants.CENTER);
		delaySlider = new JSlider(min, max, delay);
		delaySlider.addChangeListener(this);
		sliderPanel.add(minLabel, BorderLayout.WEST);
		sliderPanel.add(maxLabel, BorderLayout.EAST );
		sliderPanel.add(delaySlider, BorderLayout.CENTER);
		sliderPanel.add(delayLabel, BorderLayout.SOUTH);
		sliderPanel.setBorder(BorderFactory.createTitledBorder("Delay (milliseconds)"));
		contentPane.add(sliderPanel, BorderLayout.SOUTH);
		
		setVisible(true);
	}
	
	/**
	 * Update the value of the delay when the slider changes.
	 * 
	 * @param evt Change event
	 */
	@Override
	public void stateChanged(ChangeEvent evt) {
		// Written on the event thread and read by move on the worker thread.
		delay = delaySlider.getValue();
		delayLabel.setText(String.format("%d", delay));
	}
	
	/**
	 * Redraw the whole room, showing visited spots in white and the drone's position as a star.
	 */
	void showMap() {
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[0].length; j++) {
				labels[i][j].setText(" ");
				if (map[i][j] == VISITED) {
					labels[i][j].setBackground(Color.WHITE);
				}
				else if (map[i][j] == WALL) {
					labels[i][j].setBackground(Color.BLACK);
				}
				else if (map[i][j] == OPEN) {
					labels[i][j].setBackground(Color.GRAY);
				}
			}
		}
		// Every label was blanked above, including stars left by earlier paints, so only the final
		// position shows one.
		labels[row][column].setText("*");
	}
}
