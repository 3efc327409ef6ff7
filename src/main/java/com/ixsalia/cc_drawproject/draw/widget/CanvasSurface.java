/*
 * Keeps a turtle pen position and heading, and turns forward, dot and move commands into strokes
 * on a screen-sized cache bitmap. init must run first, because it creates the bitmap, paint and
 * path and registers the surface callbacks. After that, surfaceCreated starts the repaint thread
 * and surfaceDestroyed stops it. Each frame paints white, copies the cache bitmap, draws the
 * pending path and overlays an arrow turned to the current heading in the bottom-left corner. The
 * synchronized command methods and the frame drawing share the path, paint and cache canvas under
 * the view's monitor.
 */
package com.ixsalia.cc_drawproject.draw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.common.DecimalUtils;

/**
 * Turtle-style drawing view. Pen commands draw into an off-screen bitmap, and a background thread
 * repaints the surface from it every 100 ms. Both hold this view's lock while they use the path
 * and paint.
 */
public class CanvasSurface extends SurfaceView implements SurfaceHolder.Callback {

    private final int defaultStrokeWidth = 5;
    private float penX;
    private float penY;
    /**
     * Heading in degrees, accumulated by setAngle. 0 points right, and because screen y grows
     * downward, 90 points down.
     */
    private int angle;
    /**
     * Sized to the full display in pixels, not to this view's measured size.
     */
    private Bitmap cacheBitmap;
    Bitmap arrowBitmap;
    private Canvas cacheCanvas;
    private Paint paint;
    private Path path;

    private int screenWidth;
    private int screenHeight;

    private DrawThread drawThread;

    public CanvasSurface(Context context) {
        super(context);
        // penX keeps its default of 0, so the pen starts at the top-left corner. paint and path
        // stay null until init runs.
        penY = 0;
        angle = 0;
    }

    public CanvasSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        penY = 0;
        angle = 0;
    }

    public CanvasSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        penY = 0;
        angle = 0;
    }


    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(defaultStrokeWidth);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Must be called before any pen command or surface callback, since all of them use the objects
     * created here.
     */
    public void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_forward_grey_600_36dp);

        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);

        paint = new Paint(Paint.DITHER_FLAG);
        initPaint();
        path = new Path();

        getHolder().addCallback(this);

    }

    public synchronized void drawForward(int length) {
        // With angle 90 and length 10, cos is about 0 and sin is 1, so the pen moves from (0,0) to
        // about (0,10), ten pixels straight down.
        float sin = DecimalUtils.truncate(Math.sin(Math.toRadians(angle)));
        float cos = DecimalUtils.truncate(Math.cos(Math.toRadians(angle)));
        float tmpX = cos * length;
        float tmpY = sin * length;
        // Using the current pen point as the control point makes the quadratic curve a straight
        // segment.
        path.quadTo(penX, penY, penX + tmpX, penY + tmpY);
        penX = penX + tmpX;
        penY = penY + tmpY;
        // The segment is drawn into the cache bitmap at once. The path is then emptied and
        // restarted at the new pen point, so the next command starts there and the frame thread
        // never redraws old segments.
        cacheCanvas.drawPath(path, paint);
        path.reset();
        path.moveTo(penX, penY);
    }

    /**
     * Posting runs the size reads and setText calls on the UI thread, which the TextViews require.
     */
    public void showSize(final TextView widthText, final TextView heightText) {
        post(new Runnable() {
            @Override
            public void run() {
                widthText.setText("" + getWidth());
                heightText.setText("" + getHeight());
            }
        });
    }

    public synchronized void clear() {
        // Resets heading and pen to the origin, wipes every cache pixel to transparent with CLEAR
        // mode, and restores the default black 5-pixel stroke.
        angle = 0;
        penX = 0;
        penY = 0;

        path.reset();
        path.moveTo(penX, penY);
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cacheCanvas.drawPaint(clearPaint);
        initPaint();
    }

    public synchronized void drawDotForward(int length) {
        float sin = DecimalUtils.truncate(Math.sin(Math.toRadians(angle)));
        float cos = DecimalUtils.truncate(Math.cos(Math.toRadians(angle)));

        float x = cos * length,
                y = sin * length;

        penX = penX + x;
        penY = penY + y;
        // The circle's radius equals the step length, so a step of 20 moves the centre 20 pixels
        // and outlines a circle 40 pixels across.
        cacheCanvas.drawCircle(penX, penY, length, paint);
        path.moveTo(penX, penY);

    }


    public synchronized void moveForward(int length) {
        float sin = DecimalUtils.truncate(Math.sin(Math.toRadians(angle)));
        float cos = DecimalUtils.truncate(Math.cos(Math.toRadians(angle)));

        float x = cos * length,
                y = sin * length;

        penX = penX + x;
        penY = penY + y;
        // Only the path start moves. Nothing is drawn into the cache.
        path.moveTo(penX, penY);

    }

    /**
     * Adds to the heading instead of replacing it. Calling setAngle(90) twice from 0 leaves angle
     * at 180.
     */
    public void setAngle(int angle) {
        this.angle += angle;
    }

    /**
     * Ids 0 to 10 pick a fixed colour. Any other id falls back to black.
     */
    public synchronized void setPaintColor(int colorId) {
        switch (colorId) {
            case 0:
                paint.setColor(Color.BLACK);
                break;
            case 1:
                paint.setColor(Color.RED);
                break;
            case 2:
                paint.setColor(Color.GREEN);
                break;
            case 3:
                paint.setColor(Color.BLUE);
                break;
            case 4:
                paint.setColor(Color.YELLOW);
                break;
            case 5:
                paint.setColor(Color.CYAN);
                break;
            case 6:
                paint.setColor(Color.GRAY);
                break;
            case 7:
                paint.setColor(Color.DKGRAY);
                break;
            case 8:
                paint.setColor(Color.LTGRAY);
                break;
            case 9:
                paint.setColor(Color.MAGENTA);
                break;
            case 10:
                paint.setColor(Color.WHITE);
                break;
            default:
                paint.setColor(Color.BLACK);
                break;
        }
    }

    public synchronized void setPaintWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check stops a second surfaceCreated from starting another thread while one is
        // still held.
        if(drawThread == null){
            drawThread = new DrawThread(getHolder());
            drawThread.running = true;
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets run exit after its current sleep. Dropping the reference lets the
        // next surfaceCreated start a fresh thread.
        drawThread.running = false;
        drawThread = null;
    }

    private class DrawThread extends Thread {

        private SurfaceHolder holder;
        public volatile boolean running = false;

        DrawThread(SurfaceHolder holder){
            this.holder = holder;
        }

        private void drawFrame() {
            // lockCanvas returns null when the surface is not ready, and then the frame is
            // skipped.
            Canvas canvas = holder.lockCanvas();
            if(canvas != null){
                // The view's lock is held only while drawing, so a pen command waits at most for
                // one frame's drawing. unlockCanvasAndPost runs outside the lock.
                synchronized (CanvasSurface.this) {
                    drawContent(canvas);
                    drawArrow(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }


        private void drawContent(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            // Order matters: white first, then the cached strokes, then the live path on top.
            canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
            canvas.drawPath(path, paint);
        }

        // draw arrow
        private void drawArrow(Canvas canvas) {
            Matrix m = new Matrix();
            // Turns the arrow about its own centre by the heading, then shifts it so its bottom
            // edge sits on the view's bottom edge at x 0.
            m.setRotate(angle, arrowBitmap.getWidth() / 2,
                    arrowBitmap.getHeight() / 2);// rotate
            m.postTranslate(0, getHeight() - arrowBitmap.getHeight());// set
            // draw position
            canvas.drawBitmap(arrowBitmap, m, paint);// draw arrow
        }

        @Override
        public void run(){
            while(running){
                this.drawFrame();
                try{
                    // The 100 ms sleep caps repainting at about ten frames a second. An
                    // interruption is only logged, and the loop keeps going while running is true.
                    Thread.sleep(100);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }
}
