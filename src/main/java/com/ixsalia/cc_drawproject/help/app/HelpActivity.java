/*
 * Shows a help screen whose title-bar button fetches the tutorial config from the server and opens
 * the returned link in another app. The JSON response becomes an AboutBean, and its value is
 * accepted only as an http or https URI. An ACTION_VIEW intent is then started with a MIME type
 * guessed from the URL's extension. The lifecycle methods pair registration with MainApplication
 * and analytics session calls.
 */
package com.ixsalia.cc_drawproject.help.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.help.network.ConfigLoader;
import com.ixsalia.cc_drawproject.menu.bean.AboutBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends AppCompatActivity {




    private void showTutorials(){
        new TitleBar(HelpActivity.this)
                .setTitleAndButton("学习编程", "视频教程", new TitleBar.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        new ConfigLoader(HelpActivity.this)
                                .load(new NetworkRequester.ObjectCallback() {
                                    @Override
                                    public void onResult(boolean success, Object result) {
                                        // A failed request is ignored here, and nothing is shown
                                        // to the user.
                                        if (success){
                                            Gson g = new Gson();
                                            AboutBean about = g.fromJson(result.toString(), AboutBean.class);
                                            try {
                                                Uri uri = Uri.parse(about.getValue());
                                                String scheme = uri.getScheme();
                                                // Any other scheme, or none at all, throws, so the
                                                // catch below shows the toast instead of starting an
                                                // intent.
                                                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                                                    throw new IllegalArgumentException("Unsupported URI scheme: " + scheme);
                                                }
                                                // For a link ending in .mp4 the extension is mp4 and
                                                // the type comes from the platform map. An unknown
                                                // extension gives a null type, which is passed on as
                                                // it is.
                                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(about.getValue());
                                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                                                Intent intent = new Intent(Intent.ACTION_VIEW );
                                                intent.setDataAndType( uri, mimeType );
                                                // If no installed app handles the intent, the thrown
                                                // exception lands in the same catch as the scheme
                                                // check.
                                                startActivity( intent );
                                            } catch (Exception e) {
                                                Toast.makeText(getApplicationContext(), "您的手机暂不支持", Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Registered here and removed in onDestroy, so MainApplication tracks this screen while it
        // exists.
        MainApplication.getInstance().addActivity(HelpActivity.this);

        showTutorials();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(HelpActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause and resume calls bracket the time this screen is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
