/*
 * Holds an image, a caption and an optional touch listener, and on first request builds from them
 * a vertical LinearLayout with the image above the text. getLayout creates the layout lazily and
 * caches it, so setters called after the first getLayout have no effect on what is shown.
 */
package onscreen.draw.shapes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShapeView 
{
	private LinearLayout ll = null;
	private Drawable drawable;
	private String text;
	private Context context;
	private View.OnTouchListener onTouchListener;
	
	
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setText(String text) 
	{
		this.text = text;
	}

	public void setOnTouchListener(View.OnTouchListener onTouchListener) 
	{
		this.onTouchListener = onTouchListener;
	}

	public ShapeView(Context context)
	{
		this.context = context;
	}
	
	public ShapeView(Context context, int drawable, String text, View.OnTouchListener onTouchListener) 
	{
		// Resolves the resource id through the context's resources, then delegates to the Drawable
		// constructor.
		this(context, context.getResources().getDrawable(drawable), text, onTouchListener);
	}
	
	
	public ShapeView(Context context, Drawable drawable, String text, View.OnTouchListener onTouchListener) 
	{
		this.context = context;
		this.drawable = drawable;
		this.text = text;
		this.onTouchListener = onTouchListener;
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void makeLayout()
	{
		ll = new LinearLayout(context);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		
		// Only a listener set before the layout is first built gets attached.
		if (onTouchListener != null) 
			ll.setOnTouchListener(onTouchListener);
		
		TextView tv = new TextView(ll.getContext());
		ImageView image = new ImageView(context);
		tv.setText(text);
		tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		tv.setGravity(View.TEXT_ALIGNMENT_CENTER);
			
		image.setImageDrawable(drawable);
		ll.addView(image);
		ll.addView(tv);
	}
	
	public LinearLayout getLayout()
	{
		// The first call builds the layout; later calls return the same instance.
		if (ll != null)
			return ll;
		else 
		{
			makeLayout();
			return ll;
		}
	}
}
