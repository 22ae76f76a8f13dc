package onscreen.draw.shapes;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.MenuOnTouchListenersColors;

public class ShapeListeners
{
	/**
	 * Alters the background color of the view it is placed on when ACTION_DOWN,
	 * and then back when ACTION_UP.
	 * 
	 * @see View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public static View.OnTouchListener applyListener(final View.OnTouchListener onTouchListener)
	{
		return new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Only the highlight colour is handled here. Every event is still passed to the
				// wrapped listener, and its result is returned.
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(MenuOnTouchListenersColors.NORMAL);
					break;
				
				case MotionEvent.ACTION_MOVE:
					break;
				
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(MenuOnTouchListenersColors.UNSELECTEDCOLOR);
					break;
				}
				return onTouchListener.onTouch(v, event);
			};
			
		};
	}
	
	/**
	 * Returns an OnTouchListener to handle the event when a ShapeItem is clicked.
	 * Given the ShapeSelect, ShapeItem, and a color.
	 */
	public static View.OnTouchListener mainListener(final ShapeSelect shapeMenu, final ShapeItem currShape, int Color)
	{
		View.OnTouchListener toReturn = new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				boolean handled = true;
				switch(event.getAction())
				{
				// Consuming ACTION_DOWN keeps the view receiving the later ACTION_UP, where the
				// selection happens.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;
				
				case MotionEvent.ACTION_UP:
					shapeMenu.changeActive(currShape);
					break;
				
				// Other actions, including ACTION_MOVE, are reported as unhandled.
				default:
					handled = false;
					break;
				}
				return handled;
			};
			
		};
		return applyListener(toReturn);
	}

}
