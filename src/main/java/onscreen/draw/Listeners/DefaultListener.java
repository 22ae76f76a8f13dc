/*
 * Turns a view's touches into press feedback and hooks: down tints it, up restores it and calls
 * performActionUp then doExtras, and cancel or outside calls performActionMove and then restores
 * it. Handled actions return true; others, such as move, return false.
 */
package onscreen.draw.Listeners;

import android.view.MotionEvent;
import android.view.View;

public abstract class DefaultListener implements View.OnTouchListener {
	protected int NORMAL = MenuOnTouchListenersColors.NORMAL;
	protected int UNSELECTEDCOLOR = MenuOnTouchListenersColors.UNSELECTEDCOLOR;
	protected int MENUSELECTCOLOR = MenuOnTouchListenersColors.MENUSELECTCOLOR;
	protected boolean canDo=false;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor( UNSELECTEDCOLOR );
			return true;
		case MotionEvent.ACTION_UP:
			// Cleared before the hooks run; DefaultMenuListener uses this flag to remember that it
			// holds the menu lock.
			canDo=false;
			v.setBackgroundColor( NORMAL );
			this.performActionUp(v,event);
			doExtras(v,event);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			this.performActionMove(v);
			v.setBackgroundColor( NORMAL );
			return true;
		}
		return false;
	}
	protected void performActionMove(View v)
	{
	}
	protected void doExtras(View v ,MotionEvent event ){}
	protected abstract void performActionUp(View v, MotionEvent event);
}
