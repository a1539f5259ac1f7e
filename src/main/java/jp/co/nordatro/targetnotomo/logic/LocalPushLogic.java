/*
 * Schedules and cancels AlarmManager wake-up alarms that broadcast to LocalPushReceiver, for two
 * kinds of local notification. Login messages from LocalPushMessageEntity use push_id as the
 * request code and a send day counted from the user's last login date. Goal reminders use a
 * request code derived from each calendar memo date plus a days-before offset taken from
 * LocalPushTargetDay. Registration and cancellation rebuild the same receiver Intent and request
 * code, which is how a later cancel finds an earlier alarm. The minute of each alarm comes from
 * the caller's num, and user data is read from, or in firstBookChangeAddMessage written into, the
 * shared CustomApplication.
 */
package jp.co.nordatro.targetnotomo.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.LocalPushMessageEntity;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.receiver.LocalPushReceiver;
import jp.co.nordatro.targetnotomo.util.DateUtil;

public class LocalPushLogic {

    /**
     * ログイン後にローカルプッシュの予約設定する
     *
     * @param context
     * @param messageEntieies
     * @param application
     * @param num             端末依存数値
     */
    public static void logined(Context context, List<LocalPushMessageEntity> messageEntieies, CustomApplication application, Integer num) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Each entry is handled on its own. The branch chain picks the first non-zero field among
        // max_login_count, after_days and until_center_test_days to decide how sendDate is
        // derived, and every branch counts days from last_login_date.
        for (LocalPushMessageEntity messageEntity : messageEntieies) {
            boolean isJustSend = false;
            boolean noSend = false;
            Date sendDate = null;
            // When max_login_count is non-zero, only login_count is checked: a count of 2 or more
            // routes the entry to cancellation further down, and max_login_count itself is never
            // compared with it.
            if (messageEntity.max_login_count != 0) {
                if (1 < application.currentUserStatus.login_count) {
                    // 直接送信の場合 2回目以降のログインであれば、送信しない
                    isJustSend = true;
                }
                sendDate = DateUtil.getAfterDays(application.currentUserStatus.last_login_date, messageEntity.after_days);
            } else if (messageEntity.after_days != 0) {
                sendDate = DateUtil.getAfterDays(application.currentUserStatus.last_login_date, messageEntity.after_days);
            } else if (messageEntity.until_center_test_days != 0) {
                if (null != application.centerTestDate && null != application.centerTestDate.until) {
                    // The day offset is centerTestDate.until minus until_center_test_days, so
                    // until 100 and until_center_test_days 7 put sendDate 93 days after
                    // last_login_date. Without centerTestDate or its until value, sendDate stays
                    // null and the entry is skipped below.
                    sendDate = DateUtil.getAfterDays(application.currentUserStatus.last_login_date, application.centerTestDate.until - messageEntity.until_center_test_days);
                } else {
                    // 日付が指定されていないので何もしない
                }
            } else {
                if (null != application.centerTestDate && null != application.centerTestDate.until) {
                    // Reached only when all three fields are zero, so the subtraction leaves
                    // centerTestDate.until itself as the offset.
                    sendDate = DateUtil.getAfterDays(application.currentUserStatus.last_login_date, application.centerTestDate.until - messageEntity.until_center_test_days);
                } else {
                    // 日付が指定されていないので何もしない
                }
            }
            // 削除済みのログインプッシュはキャンセルする
            if (DeletedPushId.findByPushid(messageEntity.push_id) != null) {
                noSend = true;
            }


            // Because the request code is the push_id, running this method again replaces or
            // cancels the same alarm for each message. PendingIntent matching ignores extras, so a
            // cancel also finds alarms that were set with different text.
            int requestCode = messageEntity.push_id;
            Intent intent = new Intent(context, LocalPushReceiver.class);
            intent.putExtra("intentKeyNotificationText", messageEntity.messages);
            intent.putExtra("intentKeyNotificationMessageNo", String.valueOf(messageEntity.push_id));
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras
            // instead of keeping the old ones.
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android6以降の場合のみ設定できる
                flag += PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendiningIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);

            if (isJustSend || noSend) {
                // 該当の通知キャンセル
                alarmManager.cancel(pendiningIntent);
            } else {
                if (null == sendDate) {
                    // 予定通知なし
                    continue;
                }
                // ローカルプッシュを設定（分は端末依存数値により6分刻みで変わる）
                String push_time_string = messageEntity.push_time_string;
                // A template containing xx gets its minute from num: the last digit times 6. num
                // 37 gives 7 * 6 = 42, so "09:xx:00" becomes "09:42:00". A null num gives "00",
                // and any non-negative num lands between 00 and 54.
                if (push_time_string.contains("xx")) {
                    String sendMinute = String.format("%02d", (num == null ? 0 : num % 10) * 6);
                    push_time_string = push_time_string.replace("xx", sendMinute);
                }

                // ローカルプッシュをセットする
                Date date = DateUtil.toDate_YYYYMMDDHHMMSS(DateUtil.toString_YYYYMMDD(sendDate, application) + " " + push_time_string, application);
                // 設定する時刻が過ぎている場合は登録しない
                if (DateUtil.getLocalTime() < date.getTime()) {
                    // 第1引数 ... 起動させるアラームの種類
                    // 第2引数 ... アラームが作動する時刻
                    // 第3引数 ... アラームが発動したときのイベントを設定する
                    alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendiningIntent);
                }
            }
        }

    }

    /**
     * 共通テスト1日目のカレンダーメモが未設定の場合に追加する
     *
     * @param application
     */
    public static void firstBookChangeAddMessage(CustomApplication application) {
        Date date = DateUtil.toDate_YYYYMMDD("2025/01/18", application);
        // An existing key with a non-null entry is left unchanged. A missing key or a null value
        // falls through and gets a new target memo.
        if (application.userCalendarMemo.userCalendarMemoMap.containsKey(UserCalendarMemo.createDataKey(date, application))) {
            if (application.userCalendarMemo.userCalendarMemoMap.get(UserCalendarMemo.createDataKey(date, application)) == null) {
                // 指定のメモデータがnullなのでデータを作成する
            } else {
                // 既にデータがあるので処理しない（メモデータが設定されている場合は上書きしない）
                return;
            }
        }
        // 共通テスト1日目
        UserCalendarMemo.UserCalendarMemoData data = new UserCalendarMemo.UserCalendarMemoData();
        data.memo = "共通テスト1日目";
        data.isTarget = true;
        // The new entry is non-null, so allRegistLocalPushForGoal and allCancelLocalPushForGoal
        // will include this day when they walk the map.
        application.userCalendarMemo.userCalendarMemoMap.put(UserCalendarMemo.createDataKey(date, application), data);
    }


    /**
     * カレンダーのためにDateをもとにintのRequestCodeに変換する
     * 年 + 月 * 100 + 日
     *
     * @param date
     * @param application
     * @return
     */
    public static int toRequestCode(Date date, CustomApplication application) {
        // Adds the year value, month * 100 and day, so month 3 and day 15 add 315 to the year.
        // Both goal methods add beforeDay on top, so registration and cancellation must share this
        // formula to address the same alarms.
        return DateUtil.toInt_YEAR(date, application) + DateUtil.toInt_MONTH(date, application) * 100 + DateUtil.toInt_DAY(date, application);
    }

    /**
     * 全ての目標日に対するローカルプッシュをキャンセルする
     * <p>
     * ※プッシュIDを計算で生成しているので、計算の定義を変えた場合はうまく消えなくなる可能性があるので、
     * 新規という扱いで既に設定済みのローカルプッシュがあれば消されず残ったままになってしまいます。
     *
     * @param context
     * @param application
     */
    public static void allCancelLocalPushForGoal(Context context, CustomApplication application) {
        if (application.userCalendarMemo == null) {
            // カレンダーメモデータがないので何もしない
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Walks every key, past dates included, because cancellation has no limit on the number of
        // dates it handles.
        for (String dataKey : application.userCalendarMemo.userCalendarMemoMap.keySet()) {
            UserCalendarMemo.UserCalendarMemoData data = application.userCalendarMemo.userCalendarMemoMap.get(dataKey);
            if (data == null) {
                // ローカルプッシュは未登録なので何もしない
                continue;
            }

            Date date = UserCalendarMemo.decodeDataKey(dataKey, application);
            // All six offsets are cancelled because registration sets at most one of them per
            // date, and which one depends on the day it ran.
            for (LocalPushTargetDay localPushTargetDay : LocalPushTargetDay.values()) {
                int requestCode = toRequestCode(date, application) + localPushTargetDay.beforeDay;
                Intent intent = new Intent(context, LocalPushReceiver.class);
                // The extras repeat those used when registering, but only the receiver class and
                // request code decide which alarm the cancel matches.
                intent.putExtra("intentKeyNotificationText", application.getString(localPushTargetDay.messageTextId, data.memo));
                intent.putExtra("intentKeyNotificationCalendarId", localPushTargetDay.messageId);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Android6以降の場合のみ設定できる
                    flag += PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendiningIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);

                // 該当の通知キャンセル
                alarmManager.cancel(pendiningIntent);
            }
        }
    }

    /**
     * 全ての目標日に対するローカルプッシュを登録する
     * <p>
     * 今日以降の目標日を日付順に30件まで登録する
     *
     * @param context
     * @param application
     * @param num         端末依存数値
     */
    public static void allRegistLocalPushForGoal(Context context, CustomApplication application, Integer num) {
        // カレンダーメモデータがない場合は何もしない
        if (application.userCalendarMemo == null) return;

        // ユーザーステータスが確認出来ない場合は何もしない
        if (application.currentUserStatus == null) return;
        // sendDate below is computed as a day count from last_login_date, so that date must be
        // present.
        if (application.currentUserStatus.last_login_date == null) return;

        // 登録件数
        int count = 1;

        // 日付順に並べ替える
        List<String> dataKeyList = application.userCalendarMemo.getSortedKeyFromDate(new Date(DateUtil.getLocalTime()), application);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // count starts at 1 and grows once for each non-null entry. The method returns once count
        // passes 30, so at most 30 dates are processed.
        for (String dataKey : dataKeyList) {
            UserCalendarMemo.UserCalendarMemoData data = application.userCalendarMemo.userCalendarMemoMap.get(dataKey);
            if (data == null) {
                // ローカルプッシュは未登録なので何もしない
                continue;
            }

            Date date = UserCalendarMemo.decodeDataKey(dataKey, application);

            // 30件を超えた場合は登録を終了する
            if (30 < count) return;

            // プッシュIDを取得
            for (LocalPushTargetDay localPushTargetDay : LocalPushTargetDay.values()) {
                // sendDate works out to the target date minus beforeDay, expressed as days after
                // last_login_date. Offsets come in enum order (90, 60, 30, 7, 1, 0 days before),
                // and the loop breaks after the first future one. For a target 10 days ahead, the
                // 90, 60 and 30 day reminders are already past, the 7 day one is set, and the 1
                // and 0 day ones are skipped.
                int requestCode = toRequestCode(date, application) + localPushTargetDay.beforeDay;

                // 設定日を計算（各日付に対して、設定すべきタイミングが変われば変動する）
                Date sendDate = DateUtil.getAfterDays(application.currentUserStatus.last_login_date, DateUtil.diffDay(date.getTime(), application.currentUserStatus.last_login_date.getTime()) - localPushTargetDay.beforeDay);

                // 既に未来日となっているのであれば、登録する
                Intent intent = new Intent(context, LocalPushReceiver.class);
                intent.putExtra("intentKeyNotificationText", application.getString(localPushTargetDay.messageTextId, data.memo));
                intent.putExtra("intentKeyNotificationCalendarId", localPushTargetDay.messageId);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Android6以降の場合のみ設定できる
                    flag += PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendiningIntent = PendingIntent.getBroadcast(context, requestCode, intent, flag);
                // ローカルプッシュを設定（分は端末依存数値により6分刻みで変わる）
                String sendMinute = String.format("%02d", (num == null ? 0 : num % 10) * 6);
                // Goal reminders always fire in the 7 o'clock hour, with the same num-derived
                // minute as login messages; num 12 gives "07:12:00".
                String timeString = "07:" + sendMinute + ":00";

                // ローカルプッシュをセットする
                Date execDate = DateUtil.toDate_YYYYMMDDHHMMSS(DateUtil.toString_YYYYMMDD(sendDate, application) + " " + timeString, application);
                // 設定する時刻が過ぎている場合は登録しない
                if (DateUtil.getLocalTime() < execDate.getTime()) {
                    // 第1引数 ... 起動させるアラームの種類
                    // 第2引数 ... アラームが作動する時刻
                    // 第3引数 ... アラームが発動したときのイベントを設定する
                    alarmManager.set(AlarmManager.RTC_WAKEUP, execDate.getTime(), pendiningIntent);
                    // 今日から数えて、30通知分のみ登録するようにする
                    // 登録可能件数の間は予備のタイミングを設定しなくて良いので、繰り返しから抜けるようにする
                    break;
                }
            }
            // Reached even when every offset was already past, so such a date still uses up one of
            // the 30 slots.
            count++;
        }
    }

    /**
     * 目標日に対するローカルプッシュのタイミング（何日前か）
     */
    public enum LocalPushTargetDay {
        /**
         * Declaration order runs from furthest to nearest, and allRegistLocalPushForGoal depends
         * on it to pick the earliest reminder that is still in the future.
         */
        _90(90, R.string.local_push_before_90_for_goal, "calendar_90"),
        _60(60, R.string.local_push_before_60_for_goal, "calendar_60"),
        _30(30, R.string.local_push_before_30_for_goal, "calendar_30"),
        _7(7, R.string.local_push_before_7_for_goal, "calendar_7"),
        _1(1, R.string.local_push_before_1_for_goal, "calendar_1"),
        _0(0, R.string.local_push_before_0_for_goal, "calendar_0"),
        ;

        /**
         * beforeDay is both subtracted from the target date and added to its request code.
         * messageTextId is a string resource formatted with the memo text, and messageId is sent
         * as the calendar ID extra.
         */
        public int beforeDay;
        public int messageTextId;
        public String messageId;

        /**
         * @param beforeDay     目標日から何日前か
         * @param messageTextId メッセージのテキストID
         * @param messageId     メッセージのID
         */
        LocalPushTargetDay(int beforeDay, int messageTextId, String messageId) {
            this.beforeDay = beforeDay;
            this.messageTextId = messageTextId;
            this.messageId = messageId;
        }
    }

    /**
     * 削除されたログインプッシュのID
     */
    private enum DeletedPushId {
        /**
         * Push IDs 9 through 18; logined cancels any alarm registered under one of these IDs.
         */
        _9(9),
        _10(10),
        _11(11),
        _12(12),
        _13(13),
        _14(14),
        _15(15),
        _16(16),
        _17(17),
        _18(18),
        ;

        public int pushId;

        DeletedPushId(int pushId) {
            this.pushId = pushId;
        }

        /**
         * Scans the constants linearly and returns null when the ID is not listed.
         */
        public static DeletedPushId findByPushid(int pushId) {
            for (DeletedPushId item : values()) {
                if (item.pushId == pushId) {
                    return item;
                }
            }
            return null;
        }
    }
}
