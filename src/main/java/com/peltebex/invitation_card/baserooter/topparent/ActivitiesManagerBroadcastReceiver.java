/*
 * Finishes the one activity it was built with when a broadcast's action extra equals ToLogin,
 * calling the optional logout listener first. Any other extra value, such as ALL or BackHome, is
 * ignored.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.log.Logger;

/**
 * 收到ToLogin广播时关闭所在的Activity
 */

public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

	Activity activity;
	private LogoutListener logoutListener;

	public ActivitiesManagerBroadcastReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	public void setLogoutListener(LogoutListener logoutListener){
		this.logoutListener=logoutListener;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		String action = arg1.getStringExtra(ActivityBroadcaster.EXTRA_ACTION);
		// A missing extra gives null, which isEmpty treats as empty, so such broadcasts do
		// nothing.
		if (!TextUtils.isEmpty(action)) {
			if ("ToLogin".equals(action)) {
				Logger.e("close_success", activity.getClass().getName().toString());
				if(logoutListener!=null){
					logoutListener.onLogout();
				}
				activity.finish();
			}
		}
	}


	public interface LogoutListener{
		public void onLogout();
	}


}
