/*
 * Shows a remote desktop frame taken from RemoteDesktopJni and turns touch, mouse, keyboard and
 * soft-keyboard input into remote mouse and key calls on that same object. Touches pass through
 * DoubleFingerSwipe, ScaleGestureDetector and TouchGestureDetector, which call back into the
 * listener methods here. onDraw maps the bitmap into mDesktopRect with mMatrix and stores its
 * inverse, which transformPointToDesktop uses to turn view coordinates into desktop coordinates.
 * Layout fills three bound rectangles in mBeyonRect. Pinch zoom resizes mDesktopRect, and
 * adjustView then animates it back inside those bounds. startDraw throws unless setDesktopJni was
 * called first.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.brivatia.sunlogin.entity.KeyMapping;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.util.DisplayUtils;
import com.brivatia.sunlogin.util.LogUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteDesktopView extends View implements ScaleGestureDetector.OnScaleGestureListener,
		TouchGestureDetector.OnTouchGestureListener, DoubleFingerSwipeListener {

	private final String TAG = "RemoteDesktopView";
	private Context mContext;
	protected TouchGestureDetector mTouchGestureImpl;
	private Map<Integer, String> mKeyMapping;
	private Map<String, String> mCommitTextMapping;
	private RemoteDesktopJni mJNI;
	private PointF mCursorPoint;
	private Timer mTimer;
	/**
	 * When false, the tap, long-press, drag and mouse-wheel handlers return without sending
	 * anything to the remote side.
	 */
	private boolean isControl = true;
	/**
	 * In relative mode, clicks and drags are sent at the desktop centre (mDesktopWidth/2,
	 * mDesktopHeight/2) instead of at the touched point.
	 */
	private boolean isRelative = false;// 相对触控
	/**
	 * Records whether the first relative-mode move to the desktop centre has been sent;
	 * setRelativeMouse clears it when relative mode is switched on.
	 */
	private boolean isSyncRelative = false;
	private static final int MOVE_DESK_SLOG = 20;

	static final int SCALE_MIN = 0;// 缩小
	static final int SCALE_MAX = 1;// 放大
	static final int SCALE_MID = 2;// 适屏
	private int mScaleMode = SCALE_MID;
	private PointF mScaleCenter = new PointF();// 缩放中心点
	/**
	 * Snapshot of mDesktopRect taken in onScaleBegin; every onScale event scales from this
	 * snapshot, not from the current rect.
	 */
	private Rect mDragBegin;// 缩放前的矩形边框
	/**
	 * Set by zoomIn to a rect of the maximum allowed size whenever the zoom passes rtMax;
	 * adjustView snaps to it.
	 */
	private Rect mDragEnd; // 缩放超过一定尺寸之后的边框
	/**
	 * The view-space rectangle the bitmap is drawn into. Scrolling, zooming, the animation and the
	 * move helpers all change it in place.
	 */
	public Rect mDesktopRect = new Rect();
	private OnGetBitmapSizeListener onGetBitmapSizeListener;
	private Matrix mMatrix = new Matrix();
	/**
	 * Inverse of mMatrix, rebuilt in each onDraw that has a bitmap; it stays the identity until
	 * then.
	 */
	private Matrix mInvertMatrix = new Matrix();
	/**
	 * Index 0 is the whole desktop fitted inside the view, 1 is the size allowed by screen
	 * density, and 2 is the starting fit. Each slot is recomputed only while it is empty.
	 */
	private Rect[] mBeyonRect;// 控制边界底线
	/**
	 * Remote desktop size in pixels, set by updateDesktopRect; used for the bound ratios and the
	 * relative-mode centre point.
	 */
	private int mDesktopWidth;
	private int mDesktopHeight;
	private int mTouchSlop;
	/**
	 * Set when a mouse back or secondary button event arrives, so that the next BACK key seen by
	 * the key handlers is swallowed and the flag cleared.
	 */
	private boolean isGenericMotionEvent;
	private OnSingleTapListener mOnSingleTapListener;
	/**
	 * Static, so every instance shares one mode value.
	 */
	public static boolean androidMode = false;// Android设备操作模式
	private ScaleGestureDetector scaleGestureDetector;
	private DoubleFingerSwipe doubleFingerSwipe;
	private MoveDesktopTool tool;
	/**
	 * Example: a 1920-pixel-wide desktop at densityDpi 160 gets a maximum width of 1920*160/80 =
	 * 3840 view pixels.
	 */
	static final float COMPUTER_DENSITY = 80;// 按照电脑桌面适配而来的
	/**
	 * keyboardHeight and keyboardViewHeight are subtracted from the view height in scrollDesktop.
	 * upkeyboardHeight is the highest top edge allowed when scrolling down.
	 */
	private int keyboardHeight = 0;
	private int upkeyboardHeight = 0;
	private int keyboardViewHeight = 0;
	private TextView tipsView;
	private boolean stopMoveDesktop = false;
	private boolean interceptSingleTap = false;
	private boolean isScaleing = false;
	private boolean interceptTouch = false;
	/**
	 * When true, onTouchEvent still feeds the swipe and scale detectors but skips the tap/drag
	 * detector.
	 */
	private boolean interceptKeyboardTouch = false;
	private boolean connectedBluetoothKeyboard;
	/**
	 * isOnWheelScroll and isOnDragging keep single-finger panning and mouse dragging apart: each
	 * handler backs off while the other is active.
	 */
	private boolean isOnWheelScroll = false;
	/**
	 * True until a drag sends its left-button down; the up path sets it back to true.
	 */
	private boolean isFirstDrag = true;
	private boolean isOnDragging = false;

	public RemoteDesktopView(Context context) {
		super(context);
		mContext = context;
		_init();

	}

	public RemoteDesktopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		_init();
	}

	public RemoteDesktopView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		mContext = context;
		_init();
	}

	/**
	 * All three constructors run this. mCursorPoint is still null here, so the cursor point is
	 * first placed by layoutCursor.
	 */
	private void _init() {
		mDragBegin = new Rect();
		mDragEnd = new Rect();

		scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
		doubleFingerSwipe = new DoubleFingerSwipe(this, getContext());
		mTouchGestureImpl = new TouchGestureDetector(getContext(), this);

		ViewConfiguration config = ViewConfiguration.get(mContext);
		// Used only by the androidMode branch of onTouchEvent to drop small moves.
		mTouchSlop = config.getScaledTouchSlop();

		if (mCursorPoint != null) {
			mCursorPoint.x = getWidth() / 2;
			mCursorPoint.y = getHeight() / 2;
		}
		// Focus is needed for the view to get key events and to open an input connection.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setConnectedBluetoothKeyboard(boolean isConnected) {
		connectedBluetoothKeyboard = isConnected;
	}

	public void setInterceptTouch(boolean interceptTouch) {
		this.interceptTouch = interceptTouch;
	}

	public void setInterceptKeyBoardTouch(boolean intercept) {
		interceptKeyboardTouch = intercept;
	}

	public void setTipView(TextView tv) {
		tipsView = tv;
	}

	public void setDesktopJni(RemoteDesktopJni jni) {
		mJNI = jni;
	}

	public void setKeyboardHeight(int height) {
		keyboardHeight = height;
	}

	public void setKeyboardViewHeight(int height) {
		keyboardViewHeight = height;
	}

	public void bindMoveDesktopTool(MoveDesktopTool tool) {
		this.tool = tool;
	}

	public void setUpkeyboardHeight(int highHeight) {
		upkeyboardHeight = highHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bRetCode = true;

		// In Android-device mode, raw single-finger touches go to the remote side as touch events
		// instead of mouse actions.
		if ( androidMode ) {// Android设备处理
			int nAction = event.getActionMasked();
			int id = event.getPointerId(event.getActionIndex());

			float fTouchDeskX;
			float fTouchDeskY;
			int nIsDown = 0;
			float fDownX = 0, fDownY = 0;

			// transformPointToDesktop rewrites the array only when the point lies inside
			// mDesktopRect; otherwise isInDesk is false and nothing is sent.
			float[] pTouch = { event.getX(), event.getY() };
			boolean isInDesk = transformPointToDesktop(pTouch);
			fTouchDeskX = pTouch[0];
			fTouchDeskY = pTouch[1];

			int nPointCount = event.getPointerCount();

			switch (nAction) {
			case MotionEvent.ACTION_DOWN:
				nIsDown = 1;
				fDownX = event.getX();
				fDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				nIsDown = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				nIsDown = 1;
				if( Math.abs( event.getX() - fDownX ) < mTouchSlop &&
						Math.abs( event.getY() - fDownY ) < mTouchSlop )
				{
					return true;
				}
				break;
			}
			
			
			if( nPointCount == 1 && isInDesk )  //多点触控不容易做,只支持单点
			{
				// nIsDown is 1 for down and move, and 0 for up and for any other action.
				mJNI.SendSingleTouch((int)fTouchDeskX, (int)fTouchDeskY, nIsDown, id);
			}
			
			//不管事件处不处理都给手势检测器传递下事件
			if( mTouchGestureImpl != null ) {
				bRetCode = mTouchGestureImpl.onTouchEvent(event);
			}
		} else {
		   // The swipe and scale detectors see every event before the intercept check below, so
		   // two-finger gestures keep working while keyboard touches are intercepted.
		   doubleFingerSwipe.onTouchEvent(event);
		   scaleGestureDetector.onTouchEvent(event);
		   
		   if( interceptKeyboardTouch ) return bRetCode;
		   
		   if( mTouchGestureImpl != null )
		     bRetCode = mTouchGestureImpl.onTouchEvent(event);// 不管事件处不处理都给手势检测器传递下事件
		}
		
		return bRetCode;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The button state is compared by equality, so this matches only when that single button
		// is held.
		int action = event.getButtonState();
		int meta = event.getMetaState();

		if (action == MotionEvent.BUTTON_BACK
				|| action == MotionEvent.BUTTON_SECONDARY) {// 用来响应蓝牙鼠标的右键
			if (isControl() && !interceptTouch && !androidMode )
				onLongPress(event);
			isGenericMotionEvent = true;
			return true;
		}

		if( isControl() && !interceptTouch && !androidMode && event.getAction() == MotionEvent.ACTION_SCROLL )
		{// 蓝牙鼠标滚轴事件
			float vscrool, hscrool;
			
			// With Shift held, the vertical wheel axis scrolls horizontally.
			if ( (meta & KeyEvent.META_SHIFT_ON) != 0) {
				vscrool = 0.0f;
				hscrool = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			} else {
				vscrool = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
				hscrool = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
			}
			
			if( hscrool != 0.0f || vscrool != 0.0f )
			{
				boolean bVertial = false;
				bVertial = (Math.abs(vscrool) >= Math.abs(hscrool));
			    float fDistance = bVertial ? vscrool : hscrool;
			    // Example: one wheel notch up gives AXIS_VSCROLL 1.0, so vscrool is -1 and the
			    // value is round(64 * -1) = -64; sendVerticalMouseWheel then sends +100. Values
			    // that round to between -1 and 1 send only a hover.
			    int nScrollValue = Math.round(50 * 1.28f * fDistance); //需要根据已有版本的传值处理下 
			    
				float[] pTouch = { event.getX(), event.getY() }; //获取鼠标坐标
				transformPointToDesktop(pTouch);
				
				if( bVertial )
					sendVerticalMouseWheel(nScrollValue, (int)pTouch[0], (int)pTouch[1], 100);
				else
					sendLandscapeMouseWheel(nScrollValue, (int)pTouch[0], (int)pTouch[1], 100);
				
			}
		}

		// The event is still passed to the base class after the wheel has been handled.
		return super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Swallows the BACK key that follows a mouse secondary or back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isGenericMotionEvent) {
			isGenericMotionEvent = false;
			return true;
		}

		// Keys with a mapped remote name are consumed; unmapped keys fall through to the default
		// handling.
		if (onKeyDownUp(keyCode, false)) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isGenericMotionEvent) {
			isGenericMotionEvent = false;
			return true;
		}

		if (onKeyDownUp(keyCode, true)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isGenericMotionEvent) {
				isGenericMotionEvent = false;
				return true;
			}
		} else if ((event.isAltPressed() || event.isCtrlPressed() || event
				.isMetaPressed()) && connectedBluetoothKeyboard) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return onKeyDown(keyCode, event);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				return onKeyUp(keyCode, event);
			}
		}

		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Looks up the remote key name for an Android key code and sends a key down or key up. It
	 * returns true only when a non-empty name was found, whether pressed or released.
	 */
	private boolean onKeyDownUp(int nKeyCode, boolean bPress) {

		String sKeyName = getKeyMapping().get(nKeyCode);

		if (bPress) {
			if (sKeyName != null && sKeyName.length() > 0) {
				mJNI.SendKeyDown(sKeyName, 0);
			}
		} else {
			if (sKeyName != null && sKeyName.length() > 0) {
				mJNI.SendKeyUp(sKeyName, 0);
			}
		}
		return (sKeyName != null && sKeyName.length() > 0);
	}

	public void setKeyMapping(Map<Integer, String> keyMapping) {
		mKeyMapping = keyMapping;
	}

	public void setCommitTextKeyMapping(Map<String, String> commitTextKeyMapping) {
		mCommitTextMapping = commitTextKeyMapping;
	}

	/**
	 * Falls back to the defaults in KeyMapping when no custom map was set or the custom map is
	 * empty; the same rule applies to getKeyMapping.
	 */
	public Map<String, String> getCommitTextMapping() {
		return (mCommitTextMapping != null && !mCommitTextMapping.isEmpty()) ? mCommitTextMapping
				: KeyMapping.mAndroidStringMap;
	}

	public Map<Integer, String> getKeyMapping() {
		return (mKeyMapping != null && !mKeyMapping.isEmpty()) ? mKeyMapping
				: KeyMapping.mAndroidKeysMap;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A changed size or position discards the bounds, the desktop rect and the cursor point,
		// so the calls below rebuild them for the new size. Unchanged layouts keep the current
		// zoom and pan.
		if (changed == true) {
			mBeyonRect = null;
			mDesktopRect.setEmpty();
			mCursorPoint = null;
		}

		layoutDesktop(changed, l, t, r, b);
		layoutCursor(changed, l, t, r, b);
	}

	private void layoutDesktop(boolean changed, int l, int t, int r, int b) {
		int vwidth = r - l;
		int vheight = b - t;

		computeBeyond(vwidth, vheight, mDesktopWidth, mDesktopHeight);
		if (mDesktopRect.isEmpty()) {
			// The first layout, and any layout after a change, starts the desktop at the
			// starting-fit rect.
			mDesktopRect.set(mBeyonRect[2]);
		}

	}

	private void layoutCursor(boolean changed, int l, int t, int r, int b) {
		int vwidth = r - l;
		int vheight = b - t;

		if (mCursorPoint == null) {
			mCursorPoint = new PointF();
			mCursorPoint.x = vwidth / 2;
			mCursorPoint.y = vheight / 2;
		}
	}

	private void computeBeyond(int vwidth, int vheight, int bwidth, int bheight) {
		if (mBeyonRect == null) {
			mBeyonRect = new Rect[3];
			mBeyonRect[0] = new Rect();// 最小矩形,相对远控端分辨率
			mBeyonRect[1] = new Rect();// 最大矩形
			mBeyonRect[2] = new Rect();// 中间矩形,相对本地分辨率

		}

		// 最小矩形
		Rect rtMin = mBeyonRect[0];
		if (rtMin.isEmpty()) {
			minRect(vwidth, vheight, bwidth, bheight, rtMin);
		}

		// 最大矩形,根据手机屏幕密度计算
		Rect rtMax = mBeyonRect[1];
		if (rtMax.isEmpty()) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			int densityDpi = dm.densityDpi;
			// The int product is divided by a float, and adding 0.5 before the cast rounds to the
			// nearest pixel.
			bwidth = (int) (bwidth * densityDpi / COMPUTER_DENSITY + 0.5f);
			bheight = (int) (bheight * densityDpi / COMPUTER_DENSITY + 0.5f);
			// If the density-scaled desktop is smaller than the view on either axis, the maximum
			// becomes a rect that covers the whole view instead.
			if (bwidth < vwidth || bheight < vheight) {
				maxRect(vwidth, vheight, bwidth, bheight, rtMax);
			} else {
				rtMax.set(0, 0, bwidth, bheight);
			}
		}

		// 中间矩形-适应
		Rect rtMid = mBeyonRect[2];
		if (rtMid.isEmpty()) {
			// bwidth and bheight are the density-scaled values only when rtMax was filled in this
			// call. midRect uses only their ratio, so the result is the same apart from rounding.
			midRect(vwidth, vheight, bwidth, bheight, rtMid);
		}
	}

	/**
	 * Fits the desktop to the full view height and centres it horizontally; this may spill past
	 * both side edges. Example: a 1080x2160 view with a 1920x1080 desktop gives width 3840 and
	 * left (int)(-1379.5) = -1379, so the rect is -1379..2461.
	 */
	private void midRect(int vwidth, int vheight, int bwidth, int bheight,
			Rect out) {

		float bratio = (float) bwidth / (float) bheight;
		int nTop = 0;
		int nBottom = 0;
		int nLeft = 0;
		int nRight = 0;

		nTop = 0;
		nBottom = vheight;
		nRight = (int) (vheight * bratio + 0.5f);
		nLeft = (int) ((vwidth - nRight) / 2.0f + 0.5f);
		nRight = nLeft + nRight;
		
		out.set(nLeft, nTop, nRight, nBottom);
		
		// In Android mode a rect that spills sideways is fitted to the view width instead. In the
		// example above it becomes 0..1080 wide, with height 608 and top 776.
		if( androidMode && nLeft < 0 )
		{
			nLeft = 0;
			nRight = vwidth;
			nBottom = (int) (vwidth / bratio + 0.5f);
			nTop = (int) ((vheight - nBottom) / 2.0f + 0.5f);
			nBottom = nTop + nBottom;
			out.set(nLeft, nTop, nRight, nBottom);
		}

	}

	/**
	 * Letterbox fit: the whole desktop is visible and centred, limited by whichever axis is
	 * tighter.
	 */
	private static void minRect(int vwidth, int vheight, int bwidth,
			int bheight, Rect out) {


		int nTop = 0;
		int nBottom = 0;
		int nLeft = 0;
		int nRight = 0;

		float bratio = (float) bwidth / (float) bheight;// 扩大比例
		float vratio = (float) vwidth / (float) vheight;// 屏幕比例

		if (bratio > vratio) {
			nLeft = 0;
			nRight = vwidth;
			nBottom = (int) (vwidth / bratio + 0.5f);
			nTop = (int) ((vheight - nBottom) / 2.0f + 0.5f);
			nBottom = nTop + nBottom;
		} else {
			nTop = 0;
			nBottom = vheight;
			nRight = (int) (vheight * bratio + 0.5f);
			nLeft = (int) ((vwidth - nRight) / 2.0f + 0.5f);
			nRight = nLeft + nRight;
		}
		out.set(nLeft, nTop, nRight, nBottom);
	}

	/**
	 * Cover fit, the opposite of minRect: the desktop fills the whole view, limited by the looser
	 * axis, and is centred so it overflows evenly.
	 */
	private static void maxRect(int vwidth, int vheight, int bwidth,
			int bheight, Rect out) {

		int nTop = 0;
		int nBottom = 0;
		int nLeft = 0;
		int nRight = 0;

		float bratio = (float) bwidth / (float) bheight;
		float vratio = (float) vwidth / (float) vheight;
		if (bratio > vratio) {
			nTop = 0;
			nBottom = vheight;
			nRight = (int) (vheight * bratio + 0.5f);
			nLeft = (int) ((vwidth - nRight) / 2.0f + 0.5f);
			nRight = nLeft + nRight;
		} else {
			nLeft = 0;
			nRight = vwidth;
			nBottom = (int) (vwidth / bratio + 0.5f);
			nTop = (int) ((vheight - nBottom) / 2.0f + 0.5f);
			nBottom = nTop + nBottom;
		}

		out.set(nLeft, nTop, nRight, nBottom);
	}

	/**
	 * Scales rcZoom by the factor around ptBegin, adds the ptBegin-to-ptEnd shift, and writes the
	 * result into mDesktopRect. When the new size exceeds the maximum, mDragEnd records the
	 * maximum-size rect for the same anchor.
	 */
	private void zoomIn(Rect rcZoom, PointF ptBegin, PointF ptEnd, float scale) {
		float nWidth = rcZoom.width() * scale;
		float nHeight = rcZoom.height() * scale;

		Rect rtMax = mBeyonRect[1];
		if (nWidth > rtMax.width() || nHeight > rtMax.height()) {
			float sw = rtMax.width();
			float sh = rtMax.height();
			overlapRect(rcZoom, ptBegin, ptEnd, sw, sh, mDragEnd);
		}

		overlapRect(rcZoom, ptBegin, ptEnd, nWidth, nHeight, mDesktopRect);
		invalidate();
	}

	/**
	 * Resizes rb to sw x sh so that the point pb stays at the same screen spot, then moves it by
	 * pe - pb. Example: rb (0,0,100,100), pb = pe = (50,50), size 200: ptCur is 100, dis is -50,
	 * so out is (-50,-50,150,150).
	 */
	private void overlapRect(Rect rb, PointF pb, PointF pe, float sw, float sh,
			Rect out) {
		float w = sw;
		float h = sh;
		float ptOriX = pb.x - rb.left;
		float ptOriY = pb.y - rb.top;

		float ptCurX = ptOriX * w / rb.width();
		float ptCurY = ptOriY * h / rb.height();

		float disX = -(ptCurX - ptOriX);
		float disY = -(ptCurY - ptOriY);

		disX += (pe.x - pb.x);
		disY += (pe.y - pb.y);

		int nLeft = (int) (rb.left + disX + 0.5);
		int nTop = (int) (rb.top + disY + 0.5);
		int nRight = (int) (nLeft + w);
		int nBottom = (int) (nTop + h);

		out.set(nLeft, nTop, nRight, nBottom);

	}

	/**
	 * A single character with a mapping in getCommitTextMapping is sent as a key press and
	 * release. Any other non-empty text is sent as one string message. The method always reports
	 * success.
	 */
	class MyInputConnection extends BaseInputConnection {
		MyInputConnection(View targetView, boolean fullEditor) {
			super(targetView, fullEditor);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			String strText = String.valueOf(text);
			LogUtil.i(TAG, "commitText " + strText);
			if (!TextUtils.isEmpty(strText) && strText.length() == 1
					&& getCommitTextMapping() != null
					&& !TextUtils.isEmpty(getCommitTextMapping().get(strText))) {
				String str = getCommitTextMapping().get(strText);
				mJNI.SendKeyDown(str, 0);
				mJNI.SendKeyUp(str, 0);
			} else if (!TextUtils.isEmpty(strText)) {
				mJNI.SendStringMessage(strText, strText.length());
			}
			return true;
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = connectedBluetoothKeyboard ? 524433 : InputType.TYPE_CLASS_TEXT;
		// Without an extract UI the input method does not open a fullscreen editor over the
		// desktop.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE;
		return new MyInputConnection(this, false);
	}

	/**
	 * Replaces the gesture detector with a new instance and recentres the cursor point on the
	 * view.
	 */
	public void switchTouchMode(int touchMode) {
		mTouchGestureImpl = new TouchGestureDetector(getContext(), this);
		if (mCursorPoint != null) {
			mCursorPoint.x = getWidth() / 2;
			mCursorPoint.y = getHeight() / 2;
		}

	}

	// ///////////////// 以下TOUCH事件的处理 //////////////////
	@Override
	public void onSingleTapConfirmed(MotionEvent e) {
	}
	
	@Override
	public void onSingleTap(MotionEvent event) {

		// The listener is told about every single tap, even when control is off or touches are
		// intercepted.
		if (mOnSingleTapListener != null) {
			mOnSingleTapListener.onSingleTap(event);
		}

		if ( androidMode || !isControl() || interceptTouch)
			return;
		
		float[] pTouch = { event.getX(), event.getY() };
		if (isRelative) {
			pTouch[0] = mDesktopWidth/2;
			pTouch[1] = mDesktopHeight/2;
		}

	
		// Reads as isRelative || (inside && !interceptSingleTap && !androidMode). In relative mode
		// the click is always sent at the centre, without a bounds check.
		if (isRelative || transformPointToDesktop(pTouch) && !interceptSingleTap && !androidMode) {
			mJNI.SendMouseLBDown("", (int) pTouch[0], (int) pTouch[1], true);
			mJNI.SendMouseLBUp("", (int) pTouch[0], (int) pTouch[1], true);

		}
	}

	@Override
	public void onDoubleTap(MotionEvent e) {

		if (androidMode || !isControl() || interceptTouch) return;
		
		float[] pTouch = { e.getX(), e.getY() };
		if (isRelative) {
			pTouch[0] = mDesktopWidth/2;
			pTouch[1] = mDesktopHeight/2;
		}
		
		if (isRelative || transformPointToDesktop(pTouch)) {
			mJNI.SendMouseLBDown("", (int) pTouch[0], (int) pTouch[1], true);
			mJNI.SendMouseLBUp("", (int) pTouch[0], (int) pTouch[1], true);
			// Two left-button down/up pairs in a row form the double click.
			mJNI.SendMouseLBDown("", (int) pTouch[0], (int) pTouch[1], true);
			mJNI.SendMouseLBUp("", (int) pTouch[0], (int) pTouch[1], true);
		}
	}

	/**
	 * A long touch, or a right button on a mouse, sends a right click at that point. The tip shown
	 * here stays until onActionUp hides it.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if ( androidMode || !isControl() || interceptTouch || isRelative)
			return;

		float[] pTouch = { e.getX(), e.getY() };

		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("鼠标右键");
		}

		if (transformPointToDesktop(pTouch) && !interceptSingleTap ) {
			mJNI.SendMouseRBDown("", (int) pTouch[0], (int) pTouch[1], true);
			mJNI.SendMouseRBUp("", (int) pTouch[0], (int) pTouch[1], true);
		}
	}

	/**
	 * Moves the pointer there first, then sends one fixed step chosen only by the sign of
	 * fdistance. Note that horizontal uses +delta for positive distance, while vertical uses
	 * -delta.
	 */
	private void sendLandscapeMouseWheel(float fdistance,int nX, int nY, int nSVDelta) {
		mJNI.SendMouseHover("", nX, nY, true);
		if (fdistance > 1) {
			mJNI.SendMouseHWheel("", nX, nY, nSVDelta, true);
		} else if (fdistance < -1) {
			mJNI.SendMouseHWheel("", nX, nY, -nSVDelta, true);
		}
	}
	
	private void sendVerticalMouseWheel(float fdistance, int nX, int nY,int nSVDelta) {
		mJNI.SendMouseHover("", nX, nY, true);
		if (fdistance > 1) {
			mJNI.SendMouseWheel("", nX, nY, -nSVDelta, true);
		} else if (fdistance < -1) {
			mJNI.SendMouseWheel("", nX, nY, nSVDelta, true);
		}
	}
	
	/**
	 * Single-finger scrolling: in relative mode it moves the remote pointer, otherwise it pans
	 * mDesktopRect inside the view. It is skipped while a mouse drag is in progress.
	 */
	@Override
	public boolean onWheelScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if ( androidMode )  return false;

		if (isOnDragging) {
			isOnWheelScroll = false;
			return false;
		}

		float[] pStart = { e2.getX(), e2.getY() };
		boolean bMoveView = false;

		if (isRelative) {
			float[] pCur = { mDesktopWidth / 2, mDesktopHeight / 2 };

			if (!isSyncRelative) { // 开始的时候要同步一下坐标
				mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
				isSyncRelative = true;
			}

			// Each move is measured from the desktop centre. Example: distanceX 10 moves the
			// pointer to mDesktopWidth/2 - 10.
			pCur[0] -= distanceX;
			pCur[1] -= distanceY;
			mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
			return true;
		}

		if (transformPointToDesktop(pStart)) {
			int action = e2.getAction() & MotionEvent.ACTION_MASK;
			if( action == MotionEvent.ACTION_UP ) {
				isOnWheelScroll = false;
				return false;
			}
			// Marks panning as active, so onDrag stops sending mouse drags.
			isOnWheelScroll = true;
			if (bMoveView ) {
				scrollDesktop((int) (-distanceX), (int) (-distanceY));
				return false;
			}

			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				scrollDesktop((int) (-distanceX), (int) (-distanceY));
			} else {
				scrollDesktop((int) (-distanceX), (int) (-distanceY));
			}
		} else {
			isOnWheelScroll = false;
		}
		return false;

	}

	/**
	 * In relative mode, releases the left button only when a drag pressed it, meaning isFirstDrag
	 * is false.
	 */
	@Override
	public void onActionUp(MotionEvent event) {
		if (tipsView != null) {
			tipsView.setVisibility(View.GONE);
		}

		if (isRelative) {
			float[] pCur = { mDesktopWidth / 2, mDesktopHeight / 2 };
			if (!isSyncRelative) { // 开始的时候要同步一下坐标
				mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
				isSyncRelative = true;
			}
			if (isFirstDrag)
				return;
			isFirstDrag = true;
			isOnDragging = false;
			mJNI.SendMouseLBUp("", (int) pCur[0], (int) pCur[1], true);
		}
	}

	/**
	 * In relative mode, this presses the left button at the centre once per drag; later calls
	 * return before sending anything.
	 */
	@Override
	public void onStartDrag(MotionEvent event) {		
		if ( !isControl() || isScaleing || doubleFingerSwipe.isSwipeing() || androidMode)
			return;
		
		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(isRelative ? "长按/拖动" : "拖动");
		}
		if (isRelative) {
			float[] pCur = { mDesktopWidth / 2, mDesktopHeight / 2 };

			if (!isSyncRelative) { // 开始的时候要同步一下坐标
				mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
				isSyncRelative = true;
			}

			if (isFirstDrag) {
				isFirstDrag = false;
				mJNI.SendMouseLBDown("", (int) pCur[0], (int) pCur[1], true);
			} else
				return;
		}

	}

	/**
	 * In absolute mode, the first call presses at the mapped start point and later calls move to
	 * the mapped end point. ACTION_UP releases the button and resets the drag. The first call does
	 * not move the pointer.
	 */
	@Override
	public boolean onDrag(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if ( !isControl() || isScaleing || doubleFingerSwipe.isSwipeing() || androidMode ) return false;
		
		if (isOnWheelScroll) {
			isOnDragging = false;
			return false;
		}

		if (isRelative) {
			float[] pCur = { mDesktopWidth / 2, mDesktopHeight / 2 };
			if (!isSyncRelative) { // 开始的时候要同步一下坐标
				mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
				isSyncRelative = true;
			}
			if (isFirstDrag) {
				isFirstDrag = false;
				mJNI.SendMouseLBDown("", (int) pCur[0], (int) pCur[1], true);

			} else {

				int action = e2.getAction() & MotionEvent.ACTION_MASK;
				if (action == MotionEvent.ACTION_UP) {
					isFirstDrag = true;
					isOnDragging = false;
					mJNI.SendMouseLBUp("", (int) pCur[0], (int) pCur[1], true);
					return false;
				}

				isOnDragging = true;
				pCur[0] -= distanceX;
				pCur[1] -= distanceY;
				mJNI.SendMouseMove("", (int) pCur[0], (int) pCur[1], true);
			}
			return false;
		}

		// Only drags that start inside the desktop rect produce mouse actions.
		float[] pStart = { e1.getX(), e1.getY() };
		float[] pEnd = { e2.getX(), e2.getY() };
		if (transformPointToDesktop(pStart)) {
			transformPointToDesktop(pEnd);
			LogUtil.v(TAG, "onDrag, action:" + e2.getAction());
			if (isFirstDrag) {
				isFirstDrag = false;
				mJNI.SendMouseLBDown("", (int) pStart[0], (int) pStart[1], true);
			} else {
				int action = e2.getAction() & MotionEvent.ACTION_MASK;

				if (action == MotionEvent.ACTION_UP) {
					isFirstDrag = true;
					isOnDragging = false;
					mJNI.SendMouseLBUp("", (int) pEnd[0], (int) pEnd[1], true);
					return false;
				}
				isOnDragging = true;
				mJNI.SendMouseMove("", (int) pEnd[0], (int) pEnd[1], true);
			}
		} else {
			isOnDragging = false;
		}

		return false;
	}

	/**
	 * Snaps the desktop to its bounds: to the minimum if it is smaller on both axes, or to
	 * mDragEnd if it is larger than the maximum on both axes. It then pulls edges to the view and
	 * animates there in 10 steps.
	 */
	public void adjustView() {
		Rect rcCur = mDesktopRect;
		if (mBeyonRect == null) {
			return;
		}
		Rect rcMin = mBeyonRect[0];
		Rect rcMax = mBeyonRect[1];
		Rect rcEnd = new Rect();

		if (rcCur.width() < rcMin.width() && rcCur.height() < rcMin.height()) {
			rcEnd.set(rcMin);
		} else if (rcCur.width() > rcMax.width()
				&& rcCur.height() > rcMax.height()) {
			rcEnd.set(mDragEnd);
		} else {
			rcEnd.set(rcCur);
		}

		int vWidth = getWidth();
		int vHeight = getHeight();
		// When larger than the view on both axes, only the first gap found in this chain is closed
		// on each call.
		if (rcEnd.width() > vWidth && rcEnd.height() > vHeight) {
			if (rcEnd.left > 0) {
				rcEnd.offset(-rcEnd.left, 0);
			} else if (rcEnd.top > 0) {
				rcEnd.offset(0, -rcEnd.top);
			} else if (rcEnd.right < vWidth) {
				rcEnd.offset(vWidth - rcEnd.right, 0);
			} else if (rcEnd.bottom < vHeight) {
				rcEnd.offset(0, vHeight - rcEnd.bottom);
			}
		} else if (rcEnd.width() > vWidth) {
			if (rcEnd.left > 0) {
				rcEnd.offset(-rcEnd.left, 0);
			} else if (rcEnd.right < vWidth) {
				rcEnd.offset(vWidth - rcEnd.right, 0);
			}
			// Example: a width-overflowing rect 500 tall in a 2000-tall view gets top (2000-500)/2
			// = 750.
			int nTop = (int) ((vHeight - rcEnd.height()) / 2.0f + 0.5f);
			rcEnd.offset(0, nTop - rcEnd.top);
		} else if (rcEnd.height() > vHeight) {
			if (rcEnd.top > 0) {
				rcEnd.offset(0, -rcEnd.top);
			} else if (rcEnd.bottom < vHeight) {
				rcEnd.offset(0, vHeight - rcEnd.bottom);
			}
			int nLeft = (int) ((vWidth - rcEnd.width()) / 2.0f + 0.5f);
			rcEnd.offset(nLeft - rcEnd.left, 0);
		}

		ScreenAnimation sa = new ScreenAnimation(rcCur, rcEnd);
		LogUtil.v(TAG, "beginRect:" + rcCur + ", endRect:" + rcEnd);
		// Each animation step writes into mDesktopRect and asks for a redraw.
		class Listener implements IAnimationListener {

			@Override
			public void begin(Rect rc) {
			}

			@Override
			public void change(Rect rc) {
				LogUtil.v(TAG, "animation... rect:" + rc);
				mDesktopRect.set(rc);
				invalidate();
			}

			@Override
			public void end(Rect rc) {
			}
		}

		sa.SetAnimationListener(new Listener());
		sa.Start();
	}

	/**
	 * Maps a view point to desktop pixels in place, using the inverse matrix from the last draw.
	 * Rect.contains leaves out the right and bottom edges, and the point is left unchanged when it
	 * falls outside.
	 */
	public boolean transformPointToDesktop(float[] pt) {
		Rect rcCur = mDesktopRect;
		if (!rcCur.contains((int) pt[0], (int) pt[1])) {
			return false;
		}

		mInvertMatrix.mapPoints(pt);
		LogUtil.v(TAG, "desktop, x:" + pt[0] + ", y:" + pt[1]);
		return true;
	}

	/**
	 * Checks only the right edge; canMoveY checks only the bottom edge.
	 */
	public boolean canMoveX(float newx) {
		Rect rcCur = mDesktopRect;
		if (newx > rcCur.right) {
			return false;
		}
		return true;
	}

	public boolean canMoveY(float newy) {
		Rect rcCur = mDesktopRect;
		if (newy > rcCur.bottom) {
			return false;
		}
		return true;
	}

	/**
	 * Clamps the shift so the rect stays over the area above the keyboard. It returns the applied
	 * X shift, or the Y shift when X is zero. Example: view width 1080 and rect left -100: a delta
	 * of +300 becomes +100, stopping at left 0.
	 */
	private int scrollDesktop(int nDeltaX, int nDeltaY) {
		if (nDeltaX == 0 && nDeltaY == 0) {
			return 0;
		}

		Rect rc = mDesktopRect;
		int nVWidth = this.getWidth();
		int nVHeight = this.getHeight() - keyboardHeight - keyboardViewHeight;

		// A rect that already fits in the visible area cannot be panned.
		if (rc.width() <= nVWidth && rc.height() <= nVHeight) {
			return 0;
		}

		if (rc.width() <= nVWidth) {
			nDeltaX = 0;
		} else {
			if (nDeltaX > 0) {
				if (rc.left + nDeltaX > 0) {
					nDeltaX = -rc.left;
				}
			} else if (nDeltaX < 0) {
				if (rc.right + nDeltaX < nVWidth) {
					nDeltaX = nVWidth - rc.right;
				}
			}
		}

		if (rc.height() < nVHeight) {
			nDeltaY = 0;
		} else {
			if (nDeltaY > 0) {
				// Scrolling down stops with the top edge at upkeyboardHeight, not at 0.
				if (rc.top + nDeltaY > upkeyboardHeight) {
					nDeltaY = upkeyboardHeight - rc.top;
				}
			} else if (nDeltaY < 0) {
				if (rc.bottom + nDeltaY < nVHeight) {
					nDeltaY = nVHeight - rc.bottom;
				}
			}
		}

		if (nDeltaX == 0 && nDeltaY == 0) {
			return 0;
		}

		postInvalidate();
		rc.offset(nDeltaX, nDeltaY);
		return (nDeltaX == 0) ? nDeltaY : nDeltaX;
	}

	public void moveOverKeyboard() {
		// The thread shifts the rect up by 10 pixels 61 times, 610 pixels in all, without
		// requesting a redraw.
		new moveOverKeyboardThread().start();
	}

	/**
	 * Prevents moveDesktopView from starting a second repeating runnable while one is running.
	 */
	private boolean enterThread = true;

	class moveOverKeyboardThread extends Thread {
		@Override
		public void run() {
			synchronized (View.ALPHA) {
				for (int i = 0; i <= 60; i++) {
					mDesktopRect.offset(0, -10);
				}
			}
			super.run();
		}
	}

	/**
	 * Every 10 ms, moves the rect by the offset while (x1, y1) still maps inside it and
	 * stopMoveDesktop is false; it stops when either check fails. The Handler is tied to the
	 * calling thread's Looper.
	 */
	public void moveDesktopView(final int offset_x, final int offset_y,
			final int x1, final int y1) {
		final Handler handler = new Handler();
		if (enterThread) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					float[] pt = { x1, y1 };
					if (!stopMoveDesktop && transformPointToDesktop(pt)) {
						Rect rect = mDesktopRect;
						rect.offset(offset_x, offset_y);
						// Removing before re-posting keeps at most one pending run of this
						// runnable.
						handler.removeCallbacks(this);
						handler.postDelayed(this, 10);
						enterThread = false;
					} else {
						enterThread = true;
					}

				}
			}, 10);
		}
	}

	public void setStopMoveDesktop(boolean stop) {
		stopMoveDesktop = stop;
	}

	/**
	 * Aligns to the screen width from DisplayUtils, not to the view width; moveRectToBottomEdge
	 * does the same with the screen height.
	 */
	public void moveRectToRightEdge() {
		mDesktopRect.offset(
				DisplayUtils.getScreenWidth(getContext()) - mDesktopRect.right,
				0);
	}

	public void moveRectToBottomEdge() {
		mDesktopRect.offset(
				0,
				DisplayUtils.getScreenHeight(getContext())
						- mDesktopRect.bottom);
	}

	/**
	 * Only stores the size. The bounds use it at the next layout that finds them empty.
	 */
	public boolean updateDesktopRect(int width, int height) {
		mDesktopWidth = width;
		mDesktopHeight = height;

		return true;
	}

	/**
	 * Returns whether the value changed.
	 */
	public boolean setControl(boolean control) {
		if (isControl != control) {
			isControl = control;
			return true;
		}
		return false;
	}

	// 设置相对触控模式
	public boolean setRelativeMouse(boolean bSet) {
		if (isRelative != bSet) {
			isRelative = bSet;
			// Turning relative mode on clears the sync flag, so the first relative event moves the
			// pointer to the centre; turning it off sets the flag.
			isSyncRelative = !isRelative;
			return true;
		}
		return false;
	}
	
	public void setAndroidMode( boolean androidmode ) {
		androidMode = androidmode;
	}

	public boolean isControl() {
		return isControl;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap bmp = null;
		if (mJNI != null) {
			bmp = mJNI.getBitmap();
			// The listener gets the frame size on every draw that has a bitmap.
			if (onGetBitmapSizeListener != null && bmp != null)
				onGetBitmapSizeListener.onGetBitmapSize(bmp.getWidth(),
						bmp.getHeight());
		}
		
		// The MoveDesktopTool is redrawn on every frame in Android mode.
		if( androidMode && tool != null ) {
			tool.invalidate();
		}

		if (!mDesktopRect.isEmpty() && bmp != null) {

			tempRect1.set(0, 0, bmp.getWidth(), bmp.getHeight()); // 源矩形
			tempRect2.set(mDesktopRect); // 目标矩形

			// CENTER keeps the bitmap's aspect ratio. If mDesktopRect has another ratio, the image
			// is centred inside it, and points in the empty margin still pass the bounds check.
			mMatrix.setRectToRect(tempRect1, tempRect2,
					Matrix.ScaleToFit.CENTER);
			mMatrix.invert(mInvertMatrix);

			canvas.drawBitmap(bmp, mMatrix, null);
		}
	}

	/**
	 * Reused on every frame so onDraw allocates no rects.
	 */
	private RectF tempRect1 = new RectF();
	private RectF tempRect2 = new RectF();

	/**
	 * Calling this again while running does nothing. A daemon timer posts a redraw every 50 ms,
	 * about 20 frames a second, starting after 50 ms.
	 */
	public void startDraw() {
		if (mJNI == null) {
			throw new RuntimeException();
		}

		if (mTimer != null)
			return;

		mTimer = new Timer(true);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				RemoteDesktopView.this.postInvalidate();
			}
		};
		mTimer.schedule(timerTask, 50, 50);
	}

	/**
	 * Clearing the timer allows startDraw to create a new one later.
	 */
	public void stopDraw() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void setOnSingleTapListener(OnSingleTapListener l) {
		this.mOnSingleTapListener = l;
	}

	public OnSingleTapListener getOnSingleTapListener() {
		return mOnSingleTapListener;
	}

	public interface OnSingleTapListener {
		public void onSingleTap(MotionEvent ev);
	}

	@Override
	public void onDoubleFingerSwipeVertical(double distance, int x, int y) {
		float[] pTouch = { x, y };
		float[] ptScreen = { mCursorPoint.x, mCursorPoint.y };
		if (transformPointToDesktop(pTouch)) {
			// Two-finger swipes send wheel steps of 30, smaller than the 100 used for a physical
			// mouse wheel.
			sendVerticalMouseWheel((float)distance, (int) pTouch[0], (int) pTouch[1], 30);
		}
		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("滑动滚轮");
		}
	}
	
	@Override
	public void onDoubleFingerSwipeLand(double distance, int x, int y) {
		float[] pTouch = { x, y };
		float[] ptScreen = { mCursorPoint.x, mCursorPoint.y };
		if (transformPointToDesktop(pTouch)) {
			sendLandscapeMouseWheel((float) distance, (int) pTouch[0], (int) pTouch[1], 30);
		}
		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("滑动滚轮");
		}
	}

	/**
	 * onDoubleFingerDown pauses the single-finger detector and onDoubleFingerTap resumes it at
	 * once; here it is resumed after 100 ms.
	 */
	@Override
	public void onDoubleFingerUp() {
		if (tipsView != null) {
			tipsView.setVisibility(View.GONE);
		}
		if (mTouchGestureImpl != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTouchGestureImpl.setIntercept(false);
				}
			}, 100);
		}
	}

	@Override
	public void onDoubleFingerTap(PointF ptStart) {
		if (mTouchGestureImpl != null)
			mTouchGestureImpl.setIntercept(false);
	}

	@Override
	public void onDoubleFingerDown() {
		if (mTouchGestureImpl != null)
			mTouchGestureImpl.setIntercept(true);
	}

	/**
	 * Returning false keeps ScaleGestureDetector accumulating, so the factor is measured from the
	 * span at onScaleBegin, which fits scaling the mDragBegin snapshot. Example: fingers spreading
	 * from 200 to 300 pixels give 1.5, so a 1000-wide rect becomes 1500.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!doubleFingerSwipe.isSwipeing()) {

			PointF ptBegin = new PointF( DisplayUtils.getScreenWidth(getContext()) / 2f,DisplayUtils.getScreenHeight(getContext()) / 2f);
			PointF ptEnd = ptBegin;
			mScaleCenter.set(ptBegin);
			float scale = detector.getScaleFactor();
			// 设置两个点,不变化,这样后续目标区域就不会变化
			zoomIn(mDragBegin, ptBegin, ptEnd, scale);
		}
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// No scale starts during a two-finger swipe, and a scale in progress blocks the swipe
		// detector until onScaleEnd.
		if (!doubleFingerSwipe.isSwipeing()) {
			isScaleing = true;
			doubleFingerSwipe.setIntercept(true);
			mDragBegin.set(mDesktopRect);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		isScaleing = false;
		doubleFingerSwipe.setIntercept(false);
		// After the pinch, the rect is animated back within the min and max bounds and the view
		// edges.
		adjustView();

	}

	/**
	 * Interpolates linearly from BeginRect to EndRect over mMaxSteps posts, 10 ms apart, on the
	 * creating thread. Integer division truncates toward zero: from left 0 to -105, step 3 gives
	 * -315/10 = -31, and the last step lands exactly on EndRect.
	 */
	class ScreenAnimation {
		int mMaxSteps = 10;
		int mSteps = 0;
		Rect BeginRect;
		Rect EndRect;
		IAnimationListener listener;

		Handler mHandler;

		ScreenAnimation(Rect rcBegin, Rect rcEnd) {
			BeginRect = new Rect(rcBegin);
			EndRect = new Rect(rcEnd);
		}

		void SetAnimationListener(IAnimationListener ltr) {
			listener = ltr;
		}

		void Start() {
			if (mHandler == null)
				mHandler = new Handler();
			Runnable anima = new Runnable() {
				@Override
				public void run() {
					Rect rc = new Rect();
					mSteps++;
					rc.left = BeginRect.left
							+ (EndRect.left - BeginRect.left) * mSteps
							/ mMaxSteps;
					rc.top = BeginRect.top
							+ (EndRect.top - BeginRect.top) * mSteps
							/ mMaxSteps;
					rc.right = BeginRect.right
							+ (EndRect.right - BeginRect.right) * mSteps
							/ mMaxSteps;
					rc.bottom = BeginRect.bottom
							+ (EndRect.bottom - BeginRect.bottom) * mSteps
							/ mMaxSteps;

					if (listener != null) {
						listener.change(rc);
					}

					if (mSteps < mMaxSteps) {
						mHandler.postDelayed(this, 10);
					} else {
						if (listener != null) {

							listener.end(rc);
						}
					}
				}
			};

			mHandler.postDelayed(anima, 10);
		}
	}

	interface IAnimationListener {
		void begin(Rect rc);

		void change(Rect rc);

		void end(Rect rc);
	}

	/**
	 * Called from onDraw on every frame that has a bitmap, with its width and height.
	 */
	public interface OnGetBitmapSizeListener {
		void onGetBitmapSize(float width, float height);
	}

	public void setOnGetBitmapSizeListener(
			OnGetBitmapSizeListener onGetBitmapSizeListener) {
		this.onGetBitmapSizeListener = onGetBitmapSizeListener;
	}

	public void removeOnGetBitmapSizeListener() {
		this.onGetBitmapSizeListener = null;
	}

}
