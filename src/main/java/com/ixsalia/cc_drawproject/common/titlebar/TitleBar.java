/*
 * Binds an activity's title-bar views, found by fixed ids, to a title and a close button that
 * finishes the activity. It can also bind a second labelled button whose taps go to a
 * ButtonCallback. Both setters look the views up on each call, so the activity's content view must
 * already be set and must contain those ids.
 */
package com.ixsalia.cc_drawproject.common.titlebar;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;

public class TitleBar {

    private AppCompatActivity activity;
    private TextView titleView;
    private TextView buttonView;

    public TitleBar(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Calling this again only replaces the close listener and the title text.
     */
    public void setTitle(String title) {
        activity.findViewById(R.id.btn_program_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        titleView = activity.findViewById(R.id.text_program_title);
        titleView.setText(title);
    }

    public void setTitleAndButton(String title, String buttonTitle, final ButtonCallback callback) {
        activity.findViewById(R.id.btn_program_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        titleView = activity.findViewById(R.id.text_program_title);
        buttonView = activity.findViewById(R.id.text_program_btn);
        titleView.setText(title);
        buttonView.setText(buttonTitle);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed, and the button then does nothing when tapped.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public interface ButtonCallback {
        void onConfirm();
    }
}
