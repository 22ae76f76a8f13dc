/*
 * Holds a fixed array of thirty name slots, which stays empty.
 */
package floating.draw.server;

public class InitialConnectionNames {
	final int MaxSize = 30;
	String[] sortedNames = new String[MaxSize];
	public InitialConnectionNames(){
		
	}
}
