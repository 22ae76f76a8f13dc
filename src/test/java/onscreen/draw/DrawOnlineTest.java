/*
 * Drives Draw Online through the Robolectric host against a real lobby and relay on loopback, with
 * Peer clients acting as the other phone. Each test launches the app after both servers are up.
 * stop() closes the peers first and then the servers. Helpers read the latest alert dialog and the
 * room list. host.await keeps delivering service intents and idling the main looper while network
 * threads work. The tests cover joining a listed room, creating one, a room that has gone, an
 * unreachable lobby and a version mismatch.
 */
package onscreen.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import floating.draw.server.ConnectionServer;
import floating.draw.server.FloatingServer;
import floating.draw.server.Network;
import floating.draw.server.Peer;
import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.networking.NetworkingDisplay;
import onscreen.draw.networking.NetworkingWindow;
import onscreen.draw.networking.WaitProgressDialog;
import wei.mark.standout.ui.Window;

/**
 * Draw Online from the menu against the lobby and the relay on loopback; a KryoNet client stands in
 * for the other phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawOnlineTest {
	static final int MENU = WINDOWS.MENU.ordinal();
	private Host host;
	private FloatingServer lobby;
	private ConnectionServer relay;
	private final List<Peer> peers = new ArrayList<>();

	@Before
	public void launch() throws Exception {
		lobby = new FloatingServer();
		relay = new ConnectionServer();
		host = Host.launched();
	}

	@After
	public void stop() {
		peers.forEach(Peer::close);
		// lobby is null when a test has stopped it and not started a new one.
		if (lobby != null)
			Peer.stop(lobby);
		Peer.stop(relay);
	}

	private Peer peer(Peer peer) {
		peers.add(peer);
		return peer;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	/**
	 * A button may start or stop services, so they are delivered before the caller checks
	 * anything.
	 */
	private void click(int button) throws Exception {
		dialog().getButton(button).performClick();
		host.deliver();
	}

	private boolean running(Class<?> service) {
		return host.services.containsKey(service.getName());
	}

	/** Taps Draw Online and answers the beta dialog's Yes; returns the wait dialog. */
	private AlertDialog openNetwork() throws Exception {
		host.tap(MENU, R.id.NetworkingLayout);
		assertEquals("Draw Online is currently in Beta.", title());
		// Yes is expected to queue at least two service intents, each run by one deliverOne, and
		// to leave NetworkingWindow running behind a wait dialog.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.deliverOne());
		assertTrue(host.deliverOne());
		assertTrue(running(NetworkingWindow.class));
		assertTrue(dialog() instanceof WaitProgressDialog);
		return dialog();
	}

	/** Opens Draw Online once the lobby answers; another phone then registers the room, which the app lists. */
	private Peer roomListedInTheApp(String room) throws Exception {
		AlertDialog waiting = openNetwork();
		// The wait dialog closes once the lobby answers. Only after that does another client
		// register, so the app receives the room in a pushed list.
		host.await(() -> !waiting.isShowing());
		Peer other = peer(Peer.inLobby());
		other.send(Peer.name(room));
		host.await(() -> listed(room));
		return other;
	}

	private static Window rooms() {
		return Host.window(WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal());
	}

	private static ListView roomList() {
		return rooms().findViewById(R.id.DrawRoomListView);
	}

	/**
	 * True only when the list holds exactly these names in this order. With no names it checks for
	 * an empty list.
	 */
	private static boolean listed(String... names) {
		ListView list = roomList();
		if (list.getCount() != names.length)
			return false;
		for (int i = 0; i < names.length; i++)
			if (!names[i].equals(list.getItemAtPosition(i)))
				return false;
		return true;
	}

	private void okayOnConnectionSuccess() throws Exception {
		// OK on the success dialog must turn network drawing on and close the room display.
		host.await(() -> title().equals("Connection Success!"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(UserSelections.getCurrentSelections().networkDraw);
		assertFalse(running(NetworkingDisplay.class));
	}

	private static void send(Peer peer, Network.PositionUpdate.MOVETYPE move, int x, int y) {
		Network.PositionUpdate position = new Network.PositionUpdate();
		position.move = move;
		position.positionX = (short) x;
		position.positionY = (short) y;
		peer.send(position);
	}

	private static Network.UserSelections selections(Network.UserSelections.ACTIVEITEM item) {
		Network.UserSelections selections = new Network.UserSelections();
		selections.activeItem = item;
		selections.color = Color.BLUE;
		selections.paintSize = 10;
		return selections;
	}

	/** The peer's selections, then a fast stroke across the middle row. */
	private void peerStroke(Peer partner, Network.UserSelections.ACTIVEITEM item) throws Exception {
		partner.send(selections(item));
		// The stroke runs along y 1500 from x 750 to 2250 in steps of 50. Scaled as the checks
		// below expect, it crosses half the screen height and passes the pixel at half the width.
		send(partner, Network.PositionUpdate.MOVETYPE.DOWN, 750, 1500);
		for (int x = 800; x < 2250; x += 50)
			send(partner, Network.PositionUpdate.MOVETYPE.MOVE, x, 1500);
		send(partner, Network.PositionUpdate.MOVETYPE.UP, 2250, 1500);
	}

	@Test
	public void joinAListedRoomAndDrawTogetherThenDisconnectFromTheCell() throws Exception {
		Peer other = roomListedInTheApp("room1");
		EditText search = rooms().findViewById(R.id.drawRoomEditText);
		// The list follows the search text: "s" filters room1 out and "r" brings it back.
		search.setText("s");
		host.await(() -> listed());
		search.setText("r");
		host.await(() -> listed("room1"));

		shadowOf(roomList()).performItemClick(0);
		assertEquals("Connection Prompt", title());
		click(DialogInterface.BUTTON_POSITIVE);
		// Accepting the prompt makes the lobby send the room's owner the relay address. The
		// partner peer then joins the relay under the same name.
		assertEquals("127.0.0.1", other.next(Network.ConnectionJoin.class).IpAddress);
		Peer partner = peer(new Peer(Network.NetworkPort));
		partner.send(Peer.name("room1"));
		okayOnConnectionSuccess();

		// A fast stroke drawn here reaches the peer in order: selections, DOWN, every move, UP.
		float[] stroke = new float[42];
		// There are 21 points 5 pixels apart on y 100. drag sends one DOWN, 20 MOVEs and an UP at
		// the last point, so the partner expects the selections plus 22 updates, 23 objects in
		// all.
		for (int i = 0; i < 21; i++) {
			stroke[2 * i] = 100 + 5 * i;
			stroke[2 * i + 1] = 100;
		}
		Host.drag(Host.window(WINDOWS.DISPLAY.ordinal()), stroke);
		host.await(() -> partner.received.size() >= 23);
		Network.UserSelections sent = (Network.UserSelections) partner.next();
		assertEquals(Color.RED, sent.color);
		assertEquals(Network.UserSelections.ACTIVEITEM.DRAW, sent.activeItem);
		for (int i = 0; i < 21; i++) {
			Network.PositionUpdate position = (Network.PositionUpdate) partner.next();
			assertEquals(i == 0 ? Network.PositionUpdate.MOVETYPE.DOWN : Network.PositionUpdate.MOVETYPE.MOVE, position.move);
			// Each x is sent scaled by 3000 over the screen width and cast to short. On a screen
			// 1500 pixels wide, x 100 would become 200.
			assertEquals((short) (3000.0 / StaticWindowSizes.getWidth(host.app) * (100 + 5 * i)), position.positionX);
		}
		assertEquals(Network.PositionUpdate.MOVETYPE.UP, ((Network.PositionUpdate) partner.next()).move);
		// Undo and redo from the menu each reach the partner as an ACTION, in tap order.
		host.tap(MENU, R.id.UndoLayout);
		host.tap(MENU, R.id.RedoLayout);
		host.await(() -> partner.received.size() >= 2);
		assertEquals(Network.ACTION.UNDO, partner.next());
		assertEquals(Network.ACTION.REDO, partner.next());

		// The peer's stroke, undo and text change the drawing here.
		int y = (int) (1500 / 3000.0 * StaticWindowSizes.getHeightMinusStatusBar(host.app));
		int x = StaticWindowSizes.getWidth(host.app) / 2;
		peerStroke(partner, Network.UserSelections.ACTIVEITEM.DRAW);
		host.await(() -> ToolsTest.pixel(x, y) == Color.BLUE);
		// The local red stroke at 120, 100 is left intact by the peer's blue one.
		assertEquals(Color.RED, ToolsTest.pixel(120, 100));
		partner.send(Network.ACTION.UNDO);
		// The peer's UNDO removes its own stroke and leaves the middle pixel transparent.
		host.await(() -> ToolsTest.pixel(x, y) == 0);
		int before = ToolsTest.inked();
		Network.TextInfo text = new Network.TextInfo();
		text.value = "Hello";
		partner.send(text);
		peerStroke(partner, Network.UserSelections.ACTIVEITEM.TEXT);
		// With TEXT active, the peer's stroke is expected to ink more than 100 new pixels while
		// the pixel five rows below the middle stays empty.
		host.await(() -> ToolsTest.inked() > before + 100);
		assertEquals(0, ToolsTest.pixel(x, y + 5));

		host.tap(MENU, R.id.NetworkingLayout);
		// While connected, the network cell asks to disconnect. Back does not dismiss that dialog,
		// and its Yes ends NetworkingWindow and sends the partner a Disconnect.
		assertEquals("You are currently connected.", title());
		dialog().onBackPressed();
		assertTrue(dialog().isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		host.await(() -> !running(NetworkingWindow.class));
		partner.next(Network.Disconnect.class);
		assertFalse(UserSelections.getCurrentSelections().networkDraw);
		// Disconnecting must clear both the selections flag and the canvas flag.
		assertFalse(HUDView.FDCanvasInstance.get().NetworkAvailable);
	}

	private void createRoom(String name) throws Exception {
		rooms().findViewById(R.id.drawRoom).performClick();
		assertEquals("Create A Draw Room!", title());
		((EditText) shadowOf(dialog()).getView()).setText(name);
		click(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void createARoomThatAnotherPhoneJoinsThenDisconnectFromTheNotification() throws Exception {
		Peer other = roomListedInTheApp("taken");
		createRoom("taken");
		// A name that another phone already holds is refused with a dialog.
		host.await(() -> title().equals("You can not create duplicate draw rooms."));

		createRoom("mine");
		AlertDialog wait = dialog();
		assertEquals("Waiting for Someone to connect to: mine", title());
		host.await(() -> listed("mine", "taken"));
		// Cancelling the wait dialog withdraws the room, as the list then shows.
		wait.cancel();
		host.await(() -> listed("taken"));

		createRoom("mine");
		host.await(() -> listed("mine", "taken"));
		other.send(new Network.CancelRegister());
		Network.Connect connect = new Network.Connect();
		connect.Name = "mine";
		other.send(connect);
		// The ConnectionJoin shows the lobby paired the other phone with "mine". The partner peer
		// then joins the relay under that name for the app.
		other.next(Network.ConnectionJoin.class);
		Peer partner = peer(new Peer(Network.NetworkPort));
		partner.send(Peer.name("mine"));
		okayOnConnectionSuccess();

		// Hidden, the network closes from its notification; the start button then brings the menu back.
		host.tap(MENU, R.id.HideLayout);
		NetworkingWindow network = (NetworkingWindow) host.services.get(NetworkingWindow.class.getName()).get();
		shadowOf(network).getLastForegroundNotification().contentIntent.send();
		host.await(() -> !running(NetworkingWindow.class));
		partner.next(Network.Disconnect.class);
		// A drag with a single point is a tap without movement, which brings the menu back.
		Host.drag(Host.window(WINDOWS.STARTWINDOW.ordinal()), 10, 10);
		host.deliver();
		assertNotNull(Host.window(MENU));
	}

	@Test
	public void joiningARoomThatIsGoneShowsTheFailureDialog() throws Exception {
		Peer other = roomListedInTheApp("gone");
		other.send(new Network.CancelRegister());
		other.next(String[].class);

		// The room is cancelled before the app taps it, so the lobby's answer to Connect leads to
		// the failure dialog.
		shadowOf(roomList()).performItemClick(0);
		click(DialogInterface.BUTTON_POSITIVE);
		host.await(() -> "Unfortunately you were unable to connect.".equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertEquals("Connection Failure!", title());
	}

	@Test
	public void anUnreachableLobbyOffersARetry() throws Exception {
		// With no lobby the first connection fails and a retry is offered. A new lobby is bound
		// before Yes, so the retry succeeds and the wait dialog closes.
		Peer.stop(lobby);
		lobby = null;
		AlertDialog waiting = openNetwork();
		host.await(() -> "Would you like to try to connect again?".equals(String.valueOf(shadowOf(dialog()).getMessage())));
		lobby = new FloatingServer();
		click(DialogInterface.BUTTON_POSITIVE);
		host.await(() -> !waiting.isShowing());
	}

	@Test
	public void anotherVersionAsksForAnUpdate() throws Exception {
		Peer.stop(lobby);
		lobby = null;
		// This bare server does nothing but send version 2 on connect, so the app sees a version
		// other than the lobby's 1.
		Server newer = new Server();
		Network.register(newer);
		newer.addListener(new Listener() {
			@Override
			public void connected(Connection connection) {
				Network.version version = new Network.version();
				version.value = 2;
				connection.sendTCP(version);
			}
		});
		newer.bind(Network.port);
		newer.start();
		try {
			openNetwork();
			host.await(() -> title().equals("Please update this application."));
			click(DialogInterface.BUTTON_POSITIVE);
			// OK on the update dialog must stop both network services.
			host.await(() -> !running(NetworkingWindow.class) && !running(NetworkingDisplay.class));
		} finally {
			newer.stop();
		}
	}
}
