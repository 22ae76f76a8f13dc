package floating.draw.server;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.esotericsoftware.minlog.Log;

import java.io.IOException;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Relay server: two connections that send the same name are paired, and every later object from
 * one is forwarded to the other.
 */
public class ConnectionServer {
	Server server;
	ConcurrentSkipListMap<String, FloatingConnection> attemptConnectMap = new ConcurrentSkipListMap<String, FloatingConnection>();
	final int N = 15;
	public static class FloatingConnection extends Connection
	{
		public String name;
		protected int connectedID = -1;
		public boolean isConnected = false;
		public String listSearch = null;
	}
	public ConnectionServer () throws IOException {
		server = new Server(){
			@Override
			protected Connection newConnection () {
				// By providing our own connection implementation, we can store per
				// connection state without a connection ID to state look up.
				return new FloatingConnection();
			}
		};

		Network.register(server);

		server.addListener(new Listener() {
			@Override
			public void received(Connection c, Object object) {
				FloatingConnection connection = (FloatingConnection) c;
				// connectedID -1 means unpaired. Once paired, every object goes to the partner,
				// including any further RegisterName.
				if(connection.connectedID != -1 && object != null){
					//if they're connected clients
					//echo to the connected client
					server.sendToTCP(connection.connectedID, object);	
				}
				else{
					if(object instanceof Network.RegisterName){
						//if they're attempting to bind a name to connect
						Network.RegisterName register = (Network.RegisterName) object;
						if(register != null && register.name != null){
							// The first sender of a name waits in the map. The second removes it
							// and links both IDs, so one name pairs exactly two connections.
							if(attemptConnectMap.containsKey(register.name)){
								//another client already waits under this name, pair the two connections
								FloatingConnection waiting = attemptConnectMap.get(register.name);
								attemptConnectMap.remove(register.name);
								waiting.connectedID = connection.getID();
								connection.connectedID = waiting.getID();
							}
							else{
								//just place the value into the map
								attemptConnectMap.put(register.name, connection);
							}
						}
						
					}	
				}
			}
			@Override
			public void connected(Connection c){
				super.connected(c);
			}

			@Override
			public void disconnected(Connection c){
				FloatingConnection connection = (FloatingConnection) c;
				// A paired connection tells its partner, by sending Disconnect. An unpaired one
				// leaves the map, so no later partner is paired with it.
				if(connection.connectedID != -1)
					server.sendToTCP(connection.connectedID, new Network.Disconnect());
				else
					attemptConnectMap.values().remove(connection);
				super.disconnected(c);
			}
		});

		// Uses NetworkPort, separate from Network.port, which the lobby server binds.
		server.bind(Network.NetworkPort);
		server.start();
	}
	
	public static void main(String[] args) throws IOException {
		Log.set(Log.LEVEL_NONE);
		new ConnectionServer();
	}
}
