/*
 * Holds one public integer constant and nothing else.
 */
package floating.draw.server;

public class Test {
	public static final int bob = 102;
}
