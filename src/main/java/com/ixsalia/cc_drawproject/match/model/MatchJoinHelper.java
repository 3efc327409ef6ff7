/*
 * Joins a match: join sends the params through MatchJoinRequest, and the callback parses a
 * successful reply into an ApiResponse and shows a toast chosen by its state code. Whatever the
 * outcome, the callback then re-enables the given button and hides the spinner.
 */
package com.ixsalia.cc_drawproject.match.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 赛事报名
 */
public class MatchJoinHelper {

    private Context context;

    public MatchJoinHelper(Context context){
        this.context=context;
    }

    /**
     * 提交报名
     * @param params
     */
    public void join(Map<String, String> params, final SpinKitView spinner, final TextView button){
        new MatchJoinRequest(context).send(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                // When the request fails, no toast appears; only the button and spinner are reset.
                if (success){
                    ApiResponse response=new Gson().fromJson(result.toString(),ApiResponse.class);
                    // States 200 (submitted), 110 (logged in on several devices) and 206 (not
                    // enough points) each have their own toast; every other state shows the
                    // account-problem message.
                    if (response.getState() == 200) {
                        Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                    }else if (response.getState() == 110){
                        Toast.makeText(context, "多个设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                    }else if (response.getState() == 206){
                        Toast.makeText(context, "您的积分不足", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "您的账户异常", Toast.LENGTH_SHORT).show();
                    }
                }
                button.setEnabled(true);
                spinner.setVisibility(View.GONE);
            }
        });
    }

}
