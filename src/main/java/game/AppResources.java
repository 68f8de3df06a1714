/*
 * Holds the integer identifiers that the rest of the program uses for colors, dimensions,
 * drawables, view ids, layouts, strings, styles and styleable attribute sets. Each kind has its
 * own nested holder, so a lookup reads as AppResources.Strings.ok and so on. Nothing here runs:
 * every member is a static constant. The numbers are opaque handles that code should pass on and
 * never compute with. Styleable is the one group with structure, pairing int[] attribute sets with
 * index constants into them.
 */
package game;

/**
 * Each scalar constant is a static final int set from a literal, so Java treats it as a
 * compile-time constant and copies its value into every class that reads it. Changing a number
 * here therefore takes effect only in classes compiled again afterwards. The int[] arrays in
 * Styleable are not copied this way.
 */
public final class AppResources {

    /**
     * Color identifiers. The names are listed alphabetically, and that is not numeric order:
     * com_facebook_blue is 2131230723 while the next name holds 2131230727. No code should rely on
     * declaration order to find neighbouring values.
     */
    public static final class Colors {
        public static final int com_facebook_blue = 2131230723;
        public static final int com_facebook_loginview_text_color = 2131230727;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131230725;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131230724;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131230726;
    }

    /**
     * Dimension identifiers for login view sizing and padding, profile picture preset sizes and
     * the settings fragment picture size. As in Colors, the values do not ascend in declaration
     * order: height is 2131296284 and comes before padding_bottom at 2131296282.
     */
    public static final class Dimens {
        public static final int com_facebook_loginview_height = 2131296284;
        public static final int com_facebook_loginview_padding_bottom = 2131296282;
        public static final int com_facebook_loginview_padding_left = 2131296279;
        public static final int com_facebook_loginview_padding_right = 2131296280;
        public static final int com_facebook_loginview_padding_top = 2131296281;
        public static final int com_facebook_loginview_text_size = 2131296285;
        public static final int com_facebook_loginview_width = 2131296283;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131296288;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131296287;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131296286;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131296278;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131296277;
    }

    /**
     * Drawable identifiers. Only this group runs without a gap in declaration order: border is
     * 2130837591, each following name is one higher, and the last is 2130837623, 33 entries in
     * all. So a name's position in this list equals its offset from border.
     */
    public static final class Drawables {
        public static final int border = 2130837591;
        public static final int close = 2130837592;
        public static final int com_facebook_button_check = 2130837593;
        public static final int com_facebook_button_check_off = 2130837594;
        public static final int com_facebook_button_check_on = 2130837595;
        public static final int com_facebook_button_grey_focused = 2130837596;
        public static final int com_facebook_button_grey_normal = 2130837597;
        public static final int com_facebook_button_grey_pressed = 2130837598;
        public static final int com_facebook_close = 2130837599;
        public static final int com_facebook_icon = 2130837600;
        public static final int com_facebook_list_divider = 2130837601;
        public static final int com_facebook_list_section_header_background = 2130837602;
        public static final int com_facebook_loginbutton_blue = 2130837603;
        public static final int com_facebook_loginbutton_blue_focused = 2130837604;
        public static final int com_facebook_loginbutton_blue_normal = 2130837605;
        public static final int com_facebook_loginbutton_blue_pressed = 2130837606;
        public static final int com_facebook_loginbutton_silver = 2130837607;
        public static final int com_facebook_logo = 2130837608;
        public static final int com_facebook_picker_item_background = 2130837609;
        public static final int com_facebook_picker_list_focused = 2130837610;
        public static final int com_facebook_picker_list_longpressed = 2130837611;
        public static final int com_facebook_picker_list_pressed = 2130837612;
        public static final int com_facebook_picker_list_selector = 2130837613;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837614;
        public static final int com_facebook_picker_list_selector_disabled = 2130837615;
        public static final int com_facebook_picker_top_button = 2130837616;
        public static final int com_facebook_place_default_icon = 2130837617;
        public static final int com_facebook_profile_default_icon = 2130837618;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837619;
        public static final int com_facebook_profile_picture_blank_square = 2130837620;
        public static final int com_facebook_top_background = 2130837621;
        public static final int com_facebook_top_button = 2130837622;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837623;
    }

    /**
     * View identifiers used to find widgets inside inflated layouts. Each field is an int, not a
     * view. The short names normal, small and large are view ids too, separate from the Dimens
     * constants with similar suffixes.
     */
    public static final class Ids {
        public static final int RelativeLayout1 = 2131099739;
        public static final int bt_close_dialog_like_page = 2131099735;
        public static final int com_facebook_login_activity_progress_bar = 2131099713;
        public static final int com_facebook_picker_activity_circle = 2131099712;
        public static final int com_facebook_picker_checkbox = 2131099715;
        public static final int com_facebook_picker_checkbox_stub = 2131099719;
        public static final int com_facebook_picker_divider = 2131099723;
        public static final int com_facebook_picker_done_button = 2131099722;
        public static final int com_facebook_picker_image = 2131099716;
        public static final int com_facebook_picker_list_section_header = 2131099720;
        public static final int com_facebook_picker_list_view = 2131099711;
        public static final int com_facebook_picker_profile_pic_stub = 2131099717;
        public static final int com_facebook_picker_row_activity_circle = 2131099714;
        public static final int com_facebook_picker_title = 2131099718;
        public static final int com_facebook_picker_title_bar = 2131099725;
        public static final int com_facebook_picker_title_bar_stub = 2131099724;
        public static final int com_facebook_picker_top_bar = 2131099721;
        public static final int com_facebook_placepickerfragment_search_box_stub = 2131099726;
        public static final int com_facebook_usersettingsfragment_login_button = 2131099731;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131099729;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131099730;
        public static final int img_user = 2131099740;
        public static final int large = 2131099675;
        public static final int layout_progress_bar = 2131099736;
        public static final int normal = 2131099648;
        public static final int picker_subtitle = 2131099728;
        public static final int progressBar = 2131099737;
        public static final int progress_bar_text = 2131099738;
        public static final int root_layout_dialog_like_page = 2131099732;
        public static final int search_box = 2131099727;
        public static final int small = 2131099674;
        public static final int txtView_msg_dialog_like_page = 2131099734;
        public static final int txt_user_name = 2131099741;
        public static final int web_view_dialog_like_page = 2131099733;
    }

    /**
     * Layout identifiers, one per screen, dialog or row template, passed wherever a layout must be
     * inflated. The picker and fragment entries sit beside dialog_like_page, progress_bar_layout
     * and session_info_dialog.
     */
    public static final class Layouts {
        public static final int com_facebook_friendpickerfragment = 2130903066;
        public static final int com_facebook_login_activity_layout = 2130903067;
        public static final int com_facebook_picker_activity_circle_row = 2130903068;
        public static final int com_facebook_picker_checkbox = 2130903069;
        public static final int com_facebook_picker_image = 2130903070;
        public static final int com_facebook_picker_list_row = 2130903071;
        public static final int com_facebook_picker_list_section_header = 2130903072;
        public static final int com_facebook_picker_search_box = 2130903073;
        public static final int com_facebook_picker_title_bar = 2130903074;
        public static final int com_facebook_picker_title_bar_stub = 2130903075;
        public static final int com_facebook_placepickerfragment = 2130903076;
        public static final int com_facebook_placepickerfragment_list_row = 2130903077;
        public static final int com_facebook_usersettingsfragment = 2130903078;
        public static final int dialog_like_page = 2130903079;
        public static final int progress_bar_layout = 2130903081;
        public static final int session_info_dialog = 2130903082;
    }

    /**
     * String identifiers. Each field is only the handle of a string, not its text. Reading ok
     * yields 2131427343, and the text itself must be looked up through that number at run time.
     */
    public static final class Strings {
        public static final int com_chartboost_app_id = 2131427379;
        public static final int com_chartboost_app_signature = 2131427378;
        public static final int com_facebook_choose_friends = 2131427367;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131427352;
        public static final int com_facebook_internet_permission_error_message = 2131427371;
        public static final int com_facebook_internet_permission_error_title = 2131427370;
        public static final int com_facebook_loading = 2131427369;
        public static final int com_facebook_loginview_cancel_action = 2131427358;
        public static final int com_facebook_loginview_log_in_button = 2131427354;
        public static final int com_facebook_loginview_log_out_action = 2131427357;
        public static final int com_facebook_loginview_log_out_button = 2131427353;
        public static final int com_facebook_loginview_logged_in_as = 2131427355;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131427356;
        public static final int com_facebook_logo_content_description = 2131427359;
        public static final int com_facebook_nearby = 2131427368;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131427364;
        public static final int com_facebook_placepicker_subtitle_format = 2131427363;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131427365;
        public static final int com_facebook_picker_done_button_text = 2131427366;
        public static final int com_facebook_requesterror_password_changed = 2131427374;
        public static final int com_facebook_requesterror_permissions = 2131427376;
        public static final int com_facebook_requesterror_reconnect = 2131427375;
        public static final int com_facebook_requesterror_relogin = 2131427373;
        public static final int com_facebook_requesterror_web_login = 2131427372;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131427360;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131427361;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131427362;
        public static final int com_flurry_product_api_key = 2131427377;
        public static final int error = 2131427347;
        public static final int exception = 2131427350;
        public static final int hello_user = 2131427344;
        public static final int msg_like_page = 2131427341;
        public static final int ok = 2131427343;
        public static final int permission_not_granted = 2131427342;
        public static final int photo_post = 2131427349;
        public static final int status_update = 2131427348;
        public static final int success = 2131427345;
        public static final int successfully_posted_post = 2131427346;
        public static final int updating_timeline = 2131427351;
    }

    /**
     * Style identifiers: two theme entries and two login view styles, default and silver, usable
     * wherever a style identifier is expected.
     */
    public static final class Styles {
        public static final int AppBaseTheme = 2131493003;
        public static final int AppTheme = 2131493004;
        public static final int com_facebook_loginview_default_style = 2131493005;
        public static final int com_facebook_loginview_silver_style = 2131493006;
    }

    /**
     * Each int[] lists attribute identifiers. Each scalar whose name starts with an array's name
     * is a position in that array, so reading an attribute needs both the array and the index. An
     * index constant is valid only for its own array.
     */
    public static final class Styleable {
        /**
         * The friend picker set holds a single attribute, so its only index is 0.
         */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_friend_picker_fragment = {2130772085};
        /**
         * Indexes 0 to 3 into com_facebook_login_view, in array order. For example,
         * com_facebook_login_view_logout_text is 3, which selects 2130772093, the fourth entry.
         */
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_login_view = {2130772090, 2130772091, 2130772092, 2130772093};
        /**
         * Indexes 0 to 6 into the seven-entry com_facebook_picker_fragment array, declared
         * alphabetically rather than by index. show_pictures is 0 and selects 2130772078;
         * done_button_background is 6 and selects 2130772084. Every index must be checked by
         * value, since none follows from its place here.
         */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_picker_fragment = {2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084};
        /**
         * Indexes 0 to 3 into com_facebook_place_picker_fragment, declared in array order. For
         * example, show_search_box is 3 and selects 2130772089.
         */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_place_picker_fragment = {2130772086, 2130772087, 2130772088, 2130772089};
        /**
         * The two indexes here are declared in reverse of array order: is_cropped is 1 and
         * preset_size is 0, so preset_size selects 2130772094.
         */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] com_facebook_profile_picture_view = {2130772094, 2130772095};
    }
}
