/*
 * Runs the lobby on Network.port and matches two clients by name. A new connection is sent a
 * version message, and its echo puts it in noConnection as a browser and returns it a name list.
 * RegisterName moves it into attemptConnectMap as a waiting client. Connect with a waiting name
 * pairs the two and sends both a ConnectionJoin carrying a relay address, while CancelRegister
 * moves a client back to browsing. Changes to the waiting set go through sendToAllNotConnected,
 * which pushes sorted, filtered name lists to waiting and browsing clients alike.
 */
package floating.draw.server;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.esotericsoftware.minlog.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class FloatingServer {
	Server server;
	private final String host = Network.host();
	/**
	 * Waiting clients keyed by registered name; the skip list keeps keys sorted, which the list
	 * pages and search ranges rely on.
	 */
	ConcurrentSkipListMap<String, FloatingConnection> attemptConnectMap = new ConcurrentSkipListMap<String, FloatingConnection>();
	/**
	 * Browsing clients keyed by connection ID.
	 */
	ConcurrentSkipListMap<Integer, FloatingConnection> noConnection = new ConcurrentSkipListMap<Integer, FloatingConnection>();
	/**
	 * Most names sent in any one list.
	 */
	final int N = 15;
	/**
	 * Relay addresses handed out round robin through hostNum; it starts with just the configured
	 * host.
	 */
	ArrayList<String> hostList = new ArrayList<String>();
	int hostNum = 0;
	/** Set while a list push runs. pushAgain asks for one more push when it ends. */
	private boolean pushing = false;
	private boolean pushAgain = false;
	public static class FloatingConnection extends Connection
	{
		public String name;
		protected int connectedID = -1;
		public boolean isConnected = false;
		public String listSearch = null;
	}
	public FloatingServer () throws IOException {
		this.hostList.add(host);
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
				if(object!=null){
					FloatingConnection connection = (FloatingConnection) c;
					if(object instanceof Network.ListSearch){
						Network.ListSearch value = (Network.ListSearch) object;
						// A null or empty search clears the filter; either way only this client
						// gets a fresh list.
						if(value.value != null && !value.value.isEmpty())
							connection.listSearch = value.value;
						else
							connection.listSearch = null;
						updateList(c);
					}
					else if(object instanceof Network.Connect){
						try{
							Network.Connect value = (Network.Connect) object;
							if(value.Name != null){
								// The waiting connection's ID is read and then its name removed,
								// so that name can't be joined again; both sides get the same
								// Success message.
								if(attemptConnectMap.containsKey(value.Name)){
									int connectionId = attemptConnectMap.get(value.Name).getID();
									attemptConnectMap.remove(value.Name);
									Network.ConnectionJoin toJoin = new Network.ConnectionJoin();
									toJoin.connection = Network.ConnStatus.Success;
									// Wraps the round-robin index: with one host, hostNum goes
									// from 0 to 1 and the next pairing resets it to 0.
									if(hostNum >= hostList.size())
										hostNum = 0;
									toJoin.IpAddress = hostList.get(hostNum++);
									server.sendToTCP(connection.getID(), toJoin);
									server.sendToTCP(connectionId, toJoin);
									// The joined name has left the waiting set, so the lists are
									// pushed again.
									sendToAllNotConnected();
								}
								else{
									Network.ConnectionJoin toJoin = new Network.ConnectionJoin();
									toJoin.connection = Network.ConnStatus.Failure;
									server.sendToTCP(connection.getID(), toJoin);
								}
							}
						}
						catch(Exception e){
							Network.ConnectionJoin toJoin = new Network.ConnectionJoin();
							toJoin.connection = Network.ConnStatus.Failure;
							try{
								server.sendToTCP(connection.getID(), toJoin);				
							}
							catch(Exception e2){
								//do nothing
							}
						}
					}
					else if(object instanceof Network.RegisterName){
						// A connection that already holds a name ignores further RegisterName
						// until CancelRegister clears it.
						if(connection.name == null){
							String name = ((Network.RegisterName) object).name;
							if(name != null){
								// A taken name gets keyAlreadyExists, and no state changes.
								if(attemptConnectMap.containsKey(name)){
									server.sendToTCP(connection.getID(), new Network.keyAlreadyExists());
								}
								else{
									connection.name = name;
									noConnection.remove(c.getID());
									attemptConnectMap.put(name, connection);
									sendToAllNotConnected();
								}
							}
						}
					}
					else if(object instanceof Network.CancelRegister){
						if(connection.name != null)
							attemptConnectMap.remove(connection.name);
						// Cancelling always returns the connection to the browsing set, even if it
						// had no name.
						noConnection.put(c.getID(), connection);
						connection.name = null;
						sendToAllNotConnected();
					}
					else if(object instanceof Network.version){
						// The client's echo of version is what makes it a browser and gets it its
						// first list.
						noConnection.put(c.getID(), connection);
						updateList(c);
					}
				}
			}
			@Override
			public void connected(Connection c){
				super.connected(c);
				// Starts the handshake; the connection is tracked in neither map until it answers.
				server.sendToTCP(c.getID(), new Network.version());
			}

			@Override
			public void disconnected(Connection c){
				FloatingConnection connection = (FloatingConnection) c;
				// A waiting client's name is dropped and the others get a new list; otherwise the
				// client leaves the browsing set.
				if(connection.connectedID == -1){
					if(connection.name != null){
						attemptConnectMap.remove(connection.name);
						sendToAllNotConnected();
					}
					else
						noConnection.remove(connection.getID());
					server.sendToTCP(connection.connectedID, new Network.Disconnect());
				}
				super.disconnected(c);
			}
		});

		server.bind(Network.port);
		server.start();
	}
	protected void updateList(Connection c) {
		FloatingConnection conn = (FloatingConnection) c;
		// Keys come out in ascending order; firstN is filled only when there are more than N
		// names, otherwise it stays unused.
		String[] arr = new String[attemptConnectMap.size()];
		String[] firstN = new String[N];
		attemptConnectMap.keySet().toArray(arr);
		if(arr.length > N){
			for(int i = 0; i < firstN.length; i++){
				firstN[i] = arr[i];
			}
		}
		if(conn.listSearch == null){
			if(arr.length <= N){
				server.sendToTCP(c.getID(), arr);
			}
			else
				server.sendToTCP(c.getID(), firstN);
		}
		else{
			// A filter past the upper bound is clamped to it, so subMap gets an empty range rather
			// than a start greater than its end.
			if(conn.listSearch.compareTo("zzzzzzzz") > 0)
				conn.listSearch = "zzzzzzzz";
			// Runs from the filter inclusive to "zzzzzzzz" exclusive: with names a, b and c and
			// the filter "b", the client gets [b, c].
			SortedMap<String, FloatingConnection> subVals = attemptConnectMap.subMap(conn.listSearch, "zzzzzzzz");
			String[] strSubVals = new String[subVals.size()];
			subVals.keySet().toArray(strSubVals);
			// Fewer than N matches are sent as they are; otherwise only the first N, so 20 matches
			// send 15.
			if(strSubVals.length < N)
				server.sendToTCP(c.getID(), strSubVals);
			else{
				String[] toSend = new String[N];
				for(int i = 0; i < toSend.length; i ++){
					toSend[i] = strSubVals[i];
				}
				server.sendToTCP(c.getID(), toSend);
			}
		}
	}
	/**
	 * Pushes the current list to every waiting and browsing client. The unfiltered first-N list is
	 * built once, filtered lists per client. A send that fails closes its connection, and that
	 * disconnect asks for a push too. That push runs after the current one, not inside it, so many
	 * clients leaving at once don't nest one push per client until the stack overflows.
	 */
	protected void sendToAllNotConnected() {
		// A push requested during a push, such as one from a disconnect that a failed send caused,
		// only sets the flag.
		if(pushing){
			pushAgain = true;
			return;
		}
		pushing = true;
		try{
			// Repeats until a full push runs with no new request.
			do{
				pushAgain = false;
				pushList();
			}while(pushAgain);
		}
		finally{
			// Cleared in finally, so an exception thrown by a send can't leave later pushes
			// blocked.
			pushing = false;
		}
	}
	private void pushList() {

		// The unfiltered list is built once and shared by every unfiltered client in both loops.
		String[] arr = new String[attemptConnectMap.size()];
		String[] firstN = new String[N];
		attemptConnectMap.keySet().toArray(arr);
		if(arr.length > N){
			for(int i = 0; i < firstN.length; i++){
				firstN[i] = arr[i];
			}
		}
		// Waiting clients come first, each with its own filter applied as in updateList.
		for(Connection c :attemptConnectMap.values()){
			FloatingConnection conn = (FloatingConnection) c;
			if(conn.listSearch == null){
				if(arr.length <= N){

					server.sendToTCP(c.getID(), arr);
				}
				else
					server.sendToTCP(c.getID(), firstN);
			}
			else{
				if(conn.listSearch.compareTo("zzzzzzzz") > 0)
					conn.listSearch = "zzzzzzzz";
				SortedMap<String, FloatingConnection> subVals = attemptConnectMap.subMap(conn.listSearch, "zzzzzzzz");
				String[] strSubVals = new String[subVals.size()];
				subVals.keySet().toArray(strSubVals);
				if(strSubVals.length < N)
					server.sendToTCP(c.getID(), strSubVals);
				else{
					String[] toSend = new String[N];
					for(int i = 0; i < toSend.length; i ++){
						toSend[i] = strSubVals[i];
					}
					server.sendToTCP(c.getID(), toSend);
				}
			}
		}
		// Then browsing clients, each paged and filtered by its listSearch.
		for(Connection c : noConnection.values()){
			FloatingConnection conn = (FloatingConnection) c;
			if(conn.listSearch == null){
				if(arr.length <= N){
					server.sendToTCP(c.getID(), arr);
				}
				else
					server.sendToTCP(c.getID(), firstN);
			}
			else{
				SortedMap<String, FloatingConnection> subVals = attemptConnectMap.subMap(conn.listSearch, "zzzzzzzz");
				String[] strSubVals = new String[subVals.size()];
				subVals.keySet().toArray(strSubVals);
				if(strSubVals.length < N)
					server.sendToTCP(c.getID(), strSubVals);
				else{
					String[] toSend = new String[N];
					for(int i = 0; i < toSend.length; i ++){
						toSend[i] = strSubVals[i];
					}
					server.sendToTCP(c.getID(), toSend);
				}
			}
		}
	}
	/**
	 * Starts the lobby with logging turned off.
	 */
	public static void main(String[] args) throws IOException {
		Log.set(Log.LEVEL_NONE);
		new FloatingServer();
	}
}
