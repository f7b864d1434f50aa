package me.welvelor.hekrweb;

public final class R {
    public static final class styleable {
        public static final int ButtonCompat_buttonColor = 0;
        public static final int ButtonCompat_buttonRaised = 1;
        public static final int DualControlLayout_primaryButtonText = 1;
        public static final int DualControlLayout_secondaryButtonText = 2;
        public static final int DualControlLayout_stackedMargin = 0;
        public static final int TextViewWithLeading_leading = 0;
        public static final int[] ButtonCompat = {2130772150, 2130772151};
        public static final int[] DualControlLayout = {2130772242, 2130772243, 2130772244};
        public static final int[] TextViewWithLeading = {2130772461};
    }

    public static final class attr {


        public static final int buttonColor = 2130772150;
        public static final int buttonRaised = 2130772151;
        public static final int leading = 2130772461;


        public static final int primaryButtonText = 2130772243;
        public static final int secondaryButtonText = 2130772244;
        public static final int stackedMargin = 2130772242;
        public static final int select_dialog_multichoice = 2130771972;
        public static final int select_dialog_singlechoice = 2130771973;

    }

    public static final class color {

        public static final int color_picker_background_color = 2131623996;
        public static final int color_picker_border_color = 2131623997;
        public static final int dropdown_dark_divider_color = 2131624016;
        public static final int dropdown_divider_color = 2131624017;
    }

    public static final class dimen {
        public static final int color_button_height = 2131361885;
        public static final int color_picker_gradient_margin = 2131361886;
        public static final int config_min_scaling_span = 2131361892;
        public static final int dropdown_item_divider_height = 2131361929;
        public static final int dropdown_item_height = 2131361930;
        public static final int keyboard_accessory_chip_height = 2131361950;
        public static final int keyboard_accessory_half_padding = 2131361951;
        public static final int keyboard_accessory_height = 2131361952;
        public static final int keyboard_accessory_padding = 2131361953;
        public static final int keyboard_accessory_text_size = 2131361954;
        public static final int link_preview_overlay_radius = 2131361955;

    }

    public static final class drawable {
        public static final int autofill_chip_inset = 2130837769;
        public static final int bubble = 2130837807;
        public static final int bubble_arrow_up = 2130837808;
        public static final int button_borderless_compat = 2130837809;
        public static final int button_compat = 2130837810;
        public static final int button_compat_shape = 2130837811;
        public static final int color_button_background = 2130837827;
        public static final int color_picker_advanced_select_handle = 2130837829;
        public static final int color_picker_border = 2130837830;
        public static final int dropdown_label_color = 2130837993;
        public static final int dropdown_popup_background = 2130837994;
        public static final int dropdown_popup_background_down = 2130837995;
        public static final int dropdown_popup_background_up = 2130837996;
        public static final int ic_menu_share_holo_light = 2130838251;
        public static final int ic_search = 2130838254;
        public static final int ic_warning = 2130838255;
        public static final int ondemand_overlay = 2130838618;
        public static final int verify_checkmark = 2130838888;
    }

    public static final class id {

        public static final int download_service_notification = 2131820580;
        public static final int dropdown_popup_window = 2131820581;

        public static final int color_picker_advanced = 2131821940;
        public static final int color_picker_simple = 2131821941;
        public static final int gradient = 2131821939;
        public static final int gradient_border = 2131821938;
        public static final int more_colors_button = 2131821943;
        public static final int more_colors_button_border = 2131821942;
        public static final int selected_color_view = 2131821945;
        public static final int selected_color_view_border = 2131821944;

        public static final int arrow_image = 2131823308;
        public static final int sub_text = 2131823310;
        public static final int main_text = 2131823309;
        public static final int icon_view = 2131823306;
        public static final int text_wrapper = 2131823307;

        public static final int pickers = 2131823302;
        public static final int top_view = 2131823305;
        public static final int position_in_year = 2131823303;
        public static final int date_picker = 2131821967;
        public static final int time_picker = 2131821968;
        public static final int date_time_suggestion = 2131821969;
        public static final int date_time_suggestion_value = 2131821970;
        public static final int date_time_suggestion_label = 2131821971;

        public static final int year = 2131821925;

        public static final int hour = 2131821928;
        public static final int minute = 2131822999;
        public static final int second_colon = 2131823000;
        public static final int second_dot = 2131823002;
        public static final int second = 2131823001;
        public static final int milli = 2131823003;
        public static final int ampm = 2131823004;

        public static final int text = 2131820747;
        public static final int title = 2131820756;

        public static final int seek_bar = 2131821567;


        public static final int autofill_keyboard_accessory_item_label = 2131821803;
        public static final int autofill_keyboard_accessory_item_sublabel = 2131821804;


        public static final int dropdown_label_wrapper = 2131822137;
        public static final int dropdown_label = 2131822138;
        public static final int dropdown_sublabel = 2131822139;
        public static final int dropdown_icon = 2131822140;

        public static final int select_action_menu_cut = 2131823404;
        public static final int select_action_menu_copy = 2131823405;
        public static final int select_action_menu_paste = 2131823406;
        public static final int select_action_menu_share = 2131823407;
        public static final int select_action_menu_select_all = 2131823408;
        public static final int select_action_menu_text_processing_menus = 2131823409;
        public static final int select_action_menu_web_search = 2131823410;
        public static final int color_button_swatch = 2131823398;
    }

    public static final class layout {

        public static final int autofill_keyboard_accessory_icon = 2130968721;
        public static final int autofill_keyboard_accessory_item = 2130968722;

        public static final int validation_message_bubble = 2130969119;

        public static final int two_field_date_picker = 2130969117;

        public static final int date_time_suggestion = 2130968754;
        public static final int date_time_picker_dialog = 2130968753;

        public static final int dropdown_item = 2130968805;
        public static final int multi_field_time_picker_dialog = 2130969006;


        public static final int color_picker_dialog_title = 2130968743;
        public static final int color_picker_dialog_content = 2130968742;
        public static final int color_picker_advanced_component = 2130968741;
    }

    public static final class raw {
        public static final int empty = 2131230734;
        public static final int webviewjavascriptbridge = 2131230742;
        public static final int webviewjavascriptbridge2 = 2131230743;
    }

    public static final class menu {
        public static final int select_action_menu = 2131886081;
    }

    public static final class style {

        public static final int DropdownPopupWindow = 2131427377;
        public static final int SelectPopupDialog = 2131427394;

        public static final int ButtonCompat = 2131427372;
        public static final int ButtonCompatBase = 2131427373;
        public static final int ButtonCompatBorderless = 2131427374;
        public static final int ButtonCompatBorderlessOverlay = 2131427375;
        public static final int ButtonCompatOverlay = 2131427376;

        public static final int SelectActionMenuShare = 2131427392;
        public static final int SelectActionMenuWebSearch = 2131427393;
    }

    public static final class string {

        public static final int autofill_keyboard_accessory_content_description = 2131296307;
        public static final int autofill_popup_content_description = 2131296308;
        public static final int color_picker_button_black = 2131296309;
        public static final int color_picker_button_blue = 2131296310;
        public static final int color_picker_button_cancel = 2131296311;
        public static final int color_picker_button_cyan = 2131296312;
        public static final int color_picker_button_green = 2131296313;
        public static final int color_picker_button_magenta = 2131296314;
        public static final int color_picker_button_more = 2131296315;
        public static final int color_picker_button_red = 2131296316;
        public static final int color_picker_button_set = 2131296317;
        public static final int color_picker_button_white = 2131296318;
        public static final int color_picker_button_yellow = 2131296319;
        public static final int color_picker_dialog_title = 2131296320;
        public static final int color_picker_hue = 2131296321;
        public static final int color_picker_saturation = 2131296322;
        public static final int color_picker_value = 2131296323;
        public static final int date_picker_dialog_clear = 2131296325;
        public static final int date_picker_dialog_other_button_label = 2131296326;
        public static final int date_picker_dialog_set = 2131296327;
        public static final int date_picker_dialog_title = 2131296328;
        public static final int date_time_picker_dialog_title = 2131296329;
        public static final int accessibility_date_picker_month = 2131296294;
        public static final int accessibility_date_picker_week = 2131296295;
        public static final int accessibility_date_picker_year = 2131296296;
        public static final int accessibility_datetime_picker_date = 2131296297;
        public static final int accessibility_datetime_picker_time = 2131296298;
        public static final int month_picker_dialog_title = 2131296336;
        public static final int accessibility_time_picker_ampm = 2131296299;
        public static final int accessibility_time_picker_hour = 2131296300;
        public static final int accessibility_time_picker_milli = 2131296301;
        public static final int accessibility_time_picker_minute = 2131296302;
        public static final int accessibility_time_picker_second = 2131296303;
        public static final int time_picker_dialog_am = 2131296343;
        public static final int time_picker_dialog_hour_minute_separator = 2131296344;
        public static final int time_picker_dialog_minute_second_separator = 2131296345;
        public static final int time_picker_dialog_pm = 2131296346;
        public static final int time_picker_dialog_second_subsecond_separator = 2131296347;
        public static final int time_picker_dialog_title = 2131296348;
        public static final int week_picker_dialog_title = 2131296350;

        public static final int low_memory_error = 2131296330;
        public static final int media_player_error_button = 2131296331;
        public static final int media_player_error_text_invalid_progressive_playback = 2131296332;
        public static final int media_player_error_text_unknown = 2131296333;
        public static final int media_player_error_title = 2131296334;
        public static final int media_player_loading_video = 2131296335;
        public static final int opening_file_error = 2131296337;
        public static final int updating_chrome = 2131296349;

        public static final int password_generation_popup_content_description = 2131296338;

        public static final int copy_to_clipboard_failure_message = 2131296324;

        public static final int profiler_error_toast = 2131296339;
        public static final int profiler_no_storage_toast = 2131296340;
        public static final int profiler_started_toast = 2131296341;
        public static final int profiler_stopped_toast = 2131296342;

        /**
         *	Actionbar title and labels for text selection.
         */
        public static final int actionbar_textselection_title = 2131296305;
        public static final int actionbar_share = 2131296304;
        public static final int actionbar_web_search = 2131296306;

        public static final int select_store_message = 2131298570;
        public static final int unsupported_store_message = 2131298584;
        public static final int download_no_permission_toast = 2131298506;
        public static final int decompression_progress_message = 2131298501;
        public static final int download_progress_message = 2131298507;
        public static final int download_finished_toast = 2131298505;
        public static final int download_start_toast = 2131298508;
        public static final int download_failed_toast = 2131298504;
        public static final int download_already_exists_toast = 2131298502;
        public static final int download_failed_message = 2131298503;
        public static final int xwalk_close = 2131298587;
        public static final int google_play_store = 2131298513;
        public static final int xwalk_cancel = 2131298586;
        public static final int xwalk_retry = 2131298590;
        public static final int xwalk_continue = 2131298588;
        public static final int xwalk_get_crosswalk = 2131298589;
        public static final int startup_older_version_title = 2131298581;
        public static final int startup_older_version_message = 2131298580;
        public static final int startup_newer_version_message = 2131298576;
        public static final int startup_newer_version_title = 2131298577;
        public static final int startup_architecture_mismatch_message = 2131298574;
        public static final int startup_architecture_mismatch_title = 2131298575;
        public static final int startup_not_found_message = 2131298578;
        public static final int startup_not_found_title = 2131298579;
        public static final int startup_signature_check_error_message = 2131298582;
        public static final int startup_signature_check_error_title = 2131298583;
        public static final int http_auth_password = 2131298516;
        public static final int http_auth_log_in = 2131298515;
        public static final int http_auth_user_name = 2131298518;
        public static final int http_auth_title = 2131298517;
        public static final int ssl_error_deny_request = 2131298573;
        public static final int ssl_alert_title = 2131298572;
        public static final int crosswalk_install_title = 2131298500;
        public static final int js_alert_title = 2131298520;
        public static final int js_confirm_title = 2131298521;
        public static final int js_prompt_title = 2131298522;
        public static final int app_name = 2131298164;
    }
}
