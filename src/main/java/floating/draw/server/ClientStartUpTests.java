/*
 * Load test for the lobby: opens 1500 clients against localhost on the lobby port, and each one
 * registers a name as soon as it connects.
 */
package floating.draw.server;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.minlog.Log;

import java.io.IOException;

public class ClientStartUpTests {
	Client[] client = null;
	String name;
	int N = 1500;
	/**
	 * Random start for the shared counter, so names are "h" plus a hex number counting up from
	 * somewhere in 0 to 999; each connected callback increments it.
	 */
	int j = (int) (1000*Math.random());
	public ClientStartUpTests(){
		client  = new Client[N];
		for(int i =  0; i < N; i++){
			client[i] = new Client();
			client[i].start();
			Network.register(client[i]);
			final int toSendVar = i;
			client[i].addListener(new Listener(){
				@Override
				public void connected(Connection connection){
					Network.RegisterName registerName = new Network.RegisterName();
					name = "h"+Integer.toHexString(j++);
					registerName.name = name;
					client[toSendVar].sendTCP(registerName);
				}
			});
			try {
				// connect blocks for up to 5000 ms per client, so clients connect one after
				// another; a failed connect is printed and the loop goes on to the next.
				client[i].connect(5000, "localhost", Network.port);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void main(String args[])
	{
		Log.set(Log.LEVEL_DEBUG);
		new ClientStartUpTests();
		// main only sleeps in a loop so the process keeps running while the clients stay
		// connected.
		while(true)
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
	}
}
