/*
 * Carries one pointer position and its movement phase between windows as a Parcelable stored in a
 * Bundle under parcelableString. The coordinates are written as ints and narrowed back to short
 * when read, and the movement travels as its ordinal.
 */
package onscreen.draw.networking;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PositionUpdate implements Parcelable
{
	public short positionX;
	public short positionY;
	public MOVETYPE theMovement;
	
	public static final String parcelableString = "PositionUpdate";
	
	/**
	 * Constant order matters: the ordinal is parcelled and is also mapped to the network enum by
	 * position.
	 */
	public enum MOVETYPE
	{
		UP,
		MOVE,
		DOWN
	}
	
	public PositionUpdate(Parcel in)
	{
		readFromParcel(in);
	}

	public PositionUpdate()
	{
		
	}
	
	public static final Parcelable.Creator<PositionUpdate> CREATOR = new Parcelable.Creator<PositionUpdate>() {
        public PositionUpdate createFromParcel(Parcel in) {
            return new PositionUpdate(in);
        }
 
        public PositionUpdate[] newArray(int size) {
            return new PositionUpdate[size];
        }
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(positionX);
		dest.writeInt(positionY);
		// theMovement must be set before parcelling; a null value throws here.
		dest.writeInt(theMovement.ordinal());
	}
	
    private void readFromParcel(Parcel in) 
    { 
    	positionX = (short)in.readInt();
    	positionY = (short)in.readInt();
    	theMovement = MOVETYPE.values()[in.readInt()];
    }

	public Bundle ToBundle() {
		Bundle toSend = new Bundle();
		toSend.putParcelable(parcelableString, this);
		
		return toSend;
	}

}
