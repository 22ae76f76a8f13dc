/*
 * Holds the protocol shared by the lobby, the relay and the clients: the two ports, the host
 * lookup, the message classes and their Kryo registration. Each message is a plain class with
 * public fields and a public no-argument constructor, which Kryo uses to rebuild it on receipt.
 * Enums and arrays that are sent, inside a message or as one, are registered as well.
 */
package floating.draw.server;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

public class Network {
	/**
	 * Lobby port, used by FloatingServer and the load test; NetworkPort is the relay's port, bound
	 * by ConnectionServer.
	 */
	public static final int port = 5678;
	public static final int NetworkPort = 5679;

	/**
	 * The lobby's and the relay's address: the Java system property floating.draw.host, read by
	 * both the app's client and the lobby, else 203.0.113.10.
	 */
	public static String host() {
		return System.getProperty("floating.draw.host", "203.0.113.10");
	}
	public static class ChatMessage{
		public ChatMessage(){}
		public String text;
	}
	public static class UpdateNames{
		public UpdateNames(){}
		public String[] names;
	}
	public static class RegisterName{
		public RegisterName(){}
		public String name;

	}
	public static class PositionUpdate{
		/**
		 * Coordinates are shorts, so each lies in -32768 to 32767.
		 */
		public short positionY,positionX;
		public enum MOVETYPE {UP, MOVE, DOWN}
		public MOVETYPE move;
		public PositionUpdate(){}
	}
	public static class UserSelections{
		public enum ACTIVEITEM {DRAW, ERASE, TEXT, SHAPES, FILL};
		public int color;
		public short paintSize;

		public ACTIVEITEM activeItem;
		public short activeShape;
		public UserSelections(){}
	}
	public enum ACTION{
		CLEAR,REDO,UNDO
	}
	public static class PhoneSettings{
		public String Name;
		public PhoneSettings(){}

	}
	public static class Connect{
		public Connect(){}
		public String Name;
	}
	public static class Disconnect{
		public Disconnect(){}
	}
	public static class ConnectionJoin{
		public String IpAddress;
		public ConnStatus connection;
		public ConnectionJoin(){}

	}
	public enum ConnStatus{
		Success, Failure
	}
	public static class CancelRegister{
		public CancelRegister(){}
		public String Name;
	}
	public static class FloatingConnectionValue{
		public int ID;
		public String Name;
		public FloatingConnectionValue(){}
	}
	public static class FloatingConnectionArray{
		public FloatingConnectionArray(){}
		public FloatingConnectionValue[] values;
	}
	public static class NOSUCHMETHOD{}
	/**
	 * Empty reply the lobby sends when a requested name is already waiting.
	 */
	public static class keyAlreadyExists{}
	public static class ListSearch{
		public String value;
		public ListSearch(){}
	}
	public static class version{
		/**
		 * The lobby sends this on connect and treats the client's echo as its entry into the
		 * browse list.
		 */
		public int value = 1;
		public version(){}
	}
	public static class TextInfo{
		public TextInfo(){}
		public String value;
	}
	/** Registers the classes to be sent over the network. Must be called before any endpoint is used. */
	// This must be called if using Kryo. Otherwise it is not needed.
	static public void register (EndPoint endPoint) {
		// Kryo numbers classes in registration order, so every endpoint must register the same
		// classes in the same order to agree on the wire.
		Kryo kryo = endPoint.getKryo();
		kryo.register(RegisterName.class);
		// Name lists are sent as bare String[] arrays, so the array type needs its own entry.
		kryo.register(String[].class);
		kryo.register(UpdateNames.class);
		kryo.register(ChatMessage.class);
		kryo.register(PositionUpdate.MOVETYPE.class);
		kryo.register(PositionUpdate.class);
		kryo.register(UserSelections.ACTIVEITEM.class);
		kryo.register(UserSelections.class);
		kryo.register(ACTION.class);
		kryo.register(FloatingConnectionValue.class);
		kryo.register(FloatingConnectionValue[].class);
		kryo.register(FloatingConnectionArray.class);
		kryo.register(CancelRegister.class);
		kryo.register(ConnStatus.class);
		kryo.register(Connect.class);
		kryo.register(Disconnect.class);
		kryo.register(keyAlreadyExists.class);
		kryo.register(ListSearch.class);
		kryo.register(version.class);
		kryo.register(TextInfo.class);
		kryo.register(ConnectionJoin.class);
	}

}
