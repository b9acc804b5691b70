/*
 * Runs the full-screen remote desktop session: it draws the remote screen, turns touch input into
 * mouse and key messages for DesktopPluginManager, and optionally joins a sound channel. onCreate
 * sets up the desktop view, an on-screen virtual mouse, two floating menus and a loading dialog,
 * then registers for frame and connection events. One shared EventListener receives clicks and
 * touches from the menus, popups and lazily inflated keyboard panels, and routes each by which
 * object sent it. Every exit path (back key, exit button, disconnect status) ends in
 * StopPluginTask, which tears down the sound and desktop plugins off the main thread and then
 * finishes the activity.
 */
package com.example.remotecontrollib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.remotecontrollib.View.CircleScroll;
import com.example.remotecontrollib.View.Mouse;
import com.example.remotecontrollib.popup.ConversationPopup;
import com.example.remotecontrollib.popup.MotionPopup;
import com.example.remotecontrollib.popup.MouseMenuPopup;
import com.example.remotecontrollib.popup.OperationXmlPopup;
import com.example.remotecontrollib.utils.KeyBoardUtils;
import com.example.remotecontrollib.utils.SurfaceRecordUtils;
import com.example.remotecontrollib.wrapper.RemoteDesktopListenerWrapper;
import com.example.remotecontrollib.xmlview.KeyboardBaseView;
import com.example.remotecontrollib.xmlview.KeyboardCtrlView;
import com.example.remotecontrollib.xmlview.KeyboardFunView;
import com.example.remotecontrollib.xmlview.OnPrepareViewDelegate;
import com.example.remotecontrollib.xmlview.OnSubViewClickListener;
import com.example.remotecontrollib.xmlview.OnSubViewTouchListener;
import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.SoundPluginManager;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSoundChatListener;
import com.brivatia.sunlogin.util.DisplayUtils;
import com.brivatia.sunlogin.util.LogUtil;
import com.brivatia.sunlogin.view.RemoteDesktopView;

import java.io.File;

/**
 * Also acts as the plugin connector listener (onStatusChanged), the desktop view's single-tap
 * listener and the loading dialog's timeout listener, so all three callbacks land on this
 * activity.
 */
public class RemoteDesktopActivity extends AppCompatActivity implements JavaPlugin.IConnectorListener, RemoteDesktopView.OnSingleTapListener, LoadingDialog.OnTimeoutListener {
    private CheckBox mCb_desktop_menu_record_checkbox, mCb_desktop_menu_voice_checkbox;
    private TextView mTv_desktop_menu_voice, mTv_desktop_menu_lockscreen;
    private TextView mTv_desktop_menu_record;
    /**
     * Intent extra keys read in initView; the bluetooth flag defaults to false when absent.
     */
    public static final String IS_CONNECTED_BLUETOOTH = "IS_CONNECTED_BLUETOOTH";
    private static final String TAG = "RemoteDesktopUI";
    /**
     * The sound address and session both have to be non-empty for ConnectSoundPlugin to attempt a
     * sound connection.
     */
    public static final String SOUND_ADDRESS = "sound_address";
    public static final String SOUND_SESSION = "sound_session";
    private String address;
    private String session;
    /**
     * Created only when ConnectSoundPlugin actually connects; CancelSndJni unregisters it, and
     * runs only when bConnect is true.
     */
    private SoundListener mSndListener;
    private Activity mActivity;
    private SoundPluginManager mSoundManager;
    private DesktopPluginManager mDesktopManager;
    private RemoteDesktopView mDesktopView;
    private View mMenuToolBar;
    private View mMenuPopBar;
    /**
     * Requested orientation saved in onResume before it is forced to SCREEN_ORIENTATION_USER, and
     * put back in onPause.
     */
    private int mScreenOrientation;
    private OperationXmlPopup mOpPopup;
    private ConversationPopup mConversationPopup;
    private ViewGroup rootView;
    private IRemoteDesktopListener mRemoteDesktopListener;
    private MouseMenuPopup mMouseMenuPop;
    private MotionPopup mMotionPopup;
    private LoadingDialog mLoadingDialog;

    /**
     * MODE_OBSERVE hides the keyboard button and uses the watch toolbar; MODE_CONTROL uses the
     * control toolbar with the "more" popup.
     */
    public static final int MODE_OBSERVE = 0;
    public static final int MODE_CONTROL = 1;
    private int mMode = MODE_CONTROL;
    private boolean isRelativeMouse = false;
    /**
     * Set to false when the mouse shrinks and back to true only when the toSide slide animation
     * ends, so a tap on the small mouse cannot enlarge it mid-slide.
     */
    private boolean smallMouseClickable = false;
    /**
     * Result of connectPlugin for sound; it gates all sound teardown in CancelSndJni.
     */
    private boolean bConnect = false;

    /**
     * Scratch rectangle reused by dispatchTouchEvent for the toolbar hit test on every
     * ACTION_DOWN.
     */
    private Rect temp = new Rect();
    private boolean isConnectedBluetooth = false;

    /**
     * One instance serves as click, prepare, sub-view click and sub-view touch listener for every
     * menu, popup and keyboard panel.
     */
    private EventListener mEventListener = new EventListener();


    /**
     * Order matters: the manager is initialized before initView reads its JNI handle and display
     * size, and listeners are added only after the views they update exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_desktop);

        mDesktopManager = DesktopPluginManager.getInstance();
        mDesktopManager.initialize(getApplicationContext());
        mSoundManager = SoundPluginManager.getInstance();

        // onNewFrame asks for a new layout of the desktop view for each frame; onDisplayChanged
        // resizes the desktop rectangle to the new remote resolution.
        mRemoteDesktopListener = new RemoteDesktopListenerWrapper() {
            @Override
            public void onNewFrame(int nError) {
                Toast.makeText(RemoteDesktopActivity.this, "onNewFrame", Toast.LENGTH_SHORT).show();
                mDesktopView.requestLayout();
            }

            @Override
            public int onDisplayChanged(int nWidth, int nHeight, int nBpp) {
                // A zero or negative width, height or bpp leaves the current desktop rectangle
                // unchanged, and the callback still returns 0.
                if (nWidth > 0 && nHeight > 0 && nBpp > 0) {
                    mDesktopView.updateDesktopRect(nWidth, nHeight);
                    mDesktopView.requestLayout();
                }
                return 0;
            }
        };

        initView();
        // Enables input control on the manager; the view is set to control mode separately in
        // initView.
        mDesktopManager.enableControl(true);
        mDesktopManager.addPluginListener(mRemoteDesktopListener);
        mDesktopManager.addConnectorListener(this);

        // Relative mouse movement is only requested from the manager when the field is true; with
        // the default false, absolute positions are sent.
        if (isRelativeMouse) {
            mDesktopManager.mouseMoveRelative(isRelativeMouse);
        }
    }

    /**
     * Reads the intent extras, wires the desktop view to the manager, then builds the mouse,
     * toolbar, pop bar and loading dialog before attaching their listeners.
     */
    private void initView() {

        // 声音连接参数.
        address = getIntent().getStringExtra(SOUND_ADDRESS);
        session = getIntent().getStringExtra(SOUND_SESSION);
        isConnectedBluetooth = getIntent().getBooleanExtra(IS_CONNECTED_BLUETOOTH, false);

        mMode = MODE_CONTROL;
        mActivity = this;
        rootView = (ViewGroup) findViewById(R.id.fl_desktop);
        // Runs on every global layout pass, so full-screen status is applied again and the
        // keyboard height is recomputed after every layout change, not just once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //隐藏底部状态栏.
                        DisplayUtils.setFullScreenStatus(RemoteDesktopActivity.this);
                        //键盘弹出布局变化监听 .
                        Rect r = new Rect();
                        // The visible frame shrinks while the soft keyboard is up. With a
                        // 1920-pixel root and a visible frame from 0 to 1100, changeHeight is 1920
                        // - 1100 = 820; a full visible frame gives 0, which updateKeyBoardChange
                        // treats as keyboard hidden.
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();
                        int changeHeight = screenHeight - (r.bottom - r.top);
                        //键盘弹出后的拖动处理 .
                        updateKeyBoardChange(changeHeight);
                    }
                });

        // 远程桌面View.
        mDesktopView = (RemoteDesktopView) findViewById(R.id.remote_desktop_view);
        TextView tips = (TextView) findViewById(R.id.tips);
        mDesktopView.setTipView(tips);
        mDesktopView.setConnectedBluetoothKeyboard(isConnectedBluetooth);
        mDesktopView.setDesktopJni(mDesktopManager.getDesktopJni());
        mDesktopView.setAndroidMode(false);
        mDesktopView.setControl(true);
        mDesktopView.setRelativeMouse(isRelativeMouse);
        mDesktopView.setOnClickListener(mEventListener);
        mDesktopView.setOnSingleTapListener(this);
        Point size = mDesktopManager.getDisplaySize();
        // Seeds the view with the manager's current display size; later resolution changes arrive
        // through onDisplayChanged.
        mDesktopView.updateDesktopRect(size.x, size.y);

        //虚拟鼠标mouse
        initMouse();

        //悬浮工具菜单操作面板 .
        if (mMode == MODE_CONTROL) {
            mMenuToolBar = findViewById(R.id.desktop_menu_control);
        } else if (mMode == MODE_OBSERVE) {
            mMenuToolBar = findViewById(R.id.desktop_menu_watch);
        }

        //悬浮按键菜单操作面板 .
        mMenuPopBar = findViewById(R.id.remote_desktop_pop_viewgroup);
        // The pop bar starts visible and the toolbar hidden; the two swap visibility on taps
        // throughout the activity.
        mMenuPopBar.setVisibility(View.VISIBLE);

        //设置加载
        mLoadingDialog = new LoadingDialog(RemoteDesktopActivity.this);
        mLoadingDialog.setOnTimeoutListener(this);
        mLoadingDialog.setTimeOut(30000);
        mLoadingDialog.setTips("退出中...");

        //悬浮按键菜单监听 .
        initMenuPop();

        //悬浮工具菜单监听 .
        initMenuTool();
    }

    private Mouse mouse;
    private CircleScroll circleScroll;
    /**
     * True while the soft keyboard takes screen height; set and cleared by updateKeyBoardChange
     * and read by toSide to skip edge snapping.
     */
    private boolean upKeyboard;
    /**
     * Raw Y where the last wheel step was sent; y2 is the current raw Y during a scroll drag.
     */
    private float y1;
    private float y2;
    /**
     * Shared end listener for the toSide slide animations; it re-enables clicks on the small
     * mouse.
     */
    private Animator.AnimatorListener  aListener;

    /**
     * Builds the virtual mouse, whose callbacks read the mouse's translation as its screen
     * position, convert it to desktop coordinates and send button, move, hover and wheel messages.
     */
    private void initMouse() {
        aListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                smallMouseClickable = true;
            }
        };
        mouse = (Mouse) findViewById(R.id.remote_desktop_mouse);
        // The mouse is hidden in observe mode and with relative mouse mode; otherwise it starts
        // visible and big.
        if (mMode == MODE_OBSERVE || isRelativeMouse) {
            mouse.setVisibility(View.INVISIBLE);
        } else {
            mouse.setVisibility(View.VISIBLE);
        }
        circleScroll = (CircleScroll) rootView.findViewById(R.id.remote_desktop_circle);
        // The circular scroll indicator starts hidden, is moved during OnScrollMove and is hidden
        // again by OnScrollUp.
        circleScroll.setVisibility(View.INVISIBLE);
        mouse.setMouseListener(new Mouse.MouseListener() {
            private final int MinStep = 10;

            @Override
            public void OnScrollMove(MotionEvent event) {
                // Keeps the scroll indicator beside the mouse by offsetting its center from the
                // mouse translation by dp2px(78) on both axes.
                circleScroll.setCenterY(mouse.getTranslationY() + DisplayUtils.dp2px(78, mActivity));
                circleScroll.moveScoller(mouse.getTranslationX() + DisplayUtils.dp2px(78, mActivity), event.getRawY(), event);
                // A hover is sent for every scroll event, whether or not transformPointToDesktop
                // accepted the point.
                float temp[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                mDesktopView.transformPointToDesktop(temp);
                mDesktopManager.sendMouseHover("", (int) temp[0], (int) temp[1], true);
                // Each time the drag passes 30 pixels, one wheel step of 100 or -100 is sent and
                // y1 is reset. For example, starting at y1 = 500, a move to 535 (+35) sends +100
                // and sets y1 = 535; a further move to 550 (+15) sends nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        y2 = event.getRawY();
                        if (y2 - y1 > 30.0F) {
                            mDesktopManager.sendMouseWheel("", (int) temp[0], (int) temp[1], 100, true);
                            y1 = y2;
                        } else if (y2 - y1 < -30.0F) {
                            mDesktopManager.sendMouseWheel("", (int) temp[0], (int) temp[1], -100, true);
                            y1 = y2;
                        }
                        break;
                    default:
                        break;
                }
            }

            // All four button callbacks send a press or release only when transformPointToDesktop
            // returns true for the mouse position. The array goes in as screen translation and is
            // read back as desktop coordinates.
            @Override
            public void OnRightUp() {
                float temp[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(temp)) {
                    mDesktopManager.sendMouseRBUpDown("", (int) temp[0], (int) temp[1], true, false);
                }
            }

            @Override
            public void OnRightDown() {
                float temp2[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(temp2)) {
                    mDesktopManager.sendMouseRBUpDown("", (int) temp2[0], (int) temp2[1], true, true);
                }
            }

            @Override
            public void OnLeftUp() {
                float temp3[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(temp3)) {
                    mDesktopManager.sendMouseLBUpDown("", (int) temp3[0], (int) temp3[1], true, false);
                }
            }

            @Override
            public void OnLeftDown() {
                float temp[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(temp)) {
                    mDesktopManager.sendMouseLBUpDown("", (int) temp[0], (int) temp[1], true, true);
                }
            }

            @Override
            public void OnMouseMove(float offsetX, float offsetY) {
                // The desktop position is taken before this move's offset is applied, so the move
                // message carries the pointer's position before the offset.
                float temp[] = new float[]{mouse.getTranslationX(), mouse.getTranslationY()};
                mDesktopView.transformPointToDesktop(temp);
                circleScroll.setCenterY(mouse.getTranslationY() + DisplayUtils.dp2px(78, mActivity));
                // Only the first edge that matches, checked right, left, bottom, top in that
                // order, pans the desktop 10 pixels the opposite way. For example, a mouse with
                // translationX past width - dp2px(131) moves the desktop by (-10, 0) even if it is
                // also past the bottom edge.
                if (mouse.getTranslationX() > DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(131, mActivity)) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(-10, 0, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                } else if (mouse.getTranslationX() < 0) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(10, 0, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                } else if (mouse.getTranslationY() > DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.dp2px(156, mActivity)) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(0, -10, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                } else if (mouse.getTranslationY() < 0) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(0, 10, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                } else {
                    // Inside all four bounds the mouse moves freely and panning is stopped, so the
                    // desktop stays put.
                    mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                    mDesktopView.setStopMoveDesktop(true);
                }
                // Every move is sent with the "LBUTTON" button string, whichever edge branch ran.
                mDesktopManager.sendMouseMove("LBUTTON", (int) temp[0], (int) temp[1], true);
            }

            // Shrinking the mouse stops desktop panning and blocks small-mouse clicks until a
            // later toSide animation finishes.
            @Override
            public void OnCenterDoubleCLick() {
                mouse.toSmallMouse();
                mDesktopView.setStopMoveDesktop(true);
                smallMouseClickable = false;
            }

            // The mouse is hidden while the mouse menu popup is open; that popup's dismiss
            // listener makes it visible again.
            @Override
            public void OnBottomClick() {
                if (mouse.isShown()) {
                    mouse.setVisibility(View.INVISIBLE);
                }
                showMouseMenuPopupWindow();
            }

            @Override
            public void OnScrollUp() {
                circleScroll.setVisibility(View.INVISIBLE);
            }

            @Override
            public void OnSmallMouseClick() {
                // Ignored until the aListener slide animation has ended after the last shrink.
                if (smallMouseClickable) {
                    mouse.toBigMouse();
                }
            }

            @Override
            public void OnSmallMouseMove(float offsetX, float offsetY) {
                mouse.setTranslationX(mouse.getTranslationX() + offsetX);
                // X moves freely, but Y is bounded. Upward moves apply only while translationY +
                // dp2px(61) > 0, and downward moves only while translationY < screenHeight -
                // dp2px(149). A move that would cross a bound is still applied once, and toSide
                // clamps it afterwards.
                if (offsetY < 0 && (mouse.getTranslationY() + DisplayUtils.dp2px(61, mActivity)) > 0) {
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                } else if (offsetY > 0 && (mouse.getTranslationY() < DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.dp2px(149, mActivity))) {
                    mouse.setTranslationY(mouse.getTranslationY() + offsetY);
                }

            }

            @Override
            public void toSide() {
                // First clamps Y back into the range -dp2px(61) to screenHeight - dp2px(95). Then
                // X is animated over 500 to one side, chosen by whether translationX + dp2px(78)
                // lies left of the screen's horizontal middle.
                if ((mouse.getTranslationY() + DisplayUtils.dp2px(61, mActivity)) < 0) {
                    mouse.setTranslationY(-DisplayUtils.dp2px(61, mActivity));
                } else if ((mouse.getTranslationY() + DisplayUtils.dp2px(95, mActivity)) > DisplayUtils.getScreenHeight(mActivity)) {
                    mouse.setTranslationY(DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.dp2px(95, mActivity));
                }

                // For example, on a 1080-wide screen where dp2px(78) is 234, a mouse at
                // translationX 200 gives 434 < 540 and slides to dp2px(-61); at 400 it gives 634
                // and slides to width - dp2px(95).
                if ((mouse.getTranslationX() + DisplayUtils.dp2px(78, mActivity)) < DisplayUtils.getScreenWidth(mActivity) / 2) {
                    ObjectAnimator oa = ObjectAnimator.ofFloat(mouse, "translationX", DisplayUtils.dp2px(-61, mActivity));
                    oa.setDuration(500);
                    oa.addListener(aListener);
                    oa.start();
                } else {
                    ObjectAnimator oa = ObjectAnimator.ofFloat(mouse, "translationX", DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(95, mActivity));
                    oa.setDuration(500);
                    oa.addListener(aListener);
                    oa.start();
                }
                // With no soft keyboard, the desktop rectangle is snapped so it does not leave a
                // gap at the bottom (only when it is at least screen height) or at the right.
                if (!upKeyboard) {
                    if (mDesktopView.mDesktopRect.height() >= DisplayUtils.getScreenHeight(mActivity)) {
                        if (mDesktopView.mDesktopRect.bottom < DisplayUtils.getScreenHeight(mActivity)) {
                            mDesktopView.moveRectToBottomEdge();
                        }
                    }
                    if (mDesktopView.mDesktopRect.right < DisplayUtils.getScreenWidth(mActivity)) {
                        mDesktopView.moveRectToRightEdge();
                    }
                }
            }

            @Override
            public void toCenter() {
                // X snaps to 0 or to width - dp2px(156) by which half of the screen the mouse is
                // in. Y is animated only when it is outside 0 to height - dp2px(156), and
                // otherwise stays where it is.
                if (mouse.getTranslationX() < DisplayUtils.getScreenWidth(mActivity) / 2) {
                    ObjectAnimator.ofFloat(mouse, "translationX", 0).setDuration(400).start();
                } else {
                    ObjectAnimator.ofFloat(mouse, "translationX", DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(156, mActivity)).setDuration(400).start();
                }
                if (mouse.getTranslationY() < 0) {
                    ObjectAnimator.ofFloat(mouse, "translationY", 0).setDuration(400).start();
                } else if (mouse.getTranslationY() > DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.dp2px(156, mActivity)) {
                    ObjectAnimator.ofFloat(mouse, "translationY", DisplayUtils.getScreenHeight(mActivity) - DisplayUtils.dp2px(156, mActivity)).setDuration(400).start();
                }

            }
        });
        // Starts the mouse centered. For example, on a 1080x1920 screen with dp2px(78) = 234, the
        // translation is (540 - 234, 960 - 234) = (306, 726).
        mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
        mouse.setTranslationY(DisplayUtils.getScreenHeight(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
    }

    /**
     * The pop bar holds two buttons: the header opens the toolbar, and the keyboard button opens
     * the soft keyboard and ctrl panel.
     */
    private void initMenuPop() {
        View v = mMenuPopBar.findViewById(R.id.remote_desktop_toolbar_header);
        v.setOnClickListener(mEventListener);

        v = mMenuPopBar.findViewById(R.id.remote_desktop_toolbar_keyboard);
        v.setOnClickListener(mEventListener);

        // Passes the activity root rather than the pop bar, so the keyboard button is found
        // anywhere in the layout.
        onPrepareView(rootView);
    }

    /**
     * 准备功能布局.
     *
     * @param rootView
     */
    protected void onPrepareView(View rootView) {
        // Observe mode removes the keyboard button with GONE, so it takes no layout space.
        if (mMode == MODE_OBSERVE) {
            rootView.findViewById(R.id.remote_desktop_toolbar_keyboard).setVisibility(View.GONE);
        }
    }

    /**
     * Maps FUNCTION_MORE_CONTROL and FUNCTION_KEYBOARD to the two pop bar buttons; any other id is
     * ignored.
     */
    private void hideMenuPop(View view, int functionId) {
        switch (functionId) {
            case FUNCTION_MORE_CONTROL:
                hideSubView(view, R.id.remote_desktop_toolbar_header);
                break;
            case FUNCTION_KEYBOARD:
                hideSubView(view, R.id.remote_desktop_toolbar_keyboard);
                break;
        }
    }

    /**
     * Exit and switch screen are wired in both modes; the more button is wired only in control
     * mode and the orientation lock row only in observe mode, where the lock label is also looked
     * up.
     */
    private void initMenuTool() {
        mMenuToolBar.findViewById(R.id.desktop_menu_exit_viewgroup).setOnClickListener(mEventListener);
        mMenuToolBar.findViewById(R.id.desktop_menu_switchscreen_viewgroup).setOnClickListener(mEventListener);

        if (mMode == MODE_CONTROL) {
            mMenuToolBar.findViewById(R.id.desktop_menu_more_viewgroup).setOnClickListener(mEventListener);
        }
        // mTv_desktop_menu_lockscreen is assigned only here, and EventListener reads it only in
        // the branch for the observe-mode lock row.
        if (mMode == MODE_OBSERVE) {
            mMenuToolBar.findViewById(R.id.rl_destop_option_screen_viewgroup).setOnClickListener(mEventListener);
            mTv_desktop_menu_lockscreen = (TextView) mMenuToolBar.findViewById(R.id.tv_desktop_menu_lockscreen);
        }

        mTv_desktop_menu_voice = (TextView) mMenuToolBar.findViewById(R.id.tv_desktop_menu_voice);
        mTv_desktop_menu_record = (TextView) mMenuToolBar.findViewById(R.id.tv_desktop_menu_record);
        mMenuToolBar.findViewById(R.id.desktop_menu_voice_viewgroup).setOnClickListener(mEventListener);
        mMenuToolBar.findViewById(R.id.desktop_menu_record_viewgroup).setOnClickListener(mEventListener);
        onPrepareMenuTool(mMenuToolBar);
    }

    /**
     * Sets the initial checkbox state to match the real state: voice checked because
     * ConnectSoundPlugin runs next, recording unchecked. switchVoice and switchRecord treat these
     * checkboxes as the current state.
     */
    private void onPrepareMenuTool(View menu) {
        mCb_desktop_menu_voice_checkbox = (CheckBox) menu.findViewById(R.id.desktop_menu_voice_checkbox);
        mCb_desktop_menu_voice_checkbox.setEnabled(true);
        mCb_desktop_menu_voice_checkbox.setChecked(true);

        mCb_desktop_menu_record_checkbox = (CheckBox) menu.findViewById(R.id.desktop_menu_record_checkbox);
        mCb_desktop_menu_record_checkbox.setChecked(false);

        //语音开启
        ConnectSoundPlugin();
        mTv_desktop_menu_voice.setText("关闭声音");
        mTv_desktop_menu_record.setText("开启录像");

        View v = menu.findViewById(R.id.desktop_menu_switchscreen_viewgroup);
        // The switch screen button is shown only when the remote host reports more than one
        // screen.
        v.setVisibility(mDesktopManager.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        if (mMode == MODE_OBSERVE) {
            v = menu.findViewById(R.id.desktop_option_switchuser);
            UserItem[] items = mDesktopManager.enumUsers();
            // In observe mode the switch user row appears only with more than one remote user, and
            // its handler refreshes the user list each time before showing the popup.
            v.setVisibility(items.length > 1 ? View.VISIBLE : View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 会话切换.
                    if (mConversationPopup == null) {
                        mConversationPopup = new ConversationPopup(mActivity);
                        mConversationPopup.setOnSubViewClickListener(mEventListener);
                    }
                    UserItem[] data = mDesktopManager.enumUsers();
                    int cur = mConversationPopup.getCurCheckedUserId();
                    mConversationPopup.setData(cur, data);
                    mConversationPopup.show(mDesktopView);
                }
            });
        }
    }

    /**
     * Maps toolbar function ids to toolbar rows; ids not listed leave the toolbar unchanged.
     */
    private void hideMenuTool(View view, int functionId) {
        switch (functionId) {
            case FUNCTION_EXIT_CONTROL:
                hideSubView(view, R.id.desktop_menu_exit_viewgroup);
                break;
            case FUNCTION_OPEN_SOUND:
                hideSubView(view, R.id.desktop_menu_voice_viewgroup);

                break;
            case FUNCTION_SWITCH_SCREEN:
                hideSubView(view, R.id.desktop_menu_switchscreen_viewgroup);
                break;
            case FUNCTION_MORE_OPERATION:
                hideSubView(view, R.id.desktop_menu_more_viewgroup);
                break;
            case FUNCTION_WATCH_CONVERSATION:
                hideSubView(view, R.id.desktop_option_switchuser);
                break;
            case FUNCTION_WATCH_LOCK_SCREEN:
                hideSubView(view, R.id.rl_destop_option_screen_viewgroup);
                break;

        }
    }

    /**
     * Takes the keyboard height in pixels from the global layout listener, hands it to the desktop
     * view, and moves the mouse out of the keyboard's way.
     */
    private void updateKeyBoardChange(int ch) {
        mDesktopView.setKeyboardHeight(ch);

        // A height of 0 restores the layout only on the first pass after the keyboard was up;
        // upKeyboard stops repeated layout passes from resetting the mouse each time.
        if (ch == 0) {
            if (upKeyboard) {
                mDesktopView.adjustView();
                upKeyboard = false;
                if (mouse.isSmall()) {
                    mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(95, mActivity));
                    mouse.setTranslationY(DisplayUtils.dp2px(30, mActivity));
                } else {
                    mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
                    mouse.setTranslationY(DisplayUtils.getScreenHeight(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
                }
            }
        } else {
            // While the keyboard is up, a small mouse goes to the top right and a big one to the
            // horizontal center at dp2px(50) from the top.
            upKeyboard = true;
            if (mouse.isSmall()) {
                mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(95, mActivity));
                mouse.setTranslationY(DisplayUtils.dp2px(30, mActivity));
            } else {
                mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
                mouse.setTranslationY(DisplayUtils.dp2px(50, mActivity));
            }
        }
    }

    /**
     * Cycles through the remote screens. With 3 screens, index 0 goes to 1, 1 goes to 2, and 2
     * wraps to 0.
     */
    private void switchScreen() {
        int idx = mDesktopManager.getScreenIndex();
        int nc = mDesktopManager.getScreenCount();
        idx = (idx == nc - 1) ? 0 : (idx + 1);
        mDesktopManager.switchScreen(idx);
        Toast.makeText(mActivity, "屏幕切换", Toast.LENGTH_SHORT).show();
    }

    /**
     * The voice checkbox holds the current state: checked means capturing, so a tap stops capture,
     * and unchecked starts it. Label and checkbox are updated to the new state.
     */
    public void switchVoice() {
        boolean isChecked = mCb_desktop_menu_voice_checkbox.isChecked();
        if (isChecked) {
            SoundStopCapture();
            Toast.makeText(mActivity, "声音关闭", Toast.LENGTH_SHORT).show();
            mTv_desktop_menu_voice.setText("声音开启");
            mCb_desktop_menu_voice_checkbox.setChecked(false);
        } else {
            SoundStartCapture();
            Toast.makeText(mActivity, "声音开启", Toast.LENGTH_SHORT).show();
            mTv_desktop_menu_voice.setText("声音关闭");
            mCb_desktop_menu_voice_checkbox.setChecked(true);
        }
    }

    public void switchRecord() {
        // Nothing changes without write-storage permission, and a toast is shown instead.
        boolean hasPermission = SurfaceRecordUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasPermission) {
            boolean isChecked = mCb_desktop_menu_record_checkbox.isChecked();
            if (isChecked) {
                // Stopping clears the sound event handle to 0 before stopping the video recording.
                SoundPluginManager.getInstance().setSoundEvent(0L);
                DesktopPluginManager.getInstance().stopRecordVideo();
                Toast.makeText(mActivity, "录影已停止", Toast.LENGTH_SHORT).show();
                mTv_desktop_menu_record.setText("录像开启");
                mCb_desktop_menu_record_checkbox.setChecked(false);
            } else {
                // Starting first hands the desktop manager's sound event handle to the sound
                // manager, then starts recording to a new file.
                long objAddress = DesktopPluginManager.getInstance().getSoundEvent();
                Log.i("RemoteDesktopUI", "objAddress ====== " + objAddress);
                SoundPluginManager.getInstance().setSoundEvent(objAddress);

                File output = new File(SurfaceRecordUtils.getFilePath(), SurfaceRecordUtils.getFileName());
                // Only the parent directories are created; the file itself is left to
                // startRecordVideo.
                if (!output.exists()) {
                    output.getParentFile().mkdirs();
                }
                LogUtil.i("RemoteDesktopUI", "file path>>>" + output.getAbsolutePath());
                DesktopPluginManager.getInstance().startRecordVideo(output.getAbsolutePath());
                Toast.makeText(mActivity, "正在开启录像", Toast.LENGTH_SHORT).show();
                mTv_desktop_menu_record.setText("录像关闭");
                mCb_desktop_menu_record_checkbox.setChecked(true);
            }
        } else {
            Toast.makeText(this, "沒有SD卡读写权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called through onPrepareView each time the operation popup prepares, so its rows match the
     * current user count, orientation lock and mode.
     */
    private void prepareOption(View v) {
        boolean isControl = isControl();

        // 远程会话.
        UserItem[] items = mDesktopManager.enumUsers();
        // The switch conversation row appears only with more than one remote user.
        if (items.length > 1) {
            showSubView(v, R.id.change_remote_conversation);
        } else {
            hideSubView(v, R.id.change_remote_conversation);
        }
        // 屏幕旋转锁定.
        int tmpInt = mActivity.getRequestedOrientation();
        // The first label is used when the requested orientation is fixed to portrait or
        // landscape, and the second otherwise. This is the same test handleOption uses to decide
        // whether a tap unlocks.
        String src = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == tmpInt || ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == tmpInt)
                ? "开启屏幕旋转"
                : "关闭屏幕旋转";
        TextView tv = (TextView) v.findViewById(R.id.remote_option_lockscreen_textview);
        tv.setText(src);
        // Rows are only shown here in control mode; in observe mode their visibility is left as
        // the layout defines it.
        if (isControl) {
            showSubView(v, R.id.show_remote_desktop);
            showSubView(v, R.id.remote_desktop_showdesk_line);
            showSubView(v, R.id.restart_remote_host);
            showSubView(v, R.id.close_remote_host);
            showSubView(v, R.id.remote_desktop_shutdown_line);
        }
    }

    private void hideOperationFunction(View view, int functionId) {
        switch (functionId) {
            case FUNCTION_CONVERSATION:
                hideSubView(view, R.id.change_remote_conversation);
                break;
            case FUNCTION_LOCK_SCREEN:
                hideSubView(view, R.id.remote_option_lockscreen);
                break;
            case FUNCTION_CLOSE_MOUSE:
                hideSubView(view, R.id.remote_option_close_mouse);
                break;
            case FUNCTION_SHOW_DESKTOP:
                hideSubView(view, R.id.show_remote_desktop);
                break;
            case FUNCTION_LOCK_DESKTOP:
                hideSubView(view, R.id.lock_remote_desktop);
                break;
            case FUNCTION_RESTART:
                hideSubView(view, R.id.restart_remote_host);
                break;
            case FUNCTION_CLOSE_REMOTE_DESKTOP:
                hideSubView(view, R.id.close_remote_host);
                break;
            case FUNCTION_GUIDE:
                hideSubView(view, R.id.operation_gesture_guide);
                break;
            default:
                break;
        }
    }

    /**
     * Both helpers ignore ids that are not found under rootView. GONE, unlike INVISIBLE, also
     * frees the view's layout space.
     */
    public static void showSubView(View rootView, int res) {
        View view = rootView.findViewById(res);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideSubView(View rootView, int res) {
        View view = rootView.findViewById(res);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a row of the operation popup by view id and always dismisses that popup at the end,
     * including after opening the conversation or gesture popup on top of it.
     */
    private void handleOption(View v) {
        int vId = v.getId();
        if (vId == R.id.remote_option_close_mouse) {
            // 虚拟鼠标显示/隐藏.
            TextView tv_close_mouse = (TextView) v.findViewById(R.id.remote_option_close_mouse_textview);
            Drawable drawable;
            // The mouse is toggled by its current shown state; the label and the left icon are
            // updated to offer the opposite action.
            if (mouse.isShown()) {
                mouse.setVisibility(View.INVISIBLE);
                tv_close_mouse.setText("开启虚拟鼠标");
                drawable = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_openmouse);
            } else {
                mouse.setVisibility(View.VISIBLE);
                tv_close_mouse.setText("关闭虚拟鼠标");
                drawable = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_closemouse);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_close_mouse.setCompoundDrawables(drawable, null, null, null);
        } else if (vId == R.id.change_remote_conversation) {
            if (mConversationPopup == null) {
                mConversationPopup = new ConversationPopup(mActivity);
                mConversationPopup.setOnSubViewClickListener(mEventListener);
            }
            UserItem[] data = mDesktopManager.enumUsers();
            int cur = mConversationPopup.getCurCheckedUserId();
            mConversationPopup.setData(cur, data);
            mConversationPopup.show(mDesktopView);
        } else if (vId == R.id.remote_option_lockscreen) {
            // 屏幕锁定
            boolean lock = false;
            int tmpInt = mActivity.getRequestedOrientation();
            // A fixed portrait or landscape request counts as locked, so a tap releases it to
            // SCREEN_ORIENTATION_USER.
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == tmpInt || ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == tmpInt) {
                lock = true;
            }
            Drawable drawable;
            if (lock) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                Toast.makeText(mActivity, "屏幕锁定已解除", Toast.LENGTH_SHORT).show();

                drawable = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_lock_nomal_img_small);
            } else {
                drawable = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_unlock_img_small);
                // Locking fixes the orientation to whatever the current configuration is,
                // landscape or portrait, so the screen does not rotate.
                tmpInt = mActivity.getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE == tmpInt) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                Toast.makeText(mActivity, "屏幕已锁定", Toast.LENGTH_SHORT).show();
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView tv = (TextView) v.findViewById(R.id.remote_option_lockscreen_textview);
            tv.setCompoundDrawables(drawable, null, null, null);
        } else if (vId == R.id.show_remote_desktop) {
            // 显示桌面
            mDesktopManager.sendHotKeyMessage("D", "LWIN");
        } else if (vId == R.id.lock_remote_desktop) {
            // 桌面锁定
            mDesktopManager.sendWinL();
        } else if (vId == R.id.restart_remote_host) {
            // 重启
            mDesktopManager.restartRemote();
            Toast.makeText(this, "重启指令已发送", Toast.LENGTH_SHORT).show();
        } else if (vId == R.id.close_remote_host) {
            // 关机
            mDesktopManager.shutdownRemote();
            Toast.makeText(this, "关机指令已发送", Toast.LENGTH_SHORT).show();
        } else if (vId == R.id.operation_gesture_guide) {
            if (mMotionPopup == null) {
                mMotionPopup = new MotionPopup(mActivity);
                mMotionPopup.setOnSubViewClickListener(mEventListener);
            }
            mMotionPopup.show(mDesktopView);
        }
        // mOpPopup is assumed non-null because handleOption is reached only when mOpPopup is the
        // sender.
        mOpPopup.dismiss();
    }

    /**
     * The popup is created once and reused; the dismiss listener is set again on every show, and
     * it restores the mouse that OnBottomClick hid.
     */
    private void showMouseMenuPopupWindow() {
        if (mMouseMenuPop == null) {
            mMouseMenuPop = new MouseMenuPopup(this, mDesktopManager);
        }
        mMouseMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!mouse.isShown()) {
                    mouse.setVisibility(View.VISIBLE);
                }

            }
        });
        mMouseMenuPop.show(mDesktopView);
    }

    /**
     * Only the close button dismisses the gesture popup; other clicks in it are ignored.
     */
    private void handleMotion(View v) {
        if (v.getId() == R.id.btnClose) {
            mMotionPopup.dismiss();
        }
    }

    /**
     * The popup is dismissed for every button; only the OK button switches the remote user, to the
     * id currently checked in the popup.
     */
    private void handleConversation(View v) {
        mConversationPopup.dismiss();
        if (v.getId() == R.id.btn_ok) {
            int userId = mConversationPopup.getCurCheckedUserId();
            mDesktopManager.switchUser("", userId);
        }
    }

    /**
     * Changes only the activity's mode field; views already built for the old mode are not
     * rebuilt.
     */
    private void enableControl(boolean control) {
        mMode = control ? MODE_CONTROL : MODE_OBSERVE;
    }

    /**
     * 是否为控制模式.
     */
    public boolean isControl() {
        // True only when mMode equals MODE_CONTROL.
        return MODE_CONTROL == mMode;
    }

    /**
     * 返回停止远程链接.
     */
    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: mouse menu, gesture popup, operation popup (restoring
        // the pop bar), keyboard panels. Only when none is open does it end the session.
        if (mMouseMenuPop != null && mMouseMenuPop.isShowing()) {
            mMouseMenuPop.dismiss();
        } else if (mMotionPopup != null && mMotionPopup.isShowing()) {
            mMotionPopup.dismiss();
        } else if ((mOpPopup != null) && mOpPopup.isShowing()) {
            mOpPopup.dismiss();
            mMenuToolBar.setVisibility(View.INVISIBLE);
            mMenuPopBar.setVisibility(View.VISIBLE);
        } else if ((mKeyboardCtrlView != null) && mKeyboardCtrlView.isShow()) {
            clearKeyboardCtrlDown();
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_pack_up);
        } else {
            // Reached as well through the toolbar exit button, which calls onBackPressed.
            stopRemoteConnected();
        }
    }

    /**
     * Function ids that hideMenuPop, hideMenuTool and hideOperationFunction translate into layout
     * view ids.
     */
    private static final int FUNCTION_CONVERSATION = 0, FUNCTION_LOCK_SCREEN = 1, FUNCTION_CLOSE_MOUSE = 2,
            FUNCTION_SHOW_DESKTOP = 3, FUNCTION_LOCK_DESKTOP = 4, FUNCTION_RESTART = 5, FUNCTION_CLOSE_REMOTE_DESKTOP = 6,
            FUNCTION_GUIDE = 7, FUNCTION_EXIT_CONTROL = 8, FUNCTION_OPEN_SOUND = 9,
            FUNCTION_SWITCH_SCREEN = 10, FUNCTION_MORE_OPERATION = 11, FUNCTION_MORE_CONTROL = 12, FUNCTION_KEYBOARD = 13,
            FUNCTION_WATCH_CONVERSATION = 14, FUNCTION_WATCH_LOCK_SCREEN = 15;


    /**
     * Handles ctrl panel buttons. The collapse button hides every keyboard layer and brings back
     * the pop bar, the more button switches to the function panel, and the remaining buttons are
     * toggle modifier keys.
     */
    private void handleKeyboardCtrl(View vBtn) {
        int vId = vBtn.getId();
        if (R.id.btn_id_pack_up == vId) {
            clearKeyboardCtrlDown();
            mKeyboardCtrlView.hide();
            // 收起键盘区，恢复桌面显示区.
            KeyBoardUtils.hideSoftInput(mDesktopView);
            hideKeyboardCtrlView();
            hideKeyboardBaseView();
            hideKeyboardFunView();
            mMenuToolBar.setVisibility(View.GONE);
            mMenuPopBar.setVisibility(View.VISIBLE);
        } else if (R.id.btn_id_more_one == vId) {
            switchKeyboardFunBaseSoft(false);
        } else {
            // 当更多按键按下的时候，soft为false
            switchKeyboardFunBaseSoft(true);

            // The modifier's key string comes from KeyboardCtrlView.mKey. The button's pressed
            // state after the click decides whether a key down or key up is sent, so each toggle
            // keeps the remote modifier held until it is clicked again.
            String mKeycode_Up = KeyboardCtrlView.mKey.get(vBtn.getId());
            boolean isPressed = vBtn.isPressed();
            if (isPressed) {
                sendKeyUpDown(mKeycode_Up, 0, true);
            } else {
                sendKeyUpDown(mKeycode_Up, 0, false);
            }

        }
    }


    /**
     * Chooses which input layer sits under the ctrl panel from the fun and more toggles: system
     * soft keyboard, base panel or function panel.
     */
    private void switchKeyboardFunBaseSoft(boolean soft) {
        boolean funDown = mKeyboardCtrlView.isFunDown();
        boolean moreDown = mKeyboardCtrlView.isMoreDown();
        // Truth table: neither down gives the soft keyboard; fun down with more up gives the base
        // panel; both down gives the base panel when soft is true and the function panel when it
        // is false; more down alone gives the function panel.
        if (!funDown && !moreDown) {
            // fun/more同时关闭，键盘显示；基本、更多键盘影藏.
            KeyBoardUtils.showSoftInput(mDesktopView);
            hideKeyboardBaseView();
            hideKeyboardFunView();
        } else if (funDown && moreDown && soft || (funDown && !moreDown)) {
            // fun/more同时按下，或者fun按下而more松开,显示基本键盘.
            KeyBoardUtils.hideSoftInput(mDesktopView);
            showKeyboardBaseView();
            hideKeyboardFunView();
        } else {
            // Covers more down with fun up, and both down with soft false.
            KeyBoardUtils.hideSoftInput(mDesktopView);
            hideKeyboardBaseView();
            showKeyboardFunView();
        }
    }

    /**
     * A base panel key is sent as an immediate down and up pair. Held modifiers are then released,
     * so each one applies to a single key, and the layer falls back through
     * switchKeyboardFunBaseSoft(true).
     */
    private void handleKeyboardBase(View vBtn) {

        // The key string comes from KeyboardBaseView.mKey by button id.
        String keyCode = KeyboardBaseView.mKey.get(vBtn.getId());
        sendKeyUpDown(keyCode, 0, true);
        sendKeyUpDown(keyCode, 0, false);
        // 基本键盘，按下一次，清除掉ctrl/shift/alt/win
        clearKeyboardCtrlDown();

        // 切换回软件盘.
        switchKeyboardFunBaseSoft(true);

    }

    /**
     * Function keys follow the finger: key down on ACTION_DOWN, key up on up, cancel or outside,
     * and nothing for moves. It returns false in every case, so onSubViewTouch never reports the
     * touch as consumed.
     */
    private boolean handleKeyboardFunKey(View v, MotionEvent event) {
        int action = event.getAction();
        String keyCode = KeyboardFunView.mKey.get(v.getId());
        if (action == MotionEvent.ACTION_DOWN) {
            sendKeyUpDown(keyCode, 0, true);
        } else if (action == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            sendKeyUpDown(keyCode, 0, false);
        }
        return false;
    }

    // 键盘部分start.
    private KeyboardCtrlView mKeyboardCtrlView;
    /**
     * Keyboard panels start as ViewStubs and are inflated on first use. The fields stay null until
     * then, which every hide method and the dispatchTouchEvent and onSingleTap checks rely on.
     */
    private KeyboardBaseView mKeyboardBaseView;
    private KeyboardFunView mKeyboardFunView;

    /**
     * The null check makes each stub inflate at most once; after inflating, the stub is replaced
     * in the hierarchy, so findViewById would no longer find it.
     */
    private void showKeyboardCtrlView() {
        if (mKeyboardCtrlView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_ctrl_viewstub);
            View v = vs.inflate();
            mKeyboardCtrlView = new KeyboardCtrlView(v);
            mKeyboardCtrlView.setOnSubViewClickListener(mEventListener);
        }
        mKeyboardCtrlView.show();
        // 更新桌面.
        mDesktopView.setUpkeyboardHeight(DisplayUtils.dp2px(50, mActivity));
    }

    /**
     * Base and function panels share the desktop view's keyboard view height of dp2px(140); the
     * ctrl panel sets the separate upkeyboard height of dp2px(50).
     */
    private void showKeyboardBaseView() {
        if (mKeyboardBaseView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_base_viewstub);
            View v = vs.inflate();
            mKeyboardBaseView = new KeyboardBaseView(v);
            mKeyboardBaseView.setOnSubViewClickListener(mEventListener);
        }
        mKeyboardBaseView.show();
        // 更新桌面.
        mDesktopView.setKeyboardViewHeight(DisplayUtils.dp2px(140, mActivity));
    }

    private void showKeyboardFunView() {
        if (mKeyboardFunView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_fun_viewstub);
            View v = vs.inflate();
            mKeyboardFunView = new KeyboardFunView(v);
            // The function panel registers for touch rather than click events so that it can send
            // separate key down and key up messages.
            mKeyboardFunView.setOnSubViewTouchListener(mEventListener);
        }
        mKeyboardFunView.show();
        // 更新桌面.
        mDesktopView.setKeyboardViewHeight(DisplayUtils.dp2px(140, mActivity));

    }

    /**
     * Each hide method does nothing while its panel has never been inflated; otherwise the desktop
     * view is adjusted and the height that panel set is reset to 0.
     */
    private void hideKeyboardCtrlView() {
        if (mKeyboardCtrlView != null) {
            mKeyboardCtrlView.hide();
            // 更新桌面.
            mDesktopView.adjustView();
            mDesktopView.setUpkeyboardHeight(0);
        }
    }

    private void hideKeyboardBaseView() {
        if (mKeyboardBaseView != null) {
            mKeyboardBaseView.hide();
            // 更新桌面.
            mDesktopView.adjustView();
            mDesktopView.setKeyboardViewHeight(0);
        }
    }

    private void hideKeyboardFunView() {
        if (mKeyboardFunView != null) {
            mKeyboardFunView.hide();
            // 更新桌面.
            mDesktopView.adjustView();
            mDesktopView.setKeyboardViewHeight(0);
        }
    }

    /**
     * The modifiers argument is always 0 at the call sites here; modifier keys are sent as their
     * own key messages instead.
     */
    private void sendKeyUpDown(String keycode, final int modifiers, boolean isDown) {
        mDesktopManager.sendKeyUpDown(keycode, modifiers, isDown);
    }

    /**
     * Dereferences mKeyboardCtrlView without a null check, so callers must reach it only after the
     * ctrl panel is inflated. Held toggles are released by clicking their buttons again through
     * performSubViewClick, not by sending key messages from here.
     */
    private void clearKeyboardCtrlDown() {
        if (mKeyboardCtrlView.isCtrlDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_ctrl);
        }
        if (mKeyboardCtrlView.isShiftDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_shift);
        }
        if (mKeyboardCtrlView.isAltDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_alt);
        }
        if (mKeyboardCtrlView.isWinDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_win);
        }
        if (mKeyboardCtrlView.isMoreDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_more_one);
        }
    }

    /**
     * Dispatches by comparing the sender to each popup or panel field, so a popup must be stored
     * in its field before its events arrive.
     */
    private class EventListener implements View.OnClickListener, OnPrepareViewDelegate, OnSubViewClickListener, OnSubViewTouchListener {

        @Override
        public void onClick(View v) {
            // Plain click targets: pop bar buttons, toolbar rows and the observe-mode lock row.
            int vId = v.getId();
            if (vId == R.id.remote_desktop_toolbar_header) {
                mMenuToolBar.setVisibility(View.VISIBLE);
                mMenuPopBar.setVisibility(View.INVISIBLE);
            } else if (vId == R.id.remote_desktop_toolbar_keyboard) {
                // 键盘显示.
                KeyBoardUtils.showSoftInput(mDesktopView);
                showKeyboardCtrlView();
                mMenuPopBar.setVisibility(View.GONE);
            } else if (vId == R.id.desktop_menu_exit_viewgroup) {
                onBackPressed();
            } else if (vId == R.id.desktop_menu_voice_viewgroup) {
                switchVoice();
            } else if (vId == R.id.desktop_menu_record_viewgroup) {
                switchRecord();
            } else if (vId == R.id.desktop_menu_switchscreen_viewgroup) {
                switchScreen();
            } else if (vId == R.id.desktop_menu_more_viewgroup) {
                if (mOpPopup == null) {
                    mOpPopup = new OperationXmlPopup(mActivity);
                    mOpPopup.setOnPrepareViewDelegate(mEventListener);
                    mOpPopup.setOnSubViewClickListener(mEventListener);
                }
                mOpPopup.show(mDesktopView);
            } else if (vId != R.id.remote_desktop_view && vId == R.id.rl_destop_option_screen_viewgroup) {
                // 屏幕锁定
                boolean lock = false;
                // Same lock test as handleOption, but this one also swaps the button background
                // and the toolbar label in place of a compound drawable.
                int tmpInt = mActivity.getRequestedOrientation();
                View ib = mMenuToolBar.findViewById(R.id.desktop_option_screen_lock);
                if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == tmpInt || ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == tmpInt) {
                    lock = true;
                }
                if (lock) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    Toast.makeText(mActivity, "屏幕锁定已解除", Toast.LENGTH_SHORT).show();
                    ib.setBackgroundResource(R.drawable.selector_ib_desktop_option_screenlock);
                    mTv_desktop_menu_lockscreen.setText("关闭屏幕旋转");
                } else {
                    ib.setBackgroundResource(R.drawable.selector_ib_desktop_option_screenunlock);
                    tmpInt = mActivity.getResources().getConfiguration().orientation;
                    if (Configuration.ORIENTATION_LANDSCAPE == tmpInt) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mTv_desktop_menu_lockscreen.setText("开启屏幕旋转");
                    Toast.makeText(mActivity, "屏幕已锁定", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onPrepareView(Object sender, View rootView) {
            // Only the operation popup needs preparing before it is shown.
            if (sender == mOpPopup) {
                prepareOption(rootView);
            }
        }

        @Override
        public void onSubViewClick(Object sender, View v) {
            // Sub-view clicks arrive from three popups and two keyboard panels; the function panel
            // reports touches through onSubViewTouch instead.
            if (sender == mOpPopup) {
                // 远程相关操作处理.
                handleOption(v);
            } else if (sender == mMotionPopup) {
                // 手势操作处理.
                handleMotion(v);
            } else if (sender == mConversationPopup) {
                // 会话切换处理.
                handleConversation(v);
            } else if (sender == mKeyboardCtrlView) {
                // 键盘控制区域.
                handleKeyboardCtrl(v);
            } else if (sender == mKeyboardBaseView) {
                // 基本键盘区域.
                handleKeyboardBase(v);
            }
        }

        @Override
        public boolean onSubViewTouch(Object sender, View v, MotionEvent event) {
            // Touches from any sender other than the function panel are not consumed.
            if (sender == mKeyboardFunView) {
                // 功能键盘区域.
                return handleKeyboardFunKey(v, event);
            }
            return false;
        }

    }


    @Override
    public void onPause() {
        // Undoes what onResume set: full-screen and keep-screen-on flags, the forced orientation
        // and desktop drawing.
        super.onPause();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Puts back the orientation saved in onResume, which also drops any lock chosen during the
        // session.
        mActivity.setRequestedOrientation(mScreenOrientation);

        mDesktopView.stopDraw();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves the current request before replacing it, so onPause can restore it.
        mScreenOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDesktopView.startDraw();
        mDesktopView.requestFocus();
    }

    @Override
    public void onStatusChanged(int status, int nError) {
        LogUtil.v(TAG, "onStatusChanged");
        // 4: 连接已断开.
        if (4 == status) {
            // Any other status is only logged.
            Toast.makeText(mActivity, "远程连接已断开", Toast.LENGTH_SHORT).show();
            stopRemoteConnected();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After rotation the mouse is re-placed for the new screen size: a small mouse at the top
        // right, dp2px(50) down, and a big one centered.
        if (mouse.isSmall()) {
            mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(95, mActivity));
            mouse.setTranslationY(DisplayUtils.dp2px(50, mActivity));
        } else {
            mouse.setTranslationX(DisplayUtils.getScreenWidth(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
            mouse.setTranslationY(DisplayUtils.getScreenHeight(mActivity) / 2 - DisplayUtils.dp2px(78, mActivity));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // ACTION_MASK strips the pointer index, so only a first finger down counts; extra fingers
        // arrive as ACTION_POINTER_DOWN.
        final int action = ev.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;

        // A first finger down hides the toolbar when the ctrl panel exists but is hidden, or when
        // the toolbar is showing. The touch only hides it when it lands outside the toolbar's hit
        // rectangle.
        boolean bHide = ((mKeyboardCtrlView != null) && !mKeyboardCtrlView.isShow() && (actionCode == MotionEvent.ACTION_DOWN))
                || (mMenuToolBar.isShown() && (actionCode == MotionEvent.ACTION_DOWN));
        if (bHide) {
            mMenuToolBar.getHitRect(temp);
            // For example, with the toolbar's hit rect (0, 0, 1080, 200), a touch at (500, 150)
            // keeps it open while a touch at (500, 800) swaps back to the pop bar.
            if (!temp.contains((int) ev.getX(), (int) ev.getY())) {
                mMenuToolBar.setVisibility(View.INVISIBLE);
                mMenuPopBar.setVisibility(View.VISIBLE);
            }
        }

        // The event is always passed on, so the tap that closes the toolbar still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSingleTap(MotionEvent ev) {
        // With the ctrl panel showing, a tap on the desktop leaves the menus as they are.
        KeyboardCtrlView keyCtrlView = mKeyboardCtrlView;
        if (!(keyCtrlView != null && keyCtrlView.isShow())) {
            mMenuToolBar.setVisibility(View.GONE);
            mMenuPopBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 开启sound，初始化
     */
    private void ConnectSoundPlugin() {
        // A sound connection is attempted only when both address and session are non-null and
        // non-empty. The listener is registered before connectPlugin, and bConnect records whether
        // the connection succeeded.
        if (!(address == null || session == null || "".equals(address) || "".equals(session))) {
            mSndListener = new SoundListener();
            mSoundManager.addPluginListener(mSndListener);
            PluginParam param = new PluginParam();
            param.setAddress(address);
            param.setSession(session);
            param.setAllowKcp(false);
            // KCP is turned off in the connection parameters before connecting.
            bConnect = mSoundManager.connectPlugin(param);
            Log.i("RemoteDesktopUI", "bConnect: " + bConnect + "address : " + address);
        }
    }

    /**
     * Called from switchVoice when the voice checkbox is unchecked; SoundStopCapture is called
     * when it is checked.
     */
    public void SoundStartCapture() {
        mSoundManager.startCapture();
    }

    public void SoundStopCapture() {
        mSoundManager.stopCapture();
    }

    /**
     * Every session end goes through this task, so teardown never runs on the main thread.
     */
    private void stopRemoteConnected() {
        new StopPluginTask().execute();
    }

    /**
     * Sound teardown runs only after a successful connect: listeners are removed, capture stops
     * and the plugin is cancelled, in that order.
     */
    public void CancelSndJni() {
        if (bConnect) {
            Log.i(TAG, "CancelSndJni");
            mSoundManager.removePluginListener(mSndListener);
            mSoundManager.removeConnectorListener(this);
            mSoundManager.stopCapture();
            mSoundManager.cancelPlugin();
        }
    }

    /**
     * Does nothing when RemoteDesktopJni.getInstance() returns null; otherwise the listeners are
     * removed before the plugin is cancelled.
     */
    private void disconnectedDesktopPlugin() {
        if (RemoteDesktopJni.getInstance() != null) {
            RemoteDesktopJni.getInstance().removePluginListener(mRemoteDesktopListener);
            RemoteDesktopJni.getInstance().removeConnectorListener(this);
            RemoteDesktopJni.getInstance().cancelPlugin();
        }
    }

    /**
     * An inner class, so it uses the activity's fields and calls finish on it directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class StopPluginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the background work starts and dismissed right before
            // finishing, both on the main thread.
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Sound teardown runs before the desktop plugin is disconnected.
            CancelSndJni();
            disconnectedDesktopPlugin();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            finish();
        }

    }

    @Override
    public void onTimeOut() {
        // Ends the activity at once if the loading dialog times out, whether or not StopPluginTask
        // has finished.
        finish();
    }


    /**
     * Registered with the sound manager only to receive its status callbacks, which it ignores.
     */
    class SoundListener implements IRemoteSoundChatListener {

        @Override
        public void onStatusChanged(int i, int i1) {
        }
    }


    @Override
    public void onDestroy() {
        // Open popups are dismissed before the window goes away, and full-screen status is cleared
        // before the activity is destroyed.
        if (mOpPopup != null) {
            mOpPopup.dismiss();
        }
        if (mMotionPopup != null) {
            mMotionPopup.dismiss();
        }
        if (mMouseMenuPop != null) {
            mMouseMenuPop.dismiss();
        }
        DisplayUtils.quitFullScreenStatus(this);
        super.onDestroy();
    }
}
