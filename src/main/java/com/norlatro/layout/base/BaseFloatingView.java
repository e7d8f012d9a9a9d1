/*
 * Base for a floating window view. The constructor sets overlay-type layout params anchored
 * top-left in mParams and adds the subclass's onCreateView() content. dispatchTouchEvent gives
 * each event to the children first, then records raw screen coordinates. Once a move exceeds the
 * touch slop the window follows the finger, and a release without movement fires onClickListener.
 * Every position change goes through place(), which clamps the window to the screen and pushes the
 * layout only while attached.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fast.mixsdk.utils.ScreenUtil;

/**
 * 悬浮窗的基类: 由 Activity 的 WindowManager 承载 (mParams), 内容为 onCreateView().
 * 按下, 拖动 (超过 touch slop 后跟手) 与抬起交给子类; 没有拖动的抬起算点击 (onClickListener).
 */
public abstract class BaseFloatingView extends FrameLayout {
    protected Context mBaseContext;
    protected Context mContext;
    protected WindowManager windowManager;
    public WindowManager.LayoutParams mParams;
    protected OnClickListener onClickListener;
    /** 左侧刘海让出的宽度 */
    protected int mNotchLocationX;
    /** 手指当前与按下时在屏幕上的位置 */
    protected float xInScreen;
    protected float yInScreen;
    protected float xDownInScreen;
    protected float yDownInScreen;
    private int xDownWindow;
    private int yDownWindow;
    private boolean moved;
    private final int touchSlop;

    public BaseFloatingView(Context context) {
        super(context);
        mBaseContext = context;
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mParams = new WindowManager.LayoutParams();
        // Uses the overlay type from Android O onward and the phone type before it.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input and the keyboard stay with the window below.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Called during construction, before subclass constructors and field initializers run, so
        // onCreateView cannot rely on subclass fields.
        addView(onCreateView());
    }

    public abstract View onCreateView();

    /** 窗口加上后调用 */
    public void onAfterView() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first. Their result is ignored and true is always returned, so
        // the rest of the gesture keeps arriving here.
        super.dispatchTouchEvent(event);
        xInScreen = event.getRawX();
        yInScreen = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = xInScreen;
                yDownInScreen = yInScreen;
                // The window position at touch-down. Drag offsets are measured from it, not from
                // the last event.
                xDownWindow = mParams.x;
                yDownWindow = mParams.y;
                moved = false;
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is set it stays set until the next touch-down, so the window keeps
                // following even if the finger comes back within the slop.
                if (moved || Math.abs(xInScreen - xDownInScreen) > touchSlop || Math.abs(yInScreen - yDownInScreen) > touchSlop) {
                    moved = true;
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                doChildHandleUp();
                // With a 16 px slop, a 10 px drift still counts as a click; a 20 px drift is a
                // drag and fires no click.
                if (!moved && onClickListener != null) {
                    onClickListener.onClick(this);
                }
                doOnTouchUp();
                break;
        }
        return true;
    }

    /** 窗口的根视图不由父视图绘制, 动画由内容来播放 */
    @Override
    public void startAnimation(Animation animation) {
        getChildAt(0).startAnimation(animation);
    }

    protected void doChildHandleDown() {
    }

    /** 跟手移动 */
    protected void updateViewPosition() {
        // With the window at (100,200) on touch-down and the finger going from (150,250) to
        // (190,230), the target is (140,180).
        place((int) (xDownWindow + xInScreen - xDownInScreen), (int) (yDownWindow + yInScreen - yDownInScreen));
    }

    public void doChildHandleUp() {
    }

    public void doOnTouchUp() {
    }

    public void updateViewPositionX(int x) {
        place(x, mParams.y);
    }

    public void updateViewPositionY(int y) {
        place(mParams.x, y);
    }

    /** 移到 x, y, 整个窗口留在屏幕内 */
    private void place(int x, int y) {
        // Before the first layout the size is 0, so the view is measured unspecified to get a
        // content size for clamping.
        if (getWidth() == 0) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        // With a screen width of 1080 and a view width of 200, x 1000 is clamped to 880, and a
        // negative x becomes 0.
        mParams.x = Math.max(0, Math.min(x, ScreenUtil.getScreenWidth(mBaseContext) - width));
        mParams.y = Math.max(0, Math.min(y, ScreenUtil.getScreenHeight(mBaseContext) - height));
        // A detached view only stores the new position in mParams.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }
}
