/*
 * Checks the relay with real loopback clients: peers that send the same name are paired, and
 * whatever one then sends reaches only its partner, in the order sent. Each test starts a new
 * relay and stops it afterwards. The sleeps give the relay time to handle each registration before
 * the next, because the assertions depend on which peer named the room first.
 */
package floating.draw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The relay on loopback, through real KryoNet clients. */
public class ConnectionServerTest {
	private ConnectionServer relay;

	@Before
	public void start() throws Exception {
		relay = new ConnectionServer();
	}

	@After
	public void stop() {
		Peer.stop(relay);
	}

	@Test
	public void twoClientsWithOneNameArePairedAndRelayed() throws Exception {
		try (Peer first = new Peer(Network.NetworkPort); Peer second = new Peer(Network.NetworkPort);
				Peer stranger = new Peer(Network.NetworkPort)) {
			first.send(Peer.name("room"));
			stranger.send(Peer.name("other"));
			Thread.sleep(200);
			second.send(Peer.name("room"));
			Thread.sleep(200);

			Network.TextInfo text = new Network.TextInfo();
			text.value = "hello";
			first.send(text);
			assertEquals("hello", second.next(Network.TextInfo.class).value);
			// After pairing, a repeated name is relayed like any other object, so UNDO and then
			// the RegisterName reach the first peer in that order.
			second.send(Network.ACTION.UNDO);
			second.send(Peer.name("room"));
			assertEquals(Network.ACTION.UNDO, first.next());
			assertEquals("room", ((Network.RegisterName) first.next()).name);
			Thread.sleep(200);
			assertTrue(stranger.received.isEmpty());

			second.close();
			// Closing one side is expected to deliver a Disconnect to the other.
			first.next(Network.Disconnect.class);
		}
	}

	@Test
	public void aClientThatLeavesBeforeItsPartnerComesIsNotPaired() throws Exception {
		try (Peer gone = new Peer(Network.NetworkPort); Peer first = new Peer(Network.NetworkPort);
				Peer second = new Peer(Network.NetworkPort)) {
			gone.send(Peer.name("room"));
			Thread.sleep(200);
			gone.close();
			Thread.sleep(200);
			first.send(Peer.name("room"));
			Thread.sleep(200);
			second.send(Peer.name("room"));
			Thread.sleep(200);

			first.send(Network.ACTION.CLEAR);
			assertEquals(Network.ACTION.CLEAR, second.next());
		}
	}
}
