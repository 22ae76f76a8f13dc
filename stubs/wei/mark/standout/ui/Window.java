/*
 * Stand-in for the StandOut floating-window library, which no package registry serves: the frame
 * that holds one floating window's views. The window's service fills it in createAndAttachView and
 * adds it to the system WindowManager.
 */
package wei.mark.standout.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

@SuppressLint("ViewConstructor")
public class Window extends FrameLayout {
	public final int id;
	private final StandOutWindow owner;
	private StandOutLayoutParams params;
	boolean attached;
	/** Raw finger position and window position when the current drag started. */
	public float touchStartX, touchStartY;
	public int windowStartX, windowStartY;

	public Window(StandOutWindow owner, int id) {
		super(owner);
		this.owner = owner;
		this.id = id;
	}

	@Override
	public StandOutLayoutParams getLayoutParams() {
		return params;
	}

	public void setParams(StandOutLayoutParams params) {
		this.params = params;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public Editor edit() {
		return new Editor();
	}

	/** Touches that no child view takes go to the service's onTouchBody. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		owner.onTouchBody(id, this, this, event);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return owner.onKeyEvent(id, this, event) || super.dispatchKeyEvent(event);
	}

	public class Editor {
		/** Applies the edited layout params; throws IllegalArgumentException while the window isn't attached. */
		public void commit() {
			if (!attached) {
				throw new IllegalArgumentException("Window " + id + " is not attached to the window manager");
			}
			((android.view.WindowManager) owner.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(Window.this, params);
		}
	}
}
