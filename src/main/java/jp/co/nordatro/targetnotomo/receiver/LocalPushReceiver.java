/*
 * Turns a scheduled broadcast into a status-bar notification. When the intent has no calendar ID,
 * the text is read as ';'-separated entries; one is drawn at random, its second colon-separated
 * part becomes the shown text, and its 1-based position forms the ID. That ID reaches
 * SplashActivity through the tap intent. On Android 8+ a channel named after this class is created
 * first.
 */
package jp.co.nordatro.targetnotomo.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;

public class LocalPushReceiver extends BroadcastReceiver
{
	/** localPush 用のrequestCode */
	public static final int LOCALPUSH_REQUEST_CODE = 3001;
	/**
	 * Extra keys read in onReceive; when the calendar ID extra is absent, the repeat-message path
	 * below runs.
	 */
	public static final String INTENT_KEY_NOTIFICATION_CALENDAR_ID = "intentKeyNotificationCalendarId";
	public static final String INTENT_KEY_NOTIFICATION_TEXT = "intentKeyNotificationText";
	public static final String INTENT_KEY_NOTIFICATION_MESSAGE_NO = "intentKeyNotificationMessageNo";

	/**
	 * {@inheritDoc}
	 *
	 * @see BroadcastReceiver#onReceive(Context, Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String message = intent.getStringExtra(LocalPushReceiver.INTENT_KEY_NOTIFICATION_TEXT);
		String messageNo = intent.getStringExtra(LocalPushReceiver.INTENT_KEY_NOTIFICATION_MESSAGE_NO);
		String localPushMessageNo = intent.getStringExtra(LocalPushReceiver.INTENT_KEY_NOTIFICATION_CALENDAR_ID);

		// リピートメッセージの場合
		if (localPushMessageNo == null)
		{
			// メッセージをシャッフルして適用
			List<String> asList = Arrays.asList(message.split(";"));
			// A second, separately split list is shuffled so asList keeps the original order;
			// indexOf then maps the drawn entry back to its position, taking the first match if
			// two entries are identical.
			List<String> shufflList = Arrays.asList(message.split(";"));
			Collections.shuffle(shufflList);
			int indexOf = asList.indexOf(shufflList.get(0));

			// Example: message "a:Hi;b:Bye" with messageNo "7"; if "b:Bye" is drawn, the text
			// becomes "Bye" and the ID becomes "7_2" from index 1 plus one.
			message = shufflList.get(0).split(":")[1];
			localPushMessageNo = messageNo + "_" + (indexOf + 1);
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Androidのバージョンがオレオ以降の場合はChannelを登録
			// 一意のChannelIdを生成するためにこのクラス名を使う
			String channelId = this.getClass().getName();
			// The builder below passes the same class-name ID, so notifications land in this
			// channel; creating a channel that already exists does not add a second one.
			Log.d("tagetomo", "LOCAL-PUSH channelId:" + channelId);
			// Channel名を設定
			String channelName = "更新情報";
			// 重要度デフォルトでChannel生成
			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			channel.enableVibration(true);
			channel.enableLights(true);
			channel.setShowBadge(false);
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}

		// ポップアップ通知押下時Intent
		Intent intentLocalPush = new Intent(context, SplashActivity.class);
		intentLocalPush.putExtra("localPushMessageNo", localPushMessageNo);
		Log.d("tagetomo", "LOCAL-PUSH message:" + localPushMessageNo);
		// A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a
		// tap delivers the latest localPushMessageNo; FLAG_IMMUTABLE is added from API 23, where
		// it first exists.
		PendingIntent contentIntent = PendingIntent.getActivity(context, LocalPushReceiver.LOCALPUSH_REQUEST_CODE, intentLocalPush,
			(android.os.Build.VERSION.SDK_INT >= 23) ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT);

		// Notificationにするテキストの設定
		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			builder = new NotificationCompat.Builder(context, this.getClass().getName());
		}
		else
		{
			builder = new NotificationCompat.Builder(context);
		}
		builder.setContentTitle(context.getString(R.string.app_name)).setContentText(message).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
			.setAutoCancel(true).setTicker(message);
		// From API 21 the small icon set above is replaced by image_character.
		if (Build.VERSION.SDK_INT > 20)
		{
			builder.setCategory(Notification.CATEGORY_SERVICE);
			builder.setSmallIcon(R.drawable.image_character);
		}
		Notification notification = builder.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// R.string.app_name is used as a fixed notification ID, so each local push replaces the
		// one still on screen instead of stacking.
		notificationManager.notify(R.string.app_name, notification);
	}
}
