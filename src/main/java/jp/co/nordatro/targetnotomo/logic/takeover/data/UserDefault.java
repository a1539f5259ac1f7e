/*
 * Holds a set of saved progress values that the JSONIC library binds to and from a JSON object,
 * with one public field per JSON property. The fields from the top of the class through the
 * unlockLeague2Part3 flag carry bare key names and match by their own names. Every later field
 * carries a @JSONHint whose name is the JSON key, because those keys contain a '+' that a Java
 * identifier cannot hold. There are no methods, no shared state and no required call order, so
 * callers read or assign the fields directly. All fields are object types, so a field whose key is
 * absent from the input stays null rather than becoming zero or false.
 */
package jp.co.nordatro.targetnotomo.logic.takeover.data;

import java.util.List;

import net.arnx.jsonic.JSONHint;

/**
 * Instances come only from the implicit no-argument constructor, so every field starts as null
 * until the JSON binder or a caller assigns it.
 */
public class UserDefault {
    /**
     * Unsuffixed keys have no hint, so the JSON property name is the field name itself. Renaming
     * any field from here down to the first hinted field changes which JSON key it matches.
     */
    public Integer  kUserDefaultKey_TrainingAllClearCount                   ;
    public Boolean  kUserDefaultKey_TrainingAllCleared                      ;
    public Integer  kUserDefaultKey_TrainingCurrentLaps                     ;
    /**
     * The start date is kept as the raw JSON string, with no parsing or format check here, so
     * whatever text the JSON holds reaches callers as a plain String.
     */
    public String   kUserDefaultKey_TrainingStartDate                       ;
    public Integer  kUserDefaultKey_dailyChallenge_count                    ;
    /**
     * Filled from a JSON array with each element converted to Integer. An empty array gives an
     * empty list, while a missing key leaves the field null, so the two cases stay distinct.
     */
    public List<Integer> kUserDefaultKey_dailyChallenge_questions           ;
    public Boolean  kUserDefaultKey_getBadgeLeague1                         ;
    public Boolean  kUserDefaultKey_getBadgeLeague2                         ;
    public Boolean  kUserDefaultKey_getBadgeLeague3                         ;
    public Boolean  kUserDefaultKey_showEndingAnimation                     ;
    public Boolean  kUserDefaultKey_unlockLeague1                           ;
    public Boolean  kUserDefaultKey_unlockLeague2Part1                      ;
    public Boolean  kUserDefaultKey_unlockLeague2Part2                      ;
    public Boolean  kUserDefaultKey_unlockLeague2Part3                      ;
    /**
     * From here on each field is bound by its hint. The JSON key is the base name plus '+' and a
     * suffix, and the field name swaps the '+' for '_'. The spaces between the closing quote and
     * the parenthesis lie outside the string literal, so they add nothing to the key. The hint,
     * not the field name, decides the key, so a field can be renamed but the hint text must stay
     * equal to the input key.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1000"         )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1000       	;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1200"         )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1200       	;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1400"         )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1400       	;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1900"         )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1900       	;
    /**
     * An R-suffixed key is a separate JSON property from its plain counterpart. For example,
     * '+TG1000R' binds only to this field and never to the '+TG1000' field above.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1000R"        )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1200R"        )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1400R"        )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TG1900R"        )public Integer  kUserDefaultKey_TrainingAllClearCount_TG1900R        ;
    /**
     * TGTOEIC completes the nine suffixes used for this counter: TG1000, TG1200, TG1400 and
     * TG1900, their four R forms, and TGTOEIC. The same nine recur for every base key down to
     * unlockLeague2Part3, except the weekly quiz group.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingAllClearCount+TGTOEIC"        )public Integer  kUserDefaultKey_TrainingAllClearCount_TGTOEIC         ;

    /**
     * These are per-suffix counterparts of the unsuffixed cleared flag. Nothing here keeps them in
     * step with it or with the clear counts, so a JSON object may set one and omit the others.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1000")public Boolean kUserDefaultKey_TrainingAllCleared_TG1000     ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1200")public Boolean kUserDefaultKey_TrainingAllCleared_TG1200     ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1400")public Boolean kUserDefaultKey_TrainingAllCleared_TG1400     ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1900")public Boolean kUserDefaultKey_TrainingAllCleared_TG1900     ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1000R")public Boolean kUserDefaultKey_TrainingAllCleared_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1200R")public Boolean kUserDefaultKey_TrainingAllCleared_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1400R")public Boolean kUserDefaultKey_TrainingAllCleared_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TG1900R")public Boolean kUserDefaultKey_TrainingAllCleared_TG1900R        ;
    /**
     * Bound from the key ending '+TGTOEIC'; as a Boolean it is null when that key is missing,
     * which is different from false.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingAllCleared+TGTOEIC")public Boolean kUserDefaultKey_TrainingAllCleared_TGTOEIC   ;

    /**
     * Per-suffix lap counts. As Integer they stay null when their key is absent, so unboxing one
     * into an int without a null check throws NullPointerException.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1000")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1200")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1400")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1900")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1000R")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1000R       ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1200R")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1200R       ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1400R")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1400R       ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TG1900R")public Integer kUserDefaultKey_TrainingCurrentLaps_TG1900R       ;
    @JSONHint(name = "kUserDefaultKey_TrainingCurrentLaps+TGTOEIC")public Integer kUserDefaultKey_TrainingCurrentLaps_TGTOEIC  ;

                                                                                                                                                
    /**
     * Per-suffix start dates. Like the unsuffixed date, each holds whatever string the JSON
     * carries, and no value is checked or converted here.
     */
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1000")public String kUserDefaultKey_TrainingStartDate_TG1000      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1200")public String kUserDefaultKey_TrainingStartDate_TG1200      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1400")public String kUserDefaultKey_TrainingStartDate_TG1400      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1900")public String kUserDefaultKey_TrainingStartDate_TG1900      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1000R")public String kUserDefaultKey_TrainingStartDate_TG1000R      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1200R")public String kUserDefaultKey_TrainingStartDate_TG1200R      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1400R")public String kUserDefaultKey_TrainingStartDate_TG1400R      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TG1900R")public String kUserDefaultKey_TrainingStartDate_TG1900R      ;
    @JSONHint(name = "kUserDefaultKey_TrainingStartDate+TGTOEIC")public String kUserDefaultKey_TrainingStartDate_TGTOEIC     ;

    /**
     * This group has eight members and no TGTOEIC field. Only the four plain and four R keys of
     * this base name have a field to bind to.
     */
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1000")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1200")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1400")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1900")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900    ;
    /**
     * From here the R-form field names end in a lowercase r while each hint keeps an uppercase R.
     * Binding follows the hint, so the JSON key here is exactly
     * '...WeeklyQuizCurrentLaps+TG1000R', as in the other groups.
     */
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1000R")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1000r       ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1200R")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1200r       ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1400R")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1400r       ;
    @JSONHint(name = "kUserDefaultKey_WeeklyQuizCurrentLaps+TG1900R")public Integer kUserDefaultKey_WeeklyQuizCurrentLaps_TG1900r       ;

    /**
     * These are per-suffix counterparts of the unsuffixed daily count, covering all nine suffixes.
     * They are independent properties and are not derived from the list fields below.
     */
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1000")public Integer   kUserDefaultKey_dailyChallenge_count_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1200")public Integer   kUserDefaultKey_dailyChallenge_count_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1400")public Integer   kUserDefaultKey_dailyChallenge_count_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1900")public Integer   kUserDefaultKey_dailyChallenge_count_TG1900    ;
    /**
     * The wider spacing before the parenthesis sits outside the quotes, so the key is exactly
     * 'kUserDefaultKey_dailyChallenge_count+TG1000R' with no trailing blank.
     */
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1000R"      )public Integer  kUserDefaultKey_dailyChallenge_count_TG1000R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1200R"      )public Integer  kUserDefaultKey_dailyChallenge_count_TG1200R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1400R"      )public Integer  kUserDefaultKey_dailyChallenge_count_TG1400R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TG1900R"      )public Integer  kUserDefaultKey_dailyChallenge_count_TG1900R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_count+TGTOEIC")public Integer kUserDefaultKey_dailyChallenge_count_TGTOEIC ;
    
    /**
     * Per-suffix question lists, each bound from its own JSON array of numbers. No check here ties
     * a list's length to the matching daily count field.
     */
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1000")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1200")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1400")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1900")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1000R")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1000R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1200R")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1200R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1400R")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1400R       ;
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TG1900R")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TG1900R       ;
    /**
     * TGTOEIC list; like the others it is null when its key is absent and empty when the JSON
     * array is empty.
     */
    @JSONHint(name = "kUserDefaultKey_dailyChallenge_questions+TGTOEIC")public List<Integer> kUserDefaultKey_dailyChallenge_questions_TGTOEIC       ;
    
    /**
     * Badge flags per suffix for league 1. Boolean rather than boolean lets null stand for a key
     * missing from the JSON, distinct from an explicit false.
     */
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1000")public Boolean kUserDefaultKey_getBadgeLeague1_TG1000   ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1200")public Boolean kUserDefaultKey_getBadgeLeague1_TG1200   ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1400")public Boolean kUserDefaultKey_getBadgeLeague1_TG1400   ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1900")public Boolean kUserDefaultKey_getBadgeLeague1_TG1900   ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1000R")public Boolean kUserDefaultKey_getBadgeLeague1_TG1000R      ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1200R")public Boolean kUserDefaultKey_getBadgeLeague1_TG1200R      ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1400R")public Boolean kUserDefaultKey_getBadgeLeague1_TG1400R      ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TG1900R")public Boolean kUserDefaultKey_getBadgeLeague1_TG1900R      ;
    /**
     * TGTOEIC badge flag for league 1. The blank lines that follow have no effect on binding,
     * because JSONIC matches fields by key and not by position.
     */
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague1+TGTOEIC")public Boolean kUserDefaultKey_getBadgeLeague1_TGTOEIC ;




    /**
     * League 2 badge flags follow the same nine suffixes and the same null-versus-false rule as
     * league 1.
     */
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1000")public Boolean kUserDefaultKey_getBadgeLeague2_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1200")public Boolean kUserDefaultKey_getBadgeLeague2_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1400")public Boolean kUserDefaultKey_getBadgeLeague2_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1900")public Boolean kUserDefaultKey_getBadgeLeague2_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1000R")public Boolean kUserDefaultKey_getBadgeLeague2_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1200R")public Boolean kUserDefaultKey_getBadgeLeague2_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1400R")public Boolean kUserDefaultKey_getBadgeLeague2_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TG1900R")public Boolean kUserDefaultKey_getBadgeLeague2_TG1900R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague2+TGTOEIC")public Boolean kUserDefaultKey_getBadgeLeague2_TGTOEIC   ;

    /**
     * League 3 badge flags follow the same nine suffixes. None of the three badge groups reads or
     * affects the other two.
     */
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1000")public Boolean kUserDefaultKey_getBadgeLeague3_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1200")public Boolean kUserDefaultKey_getBadgeLeague3_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1400")public Boolean kUserDefaultKey_getBadgeLeague3_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1900")public Boolean kUserDefaultKey_getBadgeLeague3_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1000R")public Boolean kUserDefaultKey_getBadgeLeague3_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1200R")public Boolean kUserDefaultKey_getBadgeLeague3_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1400R")public Boolean kUserDefaultKey_getBadgeLeague3_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TG1900R")public Boolean kUserDefaultKey_getBadgeLeague3_TG1900R        ;
    @JSONHint(name = "kUserDefaultKey_getBadgeLeague3+TGTOEIC")public Boolean kUserDefaultKey_getBadgeLeague3_TGTOEIC   ;

    /**
     * Per-suffix flags for the ending animation. Each is set only from its own '+suffix' key,
     * never from the unsuffixed flag near the top.
     */
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1000")public Boolean kUserDefaultKey_showEndingAnimation_TG1000   ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1200")public Boolean kUserDefaultKey_showEndingAnimation_TG1200   ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1400")public Boolean kUserDefaultKey_showEndingAnimation_TG1400   ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1900")public Boolean kUserDefaultKey_showEndingAnimation_TG1900   ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1000R")public Boolean kUserDefaultKey_showEndingAnimation_TG1000R      ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1200R")public Boolean kUserDefaultKey_showEndingAnimation_TG1200R      ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1400R")public Boolean kUserDefaultKey_showEndingAnimation_TG1400R      ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TG1900R")public Boolean kUserDefaultKey_showEndingAnimation_TG1900R      ;
    @JSONHint(name = "kUserDefaultKey_showEndingAnimation+TGTOEIC")public Boolean kUserDefaultKey_showEndingAnimation_TGTOEIC ;

    /**
     * Per-suffix unlock flags for league 1, all nine suffixes present.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1000")public Boolean kUserDefaultKey_unlockLeague1_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1200")public Boolean kUserDefaultKey_unlockLeague1_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1400")public Boolean kUserDefaultKey_unlockLeague1_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1900")public Boolean kUserDefaultKey_unlockLeague1_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1000R")public Boolean kUserDefaultKey_unlockLeague1_TG1000R       ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1200R")public Boolean kUserDefaultKey_unlockLeague1_TG1200R       ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1400R")public Boolean kUserDefaultKey_unlockLeague1_TG1400R       ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TG1900R")public Boolean kUserDefaultKey_unlockLeague1_TG1900R       ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague1+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague1_TGTOEIC  ;

    /**
     * Part1 unlock flags cover all nine suffixes. The Part1 to Part3 groups are the last ones that
     * follow the full nine-suffix pattern.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1000")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1000   ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1200   ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1400")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1400   ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1900")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1900   ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1000R")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1000R      ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1200R")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1200R      ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1400R")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1400R      ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TG1900R")public Boolean kUserDefaultKey_unlockLeague2Part1_TG1900R      ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part1+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague2Part1_TGTOEIC ;


    /**
     * Part2 unlock flags, with all nine suffixes, each bound to its own hinted key.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1000")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1400")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1900")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1000R")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1200R")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1400R")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TG1900R")public Boolean kUserDefaultKey_unlockLeague2Part2_TG1900R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part2+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague2Part2_TGTOEIC   ;

    /**
     * Part3 unlock flags, with all nine suffixes; an unsuffixed Part3 flag also exists near the
     * top as a separate property.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1000")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1200    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1400")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1400    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1900")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1900    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1000R")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1200R")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1400R")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TG1900R")public Boolean kUserDefaultKey_unlockLeague2Part3_TG1900R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part3+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague2Part3_TGTOEIC   ;
    /**
     * Part4 does not follow the nine-suffix pattern. Across this block and the next it covers
     * TG1000, TG1200, TG1000R, TG1200R, TG1400R, TG1900R and TGTOEIC, seven keys in all, with no
     * field for TG1400 or TG1900.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1000")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1200    ;
    /**
     * Part5 is spread over several places: TG1000 and TG1200 here, then TGTOEIC and TG1900R
     * further down, four keys in all. Where a field sits does not matter for matching, since each
     * field is found by its hint key.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part5+TG1000")public Boolean kUserDefaultKey_unlockLeague2Part5_TG1000    ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part5+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part5_TG1200    ;

    /**
     * R forms of Part4, kept apart from the plain Part4 fields above. Together with TGTOEIC below,
     * these complete the seven Part4 keys.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1000R")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1000R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1200R")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1200R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1400R")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1400R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TG1900R")public Boolean kUserDefaultKey_unlockLeague2Part4_TG1900R        ;
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part4+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague2Part4_TGTOEIC   ;
    /**
     * Part5 flag for TGTOEIC, declared among the Part4 fields. It binds only to the Part5 key,
     * because the hint names Part5.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part5+TGTOEIC")public Boolean kUserDefaultKey_unlockLeague2Part5_TGTOEIC   ;


    /**
     * The only R form of Part5, so there is no field for its TG1000R, TG1200R or TG1400R keys.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part5+TG1900R")public Boolean kUserDefaultKey_unlockLeague2Part5_TG1900R        ;

    /**
     * Part6 has a single field, for TG1200 alone, so a Part6 key with any other suffix has no
     * field in this class.
     */
    @JSONHint(name = "kUserDefaultKey_unlockLeague2Part6+TG1200")public Boolean kUserDefaultKey_unlockLeague2Part6_TG1200    ;


}
