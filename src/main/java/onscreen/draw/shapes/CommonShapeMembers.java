/*
 * Builds the list of selectable shapes and renders a white preview bitmap of each for the shape
 * menu. populateShapes creates ShapeItems in a fixed order: five built-in shapes, two bundled
 * images, then any user-added images. It resets the index counter first, so each item's index
 * matches its list position. getShapeDrawables draws each shape from a fresh list into a bitmap
 * about 50 dp square, and populateShapeDrawables pairs those bitmaps with a list by position.
 * attachListeners must run after populateShapeDrawables, because the listener is set on the view
 * that addDrawable creates.
 */
package onscreen.draw.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import onscreen.draw.Draw.View.Shapes.Arrow;
import onscreen.draw.Draw.View.Shapes.Circle;
import onscreen.draw.Draw.View.Shapes.DrawableShape;
import onscreen.draw.Draw.View.Shapes.JSONPaint;
import onscreen.draw.Draw.View.Shapes.Line;
import onscreen.draw.Draw.View.Shapes.Shapes;
import onscreen.draw.Draw.View.Shapes.Square;
import onscreen.draw.Draw.View.Shapes.Triangle;
import onscreen.draw.R;
import onscreen.draw.UserSelections;
import onscreen.draw.menu.ACTIVEITEM;

public class CommonShapeMembers 
{
	/**
	 * Side length of each preview bitmap in dp, which getWidth and getHeight convert to pixels.
	 */
	public final static double dpWidth = 50.0;
	
	private static final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
	
	/**
	 * Converts dpWidth to pixels with the reported horizontal dpi, falling back to density*160
	 * when the two differ by more than 5%.
	 */
	static int getWidth(Context context) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density*160f; //density
	    float xdpi = dm.xdpi; // dpi for X
	    float errX = Math.abs((xdpi/density)-1.0f);
	    // Example: density 2.0 gives 320; an xdpi of 326 differs by about 2% and is kept, giving
	    // 326/160*50 = 101 px, while an xdpi of 400 differs by 25% and is replaced by 320, giving
	    // 100 px.
	    if(errX>.05) xdpi=density; 
	    return (int) ((xdpi/160.0)*dpWidth);
	}
	
	/**
	 * Same conversion as getWidth, using the vertical dpi.
	 */
	static int getHeight(Context context) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density*160f; //density
	    float ydpi = dm.ydpi; // dpi for Y
	    float errY = Math.abs((ydpi/density)-1.0f);
	    if(errY>.05) ydpi=density; 
	    return (int) ((ydpi/160.0)*dpWidth);
	}
	
	/**
	 * Returns the drawables for the given shapes
	 */
	public static Drawable[] getShapeDrawables(Context context) 
	{
		List<Drawable> shapeDrawables = new ArrayList<Drawable>();
		
		ArrayList<ShapeItem> shapes = populateShapes(context);
	
		UserSelections selections = new UserSelections();
		selections.activeItem = ACTIVEITEM.DRAW;
		selections.color = Color.WHITE;
		// Stroke scales with the bitmap, using integer math: a 100 px width gives 100*4/50 = 8 px.
		selections.paintSize = (getWidth(context)*4)/(int) dpWidth;
		
		for (ShapeItem theShape : shapes) 
		{
			Bitmap currBit = Bitmap.createBitmap(getWidth(context), getHeight(context), conf);
			Canvas toDraw = new Canvas(currBit);
			
			Shapes newShape = theShape.getDrawingItem();
			newShape.setPaint(new JSONPaint(selections));
			
			// Draws the shape from 1/5 to 4/5 of the bitmap, for example from 20 to 80 in a 100 px
			// bitmap, leaving a margin on every side.
			newShape.setStart(getWidth(context)/5,getHeight(context)/5);
			newShape.setEnd(getWidth(context)*4/5,getHeight(context)*4/5);

			newShape.draw(toDraw);
			
			shapeDrawables.add(new BitmapDrawable(context.getResources(), currBit));
		}
		
		// The one-element array only fixes the element type; the list always holds at least seven
		// drawables, so toArray returns a new array of the list's size.
		Drawable[] toRet = new Drawable[1];
		return shapeDrawables.toArray(toRet);
	}
	
	/**
	 * Sets the drawable of ShapeItem
	 */
	public static void populateShapeDrawables(ArrayList<ShapeItem> theShapes, ShapeSelect cont) 
	{
		// Matches drawables to items by position, so theShapes must be in the order populateShapes
		// produces and hold no more items than it returns.
		Drawable[] toDisp = getShapeDrawables(cont);
		for(int i = 0; i < theShapes.size(); i++)
		{
			theShapes.get(i).addDrawable(cont, toDisp[i]);
		}
	}

	/**
	 * Attaches the listeners to an array of ShapeItems.
	 * 
	 * @param ShapeMenu the ShapeSelect the items are displayed in
	 * @param theShapes ArrayList containing the ShapeItems
	 */
	public static void attachListeners(ShapeSelect ShapeMenu,
			ArrayList<ShapeItem> theShapes) 
		{		
		for(ShapeItem item : theShapes)
		{		
			item.setOnTouchListener(ShapeMenu);
		}
	}

	/**
	 * Returns an ArrayList of ShapeItems
	 */
	public static ArrayList<ShapeItem> populateShapes(Context context)
	{
		ArrayList<ShapeItem> collection = new ArrayList<ShapeItem>();
		
		// Restarts numbering so the first item gets index 0; ShapeSelect stores that index as the
		// active shape.
		ShapeItem.resetIndex();
		
		collection.add(new ShapeItem("Square", new Square()));
		
		collection.add(new ShapeItem("Circle", new Circle()));

		collection.add(new ShapeItem("Triangle", new Triangle()));
		
		collection.add(new ShapeItem("Line", new Line()));
		
		collection.add(new ShapeItem("Arrow", new Arrow()));
		
		collection.add(new ShapeItem("Heart", new DrawableShape(BitmapFactory.decodeResource(context.getResources(), (R.drawable.heart)))));
		
		collection.add(new ShapeItem("Monster Hand", new DrawableShape(BitmapFactory.decodeResource(context.getResources(), (R.drawable.monsterhand)))));
		
		
		// User-added images come after the built-ins in insertion order and get empty captions.
		for(Bitmap bitmap : UserAddedShapes.INSTANCE.getImages())
		{
			collection.add(new ShapeItem("", new DrawableShape(bitmap)));
		}
		
		return collection;
	}
}
