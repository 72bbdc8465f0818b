package com.renrinex.android.asdk.core;

public final class R {
    private R() {}

    public static final class anim {
        public static final int paylib_native_fade_in = 2130772010;
        public static final int paylib_native_fade_in_move_left = 2130772011;
        public static final int paylib_native_fade_in_move_up = 2130772012;
        public static final int paylib_native_fade_out = 2130772013;
        public static final int paylib_native_fade_out_move_right = 2130772014;
        public static final int paylib_native_progress_bar = 2130772015;

        private anim() {}
    }

    public static final class animator {
        public static final int state_unelevated = 2130837537;

        private animator() {}
    }

    public static final class attr {
        public static final int colorBackgroundPrimary = 2130968811;
        public static final int colorBackgroundSecondary = 2130968812;
        public static final int colorStroke = 2130968847;
        public static final int paylib_button_background_color = 2130969466;
        public static final int paylib_button_desc = 2130969467;
        public static final int paylib_button_icon = 2130969468;
        public static final int paylib_button_text_color = 2130969469;
        public static final int paylib_design_assistant_tiny_solid_rounded_background = 2130969470;
        public static final int paylib_design_athena_gradient_end = 2130969471;
        public static final int paylib_design_athena_gradient_start = 2130969472;
        public static final int paylib_design_background_gradient_z0_athena_start = 2130969473;
        public static final int paylib_design_background_gradient_z0_joy_start = 2130969474;
        public static final int paylib_design_background_gradient_z0_sbol_start = 2130969475;
        public static final int paylib_design_background_gradient_z1_athena_end = 2130969476;
        public static final int paylib_design_background_gradient_z1_athena_start = 2130969477;
        public static final int paylib_design_background_gradient_z1_joy_end = 2130969478;
        public static final int paylib_design_background_gradient_z1_joy_start = 2130969479;
        public static final int paylib_design_background_gradient_z1_sbol_end = 2130969480;
        public static final int paylib_design_background_gradient_z1_sbol_start = 2130969481;
        public static final int paylib_design_background_gradient_z2_athena_end = 2130969482;
        public static final int paylib_design_background_gradient_z2_athena_start = 2130969483;
        public static final int paylib_design_background_gradient_z2_joy_end = 2130969484;
        public static final int paylib_design_background_gradient_z2_joy_start = 2130969485;
        public static final int paylib_design_background_gradient_z2_sbol_end = 2130969486;
        public static final int paylib_design_background_gradient_z2_sbol_start = 2130969487;
        public static final int paylib_design_background_gradient_z3_athena_end = 2130969488;
        public static final int paylib_design_background_gradient_z3_athena_start = 2130969489;
        public static final int paylib_design_background_gradient_z3_joy_end = 2130969490;
        public static final int paylib_design_background_gradient_z3_joy_start = 2130969491;
        public static final int paylib_design_background_gradient_z3_sbol_end = 2130969492;
        public static final int paylib_design_background_gradient_z3_sbol_start = 2130969493;
        public static final int paylib_design_background_gradient_z4_athena_end = 2130969494;
        public static final int paylib_design_background_gradient_z4_athena_start = 2130969495;
        public static final int paylib_design_background_gradient_z4_joy_end = 2130969496;
        public static final int paylib_design_background_gradient_z4_joy_start = 2130969497;
        public static final int paylib_design_background_gradient_z4_sbol_end = 2130969498;
        public static final int paylib_design_background_gradient_z4_sbol_start = 2130969499;
        public static final int paylib_design_bottom_sheet_color_background = 2130969500;
        public static final int paylib_design_button_checked = 2130969501;
        public static final int paylib_design_button_critical = 2130969502;
        public static final int paylib_design_button_global_black_default = 2130969503;
        public static final int paylib_design_button_global_black_secondary = 2130969504;
        public static final int paylib_design_button_global_black_transparent = 2130969505;
        public static final int paylib_design_button_global_white_default = 2130969506;
        public static final int paylib_design_button_global_white_secondary = 2130969507;
        public static final int paylib_design_button_primary_athena = 2130969508;
        public static final int paylib_design_button_primary_default = 2130969509;
        public static final int paylib_design_button_primary_joy = 2130969510;
        public static final int paylib_design_button_primary_sbol = 2130969511;
        public static final int paylib_design_button_secondary_clear = 2130969512;
        public static final int paylib_design_button_secondary_default = 2130969513;
        public static final int paylib_design_button_success = 2130969514;
        public static final int paylib_design_button_warning = 2130969515;
        public static final int paylib_design_card_elevation = 2130969516;
        public static final int paylib_design_color_card_background = 2130969517;
        public static final int paylib_design_color_input_field_background = 2130969518;
        public static final int paylib_design_color_liquid_10 = 2130969519;
        public static final int paylib_design_color_liquid_20 = 2130969520;
        public static final int paylib_design_color_liquid_30 = 2130969521;
        public static final int paylib_design_color_liquid_40 = 2130969522;
        public static final int paylib_design_color_liquid_50 = 2130969523;
        public static final int paylib_design_color_liquid_60 = 2130969524;
        public static final int paylib_design_color_secondary = 2130969525;
        public static final int paylib_design_color_solid_accent = 2130969526;
        public static final int paylib_design_color_solid_action = 2130969527;
        public static final int paylib_design_color_solid_black = 2130969528;
        public static final int paylib_design_color_solid_brand = 2130969529;
        public static final int paylib_design_color_solid_critical = 2130969530;
        public static final int paylib_design_color_solid_disabled = 2130969531;
        public static final int paylib_design_color_solid_inverse = 2130969532;
        public static final int paylib_design_color_solid_transparent = 2130969533;
        public static final int paylib_design_color_solid_warning = 2130969534;
        public static final int paylib_design_color_solid_white = 2130969535;
        public static final int paylib_design_color_suggest_background = 2130969536;
        public static final int paylib_design_color_surface_global = 2130969537;
        public static final int paylib_design_color_surface_solid_1 = 2130969538;
        public static final int paylib_design_color_surface_solid_2 = 2130969539;
        public static final int paylib_design_color_surface_solid_3 = 2130969540;
        public static final int paylib_design_color_surface_transparent_1 = 2130969541;
        public static final int paylib_design_color_surface_transparent_2 = 2130969542;
        public static final int paylib_design_color_surface_transparent_3 = 2130969543;
        public static final int paylib_design_color_transparent = 2130969544;
        public static final int paylib_design_font_family = 2130969545;
        public static final int paylib_design_font_family_bold = 2130969546;
        public static final int paylib_design_font_family_medium = 2130969547;
        public static final int paylib_design_font_family_regular = 2130969548;
        public static final int paylib_design_font_family_semibold = 2130969549;
        public static final int paylib_design_gradient_view_height = 2130969550;
        public static final int paylib_design_icons_inverse = 2130969551;
        public static final int paylib_design_icons_primary = 2130969552;
        public static final int paylib_design_icons_secondary = 2130969553;
        public static final int paylib_design_icons_tertiary = 2130969554;
        public static final int paylib_design_joy_gradient_end = 2130969555;
        public static final int paylib_design_joy_gradient_start = 2130969556;
        public static final int paylib_design_list_active_item = 2130969557;
        public static final int paylib_design_lowram_background_athena = 2130969558;
        public static final int paylib_design_lowram_background_const = 2130969559;
        public static final int paylib_design_lowram_background_friend = 2130969560;
        public static final int paylib_design_lowram_background_joy = 2130969561;
        public static final int paylib_design_lowram_background_sbol = 2130969562;
        public static final int paylib_design_sbol_gradient_end = 2130969563;
        public static final int paylib_design_sbol_gradient_start = 2130969564;
        public static final int paylib_design_speech_bubble_received = 2130969565;
        public static final int paylib_design_speech_bubble_sent = 2130969566;
        public static final int paylib_design_tiny_gradient_main_p15_color = 2130969567;
        public static final int paylib_design_tiny_gradient_p00_color = 2130969568;
        public static final int paylib_design_tiny_gradient_p01_color = 2130969569;
        public static final int paylib_design_tiny_gradient_p02_color = 2130969570;
        public static final int paylib_design_tiny_gradient_p03_color = 2130969571;
        public static final int paylib_design_tiny_gradient_p04_color = 2130969572;
        public static final int paylib_design_tiny_gradient_p05_color = 2130969573;
        public static final int paylib_design_tiny_gradient_p06_color = 2130969574;
        public static final int paylib_design_tiny_gradient_p07_color = 2130969575;
        public static final int paylib_design_tiny_gradient_p08_color = 2130969576;
        public static final int paylib_design_tiny_gradient_p09_color = 2130969577;
        public static final int paylib_design_tiny_gradient_p10_color = 2130969578;
        public static final int paylib_design_tiny_gradient_p11_color = 2130969579;
        public static final int paylib_design_tiny_gradient_p12_color = 2130969580;
        public static final int paylib_design_tiny_gradient_p13_color = 2130969581;
        public static final int paylib_design_tiny_gradient_p14_color = 2130969582;
        public static final int paylib_design_type_color_accent_athena = 2130969583;
        public static final int paylib_design_type_color_brand = 2130969584;
        public static final int paylib_design_type_color_critical = 2130969585;
        public static final int paylib_design_type_color_default = 2130969586;
        public static final int paylib_design_type_color_hint = 2130969587;
        public static final int paylib_design_type_color_inverse = 2130969588;
        public static final int paylib_design_type_color_link = 2130969589;
        public static final int paylib_design_type_color_secondary = 2130969590;
        public static final int paylib_design_type_color_tertiary = 2130969591;
        public static final int paylib_design_type_color_warning = 2130969592;
        public static final int paylib_design_type_speech_bubble_sent = 2130969593;
        public static final int paylib_design_ui_block_background_color = 2130969594;
        public static final int paylib_native_additional_label_bg_color = 2130969595;
        public static final int paylib_native_additional_label_color = 2130969596;
        public static final int paylib_native_background_card_saving = 2130969597;
        public static final int paylib_native_background_card_saving_label_style = 2130969598;
        public static final int paylib_native_bg_input_field = 2130969599;
        public static final int paylib_native_bg_input_field_error = 2130969600;
        public static final int paylib_native_bg_offer_area = 2130969601;
        public static final int paylib_native_button_bistro_background_color = 2130969602;
        public static final int paylib_native_button_bistro_foreground_color = 2130969603;
        public static final int paylib_native_button_primary_color = 2130969604;
        public static final int paylib_native_button_sbolpay_color = 2130969605;
        public static final int paylib_native_button_secondary_color = 2130969606;
        public static final int paylib_native_button_text_font = 2130969607;
        public static final int paylib_native_button_text_primary_color = 2130969608;
        public static final int paylib_native_button_text_secondary_color = 2130969609;
        public static final int paylib_native_button_tinkoff_background_color = 2130969610;
        public static final int paylib_native_button_tinkoff_foreground_color = 2130969611;
        public static final int paylib_native_caption_font = 2130969612;
        public static final int paylib_native_caption_label_color = 2130969613;
        public static final int paylib_native_caption_label_color_grey = 2130969614;
        public static final int paylib_native_card_icon = 2130969615;
        public static final int paylib_native_card_item_background_color = 2130969616;
        public static final int paylib_native_card_saving_action_label_text = 2130969617;
        public static final int paylib_native_card_saving_decline_label_text = 2130969618;
        public static final int paylib_native_card_saving_title_label_text = 2130969619;
        public static final int paylib_native_card_widget_card_caption_color = 2130969620;
        public static final int paylib_native_card_widget_card_change_card_color = 2130969621;
        public static final int paylib_native_card_widget_card_chevron_res = 2130969622;
        public static final int paylib_native_default_background_color = 2130969623;
        public static final int paylib_native_default_label_color = 2130969624;
        public static final int paylib_native_divider_color = 2130969625;
        public static final int paylib_native_enter_sms_coder_color = 2130969626;
        public static final int paylib_native_error_color = 2130969627;
        public static final int paylib_native_font_family_bold = 2130969628;
        public static final int paylib_native_font_family_medium = 2130969629;
        public static final int paylib_native_font_family_regular = 2130969630;
        public static final int paylib_native_header_title = 2130969631;
        public static final int paylib_native_headline_color = 2130969632;
        public static final int paylib_native_ic_back = 2130969633;
        public static final int paylib_native_ic_clear = 2130969634;
        public static final int paylib_native_ic_close_webview = 2130969635;
        public static final int paylib_native_ic_mobile_widget_color_res = 2130969636;
        public static final int paylib_native_ic_pay_success = 2130969637;
        public static final int paylib_native_icon_close_res = 2130969638;
        public static final int paylib_native_input_field_background_focused_color = 2130969639;
        public static final int paylib_native_input_field_background_unfocused_color = 2130969640;
        public static final int paylib_native_input_field_hint_color = 2130969641;
        public static final int paylib_native_invoice_icon = 2130969642;
        public static final int paylib_native_loading_icon = 2130969643;
        public static final int paylib_native_loading_screen_background = 2130969644;
        public static final int paylib_native_mobile_widget_icon = 2130969645;
        public static final int paylib_native_offer_item_background_color = 2130969646;
        public static final int paylib_native_payment_error_background = 2130969647;
        public static final int paylib_native_payment_error_icon = 2130969648;
        public static final int paylib_native_payment_error_icon_margin_text = 2130969649;
        public static final int paylib_native_payment_error_icon_margin_top = 2130969650;
        public static final int paylib_native_payment_success_background = 2130969651;
        public static final int paylib_native_payment_success_icon = 2130969652;
        public static final int paylib_native_payment_success_icon_margin = 2130969653;
        public static final int paylib_native_progress_color = 2130969654;
        public static final int paylib_native_ripple_color = 2130969655;
        public static final int paylib_native_sbolpay_icon = 2130969656;
        public static final int paylib_native_sbolpay_payment_icon = 2130969657;
        public static final int paylib_native_secondary_label_color = 2130969658;
        public static final int paylib_native_selector_payment_way_res = 2130969659;
        public static final int paylib_native_send_message_color = 2130969660;
        public static final int paylib_native_send_message_color_waiting = 2130969661;
        public static final int paylib_native_skeleton_background_end_color = 2130969662;
        public static final int paylib_native_skeleton_background_start_color = 2130969663;
        public static final int paylib_native_text_body_2_font = 2130969664;
        public static final int paylib_native_text_secondary_font = 2130969665;
        public static final int paylib_native_tinkoff_widget_icon = 2130969666;
        public static final int paylib_native_toggle_button_checked_color = 2130969667;
        public static final int paylib_native_toggle_button_unchecked_color = 2130969668;
        public static final int paylib_native_web_pay_widget_icon = 2130969669;
        public static final int paylib_native_web_payment_background_color = 2130969670;
        public static final int textColorPrimary = 2130969962;
        public static final int textColorTertiary = 2130969964;
        public static final int track_checked_tint = 2130970049;
        public static final int track_unchecked_tint = 2130970050;

        private attr() {}
    }

    public static final class color {
        public static final int alert_dialog_button = 2131099676;
        public static final int background_activity_transparent = 2131099679;
        public static final int bazar_violet = 2131099685;
        public static final int button_background = 2131099698;
        public static final int button_stroke = 2131099701;
        public static final int button_text = 2131099702;
        public static final int greyscale_000 = 2131099783;
        public static final int greyscale_100 = 2131099784;
        public static final int greyscale_400 = 2131099785;
        public static final int greyscale_500 = 2131099786;
        public static final int greyscale_800 = 2131099787;
        public static final int greyscale_900 = 2131099788;
        public static final int pay_webview_toolbar_background = 2131100322;
        public static final int pay_webview_toolbar_foreground = 2131100323;
        public static final int paylib_design_athena_gradient_end_dark = 2131100324;
        public static final int paylib_design_athena_gradient_end_light = 2131100325;
        public static final int paylib_design_athena_gradient_start_dark = 2131100326;
        public static final int paylib_design_athena_gradient_start_light = 2131100327;
        public static final int paylib_design_avatar_thumb_drawable_alpha_background = 2131100328;
        public static final int paylib_design_avatar_thumb_drawable_background = 2131100329;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_1 = 2131100330;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_2 = 2131100331;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_3 = 2131100332;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_4 = 2131100333;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_5 = 2131100334;
        public static final int paylib_design_avatar_thumb_drawable_gradient_end_6 = 2131100335;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_1 = 2131100336;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_2 = 2131100337;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_3 = 2131100338;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_4 = 2131100339;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_5 = 2131100340;
        public static final int paylib_design_avatar_thumb_drawable_gradient_start_6 = 2131100341;
        public static final int paylib_design_background_gradient_dark_end = 2131100342;
        public static final int paylib_design_background_gradient_dark_start = 2131100343;
        public static final int paylib_design_background_gradient_z0_athena_light_start = 2131100344;
        public static final int paylib_design_background_gradient_z0_athena_start = 2131100345;
        public static final int paylib_design_background_gradient_z0_joy_light_start = 2131100346;
        public static final int paylib_design_background_gradient_z0_joy_start = 2131100347;
        public static final int paylib_design_background_gradient_z0_sbol_light_start = 2131100348;
        public static final int paylib_design_background_gradient_z0_sbol_start = 2131100349;
        public static final int paylib_design_background_gradient_z1_athena_end = 2131100350;
        public static final int paylib_design_background_gradient_z1_athena_light_end = 2131100351;
        public static final int paylib_design_background_gradient_z1_athena_light_start = 2131100352;
        public static final int paylib_design_background_gradient_z1_athena_start = 2131100353;
        public static final int paylib_design_background_gradient_z1_joy_end = 2131100354;
        public static final int paylib_design_background_gradient_z1_joy_light_end = 2131100355;
        public static final int paylib_design_background_gradient_z1_joy_light_start = 2131100356;
        public static final int paylib_design_background_gradient_z1_joy_start = 2131100357;
        public static final int paylib_design_background_gradient_z1_sbol_end = 2131100358;
        public static final int paylib_design_background_gradient_z1_sbol_light_end = 2131100359;
        public static final int paylib_design_background_gradient_z1_sbol_light_start = 2131100360;
        public static final int paylib_design_background_gradient_z1_sbol_start = 2131100361;
        public static final int paylib_design_background_gradient_z2_athena_end = 2131100362;
        public static final int paylib_design_background_gradient_z2_athena_light_end = 2131100363;
        public static final int paylib_design_background_gradient_z2_athena_light_start = 2131100364;
        public static final int paylib_design_background_gradient_z2_athena_start = 2131100365;
        public static final int paylib_design_background_gradient_z2_joy_end = 2131100366;
        public static final int paylib_design_background_gradient_z2_joy_light_end = 2131100367;
        public static final int paylib_design_background_gradient_z2_joy_light_start = 2131100368;
        public static final int paylib_design_background_gradient_z2_joy_start = 2131100369;
        public static final int paylib_design_background_gradient_z2_sbol_end = 2131100370;
        public static final int paylib_design_background_gradient_z2_sbol_light_end = 2131100371;
        public static final int paylib_design_background_gradient_z2_sbol_light_start = 2131100372;
        public static final int paylib_design_background_gradient_z2_sbol_start = 2131100373;
        public static final int paylib_design_background_gradient_z3_athena_end = 2131100374;
        public static final int paylib_design_background_gradient_z3_athena_light_end = 2131100375;
        public static final int paylib_design_background_gradient_z3_athena_light_start = 2131100376;
        public static final int paylib_design_background_gradient_z3_athena_start = 2131100377;
        public static final int paylib_design_background_gradient_z3_joy_end = 2131100378;
        public static final int paylib_design_background_gradient_z3_joy_light_end = 2131100379;
        public static final int paylib_design_background_gradient_z3_joy_light_start = 2131100380;
        public static final int paylib_design_background_gradient_z3_joy_start = 2131100381;
        public static final int paylib_design_background_gradient_z3_sbol_end = 2131100382;
        public static final int paylib_design_background_gradient_z3_sbol_light_end = 2131100383;
        public static final int paylib_design_background_gradient_z3_sbol_light_start = 2131100384;
        public static final int paylib_design_background_gradient_z3_sbol_start = 2131100385;
        public static final int paylib_design_background_gradient_z4_athena_end = 2131100386;
        public static final int paylib_design_background_gradient_z4_athena_light_end = 2131100387;
        public static final int paylib_design_background_gradient_z4_athena_light_start = 2131100388;
        public static final int paylib_design_background_gradient_z4_athena_start = 2131100389;
        public static final int paylib_design_background_gradient_z4_joy_end = 2131100390;
        public static final int paylib_design_background_gradient_z4_joy_light_end = 2131100391;
        public static final int paylib_design_background_gradient_z4_joy_light_start = 2131100392;
        public static final int paylib_design_background_gradient_z4_joy_start = 2131100393;
        public static final int paylib_design_background_gradient_z4_sbol_end = 2131100394;
        public static final int paylib_design_background_gradient_z4_sbol_light_end = 2131100395;
        public static final int paylib_design_background_gradient_z4_sbol_light_start = 2131100396;
        public static final int paylib_design_background_gradient_z4_sbol_start = 2131100397;
        public static final int paylib_design_background_simple_gradient_end = 2131100398;
        public static final int paylib_design_background_simple_gradient_start = 2131100399;
        public static final int paylib_design_background_text_input_layout = 2131100400;
        public static final int paylib_design_background_tiny_dark = 2131100401;
        public static final int paylib_design_background_tiny_light = 2131100402;
        public static final int paylib_design_bottom_sheet_color_background_dark = 2131100403;
        public static final int paylib_design_bottom_sheet_color_background_light = 2131100404;
        public static final int paylib_design_button_bg_gradient_center = 2131100405;
        public static final int paylib_design_button_bg_gradient_end = 2131100406;
        public static final int paylib_design_button_bg_gradient_start = 2131100407;
        public static final int paylib_design_button_checked_dark = 2131100408;
        public static final int paylib_design_button_checked_light = 2131100409;
        public static final int paylib_design_button_critical_dark = 2131100410;
        public static final int paylib_design_button_critical_light = 2131100411;
        public static final int paylib_design_button_global_black = 2131100412;
        public static final int paylib_design_button_global_black_secondary = 2131100413;
        public static final int paylib_design_button_global_black_transparent = 2131100414;
        public static final int paylib_design_button_global_white = 2131100415;
        public static final int paylib_design_button_global_white_secondary = 2131100416;
        public static final int paylib_design_button_primary_athena_dark = 2131100417;
        public static final int paylib_design_button_primary_athena_light = 2131100418;
        public static final int paylib_design_button_primary_default_dark = 2131100419;
        public static final int paylib_design_button_primary_default_light = 2131100420;
        public static final int paylib_design_button_primary_joy_dark = 2131100421;
        public static final int paylib_design_button_primary_joy_light = 2131100422;
        public static final int paylib_design_button_primary_sbol_dark = 2131100423;
        public static final int paylib_design_button_primary_sbol_light = 2131100424;
        public static final int paylib_design_button_secondary_clear_dark = 2131100425;
        public static final int paylib_design_button_secondary_clear_light = 2131100426;
        public static final int paylib_design_button_secondary_dark = 2131100427;
        public static final int paylib_design_button_secondary_light = 2131100428;
        public static final int paylib_design_button_success_dark = 2131100429;
        public static final int paylib_design_button_success_light = 2131100430;
        public static final int paylib_design_button_warning_dark = 2131100431;
        public static final int paylib_design_button_warning_light = 2131100432;
        public static final int paylib_design_color_accent = 2131100433;
        public static final int paylib_design_color_accent_athena_dark = 2131100434;
        public static final int paylib_design_color_accent_athena_light = 2131100435;
        public static final int paylib_design_color_accent_brand_dark = 2131100436;
        public static final int paylib_design_color_accent_brand_light = 2131100437;
        public static final int paylib_design_color_accent_joy_dark = 2131100438;
        public static final int paylib_design_color_accent_joy_light = 2131100439;
        public static final int paylib_design_color_accent_sbol_dark = 2131100440;
        public static final int paylib_design_color_accent_sbol_light = 2131100441;
        public static final int paylib_design_color_button_primary_athena_dark = 2131100442;
        public static final int paylib_design_color_button_primary_athena_light = 2131100443;
        public static final int paylib_design_color_button_primary_brand_dark = 2131100444;
        public static final int paylib_design_color_button_primary_brand_light = 2131100445;
        public static final int paylib_design_color_button_primary_default_dark = 2131100446;
        public static final int paylib_design_color_button_primary_default_light = 2131100447;
        public static final int paylib_design_color_button_primary_joy_dark = 2131100448;
        public static final int paylib_design_color_button_primary_joy_light = 2131100449;
        public static final int paylib_design_color_button_primary_sbol_dark = 2131100450;
        public static final int paylib_design_color_button_primary_sbol_light = 2131100451;
        public static final int paylib_design_color_card_background_dark = 2131100452;
        public static final int paylib_design_color_card_background_light = 2131100453;
        public static final int paylib_design_color_global_dark = 2131100454;
        public static final int paylib_design_color_input_field_background = 2131100455;
        public static final int paylib_design_color_input_field_background_dark = 2131100456;
        public static final int paylib_design_color_isuggest = 2131100457;
        public static final int paylib_design_color_liquid_10 = 2131100458;
        public static final int paylib_design_color_liquid_10_dark = 2131100459;
        public static final int paylib_design_color_liquid_20 = 2131100460;
        public static final int paylib_design_color_liquid_20_dark = 2131100461;
        public static final int paylib_design_color_liquid_30 = 2131100462;
        public static final int paylib_design_color_liquid_30_dark = 2131100463;
        public static final int paylib_design_color_liquid_40 = 2131100464;
        public static final int paylib_design_color_liquid_40_dark = 2131100465;
        public static final int paylib_design_color_liquid_50 = 2131100466;
        public static final int paylib_design_color_liquid_50_dark = 2131100467;
        public static final int paylib_design_color_liquid_5_dark = 2131100468;
        public static final int paylib_design_color_liquid_60 = 2131100469;
        public static final int paylib_design_color_liquid_60_dark = 2131100470;
        public static final int paylib_design_color_primary = 2131100471;
        public static final int paylib_design_color_primary_dark = 2131100472;
        public static final int paylib_design_color_secondary = 2131100473;
        public static final int paylib_design_color_secondary_dark = 2131100474;
        public static final int paylib_design_color_solid_accent = 2131100475;
        public static final int paylib_design_color_solid_accent_dark = 2131100476;
        public static final int paylib_design_color_solid_action = 2131100477;
        public static final int paylib_design_color_solid_action_dark = 2131100478;
        public static final int paylib_design_color_solid_bistro_background_dark_theme = 2131100479;
        public static final int paylib_design_color_solid_bistro_background_light_theme = 2131100480;
        public static final int paylib_design_color_solid_bistro_foreground_dark_theme = 2131100481;
        public static final int paylib_design_color_solid_bistro_foreground_light_theme = 2131100482;
        public static final int paylib_design_color_solid_black = 2131100483;
        public static final int paylib_design_color_solid_black_dark = 2131100484;
        public static final int paylib_design_color_solid_brand = 2131100485;
        public static final int paylib_design_color_solid_brand_dark = 2131100486;
        public static final int paylib_design_color_solid_critical = 2131100487;
        public static final int paylib_design_color_solid_critical_dark = 2131100488;
        public static final int paylib_design_color_solid_disabled = 2131100489;
        public static final int paylib_design_color_solid_disabled_dark = 2131100490;
        public static final int paylib_design_color_solid_gray = 2131100491;
        public static final int paylib_design_color_solid_inverse = 2131100492;
        public static final int paylib_design_color_solid_inverse_dark = 2131100493;
        public static final int paylib_design_color_solid_tinkoff_background_dark_theme = 2131100494;
        public static final int paylib_design_color_solid_tinkoff_background_light_theme = 2131100495;
        public static final int paylib_design_color_solid_tinkoff_foreground_dark_theme = 2131100496;
        public static final int paylib_design_color_solid_tinkoff_foreground_light_theme = 2131100497;
        public static final int paylib_design_color_solid_transparent = 2131100498;
        public static final int paylib_design_color_solid_transparent_dark = 2131100499;
        public static final int paylib_design_color_solid_warning = 2131100500;
        public static final int paylib_design_color_solid_warning_dark = 2131100501;
        public static final int paylib_design_color_solid_white = 2131100502;
        public static final int paylib_design_color_solid_white_dark = 2131100503;
        public static final int paylib_design_color_suggest_dark = 2131100504;
        public static final int paylib_design_color_surface_black_global = 2131100505;
        public static final int paylib_design_color_surface_card_dark = 2131100506;
        public static final int paylib_design_color_surface_card_light = 2131100507;
        public static final int paylib_design_color_surface_dark_1_global = 2131100508;
        public static final int paylib_design_color_surface_dark_2_global = 2131100509;
        public static final int paylib_design_color_surface_dark_3_global = 2131100510;
        public static final int paylib_design_color_surface_solid_1_dark = 2131100511;
        public static final int paylib_design_color_surface_solid_1_light = 2131100512;
        public static final int paylib_design_color_surface_solid_2_dark = 2131100513;
        public static final int paylib_design_color_surface_solid_2_light = 2131100514;
        public static final int paylib_design_color_surface_solid_3_dark = 2131100515;
        public static final int paylib_design_color_surface_solid_3_light = 2131100516;
        public static final int paylib_design_color_surface_transparent_1_dark = 2131100517;
        public static final int paylib_design_color_surface_transparent_1_light = 2131100518;
        public static final int paylib_design_color_surface_transparent_2_dark = 2131100519;
        public static final int paylib_design_color_surface_transparent_2_light = 2131100520;
        public static final int paylib_design_color_surface_transparent_3_dark = 2131100521;
        public static final int paylib_design_color_surface_transparent_3_light = 2131100522;
        public static final int paylib_design_color_surface_white_global = 2131100523;
        public static final int paylib_design_color_transparent = 2131100524;
        public static final int paylib_design_dialog_item_focused_stroke_color = 2131100525;
        public static final int paylib_design_full_transparent = 2131100526;
        public static final int paylib_design_icons_inverse_dark = 2131100527;
        public static final int paylib_design_icons_inverse_light = 2131100528;
        public static final int paylib_design_icons_primary_dark = 2131100529;
        public static final int paylib_design_icons_primary_light = 2131100530;
        public static final int paylib_design_icons_secondary_dark = 2131100531;
        public static final int paylib_design_icons_secondary_light = 2131100532;
        public static final int paylib_design_icons_tertiary_dark = 2131100533;
        public static final int paylib_design_icons_tertiary_light = 2131100534;
        public static final int paylib_design_joy_gradient_end_dark = 2131100535;
        public static final int paylib_design_joy_gradient_end_light = 2131100536;
        public static final int paylib_design_joy_gradient_start_dark = 2131100537;
        public static final int paylib_design_joy_gradient_start_light = 2131100538;
        public static final int paylib_design_list_active_item_dark = 2131100539;
        public static final int paylib_design_list_active_item_light = 2131100540;
        public static final int paylib_design_lowram_background_athena_dark = 2131100541;
        public static final int paylib_design_lowram_background_athena_light = 2131100542;
        public static final int paylib_design_lowram_background_const_dark = 2131100543;
        public static final int paylib_design_lowram_background_const_light = 2131100544;
        public static final int paylib_design_lowram_background_friend_dark = 2131100545;
        public static final int paylib_design_lowram_background_friend_light = 2131100546;
        public static final int paylib_design_lowram_background_joy_dark = 2131100547;
        public static final int paylib_design_lowram_background_joy_light = 2131100548;
        public static final int paylib_design_lowram_background_sbol_dark = 2131100549;
        public static final int paylib_design_lowram_background_sbol_light = 2131100550;
        public static final int paylib_design_pin_code_accepted_color = 2131100551;
        public static final int paylib_design_pin_code_active_color = 2131100552;
        public static final int paylib_design_pin_code_declined_color = 2131100553;
        public static final int paylib_design_pin_code_inactive_color = 2131100554;
        public static final int paylib_design_sbol_gradient_end_dark = 2131100555;
        public static final int paylib_design_sbol_gradient_end_light = 2131100556;
        public static final int paylib_design_sbol_gradient_start_dark = 2131100557;
        public static final int paylib_design_sbol_gradient_start_light = 2131100558;
        public static final int paylib_design_speech_bubble_received = 2131100559;
        public static final int paylib_design_speech_bubble_received_dark = 2131100560;
        public static final int paylib_design_speech_bubble_sent = 2131100561;
        public static final int paylib_design_speech_bubble_sent_dark = 2131100562;
        public static final int paylib_design_stretch_page_active_indicator_color = 2131100563;
        public static final int paylib_design_stretch_page_indicator_color = 2131100564;
        public static final int paylib_design_suggest_background = 2131100565;
        public static final int paylib_design_text_input_layout_error = 2131100566;
        public static final int paylib_design_text_input_layout_hint = 2131100567;
        public static final int paylib_design_type_color_accent_athena = 2131100568;
        public static final int paylib_design_type_color_accent_athena_dark = 2131100569;
        public static final int paylib_design_type_color_brand = 2131100570;
        public static final int paylib_design_type_color_brand_dark = 2131100571;
        public static final int paylib_design_type_color_critical = 2131100572;
        public static final int paylib_design_type_color_critical_dark = 2131100573;
        public static final int paylib_design_type_color_default = 2131100574;
        public static final int paylib_design_type_color_default_dark = 2131100575;
        public static final int paylib_design_type_color_hint = 2131100576;
        public static final int paylib_design_type_color_hint_dark = 2131100577;
        public static final int paylib_design_type_color_inverse = 2131100578;
        public static final int paylib_design_type_color_inverse_dark = 2131100579;
        public static final int paylib_design_type_color_link = 2131100580;
        public static final int paylib_design_type_color_link_dark = 2131100581;
        public static final int paylib_design_type_color_progress = 2131100582;
        public static final int paylib_design_type_color_secondary = 2131100583;
        public static final int paylib_design_type_color_secondary_dark = 2131100584;
        public static final int paylib_design_type_color_tertiary = 2131100585;
        public static final int paylib_design_type_color_tertiary_dark = 2131100586;
        public static final int paylib_design_type_color_warning = 2131100587;
        public static final int paylib_design_type_color_warning_dark = 2131100588;
        public static final int paylib_design_type_speech_bubble_sent = 2131100589;
        public static final int paylib_design_type_speech_bubble_sent_dark = 2131100590;
        public static final int paylib_design_ui_block_background_color = 2131100591;
        public static final int paylib_design_ui_block_background_color_dark = 2131100592;
        public static final int paylib_native_accent_color_for_night_blue_theme = 2131100593;
        public static final int paylib_native_background_black_for_night_blue_theme = 2131100594;
        public static final int paylib_native_color_accent = 2131100595;
        public static final int paylib_native_color_additional_bg_light = 2131100596;
        public static final int paylib_native_color_additional_bg_night_blue = 2131100597;
        public static final int paylib_native_color_additional_label_light = 2131100598;
        public static final int paylib_native_color_additional_label_night_blue = 2131100599;
        public static final int paylib_native_color_button_secondary_color_light = 2131100600;
        public static final int paylib_native_color_caption_dark_gray = 2131100601;
        public static final int paylib_native_color_caption_gray = 2131100602;
        public static final int paylib_native_color_card_item_background_dark = 2131100603;
        public static final int paylib_native_color_card_item_background_light = 2131100604;
        public static final int paylib_native_color_card_saving_background_end = 2131100605;
        public static final int paylib_native_color_card_saving_background_start = 2131100606;
        public static final int paylib_native_color_chevron_gray = 2131100607;
        public static final int paylib_native_color_dialog_background = 2131100608;
        public static final int paylib_native_color_dialog_background_light = 2131100609;
        public static final int paylib_native_color_divider_default = 2131100610;
        public static final int paylib_native_color_divider_light = 2131100611;
        public static final int paylib_native_color_divider_night_dark = 2131100612;
        public static final int paylib_native_color_headline_label_dark = 2131100613;
        public static final int paylib_native_color_headline_label_light = 2131100614;
        public static final int paylib_native_color_headline_label_night_blue = 2131100615;
        public static final int paylib_native_color_light_blue = 2131100616;
        public static final int paylib_native_color_light_blue_transparent = 2131100617;
        public static final int paylib_native_color_loading_end = 2131100618;
        public static final int paylib_native_color_loading_start = 2131100619;
        public static final int paylib_native_color_loyalty_unavailable = 2131100620;
        public static final int paylib_native_color_offer_item_background_dark = 2131100621;
        public static final int paylib_native_color_offer_item_background_light = 2131100622;
        public static final int paylib_native_color_payment_error = 2131100623;
        public static final int paylib_native_color_payment_error_night_blue = 2131100624;
        public static final int paylib_native_color_primary = 2131100625;
        public static final int paylib_native_color_primary_dark = 2131100626;
        public static final int paylib_native_color_progress = 2131100627;
        public static final int paylib_native_color_progress_light = 2131100628;
        public static final int paylib_native_color_secondary_label_dark = 2131100629;
        public static final int paylib_native_color_secondary_label_light = 2131100630;
        public static final int paylib_native_color_skeleton_background_end = 2131100631;
        public static final int paylib_native_color_skeleton_background_end_light = 2131100632;
        public static final int paylib_native_color_skeleton_background_start = 2131100633;
        public static final int paylib_native_color_skeleton_background_start_light = 2131100634;
        public static final int paylib_native_color_status_bar = 2131100635;
        public static final int paylib_native_color_success = 2131100636;
        public static final int paylib_native_color_toggle_button_unselected_light = 2131100637;
        public static final int paylib_native_color_transparent = 2131100638;
        public static final int paylib_native_color_widget_light_disabled = 2131100639;
        public static final int paylib_native_enter_sms_coder_color_black = 2131100640;
        public static final int paylib_native_enter_sms_coder_color_light = 2131100641;
        public static final int paylib_native_ic_mobile_widget_color_for_dark_theme = 2131100642;
        public static final int paylib_native_ic_mobile_widget_color_for_light_theme = 2131100643;
        public static final int paylib_native_payment_button_night_blue_theme = 2131100644;
        public static final int paylib_native_selector_loyalty_bg = 2131100645;
        public static final int paylib_native_stretch_page_active_indicator_color = 2131100646;
        public static final int paylib_native_stretch_page_indicator_color = 2131100647;
        public static final int ru_store_content = 2131100662;

        private color() {}
    }

    public static final class dimen {
        public static final int margin_l = 2131165638;
        public static final int margin_s = 2131165639;
        public static final int margin_xs = 2131165640;
        public static final int margin_xxl = 2131165641;
        public static final int padding_xs = 2131165889;
        public static final int pay_webview_toolbar_title_size = 2131165890;
        public static final int paylib_design_chatapp_header_button_icon_size = 2131165891;
        public static final int paylib_design_icon_size_large = 2131165892;
        public static final int paylib_design_icon_size_medium = 2131165893;
        public static final int paylib_design_icon_size_small = 2131165894;
        public static final int paylib_design_icon_size_xlarge = 2131165895;
        public static final int paylib_design_icon_size_xmedium = 2131165896;
        public static final int paylib_design_icon_size_xsmall = 2131165897;
        public static final int paylib_design_spacer_0_5x = 2131165898;
        public static final int paylib_design_spacer_0x = 2131165899;
        public static final int paylib_design_spacer_108x = 2131165900;
        public static final int paylib_design_spacer_10x = 2131165901;
        public static final int paylib_design_spacer_11x = 2131165902;
        public static final int paylib_design_spacer_120x = 2131165903;
        public static final int paylib_design_spacer_12x = 2131165904;
        public static final int paylib_design_spacer_13x = 2131165905;
        public static final int paylib_design_spacer_14x = 2131165906;
        public static final int paylib_design_spacer_15x = 2131165907;
        public static final int paylib_design_spacer_16x = 2131165908;
        public static final int paylib_design_spacer_18x = 2131165909;
        public static final int paylib_design_spacer_19x = 2131165910;
        public static final int paylib_design_spacer_1_5x = 2131165911;
        public static final int paylib_design_spacer_1x = 2131165912;
        public static final int paylib_design_spacer_200x = 2131165913;
        public static final int paylib_design_spacer_20x = 2131165914;
        public static final int paylib_design_spacer_220x = 2131165915;
        public static final int paylib_design_spacer_22x = 2131165916;
        public static final int paylib_design_spacer_23x = 2131165917;
        public static final int paylib_design_spacer_24x = 2131165918;
        public static final int paylib_design_spacer_26x = 2131165919;
        public static final int paylib_design_spacer_28x = 2131165920;
        public static final int paylib_design_spacer_2x = 2131165921;
        public static final int paylib_design_spacer_30x = 2131165922;
        public static final int paylib_design_spacer_31x = 2131165923;
        public static final int paylib_design_spacer_32x = 2131165924;
        public static final int paylib_design_spacer_36x = 2131165925;
        public static final int paylib_design_spacer_3x = 2131165926;
        public static final int paylib_design_spacer_40x = 2131165927;
        public static final int paylib_design_spacer_41x = 2131165928;
        public static final int paylib_design_spacer_44x = 2131165929;
        public static final int paylib_design_spacer_45x = 2131165930;
        public static final int paylib_design_spacer_48x = 2131165931;
        public static final int paylib_design_spacer_4x = 2131165932;
        public static final int paylib_design_spacer_50x = 2131165933;
        public static final int paylib_design_spacer_5x = 2131165934;
        public static final int paylib_design_spacer_60x = 2131165935;
        public static final int paylib_design_spacer_64x = 2131165936;
        public static final int paylib_design_spacer_65x = 2131165937;
        public static final int paylib_design_spacer_68x = 2131165938;
        public static final int paylib_design_spacer_6x = 2131165939;
        public static final int paylib_design_spacer_70x = 2131165940;
        public static final int paylib_design_spacer_72x = 2131165941;
        public static final int paylib_design_spacer_75x = 2131165942;
        public static final int paylib_design_spacer_7x = 2131165943;
        public static final int paylib_design_spacer_85x = 2131165944;
        public static final int paylib_design_spacer_8x = 2131165945;
        public static final int paylib_design_spacer_96x = 2131165946;
        public static final int paylib_design_spacer_9x = 2131165947;
        public static final int paylib_design_toggle_button_height = 2131165948;
        public static final int paylib_design_toggle_button_thumb_height = 2131165949;
        public static final int paylib_design_toggle_button_thumb_translationx_checked = 2131165950;
        public static final int paylib_design_toggle_button_thumb_translationx_unchecked = 2131165951;
        public static final int paylib_design_toggle_button_thumb_width = 2131165952;
        public static final int paylib_design_toggle_button_width = 2131165953;
        public static final int paylib_design_typeface_line_extra_body1 = 2131165954;
        public static final int paylib_design_typeface_line_extra_body2 = 2131165955;
        public static final int paylib_design_typeface_line_extra_body3 = 2131165956;
        public static final int paylib_design_typeface_line_extra_body_AI = 2131165957;
        public static final int paylib_design_typeface_line_extra_button1 = 2131165958;
        public static final int paylib_design_typeface_line_extra_button2 = 2131165959;
        public static final int paylib_design_typeface_line_extra_caption = 2131165960;
        public static final int paylib_design_typeface_line_extra_display1 = 2131165961;
        public static final int paylib_design_typeface_line_extra_display2 = 2131165962;
        public static final int paylib_design_typeface_line_extra_display3 = 2131165963;
        public static final int paylib_design_typeface_line_extra_footnote1 = 2131165964;
        public static final int paylib_design_typeface_line_extra_footnote2 = 2131165965;
        public static final int paylib_design_typeface_line_extra_headline1 = 2131165966;
        public static final int paylib_design_typeface_line_extra_headline2 = 2131165967;
        public static final int paylib_design_typeface_line_extra_headline3 = 2131165968;
        public static final int paylib_design_typeface_line_extra_headline4 = 2131165969;
        public static final int paylib_design_typeface_line_extra_input = 2131165970;
        public static final int paylib_design_typeface_line_extra_paragraph_text1 = 2131165971;
        public static final int paylib_design_typeface_line_extra_paragraph_text2 = 2131165972;
        public static final int paylib_design_typeface_line_extra_text1 = 2131165973;
        public static final int paylib_design_typeface_line_extra_title1 = 2131165974;
        public static final int paylib_design_typeface_line_extra_title2 = 2131165975;
        public static final int paylib_design_typeface_line_extra_underline = 2131165976;
        public static final int paylib_design_typeface_size_body1 = 2131165977;
        public static final int paylib_design_typeface_size_body2 = 2131165978;
        public static final int paylib_design_typeface_size_body3 = 2131165979;
        public static final int paylib_design_typeface_size_body_AI = 2131165980;
        public static final int paylib_design_typeface_size_button1 = 2131165981;
        public static final int paylib_design_typeface_size_button2 = 2131165982;
        public static final int paylib_design_typeface_size_caption = 2131165983;
        public static final int paylib_design_typeface_size_caption2 = 2131165984;
        public static final int paylib_design_typeface_size_display1 = 2131165985;
        public static final int paylib_design_typeface_size_display2 = 2131165986;
        public static final int paylib_design_typeface_size_display3 = 2131165987;
        public static final int paylib_design_typeface_size_footnote1 = 2131165988;
        public static final int paylib_design_typeface_size_footnote2 = 2131165989;
        public static final int paylib_design_typeface_size_headline1 = 2131165990;
        public static final int paylib_design_typeface_size_headline2 = 2131165991;
        public static final int paylib_design_typeface_size_headline3 = 2131165992;
        public static final int paylib_design_typeface_size_headline4 = 2131165993;
        public static final int paylib_design_typeface_size_input = 2131165994;
        public static final int paylib_design_typeface_size_paragraph_text_1 = 2131165995;
        public static final int paylib_design_typeface_size_paragraph_text_2 = 2131165996;
        public static final int paylib_design_typeface_size_text1 = 2131165997;
        public static final int paylib_design_typeface_size_title1 = 2131165998;
        public static final int paylib_design_typeface_size_title2 = 2131165999;
        public static final int paylib_design_typeface_size_underline = 2131166000;
        public static final int paylib_native_bistro_bank_image_corner_radius = 2131166001;
        public static final int paylib_native_bistro_button_logo_horizontal_padding = 2131166002;
        public static final int paylib_native_error_button_gap = 2131166003;
        public static final int paylib_native_error_icon_text_gap = 2131166004;
        public static final int paylib_native_error_icon_text_gap_light = 2131166005;
        public static final int paylib_native_error_icon_top_gap = 2131166006;
        public static final int paylib_native_error_icon_top_gap_light = 2131166007;
        public static final int paylib_native_loyalty_height = 2131166008;
        public static final int paylib_native_max_dp = 2131166009;
        public static final int paylib_native_min_dp = 2131166010;
        public static final int paylib_native_payment_button_corner_radius = 2131166011;
        public static final int paylib_native_payment_view_sheet_preferable_height = 2131166012;
        public static final int paylib_native_payment_view_sheet_preferable_width = 2131166013;
        public static final int paylib_native_screen_sheet_handle_padding_top = 2131166014;
        public static final int paylib_native_simple_widget_height = 2131166015;
        public static final int paylib_native_web_pay_app_bar_height = 2131166016;
        public static final int paylib_offer_info_label_height = 2131166017;
        public static final int radius_xxl = 2131166018;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_channel_select_item_icon = 2131230859;
        public static final int bg_channel_select_item_select = 2131230860;
        public static final int bg_channel_select_item_unselect = 2131230861;
        public static final int bg_channel_select_pay_btn = 2131230862;
        public static final int bg_dialog = 2131230863;
        public static final int default_placeholder = 2131230892;
        public static final int down_arrow = 2131230898;
        public static final int ic_close = 2131230970;
        public static final int icon_close = 2131230983;
        public static final int img_permissions = 2131230984;
        public static final int paylib_design_background_edit_text = 2131231077;
        public static final int paylib_design_tiny_solid_rounded_background_dark = 2131231078;
        public static final int paylib_design_tiny_solid_rounded_background_light = 2131231079;
        public static final int paylib_design_toggle_button_thumb = 2131231080;
        public static final int paylib_design_toggle_button_track_checked = 2131231081;
        public static final int paylib_design_toggle_button_track_unchecked = 2131231082;
        public static final int paylib_native_background_additional_label = 2131231083;
        public static final int paylib_native_background_button_gradient_brand = 2131231084;
        public static final int paylib_native_background_button_gradient_brand_selectable = 2131231085;
        public static final int paylib_native_background_button_liquid_20_radius_100 = 2131231086;
        public static final int paylib_native_background_button_primary_brand = 2131231087;
        public static final int paylib_native_background_button_primary_brand_selectable = 2131231088;
        public static final int paylib_native_background_button_secondary_liquid_20 = 2131231089;
        public static final int paylib_native_background_button_secondary_liquid_20_selectable = 2131231090;
        public static final int paylib_native_background_button_transparent_selectable = 2131231091;
        public static final int paylib_native_background_button_warning = 2131231092;
        public static final int paylib_native_background_button_warning_selectable = 2131231093;
        public static final int paylib_native_background_card_item_divider = 2131231094;
        public static final int paylib_native_background_card_saving = 2131231095;
        public static final int paylib_native_background_loading = 2131231096;
        public static final int paylib_native_background_loading_skeleton_item = 2131231097;
        public static final int paylib_native_background_payment_error = 2131231098;
        public static final int paylib_native_background_payment_success = 2131231099;
        public static final int paylib_native_background_web_payment_content = 2131231100;
        public static final int paylib_native_bg_bank_item = 2131231101;
        public static final int paylib_native_bg_bank_item_selected = 2131231102;
        public static final int paylib_native_bg_input_field = 2131231103;
        public static final int paylib_native_bg_input_field_disabled = 2131231104;
        public static final int paylib_native_bg_input_field_error = 2131231105;
        public static final int paylib_native_bg_input_field_focused_default = 2131231106;
        public static final int paylib_native_bg_input_field_focused_night_blue = 2131231107;
        public static final int paylib_native_bg_input_field_night_blue = 2131231108;
        public static final int paylib_native_bg_input_field_unfocused = 2131231109;
        public static final int paylib_native_bg_offer_area_selected = 2131231110;
        public static final int paylib_native_bg_offer_area_selected_dark = 2131231111;
        public static final int paylib_native_bg_payment_way_disabled = 2131231112;
        public static final int paylib_native_bg_payment_way_disabled_light = 2131231113;
        public static final int paylib_native_bg_payment_way_selected = 2131231114;
        public static final int paylib_native_bg_payment_way_selected_light = 2131231115;
        public static final int paylib_native_bg_payment_way_unselected = 2131231116;
        public static final int paylib_native_bg_payment_way_unselected_light = 2131231117;
        public static final int paylib_native_bg_sms_enter = 2131231118;
        public static final int paylib_native_bg_widget_selected = 2131231119;
        public static final int paylib_native_bg_widget_unselected = 2131231120;
        public static final int paylib_native_bottom_sheet_handle = 2131231121;
        public static final int paylib_native_clear_text = 2131231122;
        public static final int paylib_native_ic_back = 2131231123;
        public static final int paylib_native_ic_back_light = 2131231124;
        public static final int paylib_native_ic_back_night_blue = 2131231125;
        public static final int paylib_native_ic_card_placeholder = 2131231126;
        public static final int paylib_native_ic_chevron = 2131231127;
        public static final int paylib_native_ic_chevron_light = 2131231128;
        public static final int paylib_native_ic_clear_default = 2131231129;
        public static final int paylib_native_ic_clear_night_blue = 2131231130;
        public static final int paylib_native_ic_close = 2131231131;
        public static final int paylib_native_ic_close_light = 2131231132;
        public static final int paylib_native_ic_close_night_blue = 2131231133;
        public static final int paylib_native_ic_close_webview = 2131231134;
        public static final int paylib_native_ic_close_webview_light = 2131231135;
        public static final int paylib_native_ic_disclosure = 2131231136;
        public static final int paylib_native_ic_light = 2131231137;
        public static final int paylib_native_ic_loading = 2131231138;
        public static final int paylib_native_ic_loading_light = 2131231139;
        public static final int paylib_native_ic_loyalty_loading = 2131231140;
        public static final int paylib_native_ic_mobile_pay = 2131231141;
        public static final int paylib_native_ic_mobile_widget_default = 2131231142;
        public static final int paylib_native_ic_mobile_widget_light = 2131231143;
        public static final int paylib_native_ic_pay_error = 2131231144;
        public static final int paylib_native_ic_pay_error_light = 2131231145;
        public static final int paylib_native_ic_pay_success = 2131231146;
        public static final int paylib_native_ic_pay_success_light = 2131231147;
        public static final int paylib_native_ic_plus = 2131231148;
        public static final int paylib_native_ic_progress_shape = 2131231149;
        public static final int paylib_native_ic_sbolpay = 2131231150;
        public static final int paylib_native_ic_sbolpay_btn = 2131231151;
        public static final int paylib_native_ic_sbp_bistro_btn = 2131231152;
        public static final int paylib_native_ic_sbp_bistro_widget = 2131231153;
        public static final int paylib_native_ic_tinkoff_btn = 2131231154;
        public static final int paylib_native_ic_tinkoff_pay = 2131231155;
        public static final int paylib_native_ic_tinkoff_widget = 2131231156;
        public static final int paylib_native_ic_web_pay = 2131231157;
        public static final int paylib_native_ic_web_pay_light = 2131231158;
        public static final int paylib_native_ic_web_payment = 2131231159;
        public static final int paylib_native_image_card = 2131231160;
        public static final int paylib_native_image_card_light = 2131231161;
        public static final int paylib_native_sbp_logo = 2131231162;
        public static final int paylib_native_selector_payment_way = 2131231163;
        public static final int paylib_native_selector_payment_way_light = 2131231164;

        private drawable() {}
    }

    public static final class font {
        public static final int paylib_design_sbsans = 2131296256;
        public static final int paylib_design_sbsans_bold = 2131296257;
        public static final int paylib_design_sbsans_light = 2131296258;
        public static final int paylib_design_sbsans_medium = 2131296259;
        public static final int paylib_design_sbsans_regular = 2131296260;
        public static final int paylib_design_sbsans_semibold = 2131296261;
        public static final int roboto = 2131296262;
        public static final int roboto_bold = 2131296263;
        public static final int roboto_medium = 2131296264;
        public static final int roboto_regular = 2131296265;
        public static final int tt_fors_demibold = 2131296266;
        public static final int tt_fors_medium = 2131296267;

        private font() {}
    }

    public static final class id {
        public static final int additional_info = 2131361870;
        public static final int additional_message = 2131361871;
        public static final int additional_title = 2131361872;
        public static final int additional_title_label = 2131361873;
        public static final int bAgree = 2131361893;
        public static final int bNotAgree = 2131361894;
        public static final int back_button = 2131361895;
        public static final int banks_recycler_view = 2131361897;
        public static final int barrier = 2131361898;
        public static final int bottom_sheet_default_handle = 2131361905;
        public static final int bottom_sheet_handle = 2131361906;
        public static final int bottom_sheet_handle_image = 2131361907;
        public static final int bottom_sheet_root = 2131361908;
        public static final int btn_add_card_and_pay = 2131361914;
        public static final int btn_cancel = 2131361916;
        public static final int button_action = 2131361922;
        public static final int button_cancel = 2131361923;
        public static final int button_close = 2131361924;
        public static final int button_update = 2131361925;
        public static final int card_container = 2131361929;
        public static final int card_description = 2131361930;
        public static final int card_first_line = 2131361931;
        public static final int card_icon = 2131361932;
        public static final int card_name = 2131361933;
        public static final int card_root = 2131361934;
        public static final int card_second_line = 2131361935;
        public static final int card_view_radiobutton = 2131361936;
        public static final int cb_loyalty = 2131361938;
        public static final int change_payment_way_view = 2131361947;
        public static final int channel_select_close = 2131361948;
        public static final int channel_select_item_channel_icon = 2131361949;
        public static final int channel_select_item_channel_name = 2131361950;
        public static final int channel_select_play = 2131361951;
        public static final int channel_select_product_icon = 2131361952;
        public static final int channel_select_product_name = 2131361953;
        public static final int channel_select_product_price = 2131361954;
        public static final int channel_select_product_recycler_view = 2131361955;
        public static final int channel_select_root = 2131361956;
        public static final int clear_button = 2131361961;
        public static final int clear_sms = 2131361962;
        public static final int close_button = 2131361967;
        public static final int container = 2131361973;
        public static final int content = 2131361974;
        public static final int continue_button = 2131361977;
        public static final int description_barrier = 2131361995;
        public static final int divider = 2131362010;
        public static final int enter_sms = 2131362032;
        public static final int error_message = 2131362033;
        public static final int fragment_container = 2131362055;
        public static final int icon = 2131362193;
        public static final int icon_back = 2131362194;
        public static final int icon_close = 2131362195;
        public static final int icon_success = 2131362198;
        public static final int icon_view = 2131362199;
        public static final int invoice_details = 2131362210;
        public static final int iPermissions = 2131362192;
        public static final int item_icon = 2131362213;
        public static final int item_text = 2131362214;
        public static final int iv_card_icon = 2131362216;
        public static final int iv_card_view_chevron = 2131362217;
        public static final int iv_icon = 2131362218;
        public static final int iv_loyalty_loading_icon = 2131362219;
        public static final int iv_payment_source = 2131362220;
        public static final int key_data_package = 2131362223;
        public static final int loading = 2131362238;
        public static final int loading_progress_bar = 2131362240;
        public static final int loading_sceleton = 2131362241;
        public static final int loading_state = 2131362242;
        public static final int loading_user_message = 2131362243;
        public static final int loyalty_checkbox = 2131362245;
        public static final int loyalty_info = 2131362246;
        public static final int loyalty_info_label = 2131362247;
        public static final int loyalty_loading = 2131362248;
        public static final int loyalty_loading_root = 2131362249;
        public static final int loyalty_root = 2131362250;
        public static final int loyalty_unavailable = 2131362251;
        public static final int loyalty_unavailable_root = 2131362252;
        public static final int message = 2131362283;
        public static final int no_apps_logo = 2131362329;
        public static final int no_apps_text = 2131362330;
        public static final int no_apps_title = 2131362331;
        public static final int no_apps_view = 2131362332;
        public static final int offer_info_label = 2131362342;
        public static final int payment_button = 2131362357;
        public static final int payment_button_container = 2131362358;
        public static final int payment_center_guide = 2131362359;
        public static final int payment_ways = 2131362360;
        public static final int phone_disclaimer = 2131362363;
        public static final int phone_error = 2131362364;
        public static final int phone_input = 2131362365;
        public static final int progressBar = 2131362372;
        public static final int proposal = 2131362375;
        public static final int root = 2131362389;
        public static final int root_layout = 2131362390;
        public static final int rv_cards = 2131362393;
        public static final int sBottom = 2131362394;
        public static final int sTop = 2131362395;
        public static final int sms_description = 2131362444;
        public static final int sms_error = 2131362445;
        public static final int sms_resend = 2131362446;
        public static final int sms_timer = 2131362447;
        public static final int subtitle = 2131362475;
        public static final int text_view = 2131362505;
        public static final int thumb = 2131362512;
        public static final int title = 2131362514;
        public static final int title_divider = 2131362516;
        public static final int title_icon = 2131362517;
        public static final int title_label = 2131362518;
        public static final int title_text = 2131362520;
        public static final int title_view = 2131362521;
        public static final int tool_bar = 2131362523;
        public static final int trace_id_view = 2131362530;
        public static final int track_checked = 2131362531;
        public static final int track_unchecked = 2131362532;
        public static final int tvTitle = 2131362541;
        public static final int tv_additional_info = 2131362542;
        public static final int tv_additional_title = 2131362543;
        public static final int tv_card_first_line = 2131362544;
        public static final int tv_card_second_line = 2131362545;
        public static final int tv_info = 2131362548;
        public static final int tv_loyalty_info = 2131362549;
        public static final int tv_loyalty_loading_info = 2131362550;
        public static final int tv_loyalty_unavailable_info = 2131362551;
        public static final int tv_payment_amount = 2131362552;
        public static final int tv_text = 2131362553;
        public static final int tv_title = 2131362554;
        public static final int vBackground = 2131362563;
        public static final int view_divider = 2131362569;
        public static final int web_pay_icon = 2131362581;
        public static final int web_payment = 2131362582;
        public static final int web_payment_additional_title = 2131362583;
        public static final int web_payment_app_bar = 2131362584;
        public static final int web_payment_exit_button = 2131362585;
        public static final int web_payment_layout = 2131362586;
        public static final int web_payment_web_view = 2131362587;
        public static final int web_view = 2131362588;
        public static final int widget_checkbox = 2131362591;

        private id() {}
    }

    public static final class integer {
        public static final int fade_anim_duration_ms = 2131427336;
        public static final int paylib_native_fade_scrollbar_duration = 2131427388;
        public static final int translate_anim_duration_ms = 2131427391;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_auth = 2131558428;
        public static final int activity_error_dialog = 2131558430;
        public static final int activity_huawei_pay = 2131558432;
        public static final int activity_pay = 2131558433;
        public static final int activity_permission_dialog = 2131558435;
        public static final int activity_ru_store_billing_client = 2131558436;
        public static final int channel_select_landscape_activity = 2131558438;
        public static final int channel_select_portrait_activity = 2131558439;
        public static final int dialog_activity = 2131558456;
        public static final int item_channel_select = 2131558481;
        public static final int pay_webview_activity = 2131558540;
        public static final int pay_webview_half_screen_activity = 2131558541;
        public static final int paylib_native_additional_info_view = 2131558542;
        public static final int paylib_native_bank_item_view = 2131558543;
        public static final int paylib_native_card_item_view = 2131558544;
        public static final int paylib_native_fragment_banks = 2131558545;
        public static final int paylib_native_fragment_card_saving = 2131558546;
        public static final int paylib_native_fragment_cards = 2131558547;
        public static final int paylib_native_fragment_deeplink_result = 2131558548;
        public static final int paylib_native_fragment_invoice_details = 2131558549;
        public static final int paylib_native_fragment_loading = 2131558550;
        public static final int paylib_native_fragment_manual_update = 2131558551;
        public static final int paylib_native_fragment_mobile_confirmation = 2131558552;
        public static final int paylib_native_fragment_mobileb = 2131558553;
        public static final int paylib_native_fragment_paylib_native = 2131558554;
        public static final int paylib_native_fragment_payment = 2131558555;
        public static final int paylib_native_fragment_payment_error = 2131558556;
        public static final int paylib_native_fragment_payment_success = 2131558557;
        public static final int paylib_native_fragment_web_payment = 2131558558;
        public static final int paylib_native_payment_center_guide = 2131558559;
        public static final int paylib_native_payment_view_bank_card = 2131558560;
        public static final int paylib_native_toggle_button = 2131558561;
        public static final int paylib_native_view_add_bank_card = 2131558562;
        public static final int paylib_native_view_back_button = 2131558563;
        public static final int paylib_native_view_close_button = 2131558564;
        public static final int paylib_native_view_invoice_details = 2131558565;
        public static final int paylib_native_view_loading = 2131558566;
        public static final int paylib_native_view_loading_skeleton = 2131558567;
        public static final int paylib_native_view_loading_with_user_message = 2131558568;
        public static final int paylib_native_view_loyalty = 2131558569;
        public static final int paylib_native_view_payment_button = 2131558570;
        public static final int paylib_native_view_progress_bar = 2131558571;
        public static final int paylib_native_view_title = 2131558572;
        public static final int paylib_native_view_web_payment = 2131558573;
        public static final int paylib_native_view_widget_bistro = 2131558574;
        public static final int paylib_native_view_widget_card = 2131558575;
        public static final int paylib_native_view_widget_mobile = 2131558576;
        public static final int paylib_native_view_widget_sbolpay = 2131558577;
        public static final int paylib_native_view_widget_tinkoff = 2131558578;
        public static final int paylib_native_view_widget_web_payment = 2131558579;

        private layout() {}
    }

    public static final class plurals {
        public static final int paylib_native_error_sms_code = 2131755009;

        private plurals() {}
    }

    public static final class raw {
        public static final int paylib_domain_known_sbp_packages = 2131820545;
        public static final int paylib_network_globalsign_gcc_r3_dv_tls_ca_2020 = 2131820546;
        public static final int paylib_network_ministry_of_digital_dev = 2131820547;
        public static final int paylib_network_ministry_of_digital_root = 2131820548;
        public static final int paylib_network_ministry_of_digital_sub = 2131820549;
        public static final int paylib_network_sbol_ca_root_ext = 2131820550;
        public static final int paylib_network_sbol_ca_root_ext_web = 2131820551;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131886132;
        public static final int auto_play_switch_change = 2131886134;
        public static final int button_cancel = 2131886141;
        public static final int button_download_jalnotro = 2131886142;
        public static final int cancel = 2131886143;
        public static final int channel_select_notice_more = 2131886144;
        public static final int channel_select_pay_now = 2131886145;
        public static final int channel_select_title = 2131886146;
        public static final int common_all_in_settings = 2131886151;
        public static final int common_cancel = 2131886152;
        public static final int common_close = 2131886153;
        public static final int common_not_now = 2131886169;
        public static final int common_ok = 2131886170;
        public static final int default_open_error = 2131886176;
        public static final int lifecycle_not_matched = 2131886290;
        public static final int no = 2131886386;
        public static final int open_external_app_dialog_content = 2131886387;
        public static final int open_external_app_dialog_title = 2131886388;
        public static final int paylib_domain_tinkoff_application_package_name = 2131886394;
        public static final int paylib_native_add_card_and_pay = 2131886395;
        public static final int paylib_native_back_button_description = 2131886396;
        public static final int paylib_native_bistro_info_icon_announcement = 2131886397;
        public static final int paylib_native_bistro_info_label = 2131886398;
        public static final int paylib_native_card_saving_action_label = 2131886399;
        public static final int paylib_native_card_saving_action_label_light_theme = 2131886400;
        public static final int paylib_native_card_saving_decline_label = 2131886401;
        public static final int paylib_native_card_saving_decline_label_light_theme = 2131886402;
        public static final int paylib_native_card_saving_proposal_label = 2131886403;
        public static final int paylib_native_card_saving_title_label = 2131886404;
        public static final int paylib_native_card_saving_title_label_light_theme = 2131886405;
        public static final int paylib_native_change_card = 2131886406;
        public static final int paylib_native_close_button_description = 2131886407;
        public static final int paylib_native_continue = 2131886408;
        public static final int paylib_native_default_title = 2131886409;
        public static final int paylib_native_enter_code_sent_on = 2131886410;
        public static final int paylib_native_enter_sms_code = 2131886411;
        public static final int paylib_native_light_theme_title = 2131886412;
        public static final int paylib_native_mobile_payment_error = 2131886413;
        public static final int paylib_native_not_selected = 2131886414;
        public static final int paylib_native_offer_info_label = 2131886415;
        public static final int paylib_native_pay_with = 2131886416;
        public static final int paylib_native_pay_with_tinkoff = 2131886417;
        public static final int paylib_native_payment_add_card = 2131886418;
        public static final int paylib_native_payment_add_new_card = 2131886419;
        public static final int paylib_native_payment_already_paid_error = 2131886420;
        public static final int paylib_native_payment_bank_is_not_supported = 2131886421;
        public static final int paylib_native_payment_bonuses_spasibo_available = 2131886422;
        public static final int paylib_native_payment_bonuses_spasibo_loading = 2131886423;
        public static final int paylib_native_payment_bonuses_spasibo_not_available = 2131886424;
        public static final int paylib_native_payment_bonuses_spasibo_not_available_sbolpay = 2131886425;
        public static final int paylib_native_payment_bonuses_spasibo_unavailable = 2131886426;
        public static final int paylib_native_payment_button_description = 2131886427;
        public static final int paylib_native_payment_cancel = 2131886428;
        public static final int paylib_native_payment_cancelled_by_user = 2131886429;
        public static final int paylib_native_payment_cancelled_error = 2131886430;
        public static final int paylib_native_payment_card_device_auth_error_cancelled = 2131886431;
        public static final int paylib_native_payment_card_device_auth_error_cannot_authenticate = 2131886432;
        public static final int paylib_native_payment_card_device_auth_error_unknown = 2131886433;
        public static final int paylib_native_payment_card_device_auth_prompt_title = 2131886434;
        public static final int paylib_native_payment_card_from = 2131886435;
        public static final int paylib_native_payment_change_card = 2131886436;
        public static final int paylib_native_payment_close = 2131886437;
        public static final int paylib_native_payment_continue = 2131886438;
        public static final int paylib_native_payment_enter_phone_number = 2131886439;
        public static final int paylib_native_payment_good = 2131886440;
        public static final int paylib_native_payment_insufficient_funds_error = 2131886441;
        public static final int paylib_native_payment_no_bank_apps_text = 2131886442;
        public static final int paylib_native_payment_no_bank_apps_title = 2131886443;
        public static final int paylib_native_payment_no_cards_error = 2131886444;
        public static final int paylib_native_payment_no_internet_error = 2131886445;
        public static final int paylib_native_payment_no_payment_ways_error = 2131886446;
        public static final int paylib_native_payment_pay = 2131886447;
        public static final int paylib_native_payment_pay_via_bistro = 2131886448;
        public static final int paylib_native_payment_pay_via_mobile = 2131886449;
        public static final int paylib_native_payment_pay_via_sbolpay = 2131886450;
        public static final int paylib_native_payment_pay_via_tinkoff = 2131886451;
        public static final int paylib_native_payment_phone_error = 2131886452;
        public static final int paylib_native_payment_phone_hint = 2131886453;
        public static final int paylib_native_payment_price_title = 2131886454;
        public static final int paylib_native_payment_purchase_error = 2131886455;
        public static final int paylib_native_payment_retry = 2131886456;
        public static final int paylib_native_payment_rub = 2131886457;
        public static final int paylib_native_payment_select_another_pay_method = 2131886458;
        public static final int paylib_native_payment_select_card_title = 2131886459;
        public static final int paylib_native_payment_select_method_title = 2131886460;
        public static final int paylib_native_payment_success_disclaimer_mobile = 2131886461;
        public static final int paylib_native_payment_success_label = 2131886462;
        public static final int paylib_native_payment_unknown_deeplink = 2131886463;
        public static final int paylib_native_payment_unknown_error = 2131886464;
        public static final int paylib_native_payment_web_payment_text = 2131886465;
        public static final int paylib_native_resend_code = 2131886466;
        public static final int paylib_native_resend_code_after = 2131886467;
        public static final int paylib_native_sandbox_label = 2131886468;
        public static final int paylib_native_sbolpay_info_icon_announcement = 2131886469;
        public static final int paylib_native_sbolpay_info_label = 2131886470;
        public static final int paylib_native_select_bank_for_payment = 2131886471;
        public static final int paylib_native_selected = 2131886472;
        public static final int paylib_native_sms_code_expired = 2131886473;
        public static final int paylib_native_subscription_added_card_label = 2131886474;
        public static final int paylib_native_subscription_success_label = 2131886475;
        public static final int paylib_native_tinkoff_application_package_name = 2131886476;
        public static final int paylib_native_tinkoff_info_icon_announcement = 2131886477;
        public static final int paylib_native_tinkoff_info_label = 2131886478;
        public static final int paylib_native_update = 2131886479;
        public static final int recyclerview_old_version_tips = 2131886480;
        public static final int retry = 2131886481;
        public static final int ru_store_not_installed_button = 2131886482;
        public static final int ru_store_not_installed_text = 2131886483;
        public static final int ru_store_not_installed_title = 2131886484;
        public static final int ru_store_outdated_button = 2131886485;
        public static final int ru_store_outdated_text = 2131886486;
        public static final int ru_store_outdated_title = 2131886487;
        public static final int ru_store_payment_unavailable_app_banned_text = 2131886488;
        public static final int ru_store_payment_unavailable_text = 2131886489;
        public static final int ru_store_payment_unavailable_title = 2131886490;
        public static final int ru_store_payment_unavailable_user_banned_text = 2131886491;
        public static final int ru_store_user_unauthorized_button = 2131886492;
        public static final int ru_store_user_unauthorized_text = 2131886493;
        public static final int ru_store_user_unauthorized_title = 2131886494;
        public static final int rustore_not_install_no_button = 2131886495;
        public static final int rustore_not_install_ok_button = 2131886496;
        public static final int rustore_not_install_tip = 2131886497;
        public static final int rustore_payment_timeout_dialog_content = 2131886498;
        public static final int rustore_payment_timeout_dialog_title = 2131886499;
        public static final int sorry = 2131886506;
        public static final int text_app_not_installed = 2131886508;
        public static final int text_app_old_app_installed = 2131886509;
        public static final int title_permission_floating_window = 2131886510;
        public static final int video_report_switch_change = 2131886511;
        public static final int web_channel_checking_payment_result = 2131886512;
        public static final int web_channel_give_up_dialog_content = 2131886513;
        public static final int web_channel_give_up_dialog_title = 2131886514;
        public static final int web_channel_payment_result_not_found = 2131886515;
        public static final int web_channel_result_dialog_content = 2131886516;
        public static final int web_channel_result_dialog_title = 2131886517;
        public static final int yes = 2131886521;

        private string() {}
    }

    public static final class style {
        public static final int JalnoTroSdk_Theme_Base = 2131951628;
        public static final int JalnoTroSdk_Theme_Dialog = 2131951629;
        public static final int JalnoTroSdk_Theme_Transparent = 2131951630;
        public static final int AppTheme_Dialog = 2131951631;
        public static final int AppTheme_Dialog1 = 2131951632;
        public static final int AppTheme_Transparent = 2131951633;
        public static final int ShapeAppearance_App_Button_Large = 2131951967;
        public static final int TextAppearance_App = 2131952022;
        public static final int TextAppearance_App_Button_Large = 2131952023;
        public static final int TextAppearance_App_H3 = 2131952024;
        public static final int TextAppearance_App_H3_Demibold = 2131952025;
        public static final int TextAppearance_App_P1 = 2131952026;
        public static final int TextAppearance_App_P1_Medium = 2131952027;
        public static final int ThemeOverlay_App_Button_Primary = 2131952253;
        public static final int ThemeOverlay_App_Button_Tertiary2 = 2131952254;
        public static final int Theme_ActivityLauncher_Transparent = 2131952148;
        public static final int Theme_RuStoreBillingClient = 2131952251;
        public static final int Theme_RuStoreSdk_Transparent = 2131952252;
        public static final int Widget_App_Button = 2131952370;
        public static final int Widget_App_Button_Large = 2131952371;
        public static final int Widget_App_Button_Large_Primary = 2131952372;
        public static final int Widget_App_Button_Large_Tertiary2 = 2131952373;
        public static final int paylib_design_body_1 = 2131952747;
        public static final int paylib_design_body_1_brand = 2131952748;
        public static final int paylib_design_body_1_critical = 2131952749;
        public static final int paylib_design_body_1_default = 2131952750;
        public static final int paylib_design_body_1_secondary = 2131952751;
        public static final int paylib_design_body_1_tertiary = 2131952752;
        public static final int paylib_design_body_1_warning = 2131952753;
        public static final int paylib_design_body_2 = 2131952754;
        public static final int paylib_design_body_2_default = 2131952755;
        public static final int paylib_design_body_3 = 2131952756;
        public static final int paylib_design_body_3_default = 2131952757;
        public static final int paylib_design_body_3_secondary = 2131952758;
        public static final int paylib_design_body_AI = 2131952759;
        public static final int paylib_design_bottom_dialog = 2131952760;
        public static final int paylib_design_bottom_dialog_dark = 2131952761;
        public static final int paylib_design_bottom_dialog_light = 2131952762;
        public static final int paylib_design_bottom_sheet_style_wrapper = 2131952763;
        public static final int paylib_design_button_1 = 2131952764;
        public static final int paylib_design_button_1_default = 2131952765;
        public static final int paylib_design_button_2 = 2131952766;
        public static final int paylib_design_button_2_default = 2131952767;
        public static final int paylib_design_caption = 2131952768;
        public static final int paylib_design_caption_2 = 2131952774;
        public static final int paylib_design_caption_brand = 2131952769;
        public static final int paylib_design_caption_default = 2131952770;
        public static final int paylib_design_caption_secondary = 2131952771;
        public static final int paylib_design_caption_tertiary = 2131952772;
        public static final int paylib_design_caption_warning = 2131952773;
        public static final int paylib_design_display_3 = 2131952775;
        public static final int paylib_design_display_3_default = 2131952776;
        public static final int paylib_design_footnote_1 = 2131952777;
        public static final int paylib_design_footnote_1_brand = 2131952778;
        public static final int paylib_design_footnote_1_critical = 2131952779;
        public static final int paylib_design_footnote_1_default = 2131952780;
        public static final int paylib_design_footnote_1_secondary = 2131952781;
        public static final int paylib_design_footnote_1_tertiary = 2131952782;
        public static final int paylib_design_footnote_1_warning = 2131952783;
        public static final int paylib_design_footnote_2 = 2131952784;
        public static final int paylib_design_footnote_2_default = 2131952785;
        public static final int paylib_design_headline_1 = 2131952786;
        public static final int paylib_design_headline_1_default = 2131952787;
        public static final int paylib_design_headline_1_inverse = 2131952788;
        public static final int paylib_design_headline_2 = 2131952789;
        public static final int paylib_design_headline_2_default = 2131952790;
        public static final int paylib_design_headline_2_secondary = 2131952791;
        public static final int paylib_design_headline_3 = 2131952792;
        public static final int paylib_design_headline_3_default = 2131952793;
        public static final int paylib_design_paragraph_1 = 2131952794;
        public static final int paylib_design_paragraph_1_default = 2131952795;
        public static final int paylib_design_paragraph_1_default_link = 2131952796;
        public static final int paylib_design_paragraph_1_secondary = 2131952797;
        public static final int paylib_design_paragraph_2 = 2131952798;
        public static final int paylib_design_paragraph_2_default = 2131952799;
        public static final int paylib_native_body_1 = 2131952800;
        public static final int paylib_native_body_1_medium = 2131952801;
        public static final int paylib_native_body_1_medium_dark = 2131952802;
        public static final int paylib_native_body_1_medium_light = 2131952803;
        public static final int paylib_native_body_2 = 2131952804;
        public static final int paylib_native_bottom_sheet_theme = 2131952805;
        public static final int paylib_native_bottom_sheet_variable_sizes = 2131952806;
        public static final int paylib_native_button = 2131952807;
        public static final int paylib_native_button_1 = 2131952810;
        public static final int paylib_native_button_primary = 2131952808;
        public static final int paylib_native_button_secondary = 2131952809;
        public static final int paylib_native_caption_secondary = 2131952811;
        public static final int paylib_native_caption_secondary_grey = 2131952812;
        public static final int paylib_native_default_theme = 2131952813;
        public static final int paylib_native_footnote = 2131952814;
        public static final int paylib_native_footnote_default = 2131952815;
        public static final int paylib_native_footnote_secondary = 2131952816;
        public static final int paylib_native_headline_1 = 2131952817;
        public static final int paylib_native_headline_2 = 2131952818;
        public static final int paylib_native_light_theme = 2131952819;
        public static final int paylib_native_modal_bottom_sheet = 2131952820;
        public static final int paylib_native_night_blue_theme = 2131952821;
        public static final int paylib_native_rs_style = 2131952822;

        private style() {}
    }

    public static final class styleable {
        public static final int[] PaylibButton;
        public static final int PaylibButton_android_enabled = 0;
        public static final int PaylibButton_android_text = 1;
        public static final int PaylibButton_paylib_button_background_color = 2;
        public static final int PaylibButton_paylib_button_desc = 3;
        public static final int PaylibButton_paylib_button_icon = 4;
        public static final int PaylibButton_paylib_button_text_color = 5;
        public static final int[] PaylibNativeTheme;
        public static final int PaylibNativeTheme_paylib_native_additional_label_bg_color = 0;
        public static final int PaylibNativeTheme_paylib_native_additional_label_color = 1;
        public static final int PaylibNativeTheme_paylib_native_background_card_saving = 2;
        public static final int PaylibNativeTheme_paylib_native_background_card_saving_label_style = 3;
        public static final int PaylibNativeTheme_paylib_native_bg_input_field = 4;
        public static final int PaylibNativeTheme_paylib_native_bg_input_field_error = 5;
        public static final int PaylibNativeTheme_paylib_native_bg_offer_area = 6;
        public static final int PaylibNativeTheme_paylib_native_button_bistro_background_color = 7;
        public static final int PaylibNativeTheme_paylib_native_button_bistro_foreground_color = 8;
        public static final int PaylibNativeTheme_paylib_native_button_primary_color = 9;
        public static final int PaylibNativeTheme_paylib_native_button_sbolpay_color = 10;
        public static final int PaylibNativeTheme_paylib_native_button_secondary_color = 11;
        public static final int PaylibNativeTheme_paylib_native_button_text_font = 12;
        public static final int PaylibNativeTheme_paylib_native_button_text_primary_color = 13;
        public static final int PaylibNativeTheme_paylib_native_button_text_secondary_color = 14;
        public static final int PaylibNativeTheme_paylib_native_button_tinkoff_background_color = 15;
        public static final int PaylibNativeTheme_paylib_native_button_tinkoff_foreground_color = 16;
        public static final int PaylibNativeTheme_paylib_native_caption_font = 17;
        public static final int PaylibNativeTheme_paylib_native_caption_label_color = 18;
        public static final int PaylibNativeTheme_paylib_native_caption_label_color_grey = 19;
        public static final int PaylibNativeTheme_paylib_native_card_icon = 20;
        public static final int PaylibNativeTheme_paylib_native_card_item_background_color = 21;
        public static final int PaylibNativeTheme_paylib_native_card_saving_action_label_text = 22;
        public static final int PaylibNativeTheme_paylib_native_card_saving_decline_label_text = 23;
        public static final int PaylibNativeTheme_paylib_native_card_saving_title_label_text = 24;
        public static final int PaylibNativeTheme_paylib_native_card_widget_card_caption_color = 25;
        public static final int PaylibNativeTheme_paylib_native_card_widget_card_change_card_color = 26;
        public static final int PaylibNativeTheme_paylib_native_card_widget_card_chevron_res = 27;
        public static final int PaylibNativeTheme_paylib_native_default_background_color = 28;
        public static final int PaylibNativeTheme_paylib_native_default_label_color = 29;
        public static final int PaylibNativeTheme_paylib_native_divider_color = 30;
        public static final int PaylibNativeTheme_paylib_native_enter_sms_coder_color = 31;
        public static final int PaylibNativeTheme_paylib_native_error_color = 32;
        public static final int PaylibNativeTheme_paylib_native_font_family_bold = 33;
        public static final int PaylibNativeTheme_paylib_native_font_family_medium = 34;
        public static final int PaylibNativeTheme_paylib_native_font_family_regular = 35;
        public static final int PaylibNativeTheme_paylib_native_header_title = 36;
        public static final int PaylibNativeTheme_paylib_native_headline_color = 37;
        public static final int PaylibNativeTheme_paylib_native_ic_back = 38;
        public static final int PaylibNativeTheme_paylib_native_ic_clear = 39;
        public static final int PaylibNativeTheme_paylib_native_ic_close_webview = 40;
        public static final int PaylibNativeTheme_paylib_native_ic_mobile_widget_color_res = 41;
        public static final int PaylibNativeTheme_paylib_native_ic_pay_success = 42;
        public static final int PaylibNativeTheme_paylib_native_icon_close_res = 43;
        public static final int PaylibNativeTheme_paylib_native_input_field_background_focused_color = 44;
        public static final int PaylibNativeTheme_paylib_native_input_field_background_unfocused_color = 45;
        public static final int PaylibNativeTheme_paylib_native_input_field_hint_color = 46;
        public static final int PaylibNativeTheme_paylib_native_invoice_icon = 47;
        public static final int PaylibNativeTheme_paylib_native_loading_icon = 48;
        public static final int PaylibNativeTheme_paylib_native_loading_screen_background = 49;
        public static final int PaylibNativeTheme_paylib_native_mobile_widget_icon = 50;
        public static final int PaylibNativeTheme_paylib_native_offer_item_background_color = 51;
        public static final int PaylibNativeTheme_paylib_native_payment_error_background = 52;
        public static final int PaylibNativeTheme_paylib_native_payment_error_icon = 53;
        public static final int PaylibNativeTheme_paylib_native_payment_error_icon_margin_text = 54;
        public static final int PaylibNativeTheme_paylib_native_payment_error_icon_margin_top = 55;
        public static final int PaylibNativeTheme_paylib_native_payment_success_background = 56;
        public static final int PaylibNativeTheme_paylib_native_payment_success_icon = 57;
        public static final int PaylibNativeTheme_paylib_native_payment_success_icon_margin = 58;
        public static final int PaylibNativeTheme_paylib_native_progress_color = 59;
        public static final int PaylibNativeTheme_paylib_native_ripple_color = 60;
        public static final int PaylibNativeTheme_paylib_native_sbolpay_icon = 61;
        public static final int PaylibNativeTheme_paylib_native_sbolpay_payment_icon = 62;
        public static final int PaylibNativeTheme_paylib_native_secondary_label_color = 63;
        public static final int PaylibNativeTheme_paylib_native_selector_payment_way_res = 64;
        public static final int PaylibNativeTheme_paylib_native_send_message_color = 65;
        public static final int PaylibNativeTheme_paylib_native_send_message_color_waiting = 66;
        public static final int PaylibNativeTheme_paylib_native_skeleton_background_end_color = 67;
        public static final int PaylibNativeTheme_paylib_native_skeleton_background_start_color = 68;
        public static final int PaylibNativeTheme_paylib_native_text_body_2_font = 69;
        public static final int PaylibNativeTheme_paylib_native_text_secondary_font = 70;
        public static final int PaylibNativeTheme_paylib_native_tinkoff_widget_icon = 71;
        public static final int PaylibNativeTheme_paylib_native_toggle_button_checked_color = 72;
        public static final int PaylibNativeTheme_paylib_native_toggle_button_unchecked_color = 73;
        public static final int PaylibNativeTheme_paylib_native_web_pay_widget_icon = 74;
        public static final int PaylibNativeTheme_paylib_native_web_payment_background_color = 75;
        public static final int[] PaylibToggleButton;
        public static final int PaylibToggleButton_android_checked = 1;
        public static final int PaylibToggleButton_android_enabled = 0;
        public static final int PaylibToggleButton_track_checked_tint = 2;
        public static final int PaylibToggleButton_track_unchecked_tint = 3;

        private styleable() {}

        static {
            PaylibButton = new int[]{android.R.attr.enabled, android.R.attr.text,
                    attr.paylib_button_background_color, attr.paylib_button_desc,
                    attr.paylib_button_icon, attr.paylib_button_text_color};
            PaylibToggleButton =
                    new int[]{android.R.attr.enabled, android.R.attr.checked, attr.track_checked_tint,
                            attr.track_unchecked_tint};
            PaylibNativeTheme = new int[]{attr.paylib_native_additional_label_bg_color,
                    attr.paylib_native_additional_label_color,
                    attr.paylib_native_background_card_saving,
                    attr.paylib_native_background_card_saving_label_style,
                    attr.paylib_native_bg_input_field, attr.paylib_native_bg_input_field_error,
                    attr.paylib_native_bg_offer_area, attr.paylib_native_button_bistro_background_color,
                    attr.paylib_native_button_bistro_foreground_color,
                    attr.paylib_native_button_primary_color, attr.paylib_native_button_sbolpay_color,
                    attr.paylib_native_button_secondary_color, attr.paylib_native_button_text_font,
                    attr.paylib_native_button_text_primary_color,
                    attr.paylib_native_button_text_secondary_color,
                    attr.paylib_native_button_tinkoff_background_color,
                    attr.paylib_native_button_tinkoff_foreground_color,
                    attr.paylib_native_caption_font, attr.paylib_native_caption_label_color,
                    attr.paylib_native_caption_label_color_grey, attr.paylib_native_card_icon,
                    attr.paylib_native_card_item_background_color,
                    attr.paylib_native_card_saving_action_label_text,
                    attr.paylib_native_card_saving_decline_label_text,
                    attr.paylib_native_card_saving_title_label_text,
                    attr.paylib_native_card_widget_card_caption_color,
                    attr.paylib_native_card_widget_card_change_card_color,
                    attr.paylib_native_card_widget_card_chevron_res,
                    attr.paylib_native_default_background_color,
                    attr.paylib_native_default_label_color, attr.paylib_native_divider_color,
                    attr.paylib_native_enter_sms_coder_color, attr.paylib_native_error_color,
                    attr.paylib_native_font_family_bold, attr.paylib_native_font_family_medium,
                    attr.paylib_native_font_family_regular, attr.paylib_native_header_title,
                    attr.paylib_native_headline_color, attr.paylib_native_ic_back,
                    attr.paylib_native_ic_clear, attr.paylib_native_ic_close_webview,
                    attr.paylib_native_ic_mobile_widget_color_res,
                    attr.paylib_native_ic_pay_success, attr.paylib_native_icon_close_res,
                    attr.paylib_native_input_field_background_focused_color,
                    attr.paylib_native_input_field_background_unfocused_color,
                    attr.paylib_native_input_field_hint_color, attr.paylib_native_invoice_icon,
                    attr.paylib_native_loading_icon, attr.paylib_native_loading_screen_background,
                    attr.paylib_native_mobile_widget_icon,
                    attr.paylib_native_offer_item_background_color,
                    attr.paylib_native_payment_error_background, attr.paylib_native_payment_error_icon,
                    attr.paylib_native_payment_error_icon_margin_text,
                    attr.paylib_native_payment_error_icon_margin_top,
                    attr.paylib_native_payment_success_background,
                    attr.paylib_native_payment_success_icon,
                    attr.paylib_native_payment_success_icon_margin,
                    attr.paylib_native_progress_color, attr.paylib_native_ripple_color,
                    attr.paylib_native_sbolpay_icon, attr.paylib_native_sbolpay_payment_icon,
                    attr.paylib_native_secondary_label_color,
                    attr.paylib_native_selector_payment_way_res,
                    attr.paylib_native_send_message_color,
                    attr.paylib_native_send_message_color_waiting,
                    attr.paylib_native_skeleton_background_end_color,
                    attr.paylib_native_skeleton_background_start_color,
                    attr.paylib_native_text_body_2_font, attr.paylib_native_text_secondary_font,
                    attr.paylib_native_tinkoff_widget_icon,
                    attr.paylib_native_toggle_button_checked_color,
                    attr.paylib_native_toggle_button_unchecked_color,
                    attr.paylib_native_web_pay_widget_icon,
                    attr.paylib_native_web_payment_background_color};
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int network_security_config = 2132082693;

        private xml() {}
    }
}
