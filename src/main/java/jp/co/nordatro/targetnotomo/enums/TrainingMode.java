/*
 * Lists the training modes each book offers, tying together a book, a numeric code and a name
 * string resource. A mode code alone does not identify a mode: the earnest mode has code 1 for
 * some books, 3 for _1400 and _1200, and 2 for _1400R and _1200R, so findByCode also needs the
 * book. getEARNEST, getNORMAL and getLOOSE go the other way and choose a constant by book and
 * intended mode without looking at codes. Books are matched by comparing their getValue() results,
 * not by reference.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * トレーニングモードの項目の拡張クラス
 */
public enum TrainingMode {
	/**
	 * Names for the R books use the training_mode_r_* strings, and _1000_NORMAL uses its own
	 * string. The other constants share the common mode names.
	 */
	_1900Old_EARNEST(Book._1900old, 1, R.string.training_mode_earnest),
	_1900Old_NORMAL(Book._1900old, 2, R.string.training_mode_normal),
	_1900Old_LOOSE(Book._1900old, 3, R.string.training_mode_loose),
	_1900_EARNEST(Book._1900, 1, R.string.training_mode_earnest),
	_1900_NORMAL(Book._1900, 2, R.string.training_mode_normal),
	_1900_LOOSE(Book._1900, 3, R.string.training_mode_loose),
	_1400_EARNEST(Book._1400, 3, R.string.training_mode_earnest),
	_1400_NORMAL(Book._1400, 2, R.string.training_mode_normal),
	_1400_LOOSE(Book._1400, 1, R.string.training_mode_loose),
	_1200_EARNEST(Book._1200, 3, R.string.training_mode_earnest),
	_1200_NORMAL(Book._1200, 2, R.string.training_mode_normal),
	_1200_LOOSE(Book._1200, 1, R.string.training_mode_loose),
	_1000_EARNEST(Book._1000, 1, R.string.training_mode_earnest),
	_1000_NORMAL(Book._1000, 2, R.string.training_mode_1000_normal),
	_1000_LOOSE(Book._1000, 3, R.string.training_mode_loose),
	_TOEIC_EARNEST(Book._TOEIC, 1, R.string.training_mode_earnest),
	_TOEIC_NORMAL(Book._TOEIC, 2, R.string.training_mode_normal),
	_TOEIC_LOOSE(Book._TOEIC, 3, R.string.training_mode_loose),
	_1900_R_EARNEST(Book._1900R, 1, R.string.training_mode_r_earnest),
	/**
	 * For the R books, normal and loose codes also vary: _1900_R_NORMAL is 3 and _1900_R_LOOSE is
	 * 2, while _1400_R_LOOSE is 1.
	 */
	_1900_R_NORMAL(Book._1900R, 3, R.string.training_mode_r_normal),
	_1900_R_LOOSE(Book._1900R, 2, R.string.training_mode_r_loose),
	_1400_R_EARNEST(Book._1400R, 2, R.string.training_mode_r_earnest),
	_1400_R_NORMAL(Book._1400R, 3, R.string.training_mode_r_normal),
	_1400_R_LOOSE(Book._1400R, 1, R.string.training_mode_r_loose),
	_1200_R_EARNEST(Book._1200R, 2, R.string.training_mode_r_earnest),
	_1200_R_NORMAL(Book._1200R, 3, R.string.training_mode_r_normal),
	_1200_R_LOOSE(Book._1200R, 1, R.string.training_mode_r_loose),
	_1000_R_EARNEST(Book._1000R, 1, R.string.training_mode_r_earnest),
	_1000_R_NORMAL(Book._1000R, 3, R.string.training_mode_r_normal),
	_1000_R_LOOSE(Book._1000R, 2, R.string.training_mode_r_loose)
	;

	/**
	 * Book this mode belongs to. findByCode reads it directly because there is no getter.
	 */
	private Book book;
	private int code;   // トレーニングモードコード
	private int stringId;   // トレーニングモード名の文字列ID

	/**
	 * トレーニングモードコンストラクタ
	 * @param book 書籍
	 * @param code トレーニングモードコード
	 * @param stringId トレーニングモード名の文字列ID
	 */
	TrainingMode(Book book, int code, int stringId) {
		this.book = book;
		this.code = code;
		this.stringId = stringId;
	}
	/**
	 * トレーニングモードコード取得のGetter
	 * @return このクラスのトレーニングモードコードを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * トレーニングモード名取得のGetter
	 * @return このクラスのトレーニングモード名を返す
	 */
	public int getStringId() {
		return stringId;
	}


	/**
	 * 書籍とトレーニングモードコードから、トレーニングモードを取得する
	 * @param book 書籍
	 * @param code トレーニングモードコード
	 * @return トレーニングモード
	 */
	public static TrainingMode findByCode(Book book, int code) {
		// Scans in declaration order and returns the first constant whose book value and code both
		// match. For example, book _1400 with code 3 yields _1400_EARNEST, while _1900 with code 3
		// yields _1900_LOOSE. A null book throws NullPointerException on getValue(), and a code
		// the book lacks returns null.
		for (TrainingMode conds : TrainingMode.values()) {
			if(book.getValue().equals(conds.book.getValue()) && conds.getCode() == code){
				return conds;
			}
		}
		return null;
	}


	/**
	 * 選択された書籍からEarnest(真剣勉強)のトレーニングモードを取得する
	 * @return trainingMode 選択されたトレーニングモード
	 */
	public static TrainingMode getEARNEST(Book book) {
		// Walks the books one by one. A book whose value matches none of the listed ones falls
		// through to null, so callers get null rather than a default mode.
		if(book.getValue().equals(Book._1900old.getValue())){
			return TrainingMode._1900Old_EARNEST;
		}else if(book.getValue().equals(Book._1900.getValue())){
			return TrainingMode._1900_EARNEST;
		} else if(book.getValue().equals(Book._1400.getValue())){
			return TrainingMode._1400_EARNEST;
		} else if(book.getValue().equals(Book._1200.getValue())){
			return TrainingMode._1200_EARNEST;
		} else if(book.getValue().equals(Book._1000.getValue())){
			return TrainingMode._1000_EARNEST;
		} else if(book.getValue().equals(Book._TOEIC.getValue())){
            return TrainingMode._TOEIC_EARNEST;
        }else if(book.getValue().equals(Book._1900R.getValue())){
			return TrainingMode._1900_R_EARNEST;
		}else if(book.getValue().equals(Book._1400R.getValue())){
			return TrainingMode._1400_R_EARNEST;
		}else if(book.getValue().equals(Book._1200R.getValue())){
			return TrainingMode._1200_R_EARNEST;
		}else if(book.getValue().equals(Book._1000R.getValue())){
			return TrainingMode._1000_R_EARNEST;
		}
		return null;
	}
	/**
	 * 選択された書籍からNormal(普通の勉強)のトレーニングモードを取得する
	 * @return trainingMode 選択されたトレーニングモード
	 */
	public static TrainingMode getNORMAL(Book book) {
		// Same book chain as getEARNEST. Here _1000 maps to _1000_NORMAL, the one mode whose name
		// string differs from the shared normal label.
		if(book.getValue().equals(Book._1900old.getValue())){
			return TrainingMode._1900Old_NORMAL;
		}else if(book.getValue().equals(Book._1900.getValue())){
			return TrainingMode._1900_NORMAL;
		} else if(book.getValue().equals(Book._1400.getValue())){
			return TrainingMode._1400_NORMAL;
		} else if(book.getValue().equals(Book._1200.getValue())){
			return TrainingMode._1200_NORMAL;
		} else if(book.getValue().equals(Book._1000.getValue())){
			return TrainingMode._1000_NORMAL;
		} else if(book.getValue().equals(Book._TOEIC.getValue())){
            return TrainingMode._TOEIC_NORMAL;
        }else if(book.getValue().equals(Book._1900R.getValue())){
			return TrainingMode._1900_R_NORMAL;
		}else if(book.getValue().equals(Book._1400R.getValue())){
			return TrainingMode._1400_R_NORMAL;
		}else if(book.getValue().equals(Book._1200R.getValue())){
			return TrainingMode._1200_R_NORMAL;
		}else if(book.getValue().equals(Book._1000R.getValue())){
			return TrainingMode._1000_R_NORMAL;
		}
		return null;
	}

	/**
	 * 選択された書籍からLoose(ゆったり勉強)のトレーニングモードを取得する
	 * @return trainingMode 選択されたトレーニングモード
	 */
	public static TrainingMode getLOOSE(Book book) {
		// Same chain again, for the loose mode. When a book is added, all three helpers must list
		// it, or that book gets null from any helper left without it.
		if(book.getValue().equals(Book._1900old.getValue())){
			return TrainingMode._1900Old_LOOSE;
		}else if(book.getValue().equals(Book._1900.getValue())){
			return TrainingMode._1900_LOOSE;
		} else if(book.getValue().equals(Book._1400.getValue())){
			return TrainingMode._1400_LOOSE;
		} else if(book.getValue().equals(Book._1200.getValue())){
			return TrainingMode._1200_LOOSE;
		} else if(book.getValue().equals(Book._1000.getValue())){
			return TrainingMode._1000_LOOSE;
		} else if(book.getValue().equals(Book._TOEIC.getValue())){
            return TrainingMode._TOEIC_LOOSE;
        }else if(book.getValue().equals(Book._1900R.getValue())){
			return TrainingMode._1900_R_LOOSE;
		}else if(book.getValue().equals(Book._1400R.getValue())){
			return TrainingMode._1400_R_LOOSE;
		}else if(book.getValue().equals(Book._1200R.getValue())){
			return TrainingMode._1200_R_LOOSE;
		}else if(book.getValue().equals(Book._1000R.getValue())){
			return TrainingMode._1000_R_LOOSE;
		}
		return null;
	}


}
