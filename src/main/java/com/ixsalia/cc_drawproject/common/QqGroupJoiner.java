/*
 * Opens the QQ app's group-join page through a custom URI scheme, and constructing an instance
 * immediately tries to join the fixed group key. joinGroup returns true only when startActivity
 * did not throw; otherwise it shows a toast and returns false.
 */
package com.ixsalia.cc_drawproject.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class QqGroupJoiner {
    private Activity activity;

    public QqGroupJoiner(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        joinGroup("YOUR_QQ_GROUP_KEY");
    }

    public boolean joinGroup(String key) {
        boolean flag = false;
        Intent intent = new Intent();
        // The key is appended unencoded after a query that is already percent-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            flag = true;
        } catch (Exception e) {
            Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
