/*
 * Pairs a shape with a caption and a sequential index from a static counter, and owns the
 * ShapeView shown for it in the menu. addDrawable must be called before setOnTouchListener or get,
 * since both use the view it creates.
 */
package onscreen.draw.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import onscreen.draw.Draw.View.Shapes.Shapes;
import onscreen.draw.Listeners.MenuOnTouchListenersColors;

public class ShapeItem 
{	
	private final Shapes drawingItem;
	private boolean isActive = true;
	
	public Shapes getDrawingItem()
	{
		return drawingItem;
	}
	
	public boolean isActive()
	{
		return isActive;
	}
	
	private final int index;
	
	int getIndex() 
	{
		return index;
	}
	
	private final String name;
	
	public ShapeItem(String name, Shapes drawingItem)
	{
		this.drawingItem = drawingItem;
		// Items created after resetIndex are numbered 0, 1, 2 and so on, in creation order.
		index = currentIndex++;
		this.name = name;
	}

	public ShapeItem(String name, Shapes drawingItem, boolean isActive) 
	{
		this(name, drawingItem);
		this.isActive = isActive;
	}

	private static int currentIndex = 0;

	private ShapeView shapeView;

	@SuppressLint({ "InlinedApi", "NewApi" })
	public void addDrawable(Context cont, Drawable draw) 
	{
		// Each call replaces the previous view, so listeners attached to an earlier view are not
		// carried over.
		shapeView = new ShapeView(cont);
		shapeView.setDrawable(draw);
		shapeView.setText(name);
	}
	
	/**
	 * Wraps the selection listener so the view's background changes while pressed, and a release
	 * makes this item the active shape.
	 */
	public void setOnTouchListener(ShapeSelect shapeMenu)
	{
		shapeView.setOnTouchListener(ShapeListeners.mainListener(shapeMenu, this, MenuOnTouchListenersColors.MENUSELECTCOLOR));
	}
	
	public void setOnTouchListener(View.OnTouchListener OTL)
	{
		shapeView.setOnTouchListener(OTL);
	}

	public LinearLayout get() {
		return shapeView.getLayout();
	}
	
	public static void resetIndex()
	{
		currentIndex = 0;
	}
}
