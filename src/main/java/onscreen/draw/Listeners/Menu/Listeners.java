/*
 * Shared factories for the erase, fill and draw items; each getListener call builds a new plain
 * DefaultMenuListener bound to the given menu and the factory's ACTIVEITEM, so touching that item
 * only makes it the menu's active item.
 */
package onscreen.draw.Listeners.Menu;

import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.menu.ACTIVEITEM;
import onscreen.draw.menu.MenuWindow;

public class Listeners {
	public static final ListenerFactory eraseListener =new DefaultListenerFactory (ACTIVEITEM.ERASE);
	public static final ListenerFactory fillListener =new DefaultListenerFactory(ACTIVEITEM.FILL);
	public static final ListenerFactory drawListener =new DefaultListenerFactory(ACTIVEITEM.DRAW) ;
	
	public interface ListenerFactory {
	    View.OnTouchListener getListener(MenuWindow menu);
	}
	public static class DefaultListenerFactory implements ListenerFactory {
		private ACTIVEITEM activeitem;
		public DefaultListenerFactory(ACTIVEITEM activeitem) {
			this.activeitem = activeitem;
		}
	    public View.OnTouchListener getListener(MenuWindow menu) {
		    return new DefaultMenuListener(menu,activeitem);
	    }
	}
}
