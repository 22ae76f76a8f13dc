package floating.draw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The load client program against the lobby on this machine. */
public class ClientStartUpTestsTest {

	/**
	 * Every load client registers a name. When the load client is stopped, all of its connections
	 * close at once: the lobby drops every name and still serves the next client.
	 */
	@Test
	public void everyClientRegistersAName() throws Exception {
		FloatingServer lobby = new FloatingServer();
		Process load = null;
		try {
			load = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), ClientStartUpTests.class.getName())
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			int clients = 1500; // ClientStartUpTests.N
			for (int wait = 0; wait < 1000 && lobby.attemptConnectMap.size() < clients; wait++)
				Thread.sleep(100);
			assertEquals(clients, lobby.attemptConnectMap.size());
			for (String name : lobby.attemptConnectMap.keySet())
				assertTrue(name.matches("h[0-9a-f]+"));
			load.destroy();
			load.waitFor();
			for (int wait = 0; wait < 100 && !lobby.attemptConnectMap.isEmpty(); wait++)
				Thread.sleep(100);
			assertEquals(0, lobby.attemptConnectMap.size());
			Peer.inLobby().close();
		} finally {
			if (load != null)
				load.destroyForcibly();
			Peer.stop(lobby);
		}
	}
}
