/*
 * Where the menu sits on screen. LEFT and RIGHT build the vertical menu; UP and DOWN build the
 * horizontal one.
 */
package onscreen.draw.menu;

public enum LAYOUTENUM {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
