package jp.co.nordatro.targetnotomo;

public final class R {
    public static final class id {
        public static final int imageView_training_top_background_section_all=0x7f080362;
        
        public static final int imageView_training_top_character_talking=0x7f080363;
        
        public static final int imageView_training_top_history=0x7f080364;
        
        public static final int imageView_training_top_icon_training_all_good_chapter1=0x7f080365;
        
        public static final int imageView_training_top_icon_training_all_good_chapter2=0x7f080366;
        
        public static final int imageView_training_top_icon_training_all_good_chapter3=0x7f080367;
        
        public static final int imageView_training_top_icon_training_all_good_chapter4=0x7f080368;
        
        public static final int imageView_training_top_icon_training_all_good_chapter5=0x7f080369;
        
        public static final int imageView_training_top_icon_training_all_good_chapter_all=0x7f08036a;
        
        public static final int imageView_training_top_icon_training_all_good_pert1=0x7f08036b;
        
        public static final int imageView_training_top_icon_training_all_good_pert2=0x7f08036c;
        
        public static final int imageView_training_top_icon_training_all_good_pert3=0x7f08036d;
        
        public static final int imageView_training_top_icon_training_all_good_pert_all=0x7f08036e;
        
        public static final int imageView_training_top_icon_training_all_good_range4_1=0x7f08036f;
        
        public static final int imageView_training_top_icon_training_all_good_range4_2=0x7f080370;
        
        public static final int imageView_training_top_icon_training_all_good_range4_3=0x7f080371;
        
        public static final int imageView_training_top_icon_training_all_good_range4_4=0x7f080372;
        
        public static final int imageView_training_top_icon_training_all_good_range4_all=0x7f080373;
        
        public static final int imageView_training_top_icon_training_all_good_range5_1=0x7f080374;
        
        public static final int imageView_training_top_icon_training_all_good_range5_2=0x7f080375;
        
        public static final int imageView_training_top_icon_training_all_good_range5_3=0x7f080376;
        
        public static final int imageView_training_top_icon_training_all_good_range5_4=0x7f080377;
        
        public static final int imageView_training_top_icon_training_all_good_range5_5=0x7f080378;
        
        public static final int imageView_training_top_icon_training_all_good_range5__all=0x7f080379;
        
        public static final int imageView_training_top_icon_training_all_good_section1=0x7f08037a;
        
        public static final int imageView_training_top_icon_training_all_good_section2=0x7f08037b;
        
        public static final int imageView_training_top_icon_training_all_good_section3=0x7f08037c;
        
        public static final int imageView_training_top_icon_training_all_good_section4=0x7f08037d;
        
        public static final int imageView_training_top_icon_training_all_good_section5=0x7f08037e;
        
        public static final int imageView_training_top_icon_training_all_good_section6=0x7f08037f;
        
        public static final int imageView_training_top_icon_training_all_good_section_all=0x7f080380;
        
        public static final int imageView_training_top_icon_training_status_1=0x7f080381;
        
        public static final int imageView_training_top_icon_training_status_2=0x7f080382;
        
        public static final int imageView_training_top_icon_training_status_3=0x7f080383;
        
        public static final int imageView_training_top_icon_training_status_4=0x7f080384;
        
        public static final int imageView_training_top_icon_training_status_still=0x7f080385;
        
        public static final int imageView_training_top_not_purchase_background=0x7f080386;
        
        public static final int imageView_training_top_not_purchase_icon_locked=0x7f080387;
        
        public static final int imageView_training_top_setting=0x7f080388;
        
        public static final int imageView_training_top_weak_word_book=0x7f080389;
        
        public static final int imageView_training_weak_word_book_wordlist_status=0x7f08038a;
        
        public static final int imageView_tutorial_daily_challenge_page1=0x7f08038b;
        
        public static final int imageView_tutorial_daily_challenge_page2=0x7f08038c;
        
        public static final int imageView_tutorial_daily_challenge_page3=0x7f08038d;
        
        public static final int imageView_tutorial_league_page1=0x7f08038e;
        
        public static final int imageView_tutorial_league_page2=0x7f08038f;
        
        public static final int imageView_tutorial_league_page3=0x7f080390;
        
        public static final int imageView_tutorial_league_page4=0x7f080391;
        
        public static final int imageView_tutorial_league_page5=0x7f080392;
        
        public static final int imageView_tutorial_listen_page1=0x7f080393;
        
        public static final int imageView_tutorial_listen_page2=0x7f080394;
        
        public static final int imageView_tutorial_listen_page3=0x7f080395;
        
        public static final int imageView_tutorial_my_listening_page1=0x7f080396;
        
        public static final int imageView_tutorial_my_listening_page2=0x7f080397;
        
        public static final int imageView_tutorial_my_listening_page3=0x7f080398;
        
        public static final int imageView_tutorial_page1=0x7f080399;
        
        public static final int imageView_tutorial_page2=0x7f08039a;
        
        public static final int imageView_tutorial_page3=0x7f08039b;
        
        public static final int imageView_tutorial_page4=0x7f08039c;
        
        public static final int imageView_tutorial_training_page1=0x7f08039d;
        
        public static final int imageView_tutorial_training_page2=0x7f08039e;
        
        public static final int imageView_tutorial_training_page3=0x7f08039f;
        
        public static final int imageView_tutorial_training_page4=0x7f0803a0;
        
        public static final int imageView_tutorial_training_page5=0x7f0803a1;
        
        public static final int imageView_tutorial_upgrade_page1=0x7f0803a2;
        
        public static final int imageView_tutorial_upgrade_page2=0x7f0803a3;
        
        public static final int imageView_tutorial_upgrade_page3=0x7f0803a4;
        
        public static final int imageView_tutorial_upgrade_page4=0x7f0803a5;
        
        public static final int imageView_tutorial_upgrade_v2_10_for_purchase_page1=0x7f0803a6;
        
        public static final int imageView_tutorial_upgrade_v2_10_for_purchase_page2=0x7f0803a7;
        
        public static final int imageView_tutorial_upgrade_v2_10_for_purchase_page3=0x7f0803a8;
        
        public static final int imageView_tutorial_upgrade_v2_10_for_purchase_page4=0x7f0803a9;
        
        public static final int imageView_tutorial_upgrade_v2_10_for_purchase_page5=0x7f0803aa;
        
        public static final int imageView_tutorial_upgrade_v2_10_page1=0x7f0803ab;
        
        public static final int imageView_tutorial_upgrade_v2_10_page2=0x7f0803ac;
        
        public static final int imageView_tutorial_upgrade_v2_10_page3=0x7f0803ad;
        
        public static final int imageView_tutorial_upgrade_v2_10_page4=0x7f0803ae;
        
        public static final int imageView_tutorial_upgrade_v2_10_page5=0x7f0803af;
        
        public static final int imageView_tutorial_upgrade_v2_2_3_page1=0x7f0803b0;
        
        public static final int imageView_tutorial_upgrade_v2_2_3_page2=0x7f0803b1;
        
        public static final int imageView_tutorial_upgrade_v2_2_page1=0x7f0803b2;
        
        public static final int imageView_tutorial_upgrade_v2_2_page2=0x7f0803b3;
        
        public static final int imageView_tutorial_upgrade_v2_2_page3=0x7f0803b4;
        
        public static final int imageView_tutorial_upgrade_v2_2_page4=0x7f0803b5;
        
        public static final int imageView_tutorial_upgrade_v2_3_for_purchase_page1=0x7f0803b6;
        
        public static final int imageView_tutorial_upgrade_v2_3_for_purchase_page2=0x7f0803b7;
        
        public static final int imageView_tutorial_upgrade_v2_3_for_purchase_page3=0x7f0803b8;
        
        public static final int imageView_tutorial_upgrade_v2_3_for_purchase_page4=0x7f0803b9;
        
        public static final int imageView_tutorial_upgrade_v2_3_for_purchase_page5=0x7f0803ba;
        
        public static final int imageView_tutorial_upgrade_v2_3_high_school_charator=0x7f0803bb;
        
        public static final int imageView_tutorial_upgrade_v2_3_high_school_error_message=0x7f0803bc;
        
        public static final int imageView_tutorial_upgrade_v2_3_page1=0x7f0803bd;
        
        public static final int imageView_tutorial_upgrade_v2_3_page2=0x7f0803be;
        
        public static final int imageView_tutorial_upgrade_v2_3_page3=0x7f0803bf;
        
        public static final int imageView_tutorial_upgrade_v2_5_for_purchase_page1=0x7f0803c0;
        
        public static final int imageView_tutorial_upgrade_v2_5_for_purchase_page2=0x7f0803c1;
        
        public static final int imageView_tutorial_upgrade_v2_5_for_purchase_page3=0x7f0803c2;
        
        public static final int imageView_tutorial_upgrade_v2_5_for_purchase_page4=0x7f0803c3;
        
        public static final int imageView_tutorial_upgrade_v2_5_for_purchase_page5=0x7f0803c4;
        
        public static final int imageView_tutorial_upgrade_v2_5_page1=0x7f0803c5;
        
        public static final int imageView_tutorial_upgrade_v2_5_page2=0x7f0803c6;
        
        public static final int imageView_tutorial_upgrade_v2_5_page3=0x7f0803c7;
        
        public static final int imageView_tutorial_upgrade_v2_6_page1=0x7f0803c8;
        
        public static final int imageView_tutorial_upgrade_v2_6_page2=0x7f0803c9;
        
        public static final int imageView_tutorial_upgrade_v2_6_page3=0x7f0803ca;
        
        public static final int imageView_tutorial_upgrade_v2_6_page4=0x7f0803cb;
        
        public static final int imageView_tutorial_upgrade_v2_6_page5=0x7f0803cc;
        
        public static final int imageView_tutorial_upgrade_v2_6_page6=0x7f0803cd;
        
        public static final int imageView_tutorial_upgrade_v2_8_page1=0x7f0803ce;
        
        public static final int imageView_tutorial_upgrade_v2_8_page2=0x7f0803cf;
        
        public static final int imageView_tutorial_upgrade_v2_8_page3=0x7f0803d0;
        
        public static final int imageView_tutorial_upgrade_v2_8_page4=0x7f0803d1;
        
        public static final int imageView_tutorial_upgrade_v2_8_page5=0x7f0803d2;
        
        public static final int imageView_tutorial_upgrade_v2_page1=0x7f0803d3;
        
        public static final int imageView_tutorial_upgrade_v2_page2=0x7f0803d4;
        
        public static final int imageView_tutorial_upgrade_v2_page3=0x7f0803d5;
        
        public static final int imageView_tutorial_upgrade_v2_page4=0x7f0803d6;
        
        public static final int imageView_tutorial_upgrade_v2_page5=0x7f0803d7;
        
        public static final int imageView_tutorial_upgrade_v3_page1=0x7f0803d8;
        
        public static final int imageView_tutorial_upgrade_v3_page2=0x7f0803d9;
        
        public static final int imageView_tutorial_upgrade_v3_page3=0x7f0803da;
        
        public static final int imageView_tutorial_upgrade_v3_page4=0x7f0803db;
        
        public static final int imageView_tutorial_upgrade_v3_page5=0x7f0803dc;
        
        public static final int imageView_weak_word_book_button_wordstatus_bad=0x7f0803dd;
        
        public static final int imageView_weak_word_book_button_wordstatus_good=0x7f0803de;
        
        public static final int imageView_weak_word_book_button_wordstatus_notgood=0x7f0803df;
        
        public static final int imageView_weak_word_book_button_wordstatus_untested=0x7f0803e0;
        
        public static final int imageView_weak_word_book_button_wordstatus_verybad=0x7f0803e1;
        
        public static final int imageView_weak_word_book_edit=0x7f0803e2;
        
        public static final int imageView_weak_word_book_not_purchase_background=0x7f0803e3;
        
        public static final int imageView_weak_word_book_not_purchase_icon_locked=0x7f0803e4;
        
        public static final int imageView_weak_word_book_search_icon=0x7f0803e5;
        
        public static final int imageview_dialog_clear_part_background=0x7f0803e6;
        
        public static final int imageview_dialog_getbadge_background=0x7f0803e7;
        
        public static final int imageview_dialog_home_goal_setting_view_background=0x7f0803e8;
        
        public static final int imageview_dialog_levelup_background=0x7f0803e9;
        
        public static final int imageview_dialog_my_listening_help_description_view_background=0x7f0803ea;
        
        public static final int imageview_dialog_my_listening_setting_copy_view_background=0x7f0803eb;
        
        public static final int imageview_dialog_my_listening_setting_view_background=0x7f0803ec;
        
        public static final int imageview_dialog_notice_view_background=0x7f0803ed;
        
        public static final int imageview_dialog_passage_execute_result_purchase_background=0x7f0803ee;
        
        public static final int imageview_dialog_studyplus_background=0x7f0803ef;
        
        public static final int imageview_dialog_studyplus_for_my_listening_background=0x7f0803f0;
        
        public static final int imageview_dialog_tagetomo_tips_background=0x7f0803f1;
        
        public static final int imageview_dialog_training_setting_copy_view_background=0x7f0803f2;
        
        public static final int imageview_dialog_twitter_background=0x7f0803f3;
        
        public static final int imageview_dialog_unlock_background=0x7f0803f4;
        
        public static final int imageview_listen_top_icon_arrow=0x7f0803f5;
        
        public static final int imageview_listen_top_icon_for_long_menu_arrow=0x7f0803f6;
        
        public static final int layout_account_delete_complete_title=0x7f080402;
        
        public static final int layout_book_select_add_recent_book=0x7f080403;
        
        public static final int layout_book_select_book_1000=0x7f080404;
        
        public static final int layout_book_select_book_1000r=0x7f080405;
        
        public static final int layout_book_select_book_1200=0x7f080406;
        
        public static final int layout_book_select_book_1200r=0x7f080407;
        
        public static final int layout_book_select_book_1400=0x7f080408;
        
        public static final int layout_book_select_book_1400r=0x7f080409;
        
        public static final int layout_book_select_book_1900=0x7f08040a;
        
        public static final int layout_book_select_book_1900old=0x7f08040b;
        
        public static final int layout_book_select_book_1900r=0x7f08040c;
        
        public static final int layout_book_select_book_toeic=0x7f08040d;
        
        public static final int layout_book_select_recent_book=0x7f08040e;
        
        public static final int layout_button_home_challenge=0x7f08040f;
        
        public static final int layout_daily_challenge_finish_other_book=0x7f080410;
        
        public static final int layout_daily_challenge_finish_other_book_add_view=0x7f080411;
        
        public static final int layout_daily_challenge_finish_other_books=0x7f080412;
        
        public static final int layout_daily_challenge_finish_result_header=0x7f080413;
        
        public static final int layout_daily_challenge_finish_round=0x7f080414;
        
        public static final int layout_daily_challenge_finish_training=0x7f080415;
        
        public static final int layout_daily_challenge_question_intro=0x7f080416;
        
        public static final int layout_daily_challenge_question_question=0x7f080417;
        
        public static final int layout_daily_challenge_question_skip=0x7f080418;
        
        public static final int layout_demo_weekly_passage_skip=0x7f080419;
        
        public static final int layout_dialog_clear_part=0x7f08041a;
        
        public static final int layout_dialog_complete=0x7f08041b;
        
        public static final int layout_dialog_complete_background=0x7f08041c;
        
        public static final int layout_dialog_getbadge=0x7f08041d;
        
        public static final int layout_dialog_home_goal_setting_view=0x7f08041e;
        
        public static final int layout_dialog_induction_review_view=0x7f08041f;
        
        public static final int layout_dialog_levelup=0x7f080420;
        
        public static final int layout_dialog_my_listening_help_description_view=0x7f080421;
        
        public static final int layout_dialog_my_listening_setting_copy_view=0x7f080422;
        
        public static final int layout_dialog_my_listening_setting_view=0x7f080423;
        
        public static final int layout_dialog_notice_view=0x7f080424;
        
        public static final int layout_dialog_offline_message=0x7f080425;
        
        public static final int layout_dialog_passage_execute_result_purchase_view=0x7f080426;
        
        public static final int layout_dialog_studyplus=0x7f080427;
        
        public static final int layout_dialog_studyplus_for_my_listening=0x7f080428;
        
        public static final int layout_dialog_tagetomo_tips=0x7f080429;
        
        public static final int layout_dialog_training_setting_copy_view=0x7f08042a;
        
        public static final int layout_dialog_twitter=0x7f08042b;
        
        public static final int layout_dialog_unlock=0x7f08042c;
        
        public static final int layout_grayout=0x7f08042d;
        
        public static final int layout_home_fukidashi=0x7f08042e;
        
        public static final int layout_home_opinion_box=0x7f08042f;
        
        public static final int layout_home_passage_quiz=0x7f080430;
        
        public static final int layout_home_passage_quiz_button=0x7f080431;
        
        public static final int layout_home_studyplus_for_my_listening_title=0x7f080432;
        
        public static final int layout_home_studyplus_title=0x7f080433;
        
        public static final int layout_home_tutorial=0x7f080434;
        
        public static final int layout_home_twitter_title=0x7f080435;
        
        public static final int layout_intro_goal_score_error_message=0x7f080436;
        
        public static final int layout_intro_high_school_error_message=0x7f080437;
        
        public static final int layout_intro_profile_error_message=0x7f080438;
        
        public static final int layout_intro_school_error_message1=0x7f080439;
        
        public static final int layout_intro_school_error_message2=0x7f08043a;
        
        public static final int layout_league_finish_training=0x7f08043b;
        
        public static final int layout_league_finish_wrong_word=0x7f08043c;
        
        public static final int layout_league_major_input_button_wrong_word=0x7f08043d;
        
        public static final int layout_league_major_item_disable=0x7f08043e;
        
        public static final int layout_league_my_wrong_word_header=0x7f08043f;
        
        public static final int layout_league_my_wrong_word_training=0x7f080440;
        
        public static final int layout_league_my_wrong_word_wordlist_japanese=0x7f080441;
        
        public static final int layout_league_premium_choice_disable=0x7f080442;
        
        public static final int layout_league_premium_choice_input_button_wrong_word=0x7f080443;
        
        public static final int layout_league_premium_typing=0x7f080444;
        
        public static final int layout_league_premium_typing_disable=0x7f080445;
        
        public static final int layout_league_premium_typing_input_button_wrong_word=0x7f080446;
        
        public static final int layout_league_question_choice=0x7f080447;
        
        public static final int layout_league_question_keyboard=0x7f080448;
        
        public static final int layout_league_question_sentence_icon=0x7f080449;
        
        public static final int layout_league_question_skip=0x7f08044a;
        
        public static final int layout_league_question_start=0x7f08044b;
        
        public static final int layout_league_question_timebonus=0x7f08044c;
        
        public static final int layout_league_question_type_input=0x7f08044d;
        
        public static final int layout_league_ranking_detail_subtitle=0x7f08044e;
        
        public static final int layout_league_rookie_input_button_wrong_word=0x7f08044f;
        
        public static final int layout_league_rookie_menu=0x7f080450;
        
        public static final int layout_league_top_league1_disable=0x7f080451;
        
        public static final int layout_league_top_league2_disable=0x7f080452;
        
        public static final int layout_league_top_training_disable=0x7f080453;
        
        public static final int layout_league_top_tutorial=0x7f080454;
        
        public static final int layout_listen_top_button_long_sentence_r_japanese_disable=0x7f080455;
        
        public static final int layout_listen_top_long_sentence_button_area=0x7f080456;
        
        public static final int layout_listen_top_long_sentence_play=0x7f080457;
        
        public static final int layout_listen_top_long_sentence_r_repeat=0x7f080458;
        
        public static final int layout_listen_top_menu_r=0x7f080459;
        
        public static final int layout_listen_top_menu_r_long_locked=0x7f08045a;
        
        public static final int layout_listen_top_next_training=0x7f08045b;
        
        public static final int layout_listen_top_not_play=0x7f08045c;
        
        public static final int layout_listen_top_not_play_for_long_menu=0x7f08045d;
        
        public static final int layout_listen_top_not_play_for_long_menu_setting1=0x7f08045e;
        
        public static final int layout_listen_top_not_play_setting1=0x7f08045f;
        
        public static final int layout_listen_top_not_play_setting2=0x7f080460;
        
        public static final int layout_listen_top_not_purchase_button_area=0x7f080461;
        
        public static final int layout_listen_top_pattern_setting=0x7f080462;
        
        public static final int layout_listen_top_play=0x7f080463;
        
        public static final int layout_listen_top_play_training=0x7f080464;
        
        public static final int layout_listen_top_playing=0x7f080465;
        
        public static final int layout_listen_top_prev_training=0x7f080466;
        
        public static final int layout_listen_top_purchase_button_area=0x7f080467;
        
        public static final int layout_listen_top_random_training=0x7f080468;
        
        public static final int layout_listen_top_repeat=0x7f080469;
        
        public static final int layout_listen_top_repeat_training=0x7f08046a;
        
        public static final int layout_listen_top_rewind=0x7f08046b;
        
        public static final int layout_listen_top_setting_mode=0x7f08046c;
        
        public static final int layout_listen_top_tooltip=0x7f08046d;
        
        public static final int layout_listen_top_training_disable=0x7f08046e;
        
        public static final int layout_listen_top_training_not_play=0x7f08046f;
        
        public static final int layout_listen_top_training_playing=0x7f080470;
        
        public static final int layout_listen_top_training_playing_english_r=0x7f080471;
        
        public static final int layout_listen_top_training_playing_interval_setting=0x7f080472;
        
        public static final int layout_listen_top_training_playing_japanese2=0x7f080473;
        
        public static final int layout_listen_top_training_playing_japanese_r=0x7f080474;
        
        public static final int layout_listen_top_training_playing_long_sentence_r_setting=0x7f080475;
        
        public static final int layout_listen_top_training_playing_next=0x7f080476;
        
        public static final int layout_listen_top_training_playing_not_r=0x7f080477;
        
        public static final int layout_listen_top_training_playing_play=0x7f080478;
        
        public static final int layout_listen_top_training_playing_prev=0x7f080479;
        
        public static final int layout_listen_top_training_playing_r=0x7f08047a;
        
        public static final int layout_listen_top_training_playing_random=0x7f08047b;
        
        public static final int layout_listen_top_training_playing_repeat=0x7f08047c;
        
        public static final int layout_listen_top_training_playing_speed_setting=0x7f08047d;
        
        public static final int layout_listen_top_training_playing_text_area=0x7f08047e;
        
        public static final int layout_listen_top_training_playing_text_area_r=0x7f08047f;
        
        public static final int layout_listen_top_training_playing_text_area_r_free=0x7f080480;
        
        public static final int layout_listen_top_training_playing_word_count_r=0x7f080481;
        
        public static final int layout_listen_top_training_playing_word_no=0x7f080482;
        
        public static final int layout_listen_top_training_playing_word_status=0x7f080483;
        
        public static final int layout_listen_top_tutorial=0x7f080484;
        
        public static final int layout_listen_word_list_header=0x7f080485;
        
        public static final int layout_loading=0x7f080486;
        
        public static final int layout_menu=0x7f080487;
        
        public static final int layout_my_listening_setting_action_ja_pron1=0x7f080488;
        
        public static final int layout_my_listening_setting_action_ja_pron2=0x7f080489;
        
        public static final int layout_my_listening_setting_actionlist_pattern=0x7f08048a;
        
        public static final int layout_my_listening_setting_contents_share=0x7f08048b;
        
        public static final int layout_my_listening_setting_copy_setting=0x7f08048c;
        
        public static final int layout_my_listening_setting_edit_button=0x7f08048d;
        
        public static final int layout_my_listening_setting_edit_button_r=0x7f08048e;
        
        public static final int layout_my_listening_setting_mode=0x7f08048f;
        
        public static final int layout_my_listening_setting_name=0x7f080490;
        
        public static final int layout_opinion_box_header=0x7f080491;
        
        public static final int layout_passage_quiz_execute_disp_question=0x7f080492;
        
        public static final int layout_passage_quiz_execute_dot=0x7f080493;
        
        public static final int layout_passage_quiz_execute_hint_popup=0x7f080494;
    }
}
