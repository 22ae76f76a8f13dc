/*
 * Wraps a list of strings as a Parcelable so the list can be stored in a Bundle under the key from
 * getString. The list is written with writeList and read back in the Parcel constructor with this
 * class's loader, so items keep their order.
 */
package onscreen.draw.networking;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StringList implements Parcelable
{
	private static final String parcelableString = "FloatingConnectionArray";
	
	public static String getString()
	{
		return parcelableString;
	}
	
    public static final Parcelable.Creator<StringList> CREATOR = new Parcelable.Creator<StringList>() 
    {
        public StringList createFromParcel(final Parcel source)
        {
            return new StringList(source);
        }

        public StringList[] newArray(final int size)
        {
            return new StringList[size];
        }
    };
    
	private final List<String> values = new ArrayList<String>();
	
	/**
	 * Returns the live list, not a copy; changes made through it appear in later parcels.
	 */
	public List<String> getValues()
	{
		return values;
	}
	
	public StringList()
	{
	}
	
	public void addValue(String value)
	{
		values.add(value);
	}
	
	public StringList(Parcel parcel)
	{
		// Fills the already created list, which is why values can stay final.
		parcel.readList(values, getClass().getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int flag)
	{
		arg0.writeList(values);
	}

	public Bundle ToBundle() 
	{
		Bundle toSend = new Bundle();
		toSend.putParcelable(getString(), this);
		
		return toSend;
	}
}
