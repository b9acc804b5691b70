/*
 * Draws an editable four-corner outline over the view and lets the user drag either one corner or
 * the whole outline with a finger. Corners come in through setParam on a 720x480 or 1000x1000
 * grid, are stored in view pixels while shown, and go out through getParam on a 1000x1000 grid.
 * before_width and before_height record which pixel size the stored corners belong to, and onDraw
 * rescales them when the view size changes. The touch handlers edit the same array that onDraw
 * reads, and each edit calls invalidate. StatusChangeCallBack is told when the outline enters its
 * initial state and when it is first dragged.
 */
package com.oblafen.wificamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sz.Net_LPRC_VERTEX;
import com.oblafen.wificamera.R;

import java.util.Arrays;

/**
 * Corner order in param is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. Drawing,
 * dragging and the limits in useableDotDistance all rely on that order, and getParam, moveDot and
 * intersection assume exactly four corners.
 */
public class BoxView extends View implements View.OnTouchListener{
    /**
     * Largest and smallest vertical gap, as fractions of view height, that useableDotDistance
     * allows between a corner and the corner above or below it.
     */
    private final double SPACE_Y_MAX = 0.55;
    private final double SPACE_Y_MIN = 0.2;
    /**
     * Pixel margin that moveDot keeps between a dragged corner and the view edges.
     */
    private final int SPACE_BOUND = 10;
    private Net_LPRC_VERTEX param[];
    private int lineWidth = 1;
    private int circleRadiu = 10;
    private StatusChangeCallBack callBack;
    /**
     * True until the first drag after setParam or setInital; in that state the outline uses
     * another color and no corner circles are drawn.
     */
    private boolean isInital = true;
    private Paint mPaint;
    private int moveDotIndex = -1;// 当前变化中的点坐标 0左上--1右上--2右下--3左下
    /**
     * Reference point for the next drag delta: the touch point on press, then replaced after each
     * move.
     */
    private Net_LPRC_VERTEX movebefore;
    /**
     * Pixel size the stored corners are currently scaled to; these are the divisors in getParam
     * and onDraw.
     */
    private int before_width;
    private int before_height;

    public BoxView(Context context) {
        this(context,null);
    }

    public BoxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs,defStyleAttr);
        initPaint();
        setOnTouchListener(this);
    }

    /**
     * When attributes are given, XML values are read as pixel sizes, and the raw defaults 1 and 10
     * are the fallback. Without attributes the defaults are multiplied by screen density, so at
     * density 3 the line is 3 px and the radius is 30 px.
     */
    private void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        if(null!=attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoxView);
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.BoxView_lineWidth, lineWidth);
            circleRadiu = typedArray.getDimensionPixelSize(R.styleable.BoxView_circleRadiu, circleRadiu);
            typedArray.recycle();
        }else{
            float density = context.getResources().getDisplayMetrics().density;
            lineWidth = (int) (lineWidth*density);
            circleRadiu = (int) (circleRadiu*density);
        }
    }

    /**
     * recType 0 标清
     * recType 1 高清
     * */
    public void setParam(Net_LPRC_VERTEX[] param, int recType){
        // Marks the outline as initial and notifies the callback, then scales the incoming corner
        // objects in place, so the caller's array becomes the view's working state.
        statuChange(true);
        // If called before layout the width and height are 0, so the corners stay on the incoming
        // grid and onDraw scales them once the view has a size.
        before_width = getWidth()!=0?getWidth():(recType==0?720:1000);
        before_height = getHeight()!=0?getHeight():(recType==0?480:1000);
        int before_rec_width = recType==0?720:1000;
        int before_rec_height = recType==0?480:1000;
        // Multiplying before dividing keeps integer precision; for recType 0 in a 1080x720 view, x
        // 360 becomes 360*1080/720 = 540.
        for(Net_LPRC_VERTEX dot:param){
            dot.x_1000 *= before_width;
            dot.x_1000 /= before_rec_width;
            dot.y_1000 *= before_height;
            dot.y_1000 /= before_rec_height;
        }
        this.param = param;
        invalidate();
    }

    /**
     * Returns new objects on a 1000x1000 grid whatever recType setParam used, so the view's own
     * corners are not handed out; param must already hold four corners. A corner at x 540 in a
     * 1080-wide view comes back as 540*1000/1080 = 500.
     */
    public Net_LPRC_VERTEX[] getParam() {
        Net_LPRC_VERTEX[] newDots = new Net_LPRC_VERTEX[4];
        for(int i=0; i<newDots.length; i++){
            newDots[i] = new Net_LPRC_VERTEX();
            newDots[i].x_1000 = param[i].x_1000*1000/before_width;
            newDots[i].y_1000 = param[i].y_1000*1000/before_height;
        }

        return newDots;
    }

    /**
     * Returns the outline to its initial look and notifies the callback without moving any corner.
     */
    public void setInital(){
        statuChange(true);
        invalidate();
    }

    /**
     * When the view size differs from before_width/before_height, such as after the first layout,
     * the stored corners are rescaled and the new size is recorded; the before_height check keeps
     * the divisions away from zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (param == null) return;
        if(0!=before_height&&(getWidth()!=before_width||getHeight()!=before_height)){
            for(Net_LPRC_VERTEX dot:param){
                dot.x_1000 *= getWidth();
                dot.x_1000 /= before_width;
                dot.y_1000 *= getHeight();
                dot.y_1000 /= before_height;
            }
            before_width = getWidth();
            before_height = getHeight();
        }
        // Drawn in this order so the corner circles land on top of the lines.
        drawRect(canvas);
        drawRedLine(canvas);
        if (!isInital) {
            drawCircle(canvas);
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Stroke width is fixed here, so initAttr must run first, as the constructor does.
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Circles use the same radius that findPressDot uses as the touch target.
     */
    private void drawCircle(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#E57373"));
        for (int i=0; i<param.length; i++){
            int x = param[i].x_1000;
            int y = param[i].y_1000;
            canvas.drawCircle(x, y, circleRadiu, mPaint);
        }
    }

    /**
     * Edges 0-1, 1-2, 0-3 and 3-2 close the outline; the color shows whether it is still in the
     * initial state.
     */
    private void drawRect(Canvas canvas) {
        if (isInital) {
            mPaint.setColor(Color.parseColor("#64DD17"));
        } else {
            mPaint.setColor(Color.parseColor("#FFF176"));
        }
        //第一条线
        canvas.drawLine(param[0].x_1000, param[0].y_1000, param[1].x_1000, param[1].y_1000, mPaint);
        canvas.drawLine(param[2].x_1000, param[2].y_1000, param[1].x_1000, param[1].y_1000, mPaint);
        canvas.drawLine(param[0].x_1000, param[0].y_1000, param[3].x_1000, param[3].y_1000, mPaint);
        canvas.drawLine(param[2].x_1000, param[2].y_1000, param[3].x_1000, param[3].y_1000, mPaint);
    }

    /**
     * Joins the points 85% of the way along the left edge (0 to 3) and the right edge (1 to 2).
     * With corner 0 at y 100 and corner 3 at y 300, the left end sits at y 100 + 200*0.85 = 270.
     */
    private void drawRedLine(Canvas canvas){
        int startX = param[0].x_1000;
        int startY = param[0].y_1000;
        int endX = param[3].x_1000;
        int endY = param[3].y_1000;
        double scale = 0.85;
        int lastX = (int) (startX+(endX-startX)*scale);;
        int lastY = (int) (startY+(endY-startY)*scale);;
        startX = param[1].x_1000;
        startY = param[1].y_1000;
        endX = param[2].x_1000;
        endY = param[2].y_1000;
        int firstX = (int) (startX+(endX-startX)*scale);;
        int firstY = (int) (startY+(endY-startY)*scale);;
        mPaint.setColor(Color.parseColor("#D50000"));
        canvas.drawLine(lastX, lastY,firstX,firstY, mPaint);
    }

    /**
     * A press picks a corner within circleRadiu, or -1 meaning the whole outline, and returns true
     * so the rest of the gesture arrives here; the first move leaves the initial state.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(param==null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                int i = findPressDot(event);
                moveDotIndex = i;
                movebefore = new Net_LPRC_VERTEX();
                movebefore.x_1000 = (int) event.getX();
                movebefore.y_1000 = (int) event.getY();
                return true;
            case MotionEvent.ACTION_MOVE :
                if (isInital) {
                    statuChange(false);
                }
                if (moveDotIndex != -1) {
                    moveDot(event);
                } else {
                    moveLoop(event);
                }
                return true;
            // Releasing after a whole-outline drag returns false and keeps movebefore; only a
            // corner drag clears the drag state.
            case MotionEvent.ACTION_UP:
                if (moveDotIndex == -1) {
                    return false;
                } else {
                    moveDotIndex = -1;
                    movebefore = null;
                    return true;
                }
            default:
                return false;
        }
    }

    //移动整个
    private void moveLoop(MotionEvent event) {
        // Delta since the previous event rather than since the press, because movebefore is
        // updated at the end of each move.
        float dot_moveX = event.getX() - movebefore.x_1000;//x方向变化大小
        float dot_moveY = event.getY() - movebefore.y_1000;//y方向变化大小
        //获取四个点的坐标范围
        int minx = 99999;
        int miny = 99999;
        int maxx = 0;
        int maxy = 0;
        for(Net_LPRC_VERTEX dot:param){
            minx = minx < dot.x_1000 ? minx : dot.x_1000;
            miny = miny < dot.y_1000 ? miny : dot.y_1000;
            maxx = maxx > dot.x_1000 ? maxx : dot.x_1000;
            maxy = maxy > dot.y_1000 ? maxy : dot.y_1000;
        }
        // Bounds are taken from the view size, in the same view coordinates as the touch points.
        if (minx + dot_moveX < 10) {
            // Example: with the leftmost corner at x 15 and a move of -20, the delta becomes -5,
            // which stops the outline at x 10.
            dot_moveX = (10 - minx);
        } else if (maxx + dot_moveX > getWidth()-10) {
            dot_moveX = (getWidth()-10 - maxx);
        }
        if (miny + dot_moveY < 10) {
            dot_moveY = (10 - miny);
        } else if (maxy + dot_moveY > getHeight()-10) {
            dot_moveY = (getHeight()-10 - maxy);
        }
        for (Net_LPRC_VERTEX dot:param) {
            // Adding the float delta to an int field truncates toward zero.
            dot.x_1000 += dot_moveX;
            dot.y_1000 += dot_moveY;
        }
        invalidate();
        movebefore.x_1000 = (int) event.getX();
        movebefore.y_1000 = (int) event.getY();

    }

    // 寻找按下的点
    private int findPressDot(MotionEvent event) {
        // Returns the first corner, in index order, whose distance from the touch is strictly
        // below circleRadiu, so overlapping circles resolve to the lower index.
        float[] dotList = new float[2];
        dotList[0] = event.getX();
        dotList[1] = event.getY();
        for(int i=0; i<param.length; i++){
            //对比当前触点于图形点最小距离
            float dot_distanceX = param[i].x_1000 - dotList[0];//x方向之间距离大小
            float dot_distanceY = param[i].y_1000 - dotList[1];//y方向之间距离大小
            double dot_distace = Math.sqrt((Math.pow(dot_distanceX, 2)+Math.pow(dot_distanceY, 2)));
            if (dot_distace < circleRadiu) {
                return i;
            }
        }

        return -1;
    }

    //移动一个
    private void moveDot(MotionEvent event){
        // The new position is the corner plus the finger's movement since movebefore. Because
        // movebefore becomes the corner's stored position at the end, every move after the first
        // places the corner under the finger before clamping.
        Net_LPRC_VERTEX newDot = new Net_LPRC_VERTEX();
        newDot.x_1000 = (int) (param[moveDotIndex].x_1000+event.getX()-movebefore.x_1000);
        newDot.y_1000 = (int) (param[moveDotIndex].y_1000+event.getY()-movebefore.y_1000);
        // The trial array shares the other corner objects and only swaps in newDot, so the check
        // leaves param untouched; a move after which the diagonals no longer cross is dropped, and
        // movebefore stays as it was.
        Net_LPRC_VERTEX[] tempParam = Arrays.copyOf(param,4);
        tempParam[moveDotIndex] = newDot;
        if(!intersection(tempParam))return;
        // Clamps the corner to SPACE_BOUND from each edge, then applies the spacing rules against
        // the neighbouring corners.
        if(newDot.y_1000<SPACE_BOUND) newDot.y_1000 = SPACE_BOUND;
        if(newDot.y_1000>getHeight()-SPACE_BOUND) newDot.y_1000 = getHeight()-SPACE_BOUND;
        if(newDot.x_1000>getWidth()-SPACE_BOUND) newDot.x_1000 = getWidth()-SPACE_BOUND;
        if(newDot.x_1000<SPACE_BOUND) newDot.x_1000 = SPACE_BOUND;
        useableDotDistance(newDot);
        param[moveDotIndex].x_1000 = newDot.x_1000;
        param[moveDotIndex].y_1000 = newDot.y_1000;
        invalidate();
        movebefore = newDot;
    }

    //点移动计算
    private void useableDotDistance(Net_LPRC_VERTEX newDot) {
        // Horizontal partners (0 and 1, 3 and 2) stay at least two radii apart in x. Vertical
        // partners (0 and 3, 1 and 2) stay between SPACE_Y_MIN and SPACE_Y_MAX of the view height
        // apart; with height 1000 and corner 3 at y 800, corner 0 is held between y 250 and 600.
        int maxDistance = (int) (getHeight()*SPACE_Y_MAX);
        int minDistance = (int) (getHeight()*SPACE_Y_MIN);
        switch (moveDotIndex){
            case 0:
                if (newDot.x_1000 > param[1].x_1000 - circleRadiu*2) {
                    newDot.x_1000 = param[1].x_1000 - circleRadiu*2;
                }
                if(newDot.y_1000>param[3].y_1000-minDistance){
                    newDot.y_1000 = param[3].y_1000-minDistance;
                }else if(newDot.y_1000 < param[3].y_1000 - maxDistance){
                    newDot.y_1000 = param[3].y_1000-maxDistance;
                }
                break;
            case 1:
                if (newDot.x_1000 < param[0].x_1000 + circleRadiu*2) {
                    newDot.x_1000 = param[0].x_1000 + circleRadiu*2;
                }
                if(newDot.y_1000>param[2].y_1000-minDistance){
                    newDot.y_1000 = param[2].y_1000-minDistance;
                }else if(newDot.y_1000 < param[2].y_1000 - maxDistance){
                    newDot.y_1000 = param[2].y_1000-maxDistance;
                }
                break;
            case 2:
                if (newDot.x_1000 < param[3].x_1000 + circleRadiu*2) {
                    newDot.x_1000 = param[3].x_1000 + circleRadiu*2;
                }
                if(newDot.y_1000<param[1].y_1000+minDistance){
                    newDot.y_1000 = param[1].y_1000+minDistance;
                }else if(newDot.y_1000 > param[1].y_1000 + maxDistance){
                    newDot.y_1000 = param[1].y_1000 + maxDistance;
                }
                break;
            case 3:
                if (newDot.x_1000 > param[2].x_1000 - circleRadiu*2) {
                    newDot.x_1000 = param[2].x_1000 - circleRadiu*2;
                }
                if(newDot.y_1000<param[0].y_1000+minDistance){
                    newDot.y_1000 = param[0].y_1000+minDistance;
                }else if(newDot.y_1000 > param[0].y_1000 + maxDistance){
                    newDot.y_1000 = param[0].y_1000 + maxDistance;
                }
                break;
        }
    }

    /**
     * Listeners set through setOnTouchListener see events first, and when onTouch returns true
     * this method is not reached.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    //判断线段相交
    private boolean intersection(Net_LPRC_VERTEX[] newpoint){
        // Works on copies, then tests whether diagonals 0-2 and 1-3 cross. d is zero when they are
        // parallel, which gives false; otherwise x and y are the meeting point of their lines,
        // computed in long arithmetic with truncating division.
        Net_LPRC_VERTEX[] point = new Net_LPRC_VERTEX[4];
        for (int i = 0;i < 4;i++){
            point[i] = new Net_LPRC_VERTEX();
            point[i].x_1000 = newpoint[i].x_1000;
            point[i].y_1000 = newpoint[i].y_1000;
        }
        int d = (point[2].y_1000 - point[0].y_1000) * (point[3].x_1000 - point[1].x_1000)
                - (point[0].x_1000 - point[2].x_1000) * (point[1].y_1000- point[3].y_1000);
        if ( d == 0 )
        {
            return false;
        }
        long x = ((long) (point[2].x_1000 - point[0].x_1000) * (point[3].x_1000- point[1].x_1000)
                * (point[1].y_1000 - point[0].y_1000) +
                (long) (point[2].y_1000 - point[0].y_1000) * (point[3].x_1000- point[1].x_1000)
                        * point[0].x_1000 - (long) (point[3].y_1000 - point[1].y_1000) * (point[2].x_1000- point[0].x_1000)
                        * point[1].x_1000)/d;
        long y = -((long) (point[2].y_1000 - point[0].y_1000) * (point[3].y_1000- point[1].y_1000)
                * (point[1].x_1000 - point[0].x_1000) +
                (long) (point[2].x_1000 - point[0].x_1000) * (point[3].y_1000- point[1].y_1000)
                        * point[0].y_1000 - (long) (point[3].x_1000 - point[1].x_1000) * (point[2].y_1000- point[0].y_1000)
                        * point[1].y_1000)/d;

        // True only when the meeting point lies within both diagonals' x and y ranges. For the
        // square (0,0),(10,0),(10,10),(0,10), d is -200 and the point is (5,5), so the check
        // passes.
        return (x - point[0].x_1000) * (x - point[2].x_1000) <= 0 && (y - point[0].y_1000) * (y - point[2].y_1000) <= 0
                && (x - point[1].x_1000) * (x - point[3].x_1000) <= 0 && (y - point[1].y_1000) * (y - point[3].y_1000)<= 0;

    }

    /**
     * onRecMoved(true) comes from setParam and setInital, and onRecMoved(false) comes from the
     * first move of a drag out of the initial state.
     */
    public interface StatusChangeCallBack {
        void onRecMoved(boolean isInital);
    }

    // 设置状态改变回调
    public void setStatuCall(StatusChangeCallBack call){
        // Only one callback is kept; passing null stops notifications.
        this.callBack = call;
    }

    /**
     * Notifies on every call, even when the state is unchanged, so setParam and setInital always
     * report true.
     */
    private void statuChange(boolean isInital){
        this.isInital = isInital;
        if (callBack != null) {
            callBack.onRecMoved(isInital);
        }
    }
}
