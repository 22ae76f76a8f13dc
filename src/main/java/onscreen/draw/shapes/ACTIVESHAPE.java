/*
 * Lists the drawing tools and shapes that can be marked as active.
 */
package onscreen.draw.shapes;

public enum ACTIVESHAPE {
	PENCIL,
	SQUARE,
	CIRCLE,
	TRIANGLE,
	TEXT,
	FLOODFILL,
	LINE,
}
