/*
 * Defines the numbered training parts of each book, each tied to a book, a league parameter and a
 * clear image, plus two entries with no book, ALL and WEAK_WORD. Lookups go by part code, by book
 * to list that book's parts, or by book plus league parameter number to find the single matching
 * part. Books are matched by comparing their getValue() results. Codes are unique across all
 * constants but do not follow declaration order: the _1000 parts use 34 to 38 and sit between the
 * _1200 and _TOEIC entries.
 */
package jp.co.nordatro.targetnotomo.enums;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;

/**
 * トレーニングパートの項目の拡張クラス
 *
 */
public enum TrainingPart {

	_1900Old_PART1(1, Book._1900old, LeagueParameter._1900old_LEAGUE2_1, R.drawable.training_partclear_1),
	_1900Old_PART2(2, Book._1900old, LeagueParameter._1900old_LEAGUE2_2, R.drawable.training_partclear_2),
	_1900Old_PART3(3, Book._1900old, LeagueParameter._1900old_LEAGUE2_3, R.drawable.training_partclear_3),
	_1900_PART1(4, Book._1900, LeagueParameter._1900_LEAGUE2_1, R.drawable.training_partclear_1),
	_1900_PART2(5, Book._1900, LeagueParameter._1900_LEAGUE2_2, R.drawable.training_partclear_2),
	_1900_PART3(6, Book._1900, LeagueParameter._1900_LEAGUE2_3, R.drawable.training_partclear_3),
	_1400_PART1(7, Book._1400, LeagueParameter._1400_LEAGUE2_1, R.drawable.training_partclear_1),
	_1400_PART2(8, Book._1400, LeagueParameter._1400_LEAGUE2_2, R.drawable.training_partclear_2),
	_1400_PART3(9, Book._1400, LeagueParameter._1400_LEAGUE2_3, R.drawable.training_partclear_3),
	/**
	 * The _1200 book has six sections. From the fourth on, like the later parts of other books,
	 * they reuse the part-3 clear image.
	 */
	_1200_SECTION1(10, Book._1200, LeagueParameter._1200_LEAGUE2_1, R.drawable.training_partclear_1),
	_1200_SECTION2(11, Book._1200, LeagueParameter._1200_LEAGUE2_2, R.drawable.training_partclear_2),
	_1200_SECTION3(12, Book._1200, LeagueParameter._1200_LEAGUE2_3, R.drawable.training_partclear_3),
	_1200_SECTION4(13, Book._1200, LeagueParameter._1200_LEAGUE2_4, R.drawable.training_partclear_3),
	_1200_SECTION5(14, Book._1200, LeagueParameter._1200_LEAGUE2_5, R.drawable.training_partclear_3),
	_1200_SECTION6(15, Book._1200, LeagueParameter._1200_LEAGUE2_6, R.drawable.training_partclear_3),
	_1000_PART1(34, Book._1000, LeagueParameter._1000_LEAGUE2_1, R.drawable.training_partclear_1),
	_1000_PART2(35, Book._1000, LeagueParameter._1000_LEAGUE2_2, R.drawable.training_partclear_2),
	_1000_PART3(36, Book._1000, LeagueParameter._1000_LEAGUE2_3, R.drawable.training_partclear_3),
	_1000_PART4(37, Book._1000, LeagueParameter._1000_LEAGUE2_4, R.drawable.training_partclear_3),
	_1000_PART5(38, Book._1000, LeagueParameter._1000_LEAGUE2_5, R.drawable.training_partclear_3),
    _TOEIC_CHAPTER1(16, Book._TOEIC, LeagueParameter._TOEIC_LEAGUE2_1, R.drawable.training_partclear_1),
    _TOEIC_CHAPTER2(17, Book._TOEIC, LeagueParameter._TOEIC_LEAGUE2_2, R.drawable.training_partclear_2),
    _TOEIC_CHAPTER3(18, Book._TOEIC, LeagueParameter._TOEIC_LEAGUE2_3, R.drawable.training_partclear_3),
    _TOEIC_CHAPTER4(19, Book._TOEIC, LeagueParameter._TOEIC_LEAGUE2_4, R.drawable.training_partclear_3),
    _TOEIC_CHAPTER5(20, Book._TOEIC, LeagueParameter._TOEIC_LEAGUE2_5, R.drawable.training_partclear_3),
	_1900R_RANGE1(21, Book._1900R, LeagueParameter._1900R_LEAGUE2_1, R.drawable.training_partclear_1),
	_1900R_RANGE2(22, Book._1900R, LeagueParameter._1900R_LEAGUE2_2, R.drawable.training_partclear_2),
	_1900R_RANGE3(23, Book._1900R, LeagueParameter._1900R_LEAGUE2_3, R.drawable.training_partclear_3),
	_1900R_RANGE4(24, Book._1900R, LeagueParameter._1900R_LEAGUE2_4, R.drawable.training_partclear_3),
	_1900R_RANGE5(25, Book._1900R, LeagueParameter._1900R_LEAGUE2_5, R.drawable.training_partclear_3),
	_1400R_RANGE1(26, Book._1400R, LeagueParameter._1400R_LEAGUE2_1, R.drawable.training_partclear_1),
	_1400R_RANGE2(27, Book._1400R, LeagueParameter._1400R_LEAGUE2_2, R.drawable.training_partclear_2),
	_1400R_RANGE3(28, Book._1400R, LeagueParameter._1400R_LEAGUE2_3, R.drawable.training_partclear_3),
	_1400R_RANGE4(29, Book._1400R, LeagueParameter._1400R_LEAGUE2_4, R.drawable.training_partclear_3),
	_1200R_RANGE1(30, Book._1200R, LeagueParameter._1200R_LEAGUE2_1, R.drawable.training_partclear_1),
	_1200R_RANGE2(31, Book._1200R, LeagueParameter._1200R_LEAGUE2_2, R.drawable.training_partclear_2),
	_1200R_RANGE3(32, Book._1200R, LeagueParameter._1200R_LEAGUE2_3, R.drawable.training_partclear_3),
	_1200R_RANGE4(33, Book._1200R, LeagueParameter._1200R_LEAGUE2_4, R.drawable.training_partclear_3),
	_1000R_RANGE1(39, Book._1000R, LeagueParameter._1000R_LEAGUE2_1, R.drawable.training_partclear_1),
	_1000R_RANGE2(40, Book._1000R, LeagueParameter._1000R_LEAGUE2_2, R.drawable.training_partclear_2),
	_1000R_RANGE3(41, Book._1000R, LeagueParameter._1000R_LEAGUE2_3, R.drawable.training_partclear_3),
	_1000R_RANGE4(42, Book._1000R, LeagueParameter._1000R_LEAGUE2_4, R.drawable.training_partclear_3),
	/**
	 * ALL and WEAK_WORD have no book and no league parameter. findByBook therefore never returns
	 * them, and findByBookAndLeagueParam skips them before it reads a league parameter.
	 */
	ALL(98, null, null, R.drawable.training_all_clear_background1),
 	WEAK_WORD(99, null, null, R.drawable.training_all_clear_background1);

	private int code;   // トレーニングパートコード
	private Book book;   // 書籍
	private LeagueParameter leagueParam; // リーグパラメータ
	private int clearImageId;// クリア画像ID

	/**
	 * The parNo argument becomes the part code returned by getCode and matched by findByCode.
	 */
	TrainingPart(int parNo, Book book, LeagueParameter leagueParam, int clearImageId) {
		this.code = parNo;
		this.book = book;
		this.leagueParam = leagueParam;
		this.clearImageId = clearImageId;
	}
	/**
	 * トレーニングパートコード取得のGetter
	 * @return このクラスのトレーニングパートコードを返す
	 */
	public int getCode() {
		return code;
	}
	/**
	 * 書籍取得のGetter
	 * @return このクラスの書籍を返す
	 */
	public Book getBook() {
		return book;
	}
	/**
	 * リーグパラメータ取得のGetter
	 * @return このクラスのリーグパラメータを返す
	 */
	public LeagueParameter getLeagueParam() {
		return leagueParam;
	}
	/**
	 * 画像取得のGetter
	 * @return このクラスのclearImageIdを返す
	 */
	public int getClearImageId() {
		return clearImageId;
	}

	/**
	 * トレーニングパートコードから、トレーニングパートを取得する
	 * @param code トレーニングパートコード
	 * @return トレーニングパート
	 */
	public static TrainingPart findByCode(int code) {
		// Linear scan over all constants, ALL and WEAK_WORD included, so code 98 or 99 returns
		// those entries. An unknown code returns null.
		for (TrainingPart conds : TrainingPart.values()) {
			if(conds.code == code){
				return conds;
			}
		}
		return null;
	}

	/**
	 * 書籍から、トレーニングパートリストを取得する
	 * @param book 書籍
	 * @return トレーニングパートリスト
	 */
	public static List<TrainingPart> findByBook(Book book) {
		// A new list is built on each call and filled in declaration order, so for _1200 it holds
		// _1200_SECTION1 to _1200_SECTION6. A book with no parts gives an empty list. A null book
		// throws NullPointerException once the scan reaches a part that has a book.
		List<TrainingPart> list = new ArrayList<TrainingPart>();
		for (TrainingPart part : TrainingPart.values()) {
			if(part.getBook() == null) continue;
			if(part.getBook().getValue().equals(book.getValue())){
				list.add(part);
			}
		}
		return list;
	}

	/**
	 * 書籍とリーグパラメータから、トレーニングパートを取得する
	 * @param book 書籍
	 * @param leagueParam リーグパラメータ
	 * @return トレーニングパート
	 */
	public static TrainingPart findByBookAndLeagueParam(Book book, int leagueParam) {
		for (TrainingPart part : TrainingPart.values()) {
			// Both book-less entries are skipped before getLeagueParam() is called, because their
			// league parameter is null and dereferencing it would throw.
			if(part.code == WEAK_WORD.code || part.code == ALL.code) continue;
			if(part.getBook() == null) continue;
			// The int argument is compared with the number that LeagueParameter.getLeagueParam()
			// returns for the part, not with the enum constant. The first part in declaration
			// order that matches both book and number wins, and no match gives null.
			if(part.getBook().getValue().equals(book.getValue())
					&& part.getLeagueParam().getLeagueParam() == leagueParam){
				return part;
			}
		}
		return null;
	}


}
