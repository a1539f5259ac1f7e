// Stand-in for the Studyplus SDK's record amount (an outside service): a total count.
package jp.studyplus.android.sdk;

public class StudyRecordAmountTotal {
    public final int amount;

    public StudyRecordAmountTotal(int amount) {
        this.amount = amount;
    }
}
