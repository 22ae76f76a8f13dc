/*
 * The tools the menu can mark as active. MenuWindow uses each value's ordinal as an index into its
 * button array, so this order must match the first five LAYOUTSNUM constants.
 */
package onscreen.draw.menu;

public enum ACTIVEITEM {
    DRAW,
    ERASE,
    TEXT,
    SHAPES,
    FILL
}
