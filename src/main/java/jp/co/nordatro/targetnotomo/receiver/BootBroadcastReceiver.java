/*
 * After a device restart, rebuilds local notifications for a signed-in user: it calls the
 * application's load(), stops if no login has been recorded, picks a user ID, cancels and
 * re-registers the goal notifications, then passes the database's stored local-push messages to
 * LocalPushLogic.logined.
 */
package jp.co.nordatro.targetnotomo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.logic.LocalPushLogic;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			Log.d("tagetomo", "Boot " + "BootBroadcastReceiver:" + intent.getAction());
			// Any other action reaching this receiver is only logged by the line above.
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			{
				CustomApplication customApplication = (CustomApplication) context.getApplicationContext();
				customApplication.load();
				if (customApplication.currentUserStatus == null
					|| customApplication.currentUserStatus.last_login_date == null)
				{ // 未ログインの場合は何もしない
					return;
				}

				// The user ID from the newest server response header wins; the stored userId is
				// used when that header or its user_id is null.
				final Integer userId;
				if (customApplication.newestResponseHeader != null
					&& customApplication.newestResponseHeader.user_id != null)
				{
					userId = customApplication.newestResponseHeader.user_id;
				}
				else
				{
					userId = customApplication.userId;
				}

				DatabaseHelper databaseHelper = new DatabaseHelper(context);
				LocalPushLogic.allCancelLocalPushForGoal(context, customApplication);

				// 常に実行する
				LocalPushLogic.allRegistLocalPushForGoal(context, customApplication, userId); // 目標到達日
				LocalPushLogic.logined(context, databaseHelper.getAllLocalPushMessages(), customApplication, userId); // ログインしているユーザーのlogined
				databaseHelper.close();
			}
		}
		catch (Throwable e)
		{
			// Catching Throwable means any failure while loading or scheduling is logged here and
			// never leaves onReceive.
			Log.e("tagetomo", "BootBroadcastReceiver ERROR:", e);
			e.printStackTrace();
		}
	}
}
