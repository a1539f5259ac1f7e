package jp.co.nordatro.targetnotomo;

/**
 * Generated resource class R: constant integer IDs for the app's resources.
 * The nested class string holds the IDs of string resources.
 */
public final class R {

    public static final class string {
        public static final int profile_adding_up_title=0x7f0e0493;

        public static final int profile_adding_up_title_for_highschool=0x7f0e0494;

        public static final int profile_edit_button_regist=0x7f0e0495;

        public static final int profile_edit_gender_description=0x7f0e0496;

        public static final int profile_edit_label_visibility=0x7f0e0497;

        public static final int profile_edit_navi=0x7f0e0498;

        public static final int profile_edit_talk=0x7f0e0499;

        public static final int profile_league_deleted_account=0x7f0e049a;

        public static final int profile_league_deleted_account_description=0x7f0e049b;

        public static final int profile_league_deleted_account_positive=0x7f0e049c;

        public static final int profile_league_ranking_all_monthly=0x7f0e049d;

        public static final int profile_league_ranking_all_total=0x7f0e049e;

        public static final int profile_league_ranking_menu_high_school=0x7f0e049f;

        public static final int profile_league_ranking_menu_personal=0x7f0e04a0;

        public static final int profile_mydata_continuity_last_login_date_format=0x7f0e04a1;

        public static final int profile_mydata_daily_challenge_clear_word_format=0x7f0e04a2;

        public static final int profile_mydata_daily_passage_quiz_unit_format=0x7f0e04a3;

        public static final int profile_mydata_label_continuity_login_day_count=0x7f0e04a4;

        public static final int profile_mydata_label_daily_challenge_clear_word=0x7f0e04a5;

        public static final int profile_mydata_label_daily_challenge_clear_word_jukugo=0x7f0e04a6;

        public static final int profile_mydata_label_daily_challenge_round=0x7f0e04a7;

        public static final int profile_mydata_label_league=0x7f0e04a8;

        public static final int profile_mydata_label_max_continuity_login_day_count=0x7f0e04a9;

        public static final int profile_mydata_label_none=0x7f0e04aa;

        public static final int profile_mydata_label_participation_count=0x7f0e04ab;

        public static final int profile_mydata_label_passage_quiz_clear_unit=0x7f0e04ac;

        public static final int profile_mydata_label_passage_quiz_round=0x7f0e04ad;

        public static final int profile_mydata_label_profile=0x7f0e04ae;

        public static final int profile_mydata_label_total_login_count=0x7f0e04af;

        public static final int profile_mydata_label_total_score=0x7f0e04b0;

        public static final int profile_mydata_profile_edit=0x7f0e04b1;

        public static final int profile_myranking_format_month=0x7f0e04b2;

        public static final int profile_myranking_label_annotation=0x7f0e04b3;

        public static final int profile_myranking_label_annotation_r=0x7f0e04b4;

        public static final int profile_myranking_label_league3_annotation=0x7f0e04b5;

        public static final int profile_myranking_label_monthly_best=0x7f0e04b6;

        public static final int profile_myranking_label_monthly_ranking=0x7f0e04b7;

        public static final int profile_myranking_label_montly=0x7f0e04b8;

        public static final int profile_myranking_label_personal_best=0x7f0e04b9;

        public static final int profile_myranking_label_personal_best_total=0x7f0e04ba;

        public static final int profile_myranking_label_question_part=0x7f0e04bb;

        public static final int profile_myranking_label_question_part_r=0x7f0e04bc;

        public static final int profile_myranking_label_question_style=0x7f0e04bd;

        public static final int profile_myranking_label_question_style_r=0x7f0e04be;

        public static final int profile_myranking_label_rank=0x7f0e04bf;

        public static final int profile_myranking_label_total=0x7f0e04c0;

        public static final int profile_myranking_label_total_ranking=0x7f0e04c1;

        public static final int profile_ranking_no_data=0x7f0e04c2;

        public static final int profile_tabmenu_adding_up_ranking=0x7f0e04c3;

        public static final int profile_tabmenu_league_ranking=0x7f0e04c4;

        public static final int profile_tabmenu_mydata=0x7f0e04c5;

        public static final int profile_tabmenu_myranking=0x7f0e04c6;

        public static final int profile_tabmenu_weakword_ranking=0x7f0e04c7;

        public static final int profile_tabmenu_weakword_ranking_jukugo=0x7f0e04c8;

        public static final int profile_weakword_everyone=0x7f0e04c9;

        public static final int profile_weakword_own=0x7f0e04ca;

        public static final int profile_weakword_ranking_annotation=0x7f0e04cb;

        public static final int profile_weakword_ranking_no_data=0x7f0e04cc;

        public static final int profile_weakword_ranking_own_annotation=0x7f0e04cd;

        public static final int profile_weakword_ranking_own_talk=0x7f0e04ce;

        public static final int profile_weakword_ranking_own_talk_jukugo=0x7f0e04cf;

        public static final int profile_weakword_ranking_talk=0x7f0e04d0;

        public static final int profile_weakword_ranking_talk_jukugo=0x7f0e04d1;

        public static final int project_id=0x7f0e04d2;

        public static final int purchase_before_offline_dialog_message=0x7f0e04d3;

        public static final int purchase_before_offline_dialog_title=0x7f0e04d4;

        public static final int purchase_can_not_api_dialog_message=0x7f0e04d5;

        public static final int purchase_can_not_api_dialog_title=0x7f0e04d6;

        public static final int purchase_contents_for_1000_r_url=0x7f0e04d7;

        public static final int purchase_contents_for_1000_url=0x7f0e04d8;

        public static final int purchase_contents_for_1000r_url=0x7f0e04d9;

        public static final int purchase_contents_for_1200_r_url=0x7f0e04da;

        public static final int purchase_contents_for_1200_url=0x7f0e04db;

        public static final int purchase_contents_for_1200r_url=0x7f0e04dc;

        public static final int purchase_contents_for_1400_r_url=0x7f0e04dd;

        public static final int purchase_contents_for_1400_url=0x7f0e04de;

        public static final int purchase_contents_for_1400r_url=0x7f0e04df;

        public static final int purchase_contents_for_1900_r_url=0x7f0e04e0;

        public static final int purchase_contents_for_1900_url=0x7f0e04e1;

        public static final int purchase_contents_for_1900r_url=0x7f0e04e2;

        public static final int purchase_contents_for_toeic_url=0x7f0e04e3;

        public static final int purchase_contents_url=0x7f0e04e4;

        public static final int purchase_not_get_item_info_dialog_message=0x7f0e04e5;

        public static final int purchase_not_get_item_info_dialog_title=0x7f0e04e6;

        public static final int purchase_offline_dialog_message=0x7f0e04e7;

        public static final int purchase_offline_dialog_title=0x7f0e04e8;

        public static final int purchase_pending_dialog_message=0x7f0e04e9;

        public static final int purchase_pending_dialog_title=0x7f0e04ea;

        public static final int purchase_price_default=0x7f0e04eb;

        public static final int purchase_price_format=0x7f0e04ec;

        public static final int purchase_price_trial=0x7f0e04ed;

        public static final int rank_a=0x7f0e04f0;

        public static final int rank_b=0x7f0e04f1;

        public static final int rank_c=0x7f0e04f2;

        public static final int rank_d=0x7f0e04f3;

        public static final int rank_s=0x7f0e04f4;

        public static final int rank_ss=0x7f0e04f5;

        public static final int section_format=0x7f0e04f7;

        public static final int setting_account_delete_error_message_description=0x7f0e04f9;

        public static final int setting_account_delete_error_message_positive=0x7f0e04fa;

        public static final int setting_account_delete_error_message_title=0x7f0e04fb;

        public static final int setting_account_delete_execute=0x7f0e04fc;

        public static final int setting_account_delete_main_annotation=0x7f0e04fd;

        public static final int setting_account_delete_main_description=0x7f0e04fe;

        public static final int setting_account_delete_navi=0x7f0e04ff;

        public static final int setting_account_delete_sub_annotation_1=0x7f0e0500;

        public static final int setting_account_delete_sub_description_1=0x7f0e0501;

        public static final int setting_account_delete_sub_description_2=0x7f0e0502;

        public static final int setting_account_delete_sub_item_1=0x7f0e0503;

        public static final int setting_account_delete_sub_item_2=0x7f0e0504;

        public static final int setting_account_delete_sub_title=0x7f0e0505;

        public static final int setting_account_delete_title=0x7f0e0506;

        public static final int setting_account_delete_warn_message_description=0x7f0e0507;

        public static final int setting_account_delete_warn_message_negative=0x7f0e0508;

        public static final int setting_account_delete_warn_message_positive=0x7f0e0509;

        public static final int setting_account_delete_warn_message_title=0x7f0e050a;

        public static final int setting_dailychallenge_navi=0x7f0e050b;

        public static final int setting_dailychallenge_r_url=0x7f0e050c;

        public static final int setting_dailychallenge_talk=0x7f0e050d;

        public static final int setting_dailychallenge_url=0x7f0e050e;

        public static final int setting_faq_navi=0x7f0e050f;

        public static final int setting_faq_talk=0x7f0e0510;

        public static final int setting_faq_url=0x7f0e0511;

        public static final int setting_howto_for_other_r_url=0x7f0e0512;

        public static final int setting_howto_for_other_url=0x7f0e0513;

        public static final int setting_howto_navi=0x7f0e0514;

        public static final int setting_howto_talk=0x7f0e0515;

        public static final int setting_howto_url=0x7f0e0516;

        public static final int setting_introduction_navi=0x7f0e0517;

        public static final int setting_introduction_talk=0x7f0e0518;

        public static final int setting_introduction_url=0x7f0e0519;

        public static final int setting_league_navi=0x7f0e051a;

        public static final int setting_league_talk=0x7f0e051b;

        public static final int setting_media_navi=0x7f0e051c;

        public static final int setting_media_talk=0x7f0e051d;

        public static final int setting_media_url=0x7f0e051e;

        public static final int setting_myself_copyright=0x7f0e051f;

        public static final int setting_myself_description=0x7f0e0520;

        public static final int setting_myself_law=0x7f0e0521;

        public static final int setting_myself_law_url=0x7f0e0522;

        public static final int setting_myself_navi=0x7f0e0523;

        public static final int setting_myself_privacy_polycy=0x7f0e0524;

        public static final int setting_myself_privacy_polycy_url=0x7f0e0525;

        public static final int setting_myself_rule=0x7f0e0526;

        public static final int setting_myself_rule_url=0x7f0e0527;

        public static final int setting_myself_subtitle=0x7f0e0528;

        public static final int setting_notification_navi=0x7f0e0529;

        public static final int setting_notification_talk=0x7f0e052a;

        public static final int setting_notification_url=0x7f0e052b;

        public static final int setting_purchase_for_other_r_url=0x7f0e052c;

        public static final int setting_purchase_for_other_url=0x7f0e052d;

        public static final int setting_purchase_navi=0x7f0e052e;

        public static final int setting_purchase_talk=0x7f0e052f;

        public static final int setting_purchase_url=0x7f0e0530;

        public static final int setting_top_demo=0x7f0e0531;

        public static final int setting_top_mail_address=0x7f0e0532;

        public static final int setting_top_mail_attention=0x7f0e0533;

        public static final int setting_top_mail_contents_my_listening=0x7f0e0534;

        public static final int setting_top_mail_contents_training=0x7f0e0535;

        public static final int setting_top_mail_mailto=0x7f0e0536;

        public static final int setting_top_mail_message_description=0x7f0e0537;

        public static final int setting_top_mail_message_negative=0x7f0e0538;

        public static final int setting_top_mail_message_positive=0x7f0e0539;

        public static final int setting_top_mail_message_title=0x7f0e053a;

        public static final int setting_top_mail_select_application=0x7f0e053b;

        public static final int setting_top_mail_subject=0x7f0e053c;

        public static final int setting_top_mail_text_app=0x7f0e053d;

        public static final int setting_top_mail_text_book=0x7f0e053e;

        public static final int setting_top_mail_text_condition=0x7f0e053f;

        public static final int setting_top_mail_text_date=0x7f0e0540;

        public static final int setting_top_mail_text_dateformat=0x7f0e0541;

        public static final int setting_top_mail_text_device=0x7f0e0542;

        public static final int setting_top_mail_text_model=0x7f0e0543;

        public static final int setting_top_mail_text_occurrence_date=0x7f0e0544;

        public static final int setting_top_mail_text_occurrence_inquiry=0x7f0e0545;

        public static final int setting_top_mail_text_occurrence_place=0x7f0e0546;

        public static final int setting_top_mail_text_section=0x7f0e0547;

        public static final int setting_top_mail_text_upgrade=0x7f0e0548;

        public static final int setting_top_mail_text_userid=0x7f0e0549;

        public static final int setting_top_mail_text_usernm=0x7f0e054a;

        public static final int setting_top_mail_text_version=0x7f0e054b;

        public static final int setting_top_menu_account1=0x7f0e054c;

        public static final int setting_top_menu_account2=0x7f0e054d;

        public static final int setting_top_menu_account2_dialog_finish_message=0x7f0e054e;

        public static final int setting_top_menu_account2_dialog_finish_title=0x7f0e054f;

        public static final int setting_top_menu_account2_dialog_message=0x7f0e0550;

        public static final int setting_top_menu_account2_dialog_message2=0x7f0e0551;

        public static final int setting_top_menu_account2_dialog_ng_message=0x7f0e0552;

        public static final int setting_top_menu_account2_dialog_ng_title=0x7f0e0553;

        public static final int setting_top_menu_account2_dialog_positive=0x7f0e0554;

        public static final int setting_top_menu_account2_dialog_title=0x7f0e0555;

        public static final int setting_top_menu_account3=0x7f0e0556;

        public static final int setting_top_menu_account4=0x7f0e0557;

        public static final int setting_top_menu_account5=0x7f0e0558;

        public static final int setting_top_menu_account6=0x7f0e0559;

        public static final int setting_top_menu_account7=0x7f0e055a;

        public static final int setting_top_menu_account_caption=0x7f0e055b;

        public static final int setting_top_menu_help1=0x7f0e055c;

        public static final int setting_top_menu_help2=0x7f0e055d;

        public static final int setting_top_menu_help3=0x7f0e055e;

        public static final int setting_top_menu_help3_dialog_message=0x7f0e055f;

        public static final int setting_top_menu_help3_dialog_message2=0x7f0e0560;

        public static final int setting_top_menu_help3_dialog_message3=0x7f0e0561;

        public static final int setting_top_menu_help3_dialog_message4=0x7f0e0562;

        public static final int setting_top_menu_help3_dialog_title=0x7f0e0563;

        public static final int setting_top_menu_help4=0x7f0e0564;

        public static final int setting_top_menu_help5=0x7f0e0565;

        public static final int setting_top_menu_help6=0x7f0e0566;

        public static final int setting_top_menu_help_caption=0x7f0e0567;

        public static final int setting_top_menu_other1=0x7f0e0568;

        public static final int setting_top_menu_other2=0x7f0e0569;

        public static final int setting_top_menu_other3=0x7f0e056a;

        public static final int setting_top_menu_other4=0x7f0e056b;

        public static final int setting_top_menu_other5=0x7f0e056c;

        public static final int setting_top_menu_other5_url=0x7f0e056d;

        public static final int setting_top_menu_other6=0x7f0e056e;

        public static final int setting_top_menu_other7=0x7f0e056f;

        public static final int setting_top_menu_other7_dialog_complete=0x7f0e0570;

        public static final int setting_top_menu_other7_dialog_message=0x7f0e0571;

        public static final int setting_top_menu_other7_dialog_negative=0x7f0e0572;

        public static final int setting_top_menu_other7_dialog_positive=0x7f0e0573;

        public static final int setting_top_menu_other7_dialog_title=0x7f0e0574;

        public static final int setting_top_menu_other8=0x7f0e0575;

        public static final int setting_top_menu_other_caption=0x7f0e0576;

        public static final int setting_top_menu_setting1_1=0x7f0e0577;

        public static final int setting_top_menu_setting1_2=0x7f0e0578;

        public static final int setting_top_menu_setting2=0x7f0e0579;

        public static final int setting_top_menu_setting2_dialog_ng2_message=0x7f0e057a;

        public static final int setting_top_menu_setting2_dialog_ng2_title=0x7f0e057b;

        public static final int setting_top_menu_setting2_dialog_ng_message=0x7f0e057c;

        public static final int setting_top_menu_setting2_dialog_ng_title=0x7f0e057d;

        public static final int setting_top_menu_setting2_dialog_ok_message=0x7f0e057e;

        public static final int setting_top_menu_setting2_dialog_ok_title=0x7f0e057f;

        public static final int setting_top_menu_setting3=0x7f0e0580;

        public static final int setting_top_menu_setting3_dialog_ng_message=0x7f0e0581;

        public static final int setting_top_menu_setting4=0x7f0e0582;

        public static final int setting_top_menu_setting5=0x7f0e0583;

        public static final int setting_top_menu_setting6=0x7f0e0584;

        public static final int setting_top_menu_setting_caption=0x7f0e0585;

        public static final int setting_top_navi=0x7f0e0586;

        public static final int splash_copyright=0x7f0e0587;

        public static final int splash_toeic=0x7f0e0588;

        public static final int splash_upgrade_firestore_message_description=0x7f0e0589;

        public static final int splash_upgrade_firestore_message_negative=0x7f0e058a;

        public static final int splash_upgrade_firestore_message_positive=0x7f0e058b;

        public static final int splash_upgrade_firestore_message_title=0x7f0e058c;

        public static final int splash_upgrade_firestore_offline_description=0x7f0e058d;

        public static final int splash_upgrade_firestore_offline_positive=0x7f0e058e;

        public static final int splash_upgrade_firestore_offline_title=0x7f0e058f;

        public static final int studyplus_package_name=0x7f0e0591;

        public static final int takeover_after_button_cancel=0x7f0e0593;

        public static final int takeover_after_caution_item1=0x7f0e0594;

        public static final int takeover_after_caution_item2=0x7f0e0595;

        public static final int takeover_after_caution_item3=0x7f0e0596;

        public static final int takeover_after_code_format=0x7f0e0597;

        public static final int takeover_after_code_label=0x7f0e0598;

        public static final int takeover_after_method_header=0x7f0e0599;

        public static final int takeover_after_method_item1=0x7f0e059a;

        public static final int takeover_after_method_item2=0x7f0e059b;

        public static final int takeover_after_method_item3=0x7f0e059c;

        public static final int takeover_after_method_item4=0x7f0e059d;

        public static final int takeover_after_subtitle=0x7f0e059e;

        public static final int takeover_app_version=0x7f0e059f;

        public static final int takeover_before_button_execute=0x7f0e05a0;

        public static final int takeover_before_caution_header=0x7f0e05a1;

        public static final int takeover_before_caution_item1=0x7f0e05a2;

        public static final int takeover_before_caution_item1_description=0x7f0e05a3;

        public static final int takeover_before_caution_item2=0x7f0e05a4;

        public static final int takeover_before_caution_item2_description1=0x7f0e05a5;

        public static final int takeover_before_caution_item2_description3=0x7f0e05a6;

        public static final int takeover_before_caution_item3=0x7f0e05a7;

        public static final int takeover_before_caution_item3_description1=0x7f0e05a8;

        public static final int takeover_before_description=0x7f0e05a9;

        public static final int takeover_before_regist=0x7f0e05aa;

        public static final int takeover_before_regist_caution_item1=0x7f0e05ab;

        public static final int takeover_before_regist_caution_item2=0x7f0e05ac;

        public static final int takeover_before_regist_caution_item3=0x7f0e05ad;

        public static final int takeover_before_regist_description1=0x7f0e05ae;

        public static final int takeover_before_subtitle=0x7f0e05af;

        public static final int takeover_before_validation1_message=0x7f0e05b0;

        public static final int takeover_before_validation1_title=0x7f0e05b1;

        public static final int takeover_before_validation2_message=0x7f0e05b2;

        public static final int takeover_before_validation2_title=0x7f0e05b3;

        public static final int takeover_can_not_cancel_dialog_message=0x7f0e05b4;

        public static final int takeover_can_not_cancel_dialog_title=0x7f0e05b5;

        public static final int takeover_cancel_dialog_message=0x7f0e05b6;

        public static final int takeover_cancel_dialog_title=0x7f0e05b7;

        public static final int takeover_complete_dialog_message=0x7f0e05b8;

        public static final int takeover_complete_dialog_title=0x7f0e05b9;

        public static final int takeover_diff_os_navi=0x7f0e05ba;

        public static final int takeover_diff_os_talk=0x7f0e05bb;

        public static final int takeover_diff_os_url=0x7f0e05bc;

        public static final int takeover_hint_id=0x7f0e05bd;

        public static final int takeover_hint_password=0x7f0e05be;

        public static final int takeover_navi=0x7f0e05bf;

        public static final int takeover_offline_message=0x7f0e05c0;

        public static final int takeover_offline_title=0x7f0e05c1;

        public static final int takeover_processing_cancel_dialog_message=0x7f0e05c2;

        public static final int takeover_processing_cancel_dialog_title=0x7f0e05c3;

        public static final int title_activity_cooperate_manabi_id=0x7f0e05c5;

        public static final int title_activity_credit=0x7f0e05c6;

        public static final int title_activity_daily_challenge_finish=0x7f0e05c7;

        public static final int title_activity_daily_challenge_question=0x7f0e05c8;

        public static final int title_activity_demo=0x7f0e05c9;

        public static final int title_activity_home=0x7f0e05ca;

        public static final int title_activity_intro_agreement=0x7f0e05cb;

        public static final int title_activity_intro_high_school=0x7f0e05cc;

        public static final int title_activity_intro_profile=0x7f0e05cd;

        public static final int title_activity_intro_school=0x7f0e05ce;

        public static final int title_activity_intro_takeover=0x7f0e05cf;

        public static final int title_activity_intro_top=0x7f0e05d0;

        public static final int title_activity_league_finish=0x7f0e05d1;

        public static final int title_activity_league_major=0x7f0e05d2;

        public static final int title_activity_league_my_wrong_word=0x7f0e05d3;

        public static final int title_activity_league_premium=0x7f0e05d4;

        public static final int title_activity_league_question=0x7f0e05d5;

        public static final int title_activity_league_ranking_detail=0x7f0e05d6;

        public static final int title_activity_league_ranking_high_school_detail=0x7f0e05d7;

        public static final int title_activity_league_rookie=0x7f0e05d8;

        public static final int title_activity_league_top=0x7f0e05d9;

        public static final int title_activity_listen_top=0x7f0e05da;

        public static final int title_activity_manabi_idcooperate=0x7f0e05db;

        public static final int title_activity_my_listening_setting=0x7f0e05dc;

        public static final int title_activity_opinion_box=0x7f0e05dd;

        public static final int title_activity_profile_adding_up_ranking=0x7f0e05de;

        public static final int title_activity_profile_edit=0x7f0e05df;

        public static final int title_activity_profile_edit_sub=0x7f0e05e0;

        public static final int title_activity_profile_league_ranking=0x7f0e05e1;

        public static final int title_activity_profile_my_ranking=0x7f0e05e2;

        public static final int title_activity_profile_mydata=0x7f0e05e3;

        public static final int title_activity_profile_other=0x7f0e05e4;

        public static final int title_activity_profile_weakword_ranking=0x7f0e05e5;

        public static final int title_activity_purchase=0x7f0e05e6;

        public static final int title_activity_setting=0x7f0e05e7;

        public static final int title_activity_setting_faq=0x7f0e05e8;

        public static final int title_activity_setting_howto=0x7f0e05e9;

        public static final int title_activity_setting_introduction=0x7f0e05ea;

        public static final int title_activity_setting_league=0x7f0e05eb;

        public static final int title_activity_setting_myself=0x7f0e05ec;

        public static final int title_activity_setting_notification=0x7f0e05ed;

        public static final int title_activity_setting_purchase=0x7f0e05ee;

        public static final int title_activity_splash=0x7f0e05ef;

        public static final int title_activity_takeover=0x7f0e05f0;

        public static final int title_activity_takeover_complete=0x7f0e05f1;

        public static final int title_activity_takeover_diff_os=0x7f0e05f2;

        public static final int title_activity_training_execute=0x7f0e05f3;

        public static final int title_activity_training_finish=0x7f0e05f4;

        public static final int title_activity_training_history=0x7f0e05f5;

        public static final int title_activity_training_setting=0x7f0e05f6;

        public static final int title_activity_training_top=0x7f0e05f7;

        public static final int title_activity_turorial_league=0x7f0e05f8;
    }
}
