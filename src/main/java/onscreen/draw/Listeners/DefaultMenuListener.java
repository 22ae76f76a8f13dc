/*
 * Menu item touches that share the menu's mutex, so only one item handles a gesture at a time: the
 * lock is taken on the first event, the base class tints and dispatches, and the lock is released
 * on up (through doExtras) or on cancel or outside. On up with an active item, setAllToNorm runs
 * and this item becomes the menu's active item in the select color.
 */
package onscreen.draw.Listeners;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.MultiWindow;
import onscreen.draw.menu.ACTIVEITEM;
import onscreen.draw.menu.MenuWindow;

public class DefaultMenuListener extends DefaultListener{
	
	protected ACTIVEITEM activeItem;
	protected MenuWindow menu;
	protected DefaultMenuListener(MultiWindow menu)
	{
		this.menu = (MenuWindow) menu;
	}
	public DefaultMenuListener(MenuWindow menu, ACTIVEITEM activeitem ) {
		activeItem=activeitem;
		this.menu = menu;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{

		// canDo short-circuits the test, so the holder does not call tryLock again on later events
		// of its own gesture.
		if ( canDo||(canDo=menu.mutex.tryLock() ))
		{
			super.onTouch(v, event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
			case MotionEvent.ACTION_UP:
				return true;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if(menu.getSelections().activeItem == activeItem )
					v.setBackgroundColor( this.MENUSELECTCOLOR );
				this.performActionMove(v);
				canDo=false;
				menu.mutex.unlock();
				return true;
			}
			return false;
		}
		// the event is still consumed while another item holds the menu lock
		return true;
	}
	@Override
	protected void performActionMove(View v)
	{
	}
	@Override
	protected void doExtras(View v , MotionEvent e){
		// releases the menu lock taken when the touch started
		canDo=false;
		menu.mutex.unlock();
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		if ( activeItem != null )
		{
			this.menu.setAllToNorm();
			this.menu.setActiveItem(activeItem);
			v.setBackgroundColor( MENUSELECTCOLOR );
		}

	}
}
