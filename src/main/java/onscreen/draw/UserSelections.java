package onscreen.draw;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import onscreen.draw.menu.ACTIVEITEM;

/**
 * A simple object that is tasked with tracking the user
 * actions in the Display Window and be shared with all Windows that would care
 *
 */
public class UserSelections implements Parcelable {

	/**
	 * Used to track all of the MODE of the App {@link DRAW , SHAPES , FILL , TEXT} 
	 */
	public enum MODE {
		DRAW,SHAPES,FILL,TEXT;
	}
	
	/**
	 * Used to bind the data to the Bundle. 
	 */
	private static final String parcelableString = "UserSelections";
	/**
	 * @return The parcelable string value
	 */
	public static String getString() { return parcelableString; }
	
	/**
	 * Used to easily access the current UserSelection instance on the Display Window
	 * without having to make any global variables.
	 */
	public enum UserSelectionsInstance {
		INSTANCE;
		/**
		 * Built once, when INSTANCE is first touched; every caller of getCurrentSelections shares
		 * and changes this one object.
		 */
		UserSelections selections = new UserSelections();
	}
	/**
	 * Quick getter for the shared UserSelections
	 * @return The current UserSelections object for the current settings for the Display Window
	 */
	public static UserSelections getCurrentSelections() { return UserSelectionsInstance.INSTANCE.selections; }
	
	/**
	 * The currently selected Master Menu Item
	 */
	public ACTIVEITEM activeItem;
	/**
	 * The currently selected shape when ACTIVEITEM is SHAPE
	 */
	public int activeShape;
	/**
	 * The chosen color of the paint object on the Display Window
	 */
	public int color;
	/**
	 * The chosen size of the paint object on the Display Window
	 * 
	 */
	public int paintSize;
	/**
	 * True if there is a current connection to the server
	 */
	public boolean networkDraw;
	
	/**
	 * Initial default settings
	 */
	public UserSelections()
	{
		activeItem = ACTIVEITEM.DRAW;
		activeShape = 0;
		color = Color.RED;
		paintSize = 10;
		networkDraw = false;
	}
	/**
	 * Makes a new UserSelections object with values from <code>aClone</code>
	 */
	public UserSelections(UserSelections aClone){
	       // Copies by a parcel round trip, so a clone carries only the fields writeToParcel
	       // writes; a new field must go in both writeToParcel and readFromParcel.
	       Parcel parcel = Parcel.obtain();
	        aClone.writeToParcel(parcel, 0);
	        // Rewinds to the start so the reads see the data just written, not the end of the
	        // parcel.
	        parcel.setDataPosition(0);
	        readFromParcel(parcel);
	        parcel.recycle();
	}
	/**
	 * Reads the settings from a parcel
	 */
	public UserSelections(Parcel in)
	{
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<UserSelections> CREATOR = new Parcelable.Creator<UserSelections>() {
        public UserSelections createFromParcel(Parcel in) {
            return new UserSelections(in);
        }
 
        public UserSelections[] newArray(int size) {
            return new UserSelections[size];
        }
    };
	/**
	 * Required override functions to properly write and read the attributes
	 * on UserSelections to a Bundle
	 */
	public int describeContents() {
        return 0;
    }
	/**
	 * Helper function to keep things down and organized for easily get and setting 
	 * the UserSelections Object.
	 * @param dest parcel being used
	 */
	public void writeToParcel(Parcel dest, int arg1) {
        // The write order is the format: item ordinal, shape, color, size, flag. readFromParcel
        // must read in this order. Reordering ACTIVEITEM changes what a stored ordinal means.
        dest.writeInt(activeItem.ordinal());
        dest.writeInt(activeShape);
        dest.writeInt(color);
        dest.writeInt(paintSize);
        // The boolean travels as an int, 1 or 0.
        if(networkDraw)
        	dest.writeInt(1);
        else
        	dest.writeInt(0);
    }
	/**
	 * Helper function to keep things down and organized for easily get and setting 
	 * the UserSelections Object.
	 * @param in parcel being used
	 */
    private void readFromParcel(Parcel in) {      
        // An ordinal outside ACTIVEITEM's range throws ArrayIndexOutOfBoundsException.
        activeItem = ACTIVEITEM.values()[in.readInt()];    
        activeShape = in.readInt();    
        color = in.readInt();
        paintSize = in.readInt();
        int temp = in.readInt();
        // Any value other than 1 reads as false.
        if(temp == 1)
        	networkDraw = true;
        else
        	networkDraw = false;
    }  

    /**
     * Creates and packages a bundle object from the attributes
     * of being a Parcelable object
     * @return The bundle representing the data from the object
     */
    public Bundle ToBundle()
    {
    	Bundle toSend = new Bundle();
    	// Stored under getString(), so receivers must fetch it with that same key.
    	toSend.putParcelable(getString(), this);
    	return toSend;
    }
    
    /**
     * This is a helper function to determine what mode should be currently
     * used based off the current ACTIVEITEM
     * @return The current MODE to set the Canvas in 
     */
    public MODE getMode()
    {
    	// ERASE shares DRAW mode; every item not listed, shapes included, falls to SHAPES.
    	MODE currentMode = MODE.SHAPES;
    	switch(activeItem)
    	{
    		case DRAW:
    			currentMode = MODE.DRAW;
    			break;
    		case ERASE:
    			currentMode = MODE.DRAW;
    			break;
    		case TEXT:
    			currentMode = MODE.TEXT;
    			break;
    		case FILL:
    			currentMode = MODE.FILL;
    			break;
    		default:
    			currentMode = MODE.SHAPES;
    			break;
    	}
    	
    	return currentMode;
    }

	
}
