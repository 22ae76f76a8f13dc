package floating.draw.server;

import static org.junit.Assert.assertNotNull;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A KryoNet client on loopback standing in for another phone: it keeps what it receives, in order.
 */
public class Peer implements AutoCloseable {
	public final Client client = new Client();
	public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

	public Peer(int port) throws IOException {
		client.start();
		Network.register(client);
		client.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				if (!(object instanceof FrameworkMessage))
					received.add(object);
			}
		});
		client.connect(5000, "127.0.0.1", port);
	}

	/** A lobby client that has answered the version, as the app does. */
	public static Peer inLobby() throws Exception {
		Peer peer = new Peer(Network.port);
		peer.send(peer.next(Network.version.class));
		peer.next(String[].class);
		return peer;
	}

	public void send(Object object) {
		client.sendTCP(object);
	}

	/** The next object received, whatever it is; fails after five seconds. */
	public Object next() throws InterruptedException {
		Object object = received.poll(5, TimeUnit.SECONDS);
		assertNotNull("nothing received", object);
		return object;
	}

	/** The next object of this type, passing over others; fails after five seconds. */
	public <T> T next(Class<T> type) throws InterruptedException {
		while (true) {
			Object object = next();
			if (type.isInstance(object))
				return type.cast(object);
		}
	}

	public static Network.RegisterName name(String name) {
		Network.RegisterName register = new Network.RegisterName();
		register.name = name;
		return register;
	}

	@Override
	public void close() {
		client.stop();
	}

	public static void stop(FloatingServer lobby) {
		lobby.server.stop();
	}

	public static void stop(ConnectionServer relay) {
		relay.server.stop();
	}
}
