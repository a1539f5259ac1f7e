// Stand-in for the Studyplus SDK's study record (an outside service): the values a post carries.
package jp.studyplus.android.sdk;

public class StudyRecord {
    public final int duration;
    public final StudyRecordAmountTotal amount;
    public final String comment;

    public StudyRecord(int duration, StudyRecordAmountTotal amount, String comment) {
        this.duration = duration;
        this.amount = amount;
        this.comment = comment;
    }
}
