package jp.co.nordatro.targetnotomo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.dto.UnitDto;
import jp.co.nordatro.targetnotomo.db.entity.*;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    /**
     * A new helper is made for each test instance. close() after each test releases the database
     * that test opened.
     */
    private final DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** Every table the code reads or writes, with the entity its rows map to by column name. */
    private static final Object[][] TABLES = {
            {"words_v2", WordEntity.class}, {"wordpassages", WordPassageEntity.class},
            {"universities", UniversityEntity.class}, {"highschool", HighSchoolEntity.class},
            {"prefectures", null}, {"coursetypes", null}, {"localpushmessages", LocalPushMessageEntity.class},
            {"passnavimessages", PassnaviMessageEntity.class}, {"calendardates", CalendarDateEntity.class},
            {"dailychallengelogs", DailyChallengeLogEntity.class}, {"trainingsettings", TrainingSettingEntity.class},
            {"listeningactionpattern", ListeningActionPatternEntity.class}, {"listeningplayer", ListeningPlayerEntity.class},
            {"userprogresses", UserProgressEntity.class}, {"userscores", UserScoreEntity.class},
            {"usertrainings", UserTrainingEntity.class}, {"usertrainingsummary", UserTrainingSummaryEntity.class},
            {"userwordstatuses", UserWordStatusEntity.class}, {"wordmistakecounts", WordMistakeCountEntity.class},
            {"userwordpassagestatuses", UserWordPassageStatusEntity.class},
    };

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void freshDatabaseHoldsEveryTableWithTheEntitiesColumnsAndTheMasters() {
        SQLiteDatabase db = helper.getReadableDatabase();
        for (Object[] table : TABLES) {
            Set<String> columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null)) {
                while (c.moveToNext()) columns.add(c.getString(1));
            }
            assertFalse("no table " + table[0], columns.isEmpty());
            // prefectures and coursetypes have no entity, so only their existence is checked.
            if (table[1] == null) continue;
            // getFields returns public fields, including inherited ones. Every public entity field
            // must therefore exist as a column, and a public field added without a column fails
            // here.
            for (Field field : ((Class<?>) table[1]).getFields()) {
                assertTrue(table[0] + "." + field.getName(), columns.contains(field.getName()));
            }
        }
        assertEquals(47, helper.getPrefectures().size());
        assertEquals("東京都", helper.findPrefecture(13).name);
        assertFalse(helper.getCourseTypes().isEmpty());
        // Both lookups use keys taken from the first row of their own list, so they pass whichever
        // rows ship first.
        assertNotNull(helper.findUniversityByDCode(helper.getUniversityList().get(0).dcode));
        assertNotNull(helper.findHighSchoolById(helper.getHighSchoolList().get(0).high_school_id));
        assertFalse(helper.getAllLocalPushMessages().isEmpty());
    }

    @Test
    public void everyBookHasWordsForEachPartSectionAndUnit() {
        for (Book book : Book.values()) {
            String cd = book.getValue();
            List<WordEntity> all = helper.getWordList(cd);
            // リーグ1は全単語から出題する
            assertTrue(cd, all.size() >= 30);

            int inParts = 0;
            // Parts come from the book's LEAGUE2 details with the flag false, and each part needs
            // at least 20 words.
            for (LeagueParameter part : LeagueParameter.getLeagueList(book, LeagueDetails.findByBookAndLeague(book, League.LEAGUE2, false))) {
                List<WordEntity> words = helper.getWordListByPart(cd, part.getLeagueParam());
                assertTrue(part.name(), words.size() >= 20);
                // the part's number range lies in the part (a book's words past the ranges, up to the
                // listening range's default of 100, are in its last part)
                for (WordEntity w : helper.getWordListByRange(cd, part.getWordNoFrom(), part.getWordNoTo())) {
                    // Every word in a part's number range must carry that part's number.
                    assertEquals(part.name(), part.getLeagueParam(), w.part.intValue());
                }
                inParts += words.size();
            }
            // The part counts must add up to the book's total, so no word belongs to a part that
            // is missing from the LEAGUE2 list.
            assertEquals(cd, all.size(), inParts);

            // Sections are matched against the book's LEAGUE3 details with the flag true, and
            // every database section must resolve to a parameter.
            LeagueDetails league3 = LeagueDetails.findByBookAndLeague(book, League.LEAGUE3, true);
            List<SectionDto> sections = helper.getSectionList(cd);
            assertFalse(cd, sections.isEmpty());
            for (SectionDto section : sections) {
                LeagueParameter param = LeagueParameter.findLeagueParam(book, league3, section.section);
                assertNotNull(cd + " section " + section.section, param);
                // The first word of each section carries the section's part, which ties sections
                // to parts.
                assertEquals(section.part.intValue(), helper.getWordListBySection(cd, section.section).get(0).part.intValue());
                // リーグ3はセクションの単語から問題数の1.5倍を使う
                assertTrue(param.name(), helper.getWordListBySection(cd, section.section).size() >= 15);
            }

            // Only books with isRContents have units, and each unit needs words and a passage.
            if (book.isRContents()) {
                List<UnitDto> units = helper.getUnitList(cd);
                assertFalse(cd, units.isEmpty());
                for (UnitDto unit : units) {
                    assertFalse(helper.getWordListByUnit(cd, unit.unit).isEmpty());
                    assertNotNull(cd + " passage " + unit.unit, helper.findWordPassageByBookCdAndUnit(cd, unit.unit));
                }
            }
        }
    }

    @Test
    public void aFailingScriptStopsTheCreationLoudly() {
        // getWritableDatabase has already run onCreate, so calling it again hits tables that
        // exist. fail() is reached only if onCreate returns normally.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // 既にテーブルがあるので最初のCREATE文が失敗する
            helper.onCreate(db);
            fail();
        } catch (SQLiteException expected) {
        }
    }
}
