/*
 * Exports the application's progress state as a Base64 string and imports it back. On export,
 * createTakeOverData clears a takeover directory under the app's data dir and builds a
 * DumpCoreData and a UserDefault from the CustomApplication fields. It writes them as two
 * pretty-printed JSON text files, zips them and returns the zip bytes as Base64, or null on any
 * exception. On import, beforeTakeover empties the same directory, and takeover then unzips the
 * zip found at getTakeoverZipFile and decodes both JSON files. It hands the first to
 * decodeDumpCoreData inside a database transaction and the second to decodeUserDefault, which
 * copies non-null values onto the application and saves it. The directory, the two file names and
 * the UserDefault field names are shared by both directions, so each must match on both sides.
 */
package jp.co.nordatro.targetnotomo.logic.takeover;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.logic.takeover.data.DumpCoreData;
import jp.co.nordatro.targetnotomo.logic.takeover.data.UserDefault;
import jp.co.nordatro.targetnotomo.util.FileUtil;

import net.arnx.jsonic.JSON;

/**
 * All members are static and the class keeps no state of its own. The state it shares between
 * calls is the takeover directory on disk and the fields of the CustomApplication instance.
 */
public class TakeOverLogic {
	
	/**
	 * Export and import both work in this directory. createTakeOverData and beforeTakeover delete
	 * it and recreate it, so anything else placed here is removed by those calls.
	 */
	public static String getTakeoverDir(Context con){
		
		// The path is rebuilt from the Context on each call, so an activity and the application of
		// the same app give the same directory. Example: a dataDir of /data/x gives
		// /data/x/takeover.
		String outputDir = con.getApplicationInfo().dataDir + "/" + "takeover";
		return outputDir;
	}
	
	/**
	 * Repeats the concatenation from getTakeoverDir rather than calling it. A change to the
	 * directory name must be made in both methods, or the zip will no longer sit in the directory
	 * that gets cleared and zipped from.
	 */
	public static String getTakeoverZipFile(Context con){
		String outputDir = con.getApplicationInfo().dataDir + "/" + "takeover";
		// For the same /data/x dataDir this gives /data/x/takeover/take_over_data.zip, so the zip
		// sits next to the two text files it is built from.
		return outputDir + "/take_over_data.zip";
	}
	
	/**
	 * 引き継ぎファイルを保持しているかどうか
	 */
	public static boolean hasTakeoverFile(Context con){
		// Tests only that the takeover directory exists, not that the zip or the text files are in
		// it. Right after beforeTakeover, which leaves an empty directory, this returns true. It
		// also returns true after an export, which leaves the directory and its files in place.
		boolean hasFile = false;
		String outputDir = getTakeoverDir(con);
		File to = new File(outputDir);
		if(to.exists()){
			hasFile = true;
		}
		return hasFile;
	}
	
	/**
	 * 引き継ぎデータを生成する
	 */
	public static String createTakeOverData(DatabaseHelper dbHelper, CustomApplication application){
		
		// Every step runs inside one try. A failure at any point, such as an I/O error or a
		// dailyChallengeWords entry that Integer.valueOf cannot parse, is logged and becomes a
		// null return instead of propagating.
		try {
			
			String outputFile = null;
			// Both paths derive from the application used as a Context. The zip path lies inside
			// outputDir, so it is removed by the clearing step below together with the text files.
			String outputDir = getTakeoverDir(application);
			String zipFile = getTakeoverZipFile(application);
			
			// 既存のファイルを全削除
			FileUtil.delete(new File(outputDir));
			// Clearing first means a zip or text files left from an earlier export or import
			// cannot end up in the new archive. mkdirs then recreates the directory that the
			// FileOutputStreams below need in order to create their files.
			FileUtil.mkdirs(outputDir);
			
			// JSONへデータをエンコード
			DumpCoreData dumpCoreData = encodeDumpCoreData(dbHelper, application);
			// Both objects are built before any file is written. An exception from toIntegerList
			// inside encodeUserDefault therefore stops the export before either text file exists.
			UserDefault userDefault = encodeUserDefault(application);

			// 1ファイルにつき1データを割り振り
			JSON jsonFormatter = new JSON();
			// With null suppression on, every UserDefault field left null is omitted from the JSON
			// instead of being written as null. encodeUserDefault represents each false flag this
			// way, so false flags never appear in the exported file.
			jsonFormatter.setSuppressNull(true);
			// Pretty printing only adds whitespace and line breaks. JSON.decode in takeover reads
			// the indented form the same way it would read a compact one.
			jsonFormatter.setPrettyPrint(true);
			// One formatter instance serves both objects, so both files share the same null and
			// layout settings.
			String dumpCoreDataJson = jsonFormatter.format(dumpCoreData);
			// These fixed file names must match the names added to fileNames below and the names
			// takeover opens after unzipping. A rename in one place alone makes the import fail to
			// find the file.
			FileOutputStream fos1 = new FileOutputStream(outputDir + "/" + "dump_core_data.text");
			// getBytes uses the platform default charset, which is UTF-8 on Android, so the JSON
			// text is written as UTF-8 bytes.
			fos1.write(dumpCoreDataJson.getBytes());
			String userDefaultJson = jsonFormatter.format(userDefault);
			// The second file follows the same naming rule as the first. user_default.text is the
			// name takeover opens for decodeUserDefault.
			FileOutputStream fos2 = new FileOutputStream(outputDir + "/" + "user_default.text");
			fos2.write(userDefaultJson.getBytes());
			
			// ファイルが出来上がったあとzipへ固める
			List<String> fileNames = new ArrayList<String>();
			// Names are given relative to outputDir, which is passed to FileUtil.zip next as the
			// base directory. Listing them by name keeps the zip file itself, which lives in the
			// same directory, out of the archive.
			fileNames.add("dump_core_data.text");
			fileNames.add("user_default.text");
			// The archive is written to zipFile, which getTakeoverZipFile places inside outputDir,
			// and it stays there after the method returns.
			FileUtil.zip(fileNames, outputDir, zipFile);

			// zip化したものを文字列にして返す
			File file = new File(zipFile);
			// The whole archive is read into memory so it can be returned as one string, rather
			// than handed over as a file path.
			FileInputStream fis = new FileInputStream(file);
			// The buffer length is the file length cast to int. Example: a zip of 2,000 bytes
			// gives a 2,000-byte array.
			byte[] data = new byte[(int)file.length()];
			fis.read(data);
			fis.close();
			// Base64.DEFAULT inserts line breaks every 76 characters, so whoever decodes the
			// string must accept or strip them. Example: a 2,000-byte zip becomes 2,668 Base64
			// characters, that is 667 groups of three bytes times four characters each, plus the
			// line breaks.
			outputFile = Base64.encodeToString(data, Base64.DEFAULT);
			
			return outputFile;
		} catch (Exception e) {
			// Every exception ends here: it is logged under the tag tagetomo with its stack trace.
			// Any text files or zip written before the failure stay in the takeover directory.
			Log.e("tagetomo", "Takeover-Error", e);
			// null is the only failure signal callers get. A successful run always returns a
			// non-null string, because encodeToString returns a string even for an empty buffer.
			return null;
		}
	}
	
	/**
	 * Copies each progress field of the application into a new UserDefault, one field per variant
	 * suffix. Boolean flags are written only when true: a false flag becomes null, which the
	 * formatter omits and decodeUserDefault skips. Importing a file made by this method therefore
	 * never turns a true flag off on the receiving side. Counters, dates and laps are copied as
	 * they stand, and the word lists pass through toIntegerList.
	 */
	public static UserDefault encodeUserDefault(CustomApplication application) {
		
		UserDefault userDefault = new UserDefault();
		
		// Boolean.valueOf boxes the flag. Example: unlockedLeague1 true gives TRUE in the JSON,
		// while false gives null and the key is left out of the file.
		userDefault.kUserDefaultKey_unlockLeague1 = application.unlockedLeague1 ? Boolean.valueOf(application.unlockedLeague1) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1900 = application.unlockedLeague1_1900 ? Boolean.valueOf(application.unlockedLeague1_1900) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1400 = application.unlockedLeague1_1400 ? Boolean.valueOf(application.unlockedLeague1_1400) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1200 = application.unlockedLeague1_1200 ? Boolean.valueOf(application.unlockedLeague1_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1000 = application.unlockedLeague1_1000 ? Boolean.valueOf(application.unlockedLeague1_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TGTOEIC = application.unlockedLeague1_toeic ? Boolean.valueOf(application.unlockedLeague1_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1900R = application.unlockedLeague1_1900r ? Boolean.valueOf(application.unlockedLeague1_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1400R = application.unlockedLeague1_1400r ? Boolean.valueOf(application.unlockedLeague1_1400r) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1200R = application.unlockedLeague1_1200r ? Boolean.valueOf(application.unlockedLeague1_1200r) : null;
		userDefault.kUserDefaultKey_unlockLeague1_TG1000R = application.unlockedLeague1_1000r ? Boolean.valueOf(application.unlockedLeague1_1000r) : null;

		// The number of league 2 parts differs by variant. There are three for the plain, _1900
		// and _1400 fields, six for _1200, and five for _1000, toeic and _1900r. There are four
		// for _1400r, _1200r and _1000r. decodeUserDefault reads exactly the same set, so a part
		// added here also needs its own null-checked branch there to be restored.
		userDefault.kUserDefaultKey_unlockLeague2Part1 = application.unlockedLeague2_1 ? Boolean.valueOf(application.unlockedLeague2_1) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2 = application.unlockedLeague2_2 ? Boolean.valueOf(application.unlockedLeague2_2) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3 = application.unlockedLeague2_3 ? Boolean.valueOf(application.unlockedLeague2_3) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900 = application.unlockedLeague2_1_1900 ? Boolean.valueOf(application.unlockedLeague2_1_1900) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900 = application.unlockedLeague2_2_1900 ? Boolean.valueOf(application.unlockedLeague2_2_1900) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900 = application.unlockedLeague2_3_1900 ? Boolean.valueOf(application.unlockedLeague2_3_1900) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400 = application.unlockedLeague2_1_1400 ? Boolean.valueOf(application.unlockedLeague2_1_1400) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400 = application.unlockedLeague2_2_1400 ? Boolean.valueOf(application.unlockedLeague2_2_1400) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400 = application.unlockedLeague2_3_1400 ? Boolean.valueOf(application.unlockedLeague2_3_1400) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200 = application.unlockedLeague2_1_1200 ? Boolean.valueOf(application.unlockedLeague2_1_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200 = application.unlockedLeague2_2_1200 ? Boolean.valueOf(application.unlockedLeague2_2_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200 = application.unlockedLeague2_3_1200 ? Boolean.valueOf(application.unlockedLeague2_3_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200 = application.unlockedLeague2_4_1200 ? Boolean.valueOf(application.unlockedLeague2_4_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part5_TG1200 = application.unlockedLeague2_5_1200 ? Boolean.valueOf(application.unlockedLeague2_5_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part6_TG1200 = application.unlockedLeague2_6_1200 ? Boolean.valueOf(application.unlockedLeague2_6_1200) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000 = application.unlockedLeague2_1_1000 ? Boolean.valueOf(application.unlockedLeague2_1_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000 = application.unlockedLeague2_2_1000 ? Boolean.valueOf(application.unlockedLeague2_2_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000 = application.unlockedLeague2_3_1000 ? Boolean.valueOf(application.unlockedLeague2_3_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000 = application.unlockedLeague2_4_1000 ? Boolean.valueOf(application.unlockedLeague2_4_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part5_TG1000 = application.unlockedLeague2_5_1000 ? Boolean.valueOf(application.unlockedLeague2_5_1000) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TGTOEIC = application.unlockedLeague2_1_toeic ? Boolean.valueOf(application.unlockedLeague2_1_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TGTOEIC = application.unlockedLeague2_2_toeic ? Boolean.valueOf(application.unlockedLeague2_2_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TGTOEIC = application.unlockedLeague2_3_toeic ? Boolean.valueOf(application.unlockedLeague2_3_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TGTOEIC = application.unlockedLeague2_4_toeic ? Boolean.valueOf(application.unlockedLeague2_4_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part5_TGTOEIC = application.unlockedLeague2_5_toeic ? Boolean.valueOf(application.unlockedLeague2_5_toeic) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900R = application.unlockedLeague2_1_1900r ? Boolean.valueOf(application.unlockedLeague2_1_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900R = application.unlockedLeague2_2_1900r ? Boolean.valueOf(application.unlockedLeague2_2_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900R = application.unlockedLeague2_3_1900r ? Boolean.valueOf(application.unlockedLeague2_3_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1900R = application.unlockedLeague2_4_1900r ? Boolean.valueOf(application.unlockedLeague2_4_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part5_TG1900R = application.unlockedLeague2_5_1900r ? Boolean.valueOf(application.unlockedLeague2_5_1900r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400R = application.unlockedLeague2_1_1400r ? Boolean.valueOf(application.unlockedLeague2_1_1400r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400R = application.unlockedLeague2_2_1400r ? Boolean.valueOf(application.unlockedLeague2_2_1400r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400R = application.unlockedLeague2_3_1400r ? Boolean.valueOf(application.unlockedLeague2_3_1400r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1400R = application.unlockedLeague2_4_1400r ? Boolean.valueOf(application.unlockedLeague2_4_1400r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200R = application.unlockedLeague2_1_1200r ? Boolean.valueOf(application.unlockedLeague2_1_1200r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200R = application.unlockedLeague2_2_1200r ? Boolean.valueOf(application.unlockedLeague2_2_1200r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200R = application.unlockedLeague2_3_1200r ? Boolean.valueOf(application.unlockedLeague2_3_1200r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200R = application.unlockedLeague2_4_1200r ? Boolean.valueOf(application.unlockedLeague2_4_1200r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000R = application.unlockedLeague2_1_1000r ? Boolean.valueOf(application.unlockedLeague2_1_1000r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000R = application.unlockedLeague2_2_1000r ? Boolean.valueOf(application.unlockedLeague2_2_1000r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000R = application.unlockedLeague2_3_1000r ? Boolean.valueOf(application.unlockedLeague2_3_1000r) : null;
		userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000R = application.unlockedLeague2_4_1000r ? Boolean.valueOf(application.unlockedLeague2_4_1000r) : null;
		
		// Badge flags for leagues 1, 2 and 3 follow the same true-or-null rule, with ten variants
		// each. On import they go to the hasLeagueNBadge fields with the same suffix.
		userDefault.kUserDefaultKey_getBadgeLeague1 = application.hasLeague1Badge ? Boolean.valueOf(application.hasLeague1Badge) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1900 = application.hasLeague1Badge_1900 ? Boolean.valueOf(application.hasLeague1Badge_1900) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1400 = application.hasLeague1Badge_1400 ? Boolean.valueOf(application.hasLeague1Badge_1400) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1200 = application.hasLeague1Badge_1200 ? Boolean.valueOf(application.hasLeague1Badge_1200) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1000 = application.hasLeague1Badge_1000 ? Boolean.valueOf(application.hasLeague1Badge_1000) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TGTOEIC = application.hasLeague1Badge_toeic ? Boolean.valueOf(application.hasLeague1Badge_toeic) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1900R = application.hasLeague1Badge_1900r ? Boolean.valueOf(application.hasLeague1Badge_1900r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1400R = application.hasLeague1Badge_1400r ? Boolean.valueOf(application.hasLeague1Badge_1400r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1200R = application.hasLeague1Badge_1200r ? Boolean.valueOf(application.hasLeague1Badge_1200r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague1_TG1000R = application.hasLeague1Badge_1000r ? Boolean.valueOf(application.hasLeague1Badge_1000r) : null;

		userDefault.kUserDefaultKey_getBadgeLeague2 = application.hasLeague2Badge ? Boolean.valueOf(application.hasLeague2Badge) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1900 = application.hasLeague2Badge_1900 ? Boolean.valueOf(application.hasLeague2Badge_1900) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1400 = application.hasLeague2Badge_1400 ? Boolean.valueOf(application.hasLeague2Badge_1400) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1200 = application.hasLeague2Badge_1200 ? Boolean.valueOf(application.hasLeague2Badge_1200) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1000 = application.hasLeague2Badge_1000 ? Boolean.valueOf(application.hasLeague2Badge_1000) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TGTOEIC = application.hasLeague2Badge_toeic ? Boolean.valueOf(application.hasLeague2Badge_toeic) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1900R = application.hasLeague2Badge_1900r ? Boolean.valueOf(application.hasLeague2Badge_1900r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1400R = application.hasLeague2Badge_1400r ? Boolean.valueOf(application.hasLeague2Badge_1400r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1200R = application.hasLeague2Badge_1200r ? Boolean.valueOf(application.hasLeague2Badge_1200r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague2_TG1000R = application.hasLeague2Badge_1000r ? Boolean.valueOf(application.hasLeague2Badge_1000r) : null;
		
		userDefault.kUserDefaultKey_getBadgeLeague3 = application.hasLeague3Badge ? Boolean.valueOf(application.hasLeague3Badge) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1900 = application.hasLeague3Badge_1900 ? Boolean.valueOf(application.hasLeague3Badge_1900) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1400 = application.hasLeague3Badge_1400 ? Boolean.valueOf(application.hasLeague3Badge_1400) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1200 = application.hasLeague3Badge_1200 ? Boolean.valueOf(application.hasLeague3Badge_1200) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1000 = application.hasLeague3Badge_1000 ? Boolean.valueOf(application.hasLeague3Badge_1000) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TGTOEIC = application.hasLeague3Badge_toeic ? Boolean.valueOf(application.hasLeague3Badge_toeic) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1900R = application.hasLeague3Badge_1900r ? Boolean.valueOf(application.hasLeague3Badge_1900r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1400R = application.hasLeague3Badge_1400r ? Boolean.valueOf(application.hasLeague3Badge_1400r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1200R = application.hasLeague3Badge_1200r ? Boolean.valueOf(application.hasLeague3Badge_1200r) : null;
		userDefault.kUserDefaultKey_getBadgeLeague3_TG1000R = application.hasLeague3Badge_1000r ? Boolean.valueOf(application.hasLeague3Badge_1000r) : null;
		
		// The showEndingAnimation keys carry the completedLeague fields even though the names
		// differ. This pairing must match the one used in decodeUserDefault.
		userDefault.kUserDefaultKey_showEndingAnimation = application.completedLeague ? Boolean.valueOf(application.completedLeague) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1900 = application.completedLeague_1900 ? Boolean.valueOf(application.completedLeague_1900) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1400 = application.completedLeague_1400 ? Boolean.valueOf(application.completedLeague_1400) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1200 = application.completedLeague_1200 ? Boolean.valueOf(application.completedLeague_1200) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1000 = application.completedLeague_1000 ? Boolean.valueOf(application.completedLeague_1000) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TGTOEIC = application.completedLeague_toeic ? Boolean.valueOf(application.completedLeague_toeic) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1900R = application.completedLeague_1900r ? Boolean.valueOf(application.completedLeague_1900r) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1400R = application.completedLeague_1400r ? Boolean.valueOf(application.completedLeague_1400r) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1200R = application.completedLeague_1200r ? Boolean.valueOf(application.completedLeague_1200r) : null;
		userDefault.kUserDefaultKey_showEndingAnimation_TG1000R = application.completedLeague_1000r ? Boolean.valueOf(application.completedLeague_1000r) : null;
		
		// Counts are assigned directly, with no conversion of zero to null. A zero count is still
		// written, and on import it overwrites the receiver's count.
		userDefault.kUserDefaultKey_dailyChallenge_count = application.roundOfDailyChallenge;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1900 = application.roundOfDailyChallenge_1900;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1400 = application.roundOfDailyChallenge_1400;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1200 = application.roundOfDailyChallenge_1200;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1000 = application.roundOfDailyChallenge_1000;
		userDefault.kUserDefaultKey_dailyChallenge_count_TGTOEIC = application.roundOfDailyChallenge_toeic;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1900R = application.roundOfDailyChallenge_1900r;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1400R = application.roundOfDailyChallenge_1400r;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1200R = application.roundOfDailyChallenge_1200r;
		userDefault.kUserDefaultKey_dailyChallenge_count_TG1000R = application.roundOfDailyChallenge_1000r;
		
		// Each word list is converted from strings to integers. A null application list yields an
		// empty list, so the key is still written as [] and on import replaces the receiver's list
		// with an empty one.
		userDefault.kUserDefaultKey_dailyChallenge_questions = toIntegerList(application.dailyChallengeWords);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900 = toIntegerList(application.dailyChallengeWords_1900);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400 = toIntegerList(application.dailyChallengeWords_1400);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200 = toIntegerList(application.dailyChallengeWords_1200);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000 = toIntegerList(application.dailyChallengeWords_1000);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TGTOEIC = toIntegerList(application.dailyChallengeWords_toeic);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900R = toIntegerList(application.dailyChallengeWords_1900r);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400R = toIntegerList(application.dailyChallengeWords_1400r);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200R = toIntegerList(application.dailyChallengeWords_1200r);
		userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000R = toIntegerList(application.dailyChallengeWords_1000r);
		
		// Start dates are copied unchanged, and their JSON form is whatever the formatter produces
		// for the field's type. JSON.decode must be able to read that same form back into the
		// UserDefault field.
		userDefault.kUserDefaultKey_TrainingStartDate = application.trainingStartDate;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1900 = application.trainingStartDate_1900;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1400 = application.trainingStartDate_1400;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1200 = application.trainingStartDate_1200;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1000 = application.trainingStartDate_1000;
		userDefault.kUserDefaultKey_TrainingStartDate_TGTOEIC = application.trainingStartDate_toeic;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1900R = application.trainingStartDate_1900r;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1400R = application.trainingStartDate_1400r;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1200R = application.trainingStartDate_1200r;
		userDefault.kUserDefaultKey_TrainingStartDate_TG1000R = application.trainingStartDate_1000r;
		
		// These flags are not passed through Boolean.valueOf, but the conditional still yields a
		// boxed true or null. The true-or-null rule therefore holds here just as for the flags
		// above.
		userDefault.kUserDefaultKey_TrainingAllCleared = application.isCompleteTraining ? application.isCompleteTraining : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1900 = application.isCompleteTraining_1900 ? application.isCompleteTraining_1900 : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1400 = application.isCompleteTraining_1400 ? application.isCompleteTraining_1400 : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1200 = application.isCompleteTraining_1200 ? application.isCompleteTraining_1200 : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1000 = application.isCompleteTraining_1000 ? application.isCompleteTraining_1000 : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TGTOEIC = application.isCompleteTraining_toeic ? application.isCompleteTraining_toeic : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1900R = application.isCompleteTraining_1900r ? application.isCompleteTraining_1900r : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1400R = application.isCompleteTraining_1400r ? application.isCompleteTraining_1400r : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1200R = application.isCompleteTraining_1200r ? application.isCompleteTraining_1200r : null;
		userDefault.kUserDefaultKey_TrainingAllCleared_TG1000R = application.isCompleteTraining_1000r ? application.isCompleteTraining_1000r : null;
		
		// The all-clear count is one less than the current training lap. Example: a
		// roundOfTraining of 3 is written as 2, and a roundOfTraining of 1 is written as 0.
		userDefault.kUserDefaultKey_TrainingAllClearCount = application.roundOfTraining - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1900 = application.roundOfTraining_1900 - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1400 = application.roundOfTraining_1400 - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1200 = application.roundOfTraining_1200 - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1000 = application.roundOfTraining_1000 - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TGTOEIC = application.roundOfTraining_toeic - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1900R = application.roundOfTraining_1900r - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1400R = application.roundOfTraining_1400r - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1200R = application.roundOfTraining_1200r - 1;
		userDefault.kUserDefaultKey_TrainingAllClearCount_TG1000R = application.roundOfTraining_1000r - 1;
		
		// The lap itself is written unchanged. Example: with roundOfTraining 3, the file holds
		// CurrentLaps 3 and AllClearCount 2, and on import decodeUserDefault sets roundOfTraining
		// back to 3 from CurrentLaps.
		userDefault.kUserDefaultKey_TrainingCurrentLaps = application.roundOfTraining;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900 = application.roundOfTraining_1900;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400 = application.roundOfTraining_1400;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200 = application.roundOfTraining_1200;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000 = application.roundOfTraining_1000;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TGTOEIC = application.roundOfTraining_toeic;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900R = application.roundOfTraining_1900r;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400R = application.roundOfTraining_1400r;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200R = application.roundOfTraining_1200r;
		userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000R = application.roundOfTraining_1000r;
		
		// Weekly quiz laps come from the roundOfPassageQuiz fields. Keys exist only for the _1900,
		// _1400, _1200 and _1000 variants and their r counterparts, with no plain or toeic key.
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900 = application.roundOfPassageQuiz_1900;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400 = application.roundOfPassageQuiz_1400;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200 = application.roundOfPassageQuiz_1200;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000 = application.roundOfPassageQuiz_1000;
		
		// These keys end in a lowercase r, unlike the uppercase R of every other r-variant key
		// above. decodeUserDefault reads them under the same lowercase names, so both sides must
		// keep the same spelling.
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900r = application.roundOfPassageQuiz_1900r;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400r = application.roundOfPassageQuiz_1400r;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200r = application.roundOfPassageQuiz_1200r;
		userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000r = application.roundOfPassageQuiz_1000r;
		
		// No flag assigned in this method is false. Any field left null here is dropped when
		// createTakeOverData formats the object.
		return userDefault;
	}

	/**
	 * Builds the object that is formatted into dump_core_data.text. The instance comes straight
	 * from the DumpCoreData constructor, and neither argument is read here.
	 */
	public static DumpCoreData encodeDumpCoreData(DatabaseHelper dbHelper, CustomApplication application){
		DumpCoreData dumpCoreData = new DumpCoreData();
		return dumpCoreData;
	}
	
	/**
	 * Applies an imported UserDefault onto the application, the reverse of encodeUserDefault. Each
	 * field is copied only when its key is non-null, so a key missing from the file leaves the
	 * receiver's current value in place. Example: if the receiver has unlockedLeague1 true and the
	 * file lacks that key, it stays true. After the copies the method sets isLaunched, clears
	 * newestResponseHeader and calls application.save() once at the end.
	 */
	public static void decodeUserDefault(CustomApplication application, UserDefault userDefault) {
		
		// Because a null check guards every assignment, a null or absent key is skipped rather
		// than assigned, and the application field keeps its value.
		if(userDefault.kUserDefaultKey_unlockLeague1!=null){
			application.unlockedLeague1 = userDefault.kUserDefaultKey_unlockLeague1;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1900!=null){
			application.unlockedLeague1_1900 = userDefault.kUserDefaultKey_unlockLeague1_TG1900;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1400!=null){
			application.unlockedLeague1_1400 = userDefault.kUserDefaultKey_unlockLeague1_TG1400;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1200!=null){
			application.unlockedLeague1_1200 = userDefault.kUserDefaultKey_unlockLeague1_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1000!=null){
			application.unlockedLeague1_1000 = userDefault.kUserDefaultKey_unlockLeague1_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TGTOEIC!=null){
			application.unlockedLeague1_toeic = userDefault.kUserDefaultKey_unlockLeague1_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1900R!=null){
			application.unlockedLeague1_1900r = userDefault.kUserDefaultKey_unlockLeague1_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1400R!=null){
			application.unlockedLeague1_1400r = userDefault.kUserDefaultKey_unlockLeague1_TG1400R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1200R!=null){
			application.unlockedLeague1_1200r = userDefault.kUserDefaultKey_unlockLeague1_TG1200R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague1_TG1000R!=null){
			application.unlockedLeague1_1000r = userDefault.kUserDefaultKey_unlockLeague1_TG1000R;
		}
		
		// The set of parts checked here must equal the set written in encodeUserDefault. A part
		// present on only one side is never carried over.
		if(userDefault.kUserDefaultKey_unlockLeague2Part1!=null){
			application.unlockedLeague2_1 = userDefault.kUserDefaultKey_unlockLeague2Part1;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2!=null){
			application.unlockedLeague2_2 = userDefault.kUserDefaultKey_unlockLeague2Part2;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3!=null){
			application.unlockedLeague2_3 = userDefault.kUserDefaultKey_unlockLeague2Part3;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900!=null){
			application.unlockedLeague2_1_1900 = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900!=null){
			application.unlockedLeague2_2_1900 = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900!=null){
			application.unlockedLeague2_3_1900 = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400!=null){
			application.unlockedLeague2_1_1400 = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400!=null){
			application.unlockedLeague2_2_1400 = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400!=null){
			application.unlockedLeague2_3_1400 = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200!=null){
			application.unlockedLeague2_1_1200 = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200!=null){
			application.unlockedLeague2_2_1200 = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200!=null){
			application.unlockedLeague2_3_1200 = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200!=null){
			application.unlockedLeague2_4_1200 = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part5_TG1200!=null){
			application.unlockedLeague2_5_1200 = userDefault.kUserDefaultKey_unlockLeague2Part5_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part6_TG1200!=null){
			application.unlockedLeague2_6_1200 = userDefault.kUserDefaultKey_unlockLeague2Part6_TG1200;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000!=null){
			application.unlockedLeague2_1_1000 = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000!=null){
			application.unlockedLeague2_2_1000 = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000!=null){
			application.unlockedLeague2_3_1000 = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000!=null){
			application.unlockedLeague2_4_1000 = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part5_TG1000!=null){
			application.unlockedLeague2_5_1000 = userDefault.kUserDefaultKey_unlockLeague2Part5_TG1000;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TGTOEIC!=null){
			application.unlockedLeague2_1_toeic = userDefault.kUserDefaultKey_unlockLeague2Part1_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TGTOEIC!=null){
			application.unlockedLeague2_2_toeic = userDefault.kUserDefaultKey_unlockLeague2Part2_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TGTOEIC!=null){
			application.unlockedLeague2_3_toeic = userDefault.kUserDefaultKey_unlockLeague2Part3_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TGTOEIC!=null){
			application.unlockedLeague2_4_toeic = userDefault.kUserDefaultKey_unlockLeague2Part4_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part5_TGTOEIC!=null){
			application.unlockedLeague2_5_toeic = userDefault.kUserDefaultKey_unlockLeague2Part5_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900R!=null){
			application.unlockedLeague2_1_1900r = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900R!=null){
			application.unlockedLeague2_2_1900r = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900R!=null){
			application.unlockedLeague2_3_1900r = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1900R!=null){
			application.unlockedLeague2_4_1900r = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part5_TG1900R!=null){
			application.unlockedLeague2_5_1900r = userDefault.kUserDefaultKey_unlockLeague2Part5_TG1900R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400R!=null){
			application.unlockedLeague2_1_1400r = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1400R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400R!=null){
			application.unlockedLeague2_2_1400r = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1400R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400R!=null){
			application.unlockedLeague2_3_1400r = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1400R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1400R!=null){
			application.unlockedLeague2_4_1400r = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1400R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200R!=null){
			application.unlockedLeague2_1_1200r = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1200R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200R!=null){
			application.unlockedLeague2_2_1200r = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1200R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200R!=null){
			application.unlockedLeague2_3_1200r = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1200R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200R!=null){
			application.unlockedLeague2_4_1200r = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1200R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000R!=null){
			application.unlockedLeague2_1_1000r = userDefault.kUserDefaultKey_unlockLeague2Part1_TG1000R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000R!=null){
			application.unlockedLeague2_2_1000r = userDefault.kUserDefaultKey_unlockLeague2Part2_TG1000R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000R!=null){
			application.unlockedLeague2_3_1000r = userDefault.kUserDefaultKey_unlockLeague2Part3_TG1000R;
		}
		if(userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000R!=null){
			application.unlockedLeague2_4_1000r = userDefault.kUserDefaultKey_unlockLeague2Part4_TG1000R;
		}
		
		// Badge flags go back to the hasLeagueNBadge fields whose suffixes match the keys.
		if(userDefault.kUserDefaultKey_getBadgeLeague1!=null){
			application.hasLeague1Badge = userDefault.kUserDefaultKey_getBadgeLeague1;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1900!=null){
			application.hasLeague1Badge_1900 = userDefault.kUserDefaultKey_getBadgeLeague1_TG1900;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1400!=null){
			application.hasLeague1Badge_1400 = userDefault.kUserDefaultKey_getBadgeLeague1_TG1400;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1200!=null){
			application.hasLeague1Badge_1200 = userDefault.kUserDefaultKey_getBadgeLeague1_TG1200;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1000!=null){
			application.hasLeague1Badge_1000 = userDefault.kUserDefaultKey_getBadgeLeague1_TG1000;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TGTOEIC!=null){
			application.hasLeague1Badge_toeic = userDefault.kUserDefaultKey_getBadgeLeague1_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1900R!=null){
			application.hasLeague1Badge_1900r = userDefault.kUserDefaultKey_getBadgeLeague1_TG1900R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1400R!=null){
			application.hasLeague1Badge_1400r = userDefault.kUserDefaultKey_getBadgeLeague1_TG1400R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1200R!=null){
			application.hasLeague1Badge_1200r = userDefault.kUserDefaultKey_getBadgeLeague1_TG1200R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague1_TG1000R!=null){
			application.hasLeague1Badge_1000r = userDefault.kUserDefaultKey_getBadgeLeague1_TG1000R;
		}
		
		if(userDefault.kUserDefaultKey_getBadgeLeague2!=null){
			application.hasLeague2Badge = userDefault.kUserDefaultKey_getBadgeLeague2;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1900!=null){
			application.hasLeague2Badge_1900 = userDefault.kUserDefaultKey_getBadgeLeague2_TG1900;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1400!=null){
			application.hasLeague2Badge_1400 = userDefault.kUserDefaultKey_getBadgeLeague2_TG1400;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1200!=null){
			application.hasLeague2Badge_1200 = userDefault.kUserDefaultKey_getBadgeLeague2_TG1200;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1000!=null){
			application.hasLeague2Badge_1000 = userDefault.kUserDefaultKey_getBadgeLeague2_TG1000;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TGTOEIC!=null){
			application.hasLeague2Badge_toeic = userDefault.kUserDefaultKey_getBadgeLeague2_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1900R!=null){
			application.hasLeague2Badge_1900r = userDefault.kUserDefaultKey_getBadgeLeague2_TG1900R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1400R!=null){
			application.hasLeague2Badge_1400r = userDefault.kUserDefaultKey_getBadgeLeague2_TG1400R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1200R!=null){
			application.hasLeague2Badge_1200r = userDefault.kUserDefaultKey_getBadgeLeague2_TG1200R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague2_TG1000R!=null){
			application.hasLeague2Badge_1000r = userDefault.kUserDefaultKey_getBadgeLeague2_TG1000R;
		}
		
		if(userDefault.kUserDefaultKey_getBadgeLeague3!=null){
			application.hasLeague3Badge = userDefault.kUserDefaultKey_getBadgeLeague3;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1900!=null){
			application.hasLeague3Badge_1900 = userDefault.kUserDefaultKey_getBadgeLeague3_TG1900;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1400!=null){
			application.hasLeague3Badge_1400 = userDefault.kUserDefaultKey_getBadgeLeague3_TG1400;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1200!=null){
			application.hasLeague3Badge_1200 = userDefault.kUserDefaultKey_getBadgeLeague3_TG1200;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1000!=null){
			application.hasLeague3Badge_1000 = userDefault.kUserDefaultKey_getBadgeLeague3_TG1000;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TGTOEIC!=null){
			application.hasLeague3Badge_toeic = userDefault.kUserDefaultKey_getBadgeLeague3_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1900R!=null){
			application.hasLeague3Badge_1900r = userDefault.kUserDefaultKey_getBadgeLeague3_TG1900R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1400R!=null){
			application.hasLeague3Badge_1400r = userDefault.kUserDefaultKey_getBadgeLeague3_TG1400R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1200R!=null){
			application.hasLeague3Badge_1200r = userDefault.kUserDefaultKey_getBadgeLeague3_TG1200R;
		}
		if(userDefault.kUserDefaultKey_getBadgeLeague3_TG1000R!=null){
			application.hasLeague3Badge_1000r = userDefault.kUserDefaultKey_getBadgeLeague3_TG1000R;
		}
		
		// The showEndingAnimation keys restore the completedLeague fields, using the same pairing
		// as on export.
		if(userDefault.kUserDefaultKey_showEndingAnimation!=null){
			application.completedLeague = userDefault.kUserDefaultKey_showEndingAnimation;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1900!=null){
			application.completedLeague_1900 = userDefault.kUserDefaultKey_showEndingAnimation_TG1900;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1400!=null){
			application.completedLeague_1400 = userDefault.kUserDefaultKey_showEndingAnimation_TG1400;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1200!=null){
			application.completedLeague_1200 = userDefault.kUserDefaultKey_showEndingAnimation_TG1200;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1000!=null){
			application.completedLeague_1000 = userDefault.kUserDefaultKey_showEndingAnimation_TG1000;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TGTOEIC!=null){
			application.completedLeague_toeic = userDefault.kUserDefaultKey_showEndingAnimation_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1900R!=null){
			application.completedLeague_1900r = userDefault.kUserDefaultKey_showEndingAnimation_TG1900R;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1400R!=null){
			application.completedLeague_1400r = userDefault.kUserDefaultKey_showEndingAnimation_TG1400R;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1200R!=null){
			application.completedLeague_1200r = userDefault.kUserDefaultKey_showEndingAnimation_TG1200R;
		}
		if(userDefault.kUserDefaultKey_showEndingAnimation_TG1000R!=null){
			application.completedLeague_1000r = userDefault.kUserDefaultKey_showEndingAnimation_TG1000R;
		}
		
		// A count of 0 in the file is non-null and is applied. Unlike flags, a zero count on the
		// sender therefore overwrites the receiver's count.
		if(userDefault.kUserDefaultKey_dailyChallenge_count!=null){
			application.roundOfDailyChallenge = userDefault.kUserDefaultKey_dailyChallenge_count;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1900!=null){
			application.roundOfDailyChallenge_1900 = userDefault.kUserDefaultKey_dailyChallenge_count_TG1900;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1400!=null){
			application.roundOfDailyChallenge_1400 = userDefault.kUserDefaultKey_dailyChallenge_count_TG1400;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1200!=null){
			application.roundOfDailyChallenge_1200 = userDefault.kUserDefaultKey_dailyChallenge_count_TG1200;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1000!=null){
			application.roundOfDailyChallenge_1000 = userDefault.kUserDefaultKey_dailyChallenge_count_TG1000;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TGTOEIC!=null){
			application.roundOfDailyChallenge_toeic = userDefault.kUserDefaultKey_dailyChallenge_count_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1900R!=null){
			application.roundOfDailyChallenge_1900r = userDefault.kUserDefaultKey_dailyChallenge_count_TG1900R;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1400R!=null){
			application.roundOfDailyChallenge_1400r = userDefault.kUserDefaultKey_dailyChallenge_count_TG1400R;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1200R!=null){
			application.roundOfDailyChallenge_1200r = userDefault.kUserDefaultKey_dailyChallenge_count_TG1200R;
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_count_TG1000R!=null){
			application.roundOfDailyChallenge_1000r = userDefault.kUserDefaultKey_dailyChallenge_count_TG1000R;
		}
		
		// Lists are converted back to strings with toStringList, which drops null entries and
		// writes each number in plain decimal. Example: an exported "007" returns as "7".
		if(userDefault.kUserDefaultKey_dailyChallenge_questions!=null){
			application.dailyChallengeWords = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900!=null){
			application.dailyChallengeWords_1900 = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400!=null){
			application.dailyChallengeWords_1400 = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200!=null){
			application.dailyChallengeWords_1200 = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000!=null){
			application.dailyChallengeWords_1000 = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TGTOEIC!=null){
			application.dailyChallengeWords_toeic = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TGTOEIC);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900R!=null){
			application.dailyChallengeWords_1900r = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1900R);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400R!=null){
			application.dailyChallengeWords_1400r = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1400R);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200R!=null){
			application.dailyChallengeWords_1200r = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1200R);
		}
		if(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000R!=null){
			application.dailyChallengeWords_1000r = toStringList(userDefault.kUserDefaultKey_dailyChallenge_questions_TG1000R);
		}
		
		// This is set regardless of what the file holds, so isLaunched is true after every import
		// that reaches this line.
		application.isLaunched = true;
		
		// A start date absent from the file leaves the receiver's own date unchanged.
		if(userDefault.kUserDefaultKey_TrainingStartDate!=null){
			application.trainingStartDate = userDefault.kUserDefaultKey_TrainingStartDate;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1900!=null){
			application.trainingStartDate_1900 = userDefault.kUserDefaultKey_TrainingStartDate_TG1900;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1400!=null){
			application.trainingStartDate_1400 = userDefault.kUserDefaultKey_TrainingStartDate_TG1400;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1200!=null){
			application.trainingStartDate_1200 = userDefault.kUserDefaultKey_TrainingStartDate_TG1200;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1000!=null){
			application.trainingStartDate_1000 = userDefault.kUserDefaultKey_TrainingStartDate_TG1000;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TGTOEIC!=null){
			application.trainingStartDate_toeic = userDefault.kUserDefaultKey_TrainingStartDate_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1900R!=null){
			application.trainingStartDate_1900r = userDefault.kUserDefaultKey_TrainingStartDate_TG1900R;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1400R!=null){
			application.trainingStartDate_1400r = userDefault.kUserDefaultKey_TrainingStartDate_TG1400R;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1200R!=null){
			application.trainingStartDate_1200r = userDefault.kUserDefaultKey_TrainingStartDate_TG1200R;
		}
		if(userDefault.kUserDefaultKey_TrainingStartDate_TG1000R!=null){
			application.trainingStartDate_1000r = userDefault.kUserDefaultKey_TrainingStartDate_TG1000R;
		}
		
		// isCompleteTraining is restored only when its key is present. For a file made by
		// encodeUserDefault, that means only when the sender's value was true.
		if(userDefault.kUserDefaultKey_TrainingAllCleared!=null){
			application.isCompleteTraining = userDefault.kUserDefaultKey_TrainingAllCleared;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1900!=null){
			application.isCompleteTraining_1900 = userDefault.kUserDefaultKey_TrainingAllCleared_TG1900;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1400!=null){
			application.isCompleteTraining_1400 = userDefault.kUserDefaultKey_TrainingAllCleared_TG1400;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1200!=null){
			application.isCompleteTraining_1200 = userDefault.kUserDefaultKey_TrainingAllCleared_TG1200;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1000!=null){
			application.isCompleteTraining_1000 = userDefault.kUserDefaultKey_TrainingAllCleared_TG1000;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TGTOEIC!=null){
			application.isCompleteTraining_toeic = userDefault.kUserDefaultKey_TrainingAllCleared_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1900R!=null){
			application.isCompleteTraining_1900r = userDefault.kUserDefaultKey_TrainingAllCleared_TG1900R;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1400R!=null){
			application.isCompleteTraining_1400r = userDefault.kUserDefaultKey_TrainingAllCleared_TG1400R;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1200R!=null){
			application.isCompleteTraining_1200r = userDefault.kUserDefaultKey_TrainingAllCleared_TG1200R;
		}
		if(userDefault.kUserDefaultKey_TrainingAllCleared_TG1000R!=null){
			application.isCompleteTraining_1000r = userDefault.kUserDefaultKey_TrainingAllCleared_TG1000R;
		}
		
		// roundOfTraining is restored from the CurrentLaps keys. Example: CurrentLaps 3 in the
		// file sets roundOfTraining to 3.
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps!=null){
			application.roundOfTraining = userDefault.kUserDefaultKey_TrainingCurrentLaps;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900!=null){
			application.roundOfTraining_1900 = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400!=null){
			application.roundOfTraining_1400 = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200!=null){
			application.roundOfTraining_1200 = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000!=null){
			application.roundOfTraining_1000 = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TGTOEIC!=null){
			application.roundOfTraining_toeic = userDefault.kUserDefaultKey_TrainingCurrentLaps_TGTOEIC;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900R!=null){
			application.roundOfTraining_1900r = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1900R;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400R!=null){
			application.roundOfTraining_1400r = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1400R;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200R!=null){
			application.roundOfTraining_1200r = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1200R;
		}
		if(userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000R!=null){
			application.roundOfTraining_1000r = userDefault.kUserDefaultKey_TrainingCurrentLaps_TG1000R;
		}
		
		// Weekly quiz laps go back to the roundOfPassageQuiz fields, through the same eight keys
		// that were written on export.
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900!=null){
			application.roundOfPassageQuiz_1900 = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400!=null){
			application.roundOfPassageQuiz_1400 = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200!=null){
			application.roundOfPassageQuiz_1200 = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000!=null){
			application.roundOfPassageQuiz_1000 = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000;
		}
		
		// The lowercase-r key names must match those set in encodeUserDefault, or these values are
		// not read back.
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900r!=null){
			application.roundOfPassageQuiz_1900r = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900r;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400r!=null){
			application.roundOfPassageQuiz_1400r = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400r;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200r!=null){
			application.roundOfPassageQuiz_1200r = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200r;
		}
		if(userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000r!=null){
			application.roundOfPassageQuiz_1000r = userDefault.kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000r;
		}
		
		// newestResponseHeader is cleared on every import rather than taken from the file.
		application.newestResponseHeader = null;
		
		// save runs once, after all fields, isLaunched and newestResponseHeader are set, so what
		// it stores reflects the complete import. An assignment moved below this call would not be
		// included in that save.
		application.save();
	}
	
	/**
	 * Applies the database part of the import between begin and commit on the DatabaseHelper. On
	 * any Throwable the transaction is rolled back and the same throwable is rethrown, so takeover
	 * stops before decodeUserDefault runs. Neither dumpCoreData nor application is read in this
	 * method.
	 */
	public static void decodeDumpCoreData(DatabaseHelper dbHelper, DumpCoreData dumpCoreData, CustomApplication application){
		
		// begin sits outside the try, so a failure in begin itself propagates without a rollback
		// call.
		dbHelper.begin();
		try {
			
			// Any database writes placed inside this try before the commit are covered by the
			// rollback below if they fail.
			dbHelper.commit();
			
		} catch (Throwable e) {
			// Rollback runs before the rethrow, so the database is left as it was before begin.
			// Catching Throwable covers errors as well as exceptions.
			dbHelper.rollback();
			// Rethrowing the original throwable lets the caller of takeover see the real cause
			// instead of a wrapped one.
			throw e;
		}
	}
	
	/**
	 * Turns strings into Integers for the JSON export. A null list gives an empty list, and null
	 * entries are skipped. Example: ["12", null, "7"] becomes [12, 7].
	 */
	public static List<Integer> toIntegerList(List<String> list){
		List<Integer> outputList = new ArrayList<Integer>();
		
		if(list!=null){
			for(String str : list){
				if(str!=null){
					// Integer.valueOf throws NumberFormatException for a non-numeric or
					// out-of-range entry such as "abc" or "3000000000", and createTakeOverData
					// turns that into a null return. It accepts a sign but no spaces: "-3" parses
					// while " 3" throws.
					Integer id = Integer.valueOf(str);
					outputList.add(id);
				}
			}
		}
		
		// The result is never null, so the corresponding JSON key is always present, at least as
		// [].
		return outputList;
	}
	
	/**
	 * Reverse of toIntegerList, used for the import: a null list gives an empty list, and null
	 * entries are skipped. Example: [12, null, 7] becomes ["12", "7"]. A round trip through both
	 * methods keeps the order but normalises the text, so "007" and "+7" both come back as "7".
	 */
	public static List<String> toStringList(List<Integer> list){
		List<String> outputList = new ArrayList<String>();
		
		if(list!=null){
			for(Integer val : list){
				if(val!=null){
					// String.valueOf writes plain decimal with a leading minus only for negatives,
					// so -3 becomes "-3".
					String idStr = String.valueOf(val);
					outputList.add(idStr);
				}
			}
		}
		
		return outputList;
	}
	
	/**
	 * Prepares an import by deleting the takeover directory and recreating it empty, which removes
	 * files from an earlier export or import. takeover reads the zip at getTakeoverZipFile, so
	 * this call must come before that file is put in place; run afterwards, it would delete the
	 * zip.
	 */
	public static void beforeTakeover(AbstractCustomActivity activity){
		String outputDir = getTakeoverDir(activity);
		File dirFile = new File(outputDir);
		FileUtil.delete(dirFile);
		// mkdirs leaves the directory in place, which is why hasTakeoverFile returns true right
		// after this call.
		FileUtil.mkdirs(outputDir);
	}
	
	/**
	 * Imports from the zip at getTakeoverZipFile. It unzips the archive into the takeover
	 * directory and deletes the zip, then decodes dump_core_data.text and applies it through
	 * decodeDumpCoreData. It then decodes user_default.text and applies it through
	 * decodeUserDefault. Exceptions propagate to the caller: a failure in the database step stops
	 * before any application field changes, while a failure reading user_default.text comes after
	 * the database commit.
	 */
	public static void takeover(AbstractCustomActivity activity) throws Exception{
		// The activity's Application is cast to CustomApplication. decodeUserDefault writes into
		// this shared instance, which the rest of the app then sees.
		CustomApplication application = (CustomApplication)activity.getApplication();
		// ファイルを解凍する
		String outputDir = getTakeoverDir(activity);
		// The archive is extracted into the same directory that holds it, and the two files opened
		// below are looked up there by fixed name. They must be the names createTakeOverData
		// zipped.
		FileUtil.unzip2(getTakeoverZipFile(activity), outputDir, false);
		// .zipファイルを削除
		FileUtil.deleteSpecificFile(new File(getTakeoverZipFile(activity)), ".zip");

		// 読み込み
		FileInputStream fis1 = new FileInputStream(outputDir + "/" + "dump_core_data.text");
		// JSON.decode maps JSON keys onto the target class's fields by name. Renaming a field
		// therefore changes which key it reads, and keys with no matching field have nothing to
		// fill.
		DumpCoreData dumpCoreData = JSON.decode(fis1, DumpCoreData.class);
		// The database step runs first. Because decodeDumpCoreData rethrows, a failure here leaves
		// the application fields unchanged.
		decodeDumpCoreData(activity.getDbHelper(), dumpCoreData, application);
		
		FileInputStream fis2 = new FileInputStream(outputDir + "/" + "user_default.text");
		// Keys missing from the file, including every false flag dropped on export, leave the
		// matching UserDefault fields at their defaults. decodeUserDefault then skips them if they
		// are null.
		UserDefault userDefault = JSON.decode(fis2, UserDefault.class);
		// This call ends with application.save(), so the imported values are saved before takeover
		// returns.
		decodeUserDefault(application, userDefault);
	}
}
