/*
 * A View that draws a thumbnail of the remote desktop bitmap from the JNI object, sized to one
 * SCALE_NUM-th of the screen, and reports vertical finger drags to a ToolEvent listener. Width and
 * height are recomputed from the display on every draw, so getViewWidth and getViewHeight follow
 * the current screen size after a redraw.
 */
package com.brivatia.sunlogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.util.DisplayUtils;

/**
 * 双指远程界面上下左右移动时的工具类
 */
public class MoveDesktopTool extends View {

	private RemoteDesktopJni jni;
	private float prey;
	private float width;
	private float height;
	private Context context;
	private ToolEvent toolEvent;
	/**
	 * Public and not final; changing it alters every size computed after the change.
	 */
	public static int SCALE_NUM = 10;

	public MoveDesktopTool(Context context, RemoteDesktopJni jni, ToolEvent toolEvent) {
		super(context);
		this.context = context;
		this.jni = jni;
		// Integer division happens before the float store: a width of 1085 gives 108.
		width = DisplayUtils.getScreenWidth(context) / SCALE_NUM;
		height = DisplayUtils.getScreenHeight(context) / SCALE_NUM;
		this.toolEvent = toolEvent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = DisplayUtils.getScreenWidth(context) / SCALE_NUM;
		height = DisplayUtils.getScreenHeight(context) / SCALE_NUM;
		canvas.save();
		// Makes a new bitmap at one SCALE_NUM-th of the remote size on every draw, then stretches
		// it into a rectangle based on the screen size.
		Bitmap bitmap = scaleBitmap(jni.getBitmap(), jni.getBitmap().getWidth() / SCALE_NUM,
				jni.getBitmap().getHeight() / SCALE_NUM);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawBitmap(bitmap, null, rect, null);
		canvas.restore();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			prey = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Offset from the DOWN position, not from the previous move. Example: down at 200,
			// then moves to 230 and 250, report 30 and then 50.
			float delY = event.getY() - prey;
			toolEvent.onMove(delY);
			break;
		}
		return true;
	}

	private Bitmap scaleBitmap(Bitmap origin, int newwith, int newheight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		float scaleWidth = ((float) newwith) / width;
		float scaleHeight = ((float) newheight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The filter flag smooths the result while scaling down.
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}

	/**
	 * 获取view的宽度
	 *
	 */
	public int getViewWidth() {
		return (int) width;
	}

	/**
	 * 获取view的高度
	 */
	public int getViewHeight() {
		return (int) height;
	}

	public interface ToolEvent {
		void onMove(float movex);
	}
}
