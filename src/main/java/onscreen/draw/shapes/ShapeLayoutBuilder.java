package onscreen.draw.shapes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A utility for the layout good for layouts with orientation
 * of horizontal. Takes as many items that will fit in the space,
 * creates another layout, stores them in an array inside the main
 * layout.
 */
public class ShapeLayoutBuilder 
{
	
	private final LinearLayout linearLayout;
	private int maxWidth, widthSoFar;
	private Context context;
	private LinearLayout additionalRow;
	
	
	public ShapeLayoutBuilder(LinearLayout linearLayout, int maxWidth, Context context) 
	{
		super();
		this.linearLayout = linearLayout;
		this.widthSoFar = 0;
		this.maxWidth = maxWidth;
		this.context = context;
		
		// The first row keeps LinearLayout defaults; only rows opened in addView get full width
		// and centred gravity.
		additionalRow = new LinearLayout(context);
	}
	
	/**
	 * Adds a view to the underlying layout. Based on the view's width
	 * and the current layout width, perform some layout logic.
	 */
	public void addView(View view)
	{
		view.setPadding(5, 5, 0, 0);
		// Measuring unconstrained gives the view's natural width.
		view.measure(0,0);
		widthSoFar += view.getMeasuredWidth();
	
		// A row wraps once its width reaches maxWidth. The second test stops endless recursion:
		// after the reset, a view wider than maxWidth equals widthSoFar on its own and goes into
		// the new row. E.g. maxWidth 470 with 100 px views: four fit, and the fifth (500) starts a
		// new row.
		if(widthSoFar>=maxWidth && view.getMeasuredWidth()!=widthSoFar) 
		{
			//if max width, then add layout to linearlayout
			//if width of view is == to widthSoFar, then add to row
			linearLayout.addView(additionalRow);;
			additionalRow = new LinearLayout(context);
			additionalRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			additionalRow.setOrientation(LinearLayout.HORIZONTAL);
			additionalRow.setGravity(Gravity.CENTER);
			
			widthSoFar = 0;
			
			//retry the add
			addView(view);
		}
		else
		{
			//if less, continually add to row
			 additionalRow.addView(view);
		}
	}
	
	/**
	 * Last step, need to commit the "sort of half" complete layout
	 */
	public void applyLayout()
	{
		 // Must be called once after the last addView, or the final row is never attached.
		 linearLayout.addView(additionalRow);
	}
}
