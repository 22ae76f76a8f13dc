/*
 * Checks the lobby with real loopback clients: the version handshake, unique names, name lists
 * with prefix search, and pairing two clients by name. join() records each peer so that stop() can
 * close them before the lobby stops. Each registration or cancel makes the lobby push a new name
 * list to listed clients, and the tests wait on that with next(String[].class).
 */
package floating.draw.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lobby on loopback, through real KryoNet clients. */
public class FloatingServerTest {
	private FloatingServer lobby;
	private final List<Peer> peers = new ArrayList<>();

	@Before
	public void start() throws Exception {
		lobby = new FloatingServer();
	}

	@After
	public void stop() {
		peers.forEach(Peer::close);
		Peer.stop(lobby);
	}

	private Peer join() throws Exception {
		Peer peer = Peer.inLobby();
		peers.add(peer);
		return peer;
	}

	@Test
	public void aClientIsListedOnlyAfterEchoingTheVersion() throws Exception {
		Peer silent = new Peer(Network.port);
		peers.add(silent);
		// A new connection first receives version 1. Until it sends a version back it gets no name
		// lists, as the empty queue after the 300 ms sleep shows.
		assertEquals(1, silent.next(Network.version.class).value);
		Peer other = join();
		other.send(Peer.name("room"));
		assertArrayEquals(new String[] { "room" }, other.next(String[].class));
		Thread.sleep(300);
		assertTrue(silent.received.isEmpty());

		silent.send(new Network.version());
		assertArrayEquals(new String[] { "room" }, silent.next(String[].class));
	}

	@Test
	public void namesAreUniqueUntilCancelled() throws Exception {
		Peer first = join();
		Peer second = join();
		first.send(new Network.CancelRegister());
		// A cancel with no name registered still pushes an empty list to both peers. The first
		// peer's copy is drained so that its later next calls see the newer lists.
		assertArrayEquals(new String[0], second.next(String[].class));
		first.next(String[].class);
		first.send(Peer.name("room"));
		assertArrayEquals(new String[] { "room" }, second.next(String[].class));
		second.send(Peer.name("room"));
		// A second registration of a taken name is refused with keyAlreadyExists instead of a
		// list.
		second.next(Network.keyAlreadyExists.class);

		first.send(new Network.CancelRegister());
		assertArrayEquals(new String[0], second.next(String[].class));
		second.send(Peer.name("room"));
		assertArrayEquals(new String[] { "room" }, first.next(String[].class));
	}

	@Test
	public void listsHoldFifteenNamesInOrderAndASearchListsFromItsPrefix() throws Exception {
		// Names are registered in reverse, n20 down to n01, so the order asserted below comes from
		// sorting, not arrival. Each peer waits for its list, so every registration is done before
		// the browser joins.
		for (int i = 20; i >= 1; i--) {
			Peer peer = join();
			peer.send(Peer.name(String.format("n%02d", i)));
			peer.next(String[].class);
		}
		Peer browser = join();
		Network.ListSearch search = new Network.ListSearch();
		browser.send(search);
		String[] first = browser.next(String[].class);
		assertEquals(15, first.length);
		assertEquals("n01", first[0]);
		assertEquals("n15", first[14]);

		// With prefix n18 only n18, n19 and n20 match. A prefix that matches nothing yields an
		// empty array.
		search.value = "n18";
		browser.send(search);
		assertArrayEquals(new String[] { "n18", "n19", "n20" }, browser.next(String[].class));
		search.value = "zzzzzzzzz";
		browser.send(search);
		assertArrayEquals(new String[0], browser.next(String[].class));
	}

	@Test
	public void connectingByNamePairsBothOnTheRelayAddressOnce() throws Exception {
		Peer host = join();
		Peer guest = join();
		host.send(Peer.name("room"));
		guest.next(String[].class);
		Network.Connect connect = new Network.Connect();
		connect.Name = "room";
		guest.send(connect);
		for (Peer peer : new Peer[] { host, guest }) {
			Network.ConnectionJoin join = peer.next(Network.ConnectionJoin.class);
			assertEquals(Network.ConnStatus.Success, join.connection);
			assertEquals("127.0.0.1", join.IpAddress);
		}
		// Once paired, "room" is no longer listed, so a second Connect to it fails.
		assertArrayEquals(new String[0], guest.next(String[].class));

		guest.send(connect);
		assertEquals(Network.ConnStatus.Failure, guest.next(Network.ConnectionJoin.class).connection);
	}
}
