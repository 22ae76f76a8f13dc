/*
 * Holds the drawing surface behind the overlay: a bitmap of committed shapes, a shape in progress
 * for local touches, and a second one driven by a peer's updates. onTouchEvent turns each
 * MotionEvent into a PositionUpdate, may forward it to NetworkingWindow on a single-thread
 * executor, then hands it to onReceiveEvent. onReceiveEvent commits a finished shape on UP and
 * delegates to drawOnShape to start, extend or end the live shape. Committed shapes stay in
 * theShapes up to NUM_UNDO; older ones are folded into maxUndoBit, so undo can rebuild the canvas
 * from that base plus the list. setParams must run before any touch, clear or undo, since it
 * creates the bitmaps and canvases those calls draw into.
 */
package onscreen.draw.Draw.DrawScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import onscreen.draw.Draw.View.Shapes.Clear;
import onscreen.draw.Draw.View.Shapes.Draw;
import onscreen.draw.Draw.View.Shapes.FloodFill;
import onscreen.draw.Draw.View.Shapes.JSONPaint;
import onscreen.draw.Draw.View.Shapes.Shapes;
import onscreen.draw.Draw.View.Shapes.Text;
import onscreen.draw.UserSelections;
import onscreen.draw.UserSelections.MODE;
import onscreen.draw.WINDOWS;
import onscreen.draw.networking.NetworkingWindow;
import onscreen.draw.networking.NetworkingWindow.MessageType;
import onscreen.draw.networking.PositionUpdate;
import onscreen.draw.networking.PositionUpdate.MOVETYPE;
import onscreen.draw.shapes.ACTIVESHAPE;
import onscreen.draw.shapes.CommonShapeMembers;
import onscreen.draw.shapes.ShapeItem;

import wei.mark.standout.StandOutWindow;

public class FDCanvas {

	private int theHeight;
	private int theWidth;
	/**
	 * Bitmap of committed shapes; theCanvas draws into it once setCanvas has run, and onDraw
	 * paints it first.
	 */
	private Bitmap currBit;
	private Bitmap.Config conf;
	private Canvas theCanvas;
	private UserSelections userSelections;
	public boolean NetworkAvailable = false;
	private Shapes currentShape;
	private String currentText = "";
	/**
	 * A move is forwarded only when it differs from the last forwarded point by at least this many
	 * pixels on either axis.
	 */
	private final int tolerance = 2;
	/**
	 * Last position forwarded as a move; both start at 0.
	 */
	private short prevX, prevY;
	/**
	 * Every forwarded event leaves the touch thread through this one thread, so the peer gets
	 * them in the order they were touched.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * The network shape is drawn on top of the canvas while a network
	 * connection is available.
	 */
	private Shapes networkShape = null; 
	private int networkColor = 0xFF123456;

	private int currNetwork = ACTIVESHAPE.PENCIL.ordinal();
	/**
	 * Base layer holding shapes that dropped off the undo list; undo repaints from it before
	 * replaying theShapes.
	 */
	private Bitmap maxUndoBit;
	private Canvas maxUndoCanvas;
	/**
	 * After an UP, once theShapes holds 6 entries the oldest is drawn into maxUndoCanvas and
	 * removed, leaving 5 undoable steps.
	 */
	final int NUM_UNDO = 5;
	/**
	 * Committed shapes, oldest first; the newest is the one undo removes.
	 */
	private ArrayList<Shapes> theShapes = new ArrayList<Shapes>();
	/**
	 * Undone shapes, newest last, for redo; emptied on every local or peer DOWN.
	 */
	private ArrayList<Shapes> prevShapes = new ArrayList<Shapes>();
	private MODE networkMode = MODE.DRAW;
	private UserSelections networkSelections = new UserSelections();
	private static String networkText = "";
	
	public FDCanvas(){
        setPreferences(UserSelections.getCurrentSelections());	
	}
	
	/**
	 * Coordinates are cast to short, dropping any fraction. Only DOWN, MOVE and UP are handled;
	 * any other action returns false before any state changes, so HUDView skips invalidate.
	 */
	public boolean onTouchEvent(MotionEvent theEvent, final Context context) {
		boolean result = false;
		final PositionUpdate posEvent = new PositionUpdate();

		posEvent.positionX = (short) theEvent.getX();
		posEvent.positionY = (short) theEvent.getY();

		switch (theEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Selections are queued before the DOWN position on the same executor, so the peer has
			// them when it builds its shape.
			if (NetworkAvailable) {
				final Bundle selections = this.userSelections.ToBundle();
				sender.execute(new Runnable() {
					@Override
					public void run() {
						StandOutWindow.sendData(context,
								NetworkingWindow.class,
								WINDOWS.NETWORKINGWINDOW.ordinal(),
								MessageType.UpdateSelections.ordinal(),
								selections, null, 0);
					}
				});
			}

			posEvent.theMovement = MOVETYPE.DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			posEvent.theMovement = MOVETYPE.MOVE;
			break;
		case MotionEvent.ACTION_UP:
			posEvent.theMovement = MOVETYPE.UP;
			break;
		default:
			return result;
		}

			if (NetworkAvailable) {
				// Moves are thinned: with prevX at 100, a move to 101 is not sent, a move to 102
				// is (100 <= 102 - 2). DOWN and UP are always sent.
				if (theEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// only forward moves that leave the tolerance window
					if (prevX >= posEvent.positionX + tolerance
							|| prevX <= posEvent.positionX - tolerance
							|| prevY >= posEvent.positionY + tolerance
							|| prevY <= posEvent.positionY - tolerance) {
						prevX = posEvent.positionX;
						prevY = posEvent.positionY;
						sender.execute(new Runnable() {
							@Override
							public void run() {
								StandOutWindow.sendData(
										context.getApplicationContext(),
										NetworkingWindow.class,
										WINDOWS.NETWORKINGWINDOW.ordinal(),
										MessageType.Move.ordinal(),
										posEvent.ToBundle(), null, 0);
							}
						});
					}
				} else {
					sender.execute(new Runnable() {
						@Override
						public void run() {
							StandOutWindow.sendData(context, NetworkingWindow.class,
									WINDOWS.NETWORKINGWINDOW.ordinal(),
									MessageType.Move.ordinal(), posEvent.ToBundle(),
									null, 0);
						}
					});
				}
			} 
		
		// The local shape is updated whether or not the event was forwarded.
		currentShape = onReceiveEvent(posEvent, currentShape, userSelections,
				currentText, context);
		return true;
	}

	public Bitmap getBitmap() {
		return currBit;
	}

	public void clear() {
		// Clear is kept in theShapes like any shape, so undo can remove it and redo replay it.
		Shapes clearShape = new Clear();
		theCanvas = clearShape.draw(theCanvas);
		this.theShapes.add(clearShape);
	}

	public void setPreferences(UserSelections selections){
		userSelections = selections;
	}
	
	/**
	 * The restored shape is the newest, so drawing it on top of the current canvas matches a full
	 * repaint.
	 */
	public void redo() {
		if (prevShapes.size() > 0) {
			theShapes.add(prevShapes.get(prevShapes.size() - 1));
			prevShapes.remove(prevShapes.size() - 1);
			theCanvas = theShapes.get(theShapes.size() - 1).draw(theCanvas);
		}

	}

	public void undo() {
		if (!theShapes.isEmpty()) {
			prevShapes.add(theShapes.get(theShapes.size() - 1));
			theShapes.remove(theShapes.size() - 1);

			Paint aPaint = new Paint();
			aPaint.setColor(Color.BLACK);
			// DST_IN with a transparent colour keeps none of the destination, wiping the bitmap;
			// the base layer and remaining shapes are then redrawn oldest first. Shapes already
			// folded into maxUndoBit cannot be undone.
			theCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_IN);
			theCanvas.drawBitmap(maxUndoBit, 0, 0, aPaint);

			for (Shapes shape : theShapes) {
				theCanvas = shape.draw(theCanvas);
			}
		}

	}

	public void setParams(int aWidth, int aHeight) {
		theWidth = aWidth;
		theHeight = aHeight;
		conf = Bitmap.Config.ARGB_8888; // see other conf types
		setCanvas();
	}

	/**
	 * Each bitmap is created only the first time; later calls rebuild both canvases on the
	 * existing bitmaps, so a new width or height does not resize them.
	 */
	void setCanvas() {
		if (currBit == null) {
			currBit = Bitmap.createBitmap(theWidth, theHeight, conf);
		}
		if (maxUndoBit == null) {
			maxUndoBit = Bitmap.createBitmap(theWidth, theHeight, conf);
		}

		theCanvas = new Canvas(currBit);
		maxUndoCanvas = new Canvas(maxUndoBit);
	}
	
	/**
	 * Layers, bottom to top: committed bitmap, local shape in progress, then the peer's shape
	 * while networking is on.
	 */
	public Canvas onDraw(Canvas aCanvas) {
		if (currBit != null) {
			aCanvas.drawBitmap(currBit, 0, 0, null);
		}

		if (currentShape != null)
			aCanvas = currentShape.draw(aCanvas);
		if (NetworkAvailable && networkShape != null)
			aCanvas = networkShape.draw(aCanvas);
		return aCanvas;
	}
	
	/**
	 * DOWN creates a shape for the mode and sets its paint and start; SHAPES picks the item at
	 * index activeShape in the populateShapes list, FILL works on currBit. MOVE moves the end
	 * point, and UP sets the end and returns null, ending the shape. A MOVE or UP with no shape in
	 * progress changes nothing.
	 */
	public Shapes drawOnShape(PositionUpdate event, Shapes shapeToDrawOn,
			UserSelections userSelections, Canvas theCanvas, String val,
			Context context) {
		float x = event.positionX;
		float y = event.positionY;

		MODE theMode = userSelections.getMode();

		JSONPaint paintItem = new JSONPaint(userSelections);

		switch (event.theMovement) {
		case DOWN:
			switch (theMode) {
			case TEXT:
				shapeToDrawOn = new Text(val);
				break;
			case SHAPES:
				ShapeItem shapeItem = CommonShapeMembers
						.populateShapes(context).get(userSelections.activeShape);
				shapeToDrawOn = shapeItem.getDrawingItem();
				break;
			case FILL:
				shapeToDrawOn = new FloodFill(currBit, theCanvas );
				break;
			default:
				shapeToDrawOn = new Draw();
				break;
			}
			shapeToDrawOn.setPaint(paintItem);
			shapeToDrawOn.setStart(x, y);
			break;
		case UP:
			if (shapeToDrawOn != null) {
				shapeToDrawOn.setEnd(x, y);
			}
			shapeToDrawOn = null;
			break;
		case MOVE:
			if (shapeToDrawOn != null) {
				shapeToDrawOn.setEnd(x, y);
			}
			break;
		}

		return shapeToDrawOn;
	}

	/**
	 * Commits before delegating to drawOnShape. Example: the sixth UP makes theShapes size 6,
	 * which is >= 6, so the oldest is drawn into the base layer and size returns to 5.
	 */
	public Shapes onReceiveEvent(PositionUpdate posEvent, Shapes shapeObj,
			UserSelections userSelections, String val, Context cont) {

		switch (posEvent.theMovement) {
		case DOWN:
			prevShapes.clear();
			break;
		case UP:
			theShapes.add(shapeObj);
			theCanvas = shapeObj.draw(theCanvas);
			if (theShapes.size() >= NUM_UNDO + 1) {
				maxUndoCanvas = theShapes.get(0).draw(maxUndoCanvas);
				theShapes.remove(0);
			}
			break;
		}
		return drawOnShape(posEvent, shapeObj, userSelections, theCanvas, val,
				cont);
	}

	/**
	 * Applies a peer's position to networkShape as onTouchEvent applies a local one to
	 * currentShape, with the peer's selections and text.
	 */
	public void networkReceive(PositionUpdate posEvent, Context context) {
		networkShape = onReceiveEvent(posEvent, networkShape, networkSelections, networkText, context);
	}

	/**
	 * networkSelections is what networkReceive passes on; the other fields set here are not read
	 * in this class.
	 */
	public void setNetworkPreferences(UserSelections selections) {
		this.networkSelections = selections;
		this.networkColor = selections.color;
		this.networkMode = getModeFromSelections(selections);

		this.currNetwork = selections.activeShape;
	}
	
	/**
	 * DRAW and ERASE both map to DRAW; any item not listed counts as SHAPES.
	 */
	public MODE getModeFromSelections(UserSelections selections) {
		MODE currentMode;
		switch (selections.activeItem) {
		case DRAW:
		case ERASE:
			currentMode = MODE.DRAW;
			break;
		case TEXT:
			currentMode = MODE.TEXT;
			break;
		case FILL:
			currentMode = MODE.FILL;
			break;
		default:
			currentMode = MODE.SHAPES;
			break;
		}
		return currentMode;
	}

	public void newNetTextObject(String textVal){
		networkText = textVal;
	}
	
	/**
	 * The text goes to the peer as SETTEXT on the calling thread, not through sender, so it is not
	 * ordered with queued position events.
	 */
	public void newTextObject(String textVal, Context context) {
		this.currentText  = textVal;
		Bundle toSend = new Bundle();
		toSend.putString("TEXT", textVal);
		if(NetworkAvailable){
			StandOutWindow.sendData(context, NetworkingWindow.class,
					WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.SETTEXT.ordinal(),
					toSend, null, 0);
		}
	}
}
