/*
 * Stand-in for the Android-SpinKit library's SpinKitView, which no registry here serves.
 * It is the platform's own indeterminate (spinning) ProgressBar; the library's animated styles are
 * left out, since the app only shows and hides it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
