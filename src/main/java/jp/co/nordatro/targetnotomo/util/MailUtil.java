/*
 * Opens a mail composer prefilled for a support inquiry. The body starts with an attention note
 * and a block of diagnostic facts: current date, user nickname and id, device model, terminal info
 * and app version from the activity, the active book and any purchased upgrades. Blank headings
 * for the user to fill in follow them. The message is sent as an ACTION_SENDTO intent through a
 * chooser, with the mailto URI, address and subject taken from string resources.
 */
package jp.co.nordatro.targetnotomo.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;

import java.util.Calendar;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;

/**
 * MailUtil
 *
 */
public class MailUtil {

    /**
     * startMailActivity
     * 
     * @param activity
     * @param application
     */
    public static void startMailActivity(
        AbstractCustomActivity activity,
        CustomApplication application)
    {
        StringBuffer sb = new StringBuffer();
        // Each line after this pairs a label string resource with its value and ends with a
        // newline.
        sb.append(application.getString(R.string.setting_top_mail_attention)).append("\n\n");
        sb.append(application.getString(R.string.setting_top_mail_text_date))
            .append(DateFormat.format(application.getString(
                R.string.setting_top_mail_text_dateformat), Calendar.getInstance())).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_app)).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_usernm))
            .append(application.userprofile.nickname).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_userid))
            .append(application.userprofile.user_id).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_model))
            .append(Build.MODEL).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_device))
            .append(activity.getTermInfo()).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_version))
            .append(activity.getAppVersionName()).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_book))
            .append(application.getString(application.activeBook.getBookNameStringId())).append("\n");
        // Each purchased item's name is added with a trailing comma, in fixed order: listening,
        // training, then the book upgrades.
        String upgrade = "";
        if (application.isPurchasedListening) {
            upgrade = application.getString(
                R.string.setting_top_mail_contents_my_listening) + ",";
        }
        if (application.isPurchasedTraining) {
            upgrade += application.getString(
                R.string.setting_top_mail_contents_training) + ",";
        }
        if (application.isPurchased1900Upgrade) {
            upgrade += application.getString(Book._1900.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1400Upgrade) {
            upgrade += application.getString(Book._1400.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1200Upgrade) {
            upgrade += application.getString(Book._1200.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1000Upgrade) {
            upgrade += application.getString(Book._1000.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchasedTOEICUpgrade) {
            upgrade += application.getString(Book._TOEIC.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1900rUpgrade) {
            upgrade += application.getString(Book._1900R.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1400rUpgrade) {
            upgrade += application.getString(Book._1400R.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1200rUpgrade) {
            upgrade += application.getString(Book._1200R.getPurchaseNameStringId()) + ",";
        }
        if (application.isPurchased1000rUpgrade) {
            upgrade += application.getString(Book._1000R.getPurchaseNameStringId()) + ",";
        }
        // Only the final comma is cut: with listening and the 1900 upgrade bought, "L,N," becomes
        // "L,N"; with nothing bought, the upgrade line is left out entirely.
        if (upgrade.length() != 0) {
            sb.append(application.getString(R.string.setting_top_mail_text_upgrade))
                .append(upgrade.substring(0, (upgrade.length() - 1))).append("\n");
        }
        
        // A blank line separates the diagnostic block from the headings the user fills in about
        // the problem.
        sb.append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_section)).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_condition)).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_occurrence_date)).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_occurrence_place)).append("\n");
        sb.append(application.getString(R.string.setting_top_mail_text_occurrence_inquiry)).append("\n");
        
        Intent intent = new Intent();
        // ACTION_SENDTO with mailto data matches only apps that handle that scheme; the address is
        // also passed as EXTRA_EMAIL.
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(application.getResources().getString(R.string.setting_top_mail_mailto)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{application.getResources().getString(R.string.setting_top_mail_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, application.getResources().getString(R.string.setting_top_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // createChooser shows the app picker each time, even when the user has set a default mail
        // app.
        activity.startActivity(Intent.createChooser(intent, application.getString(R.string.setting_top_mail_select_application)));
    }
    
}
