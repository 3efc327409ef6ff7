/*
 * Scrolls short texts from right to left across a container, adding one new TextView for each
 * showText call. Each text gets a random size and colour from the static tables and a random row.
 * It is added to the container and moved linearly from the right edge of the screen to just past
 * the left edge over durationMs, then removed when its animation ends. The constructor reads the
 * screen size only once.
 */
package com.ixsalia.cc_drawproject.home.widget;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;

public class NoticeMarquee {

    private AppCompatActivity activity;
    private ViewGroup container;
    /**
     * Time each text takes to cross the screen; HomeActivity sets it to 5000.
     */
    private long durationMs = 2500;
    private final int[] screenSize;
    /**
     * Text sizes in sp, drawn uniformly by index, so repeated values come up more often: 16f fills
     * 7 of the 13 slots.
     */
    public static float[] textSizes = {16f, 16f, 18f, 16f, 18f, 16f, 20f, 16f, 20f, 18f, 16f, 16f, 10f};
    /**
     * Colour resource ids, resolved for each text in showText; colorTextWhite2 fills 6 of the 10
     * entries.
     */
    public static int[] textColors = {R.color.colorTextWhite2, R.color.colorTextWhite2, R.color.colorTextWhite3,
            R.color.colorTextWhite3, R.color.colorTextWhite2, R.color.colorTextWhite3, R.color.colorTextWhite2,
            R.color.colorTextWhite3, R.color.colorTextWhite2, R.color.colorTextWhite2};

    public NoticeMarquee(AppCompatActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        screenSize = getScreenSize(this.activity);
    }

    /**
     * UNSPECIFIED specs give the text's natural width on a single line, measured before the view
     * is placed in the container.
     */
    private Point measureView(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        Point point = new Point();
        point.x = view.getMeasuredWidth();
        point.y = view.getMeasuredHeight();
        return point;
    }

    /**
     * Pixel width and height of the default display; the constructor calls this once, so the
     * stored size is not refreshed later.
     */
    private int[] getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        return new int[]{width, height};
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void showText(String text) {
        final TextView textView = new TextView(activity);
        textView.setText(text);
        // (int)(Math.random() * length) always gives 0 to length-1, because Math.random() is below
        // 1.
        textView.setTextSize(textSizes[(int) (Math.random() * textSizes.length)]);
        textView.setTextColor(activity.getResources().getColor(textColors[(int) (Math.random() * textColors.length)]));

        // Example: on a screen 1920 pixels tall the row falls between 0 and 1619, so every text
        // starts at least 300 pixels above the bottom edge.
        int offset_Y = (int) (Math.random() * (screenSize[1] - 300));

        int startX = screenSize[0];
        // Ending at minus the text width moves the text fully off the left edge; for example, on a
        // screen 1080 pixels wide a 200-pixel text goes from x 1080 to -200.
        int endX = 0 - measureView(textView).x;
        int startY = offset_Y;
        int endY = offset_Y;

        final TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);//数据设置
        animation.setDuration(durationMs);
        animation.setInterpolator(new LinearInterpolator());
        textView.setAnimation(animation);
        container.addView(textView);

        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view when it ends keeps the container from gaining one more
                // TextView with every call.
                textView.clearAnimation();
                animation.cancel();
                container.removeView(textView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
