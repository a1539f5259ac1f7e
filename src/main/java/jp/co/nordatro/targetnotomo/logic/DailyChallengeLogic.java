/*
 * Builds the initial daily-challenge word list for a book as word numbers in string form, reading
 * the database group by group. Groups stay in the order the database returns them, and only the
 * words inside each group are shuffled, so no word moves across a group border.
 */
package jp.co.nordatro.targetnotomo.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.dto.UnitDto;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;

/**
 * デイリーチャレンジロジック
 */
public class DailyChallengeLogic {
    public static List<String> createInitialData(DatabaseHelper db, Book book, CustomApplication app) {
        List<String> words = new ArrayList<>();
        // The unit-or-section choice comes from app.activeBook, while every query uses the book
        // argument. Example: groups holding words 1-3 and 4-5 can give 2,3,1,5,4, but never 4
        // before 3.
        if (app.activeBook.isRContents()) {
            for (UnitDto unit : db.getUnitList(book.getValue())) {
                List<WordEntity> wordBooks = db.getWordListByUnit(book.getValue(), unit.unit);
                Collections.shuffle(wordBooks);
                for (WordEntity wordBook : wordBooks) {
                    words.add(String.valueOf(wordBook.word_number));
                }
            }
        } else {
            for (SectionDto section : db.getSectionList(book.getValue())) {
                List<WordEntity> wordBooks = db.getWordListBySection(book.getValue(), section.section);
                Collections.shuffle(wordBooks);
                for (WordEntity wordBook : wordBooks) {
                    words.add(String.valueOf(wordBook.word_number));
                }
            }
        }

        return words;
    }

    /**
     * Same as the unit branch above but always grouped by unit; app is not read.
     */
    public static List<String> createInitialDataByUnit(DatabaseHelper db, Book book, CustomApplication app) {
        List<String> words = new ArrayList<>();
        for (UnitDto unit : db.getUnitList(book.getValue())) {
            List<WordEntity> wordBooks = db.getWordListByUnit(book.getValue(), unit.unit);
            Collections.shuffle(wordBooks);
            for (WordEntity wordBook : wordBooks) {
                words.add(String.valueOf(wordBook.word_number));
            }
        }

        return words;
    }
}
