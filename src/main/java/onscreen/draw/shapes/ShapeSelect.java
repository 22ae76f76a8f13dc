/*
 * Shows the shape menu. init builds the shape items, gives each a preview and touch listener, and
 * lays them out in rows that end with an Add Shape tile. Tapping a shape stores its index in
 * UserSelections, switches the active item to shapes, reopens the main menu and finishes. The Add
 * Shape tile starts an image chooser, and a returned image is appended to UserAddedShapes before
 * init rebuilds the whole screen so it appears as a new item.
 */
package onscreen.draw.shapes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import onscreen.draw.Listeners.MenuOnTouchListenersColors;
import onscreen.draw.MenuFunctions;
import onscreen.draw.R;
import onscreen.draw.UserSelections;
import onscreen.draw.menu.ACTIVEITEM;

public class ShapeSelect extends Activity 
{
	private ArrayList<ShapeItem> collection;
	private UserSelections userSelections;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		init();
	}
	
	private void init()
	{
		collection = new ArrayList<ShapeItem>();
		
		getIntent().getBundleExtra("Selections");
		
		// Keeps the object returned by getCurrentSelections; changeActive writes the chosen shape
		// into it.
		userSelections = UserSelections.getCurrentSelections();
	
		setContentView(R.layout.shapemenu);
		
		collection = CommonShapeMembers.populateShapes(this);
		// Order matters: populateShapeDrawables creates each item's view, which attachListeners
		// and populateShapes then use.
		CommonShapeMembers.populateShapeDrawables(collection, this);
		CommonShapeMembers.attachListeners(this, collection);
		
		LinearLayout ll = findViewById(R.id.ShapeLinearLayout);
		populateShapes(ll, collection);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Fills the given LinearLayout with the given array of shape items
	 */
	private void populateShapes(LinearLayout ll, ArrayList<ShapeItem> collection) 
	{
		Display display = getWindowManager().getDefaultDisplay();
		int maxWidth = display.getWidth();
		// Row width limit in pixels, keeping a 10 px margin from the display width.
		maxWidth -= 10;
		
		// Nothing is added, not even the Add Shape tile, unless there is at least one item.
		if (collection.size() > 0) {
			ShapeLayoutBuilder shapeLayoutBuilder = new ShapeLayoutBuilder(ll, maxWidth, this);
			
			for (ShapeItem shapeItem : collection) 
			{
				LinearLayout toAdd = shapeItem.get();
				shapeLayoutBuilder.addView(toAdd);
			}
			
			ShapeView addShapeItem = new ShapeView(this, R.drawable.ic_add_white_48dp, "Add Shape", ShapeListeners.applyListener(new View.OnTouchListener()
			{
				// Set on press and cleared on cancel or outside, so only a completed tap opens the
				// picker.
				boolean performAction = false;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						performAction = true;
						break;
					
					case MotionEvent.ACTION_UP:
						v.setBackgroundColor(MenuOnTouchListenersColors.UNSELECTEDCOLOR);
						if(performAction)
						{
							Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
	                        getIntent.setType("image/*");

	                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                        pickIntent.setType("image/*");

	                        // The chooser offers content providers for images, with the gallery
	                        // pick intent added as an extra choice.
	                        Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
	                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });

	                        startActivityForResult(chooserIntent, PICK_IMAGE);
						}
						performAction = false;
						break;
						
					case MotionEvent.ACTION_MOVE:	
						break;
						
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						performAction = false;
						break;
					}
					
					// Consuming every event keeps the rest of the gesture coming to this listener
					// after ACTION_DOWN.
					return true;
				}
			}));
			
			shapeLayoutBuilder.addView(addShapeItem.getLayout());
			
			// Commits the last, partly filled row, which holds the Add Shape tile.
			shapeLayoutBuilder.applyLayout();
		}
	}
	
	/**
	 * Called to change a shape to active
	 */
	void changeActive(ShapeItem toActivate) 
	{
		// The index equals the item's position in the list, since populateShapes restarts
		// numbering.
		userSelections.activeShape = toActivate.getIndex();
		userSelections.activeItem = ACTIVEITEM.SHAPES;
		MenuFunctions.showMenu(this);
		finish();
	}
	
	/**
	 * Returns to the main menu
	 */
	@Override
	public void onBackPressed() 
	{
		MenuFunctions.showMenu(this);
		
		finish();
	}

	public static int PICK_IMAGE = 532;
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) 
	{   
	    if (requestCode == PICK_IMAGE) 
	    {

			if (resultCode == RESULT_OK) 
			{
				try {
					// If reading the image throws IOException, no image is added, but init still
					// rebuilds the screen.
					UserPicture user = new UserPicture(data.getData(), getContentResolver());
					
					UserAddedShapes.INSTANCE.addImage(user.getBitmap());
				} catch (IOException e) {
				}

				// Rebuilds the items from scratch, including the new image, and setContentView
				// replaces the previous layout.
				init();
			}
		}
	}
}
