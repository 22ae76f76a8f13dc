/*
 * Runs a floating menu window that inflates a vertical or horizontal toolbar, attaches one touch
 * listener to each button and highlights the current tool, shape and color. createAndAttachView
 * reads the placement preference, inflates the matching layout, fills ClickableLayouts through
 * LAYOUTSNUM and then paints the selection state. These steps must run in that order, because
 * setActive indexes the filled array and reads the stored view. The placement in layoutType also
 * sets the window height and start position. Selection updates arrive through onReceiveData, which
 * repaints only when the tool, color or shape changed.
 */
package onscreen.draw.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import onscreen.draw.Listeners.Menu.ClearListener;
import onscreen.draw.Listeners.Menu.ExitListener;
import onscreen.draw.Listeners.Menu.HideListener;
import onscreen.draw.Listeners.Menu.Listeners;
import onscreen.draw.Listeners.Menu.NetworkingListener;
import onscreen.draw.Listeners.Menu.PaletteListener;
import onscreen.draw.Listeners.Menu.RedoListener;
import onscreen.draw.Listeners.Menu.SaveListener;
import onscreen.draw.Listeners.Menu.ScreenShotListener;
import onscreen.draw.Listeners.Menu.SettingsListener;
import onscreen.draw.Listeners.Menu.ShapesListener;
import onscreen.draw.Listeners.Menu.ShareListener;
import onscreen.draw.Listeners.Menu.TextListener;
import onscreen.draw.Listeners.Menu.UndoListener;
import onscreen.draw.Listeners.MenuOnTouchListenersColors;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.StaticWindowSizes;
import onscreen.draw.UserSelections;
import onscreen.draw.shapes.CommonShapeMembers;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@SuppressLint("NewApi")
public class MenuWindow extends MultiWindow {
	public final static int DATA_CHANGED_TEXT = 0;
	//always have the sync object as a mutex with true to prevent starvation
	public final Lock mutex = new ReentrantLock(true);
	protected View view;
	protected UserSelections userSelections;
	/**
	 * Set to true each time the window is shown.
	 */
	public boolean canAccess;
	/**
	 * This value holds only until updateLayoutType first runs and replaces it with the preference.
	 */
	protected LAYOUTENUM layoutType = LAYOUTENUM.RIGHT;
	/**
	 * Holds one button layout per LAYOUTSNUM constant, indexed by ordinal. ACTIVEITEM ordinals
	 * also index this array.
	 */
	protected final LinearLayout[] ClickableLayouts = new LinearLayout[LAYOUTSNUM.values().length];
	/**
	 * Returned by both context getters and used for preferences, sizes and drawables. It stays
	 * null when the no-argument constructor is used.
	 */
	private Context context;

	public MenuWindow() {
		super();
	}

	/**
	 * Also stores the given window in the inherited window field.
	 */
	public MenuWindow(final Context context, Window window){
		super();
		this.context = context;
		this.window = window;
	}
	/**
	 * Both context getters return the context passed to a constructor, so callers of this object
	 * get that context.
	 */
	@Override
	public Context getBaseContext() {
		return context;
	}

	@Override
	public Context getApplicationContext() {
		return context;
	}

	public MenuWindow (Context context){
		super();
		this.context = context;
	}

	/**
	 * Builds the touch listener for one button, bound to the given menu, so each listener can
	 * refer back to its own menu.
	 */
	public interface ListenerCreator{
		public OnTouchListener createListener(MenuWindow menuWindow);
	}
	/**
	 * Each constant pairs a button view id with its listener factory. Declaration order fixes each
	 * button's slot in ClickableLayouts, and the first five constants line up with ACTIVEITEM.
	 */
	public enum LAYOUTSNUM{
		DRAWLAYOUT(R.id.DrawLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				// Draw, erase and fill get their listeners through holders in Listeners; the other
				// buttons construct a new listener for each call.
				return Listeners.drawListener.getListener(menuWindow);
			}
		}),
		ERASELAYOUT(R.id.EraseLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return Listeners.eraseListener.getListener(menuWindow);
			}
		}),
		TEXTLAYOUT(R.id.TextLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new TextListener(menuWindow);
			}
		}),
		SHAPESLAYOUT(R.id.ShapesLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new ShapesListener(menuWindow);
			}
		}),
		FILLLAYOUT(R.id.FillLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return Listeners.fillListener.getListener(menuWindow);
			}
		}),
		SAVELAYOUT(R.id.SaveLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new SaveListener(menuWindow);
			}
		}),
		SETTINGSLAYOUT(R.id.SettingsLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new SettingsListener(menuWindow);
			}
		}),
		PALETTELAYOUT(R.id.PaletteLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new PaletteListener(menuWindow);
			}
		}),
		UNDOLAYOUT(R.id.UndoLayout,new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new UndoListener(menuWindow);
			}
		}),
		REDOLAYOUT(R.id.RedoLayout,new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new RedoListener(menuWindow);
			}
		}),
	    CLEARLAYOUT(R.id.ClearLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new ClearListener(menuWindow);
			}
		}),
		SHARELAYOUT(R.id.ShareLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new ShareListener(menuWindow);
			}
		}),
		HIDELAYOUT(R.id.HideLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new HideListener(menuWindow);
			}
		}),
		EXITLAYOUT(R.id.ExitLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new ExitListener(menuWindow);
			}
		}),
		SCREENSHOTLAYOUT(R.id.ScreenShotLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new ScreenShotListener(menuWindow);
			}
		}),
		NETWORKINGLAYOUT(R.id.NetworkingLayout, new ListenerCreator() {
			@Override
			public OnTouchListener createListener(MenuWindow menuWindow) {
				return new NetworkingListener(menuWindow);
			}
		});


		public final int id;
		public final ListenerCreator listener;

		LAYOUTSNUM(final int id, final ListenerCreator listener) {
			this.id = id;
			this.listener = listener;
		}

		/**
		 * Puts the view for the i-th constant's id into slot i. The array needs at least
		 * values().length slots, as ClickableLayouts has.
		 */
		public static void setLayout(final LinearLayout[] array, final View view) {
			int i = 0;
			for (final LAYOUTSNUM item : LAYOUTSNUM.values()) {
				array[i] = view.findViewById(item.id);
				i++;
			}
		}
		/**
		 * Must run after setLayout, because it calls setOnTouchListener on every slot. Each call
		 * creates fresh listeners through the factories.
		 */
		public static void setListeners(final LinearLayout[] array, final MenuWindow menuWindow) {
			int i = 0;
			for (final LAYOUTSNUM item : LAYOUTSNUM.values()) {
				array[i].setOnTouchListener(item.listener.createListener(menuWindow));
				i++;
			}
		}

	}

	@Override
	public String getHiddenNotificationTitle(final int id) {
		return "Open Floating Draw!";
	}

	@Override
	public int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public String getHiddenNotificationMessage(final int id) {
		return "Click to start drawing!";
	}

	@Override
	public int getAppIcon() {
		return 0;
	}


	public UserSelections getUserSelections(){
		return userSelections;
	}
	/**
	 * Maps the "menu_types" preference, which is stored as a string, to a placement: "1" gives
	 * RIGHT, "2" UP, "3" DOWN, and "0" or any other number gives LEFT. A non-numeric string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public void updateLayoutType(){
		String holder = PreferenceManager.getDefaultSharedPreferences(context).getString("menu_types", "0");
		final int menuValue = Integer.parseInt(holder);
		switch (menuValue) {
			case 1:
				layoutType = LAYOUTENUM.RIGHT;
				break;
			case 2:
				layoutType = LAYOUTENUM.UP;
				break;
			case 3:
				layoutType = LAYOUTENUM.DOWN;
				break;
			default:
				layoutType = LAYOUTENUM.LEFT;
		}
	}
	/**
	 * Side menus span the screen height minus the status bar; top and bottom menus wrap their
	 * content.
	 */
	@Override
	protected int getHeight(final int id, final Window window) {
		int totalHeight = 0;
		switch(layoutType){
			case LEFT:
			case RIGHT:
				totalHeight = StaticWindowSizes.getHeightMinusStatusBar(context);
				break;
			case UP:
			case DOWN:
				totalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
		}

		return totalHeight;
	}
	/**
	 * Combines getWidth and getHeight with position 0,0 and the type from getType.
	 */
	@Override
	public StandOutWindow.StandOutLayoutParams getParams(final int id, final Window window){
		final int viewWidth = getWidth(id, window);
		final int viewHeight = getHeight(id, window);

		return new StandOutWindow.StandOutLayoutParams(id, viewWidth, viewHeight, 0, 0, getType(id));

	}
    /**
     * DOWN places the menu near the bottom edge. For example, a usable height of 1800 and a
     * getPixels factor of 3.0 give 1800 - 138 = 1662. This path also stores the height in the
     * inherited height field, while the other placements use the superclass position.
     */
    @Override
    public int startY(final int id, final Window window) {
		int startingY;
		switch(layoutType) {
			case DOWN:
				height = StaticWindowSizes.getHeightMinusStatusBar(context);
				startingY = (int) (height - StaticWindowSizes.getPixels(context) * 46.0);
				break;
			default:
				startingY = super.startY(id,window);
				break;
		}
		return startingY;
    }
	/**
	 * RIGHT places the menu 54 scaled units from the right edge. For example, a width of 1080 and
	 * a factor of 2.0 give 1080 - 108 = 972, and the width is stored in the inherited width field.
	 */
	@Override
	public int startX(final int id, final Window window) {
		int startingX;
		switch(layoutType) {
			case RIGHT:
				width = StaticWindowSizes.getWidth(context);
				startingX = width - (int) (StaticWindowSizes.getPixels(context) * 54.0);
				break;
			default:
				startingX = super.startX(id,window);
				break;
		}
		return startingX;
	}
	/**
	 * With attachToRoot set to true, inflate returns frame itself, so view is the frame and later
	 * findViewById calls search the inflated children through it.
	 */
	void setLayout(final LayoutInflater inflater, final FrameLayout frame, final LAYOUTENUM layoutType){
		switch(layoutType){
			case LEFT:
			case RIGHT:
				view = inflater.inflate(R.layout.menu, frame, true);
				break;
			case UP:
			case DOWN:
				view = inflater.inflate(R.layout.horizontalmenu, frame, true);
				break;
		}
	}
	/**
	 * Fetches the current selections before building, because setActive reads activeItem,
	 * activeShape and color from them. The context parameter is used only for the inflater;
	 * drawables come from the stored field.
	 */
	@Override
	public void createAndAttachView(final int id, final FrameLayout frame, final Context context) {
		updateLayoutType();
		userSelections = UserSelections.getCurrentSelections();
		final LayoutInflater inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setLayout(inflater, frame, layoutType);
		createListeners();
		setActive();
	}
	/**
	 * Delegates using the context stored by the constructor.
	 */
	@Override
	public void createAndAttachView(final int id, final FrameLayout frame) {
		createAndAttachView(id, frame, context);
	}
	/**
	 * Rereads the placement and calls fixSize on every show. The inflated layout is not rebuilt
	 * here, so it keeps the form chosen in createAndAttachView.
	 */
	@Override
	public boolean onShow(int id, Window window){
		canAccess = true;
		updateLayoutType();
		fixSize(id);
		return false;
	}
	/**
	 * Needs view to be inflated first, and the lookup must come before the listeners are attached.
	 */
	protected void createListeners() {
		LAYOUTSNUM.setLayout(ClickableLayouts, view);
		LAYOUTSNUM.setListeners(ClickableLayouts, this);
	}
	/**
	 * Width wraps the content for every placement.
	 */
	@Override
	public int getWidth(final int id, final Window window) {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * Gives touch feedback. A press sets NORMAL, and a release, cancel or outside touch sets
	 * MENUSELECTCOLOR. The method returns true for those actions and false for any other, which
	 * marks that event as unhandled.
	 */
	public boolean backGround(View v, MotionEvent event) {
		switch (event.getAction()) {

			// on finger touch
	        case MotionEvent.ACTION_DOWN:
	        	v.setBackgroundColor(MenuOnTouchListenersColors.NORMAL); 
	            break;
	        // on finger removed:
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_OUTSIDE: 
	        	v.setBackgroundColor(MenuOnTouchListenersColors.MENUSELECTCOLOR);
	            break;
	        default:
	        	return false;
	    } 
		return true;
	}
	/**
	 * Returns the same field as getUserSelections.
	 */
	public UserSelections getSelections() {
		return userSelections;
	}
	/**
	 * Only changes the selection and does not repaint, so setActive must run for the highlight to
	 * move.
	 */
	public void setActiveItem(final ACTIVEITEM Active) {
		userSelections.activeItem = Active;
	}
	/**
	 * Resets every button to NORMAL, then repaints the palette button in the chosen color so it
	 * keeps showing that color.
	 */
	public void setAllToNorm() {
		for (final LinearLayout layout : ClickableLayouts){
			layout.setBackgroundColor(MenuOnTouchListenersColors.NORMAL);
		}
		ClickableLayouts[LAYOUTSNUM.PALETTELAYOUT.ordinal()].setBackgroundColor(userSelections.color);
	}
	/**
	 * The highlight uses activeItem's ordinal, so DRAW through FILL map to DRAWLAYOUT through
	 * FILLLAYOUT. The shape preview uses activeShape as an index into getShapeDrawables.
	 */
	void setActive() {
		setAllToNorm();
		ClickableLayouts[userSelections.activeItem.ordinal()].setBackgroundColor(MenuOnTouchListenersColors.MENUSELECTCOLOR);
		final Drawable ToDraw = CommonShapeMembers.getShapeDrawables(context)[userSelections.activeShape];
		final ImageView ToDrawOn = view.findViewById(R.id.innerShape);
		ToDrawOn.setImageDrawable(ToDraw);
		ToDrawOn.setVisibility(View.VISIBLE);
		ClickableLayouts[LAYOUTSNUM.PALETTELAYOUT.ordinal()].setBackgroundColor(userSelections.color);
	}
	/**
	 * Reads the selections parcel stored under UserSelections.getString() and always adopts it. It
	 * repaints only when activeItem, color or activeShape differ, so changes to other fields
	 * update the state without a redraw.
	 */
	@Override
	public void onReceiveData(final int id, final int requestCode, final Bundle data, final Class<? extends StandOutWindow> fromCls, final int fromId) {
		final UserSelections tempSelections = data.getParcelable(UserSelections.getString());
		if (userSelections.activeItem == tempSelections.activeItem && 
			userSelections.color == tempSelections.color &&
			userSelections.activeShape == tempSelections.activeShape	) {
			userSelections = tempSelections;
		} else {
			userSelections = tempSelections;
			setActive();
		}
	}
}
