/*
 * Builds a one-line description of the device from Build fields and writes it into a given
 * TextView.
 */
package com.ixsalia.cc_drawproject.program.app;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

public class DeviceInfo {
	private Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * 显示手机相关信息
	 */
	public void showDeviceInfo(TextView textView) {
		// The fields are separated by three spaces, with none after the CPU ABI.
		StringBuilder sb = new StringBuilder();
		sb.append("Phone Name : " + Build.MODEL + "   ");
		sb.append("SDK : " + Build.VERSION.SDK_INT + "   ");
		sb.append("System Version: " + Build.VERSION.RELEASE + "   ");
		sb.append("CPU : " + Build.CPU_ABI);
		textView.setText(sb.toString());
	}
}
