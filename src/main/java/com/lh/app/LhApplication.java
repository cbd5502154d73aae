/*
 * Application class that, in onCreate, keeps itself as a static instance, opens read and write
 * links on the shared database helper and initializes RongIM. getCurProcessName finds the running
 * process whose pid matches this one, so chat handlers and custom message types are set up only in
 * the process named com.lh.app.
 */
package com.lh.app;

import android.app.ActivityManager;
import android.content.Context;

import com.raltavik.base.CommonBaseApplication;
import com.lh.app.message.AgreedFriendRequestMessage;
import com.lh.app.message.ContactNotificationMessageProvider;

import io.rong.imkit.RongIM;

public class LhApplication extends CommonBaseApplication {
	private static LhApplication Instance;
	/**
	 * Public and static so other code can reach the helper after onCreate has run; it is null
	 * before that.
	 */
	public static RoommateDBHelper mHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		Instance = this;
		mHelper = RoommateDBHelper.getInstance(this);
		mHelper.openReadLink();
		mHelper.openWriteLink();

		// RongIM is initialized in every process of the app, before the process check, while the
		// chat setup below runs only in the main one.
		RongIM.init(this);

		if ("com.lh.app".equals(getCurProcessName(getApplicationContext()))) {
			// Any exception from this setup is only printed, so onCreate still completes.
			try {
				RongCloudLhEvent.init(this);
				IMContext.init(this);
				RongIM.registerMessageType(
						AgreedFriendRequestMessage.class);
				RongIM.registerMessageTemplate(
						new ContactNotificationMessageProvider());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 获得当前进程的名字
	 * 
	 * @param context
	 * @return 进程名
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		// No running process matched this pid, so the name check in onCreate fails.
		return null;
	}

	public static LhApplication getInstance() {
		return Instance;
	}
}
