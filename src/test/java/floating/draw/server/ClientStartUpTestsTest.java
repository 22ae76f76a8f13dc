package floating.draw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.kryonet.Client;

import org.junit.Test;

/** The load client against the lobby on this machine. */
public class ClientStartUpTestsTest {

	@Test
	public void everyClientRegistersAName() throws Exception {
		FloatingServer lobby = new FloatingServer();
		ClientStartUpTests load = null;
		try {
			load = new ClientStartUpTests();
			for (int wait = 0; wait < 100 && lobby.attemptConnectMap.size() < load.N; wait++)
				Thread.sleep(100);
			assertEquals(load.N, lobby.attemptConnectMap.size());
			for (String name : lobby.attemptConnectMap.keySet())
				assertTrue(name.matches("h[0-9a-f]+"));
		} finally {
			if (load != null)
				for (Client client : load.client)
					client.stop();
			Peer.stop(lobby);
		}
	}
}
