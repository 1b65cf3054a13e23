/*
 * Declares named int constants, grouped into static nested classes by resource kind: view ids,
 * integers, colors, dimensions, drawables, booleans, attributes, strings and arrays. There are no
 * methods and no mutable state, so callers only read fields such as R2.id.tv_name, and no call
 * order applies. Each field is a static final int with a constant initializer, so it is a
 * compile-time constant. It can appear in switch case labels and annotation arguments. javac
 * copies its value into every class that uses it, so changing a value here takes effect only after
 * those classes are recompiled. Within one nested class the constants share their upper 16 bits,
 * and that prefix differs between nested classes, so no two fields in R2 hold the same value.
 */
package com.ralmenix.vdoor;

/**
 * Holds no fields or methods of its own, only static nested classes. A reference such as
 * R2.color.colorMain therefore needs no R2 instance, and reading it does not run any
 * initialization code, since the value is inlined at compile time.
 */
public final class R2 {
    /**
     * Holds 151 view id constants, each with upper half 0x7f0c. The low 16 bits give the field's
     * 1-based position here: they run from 0x0001 at action0 to 0x0097 at wrap_content. Names are
     * sorted by character code, so digits and uppercase letters come before '_' and lowercase
     * letters. That is why action0 precedes action_bar and chTalkTime precedes ch_talk_time.
     * Inserting a name in its sorted place while keeping this numbering would shift the value of
     * every field after it.
     */
    public static final class id {
        /**
         * 0x7f0c0001 is 2130706432 (0x7f000000) + 786432 (0x0c0000) + 1 = 2131492865 in decimal.
         * Every value in R2 is below 0x80000000, so each stays a positive int with no sign
         * overflow.
         */
        public static final int action0 = 0x7f0c0001;
        public static final int action_bar = 0x7f0c0002;
        public static final int action_bar_activity_content = 0x7f0c0003;
        public static final int action_bar_container = 0x7f0c0004;
        public static final int action_bar_root = 0x7f0c0005;
        public static final int action_bar_spinner = 0x7f0c0006;
        public static final int action_bar_subtitle = 0x7f0c0007;
        public static final int action_bar_title = 0x7f0c0008;
        public static final int action_container = 0x7f0c0009;
        public static final int action_context_bar = 0x7f0c000a;
        public static final int action_divider = 0x7f0c000b;
        public static final int action_image = 0x7f0c000c;
        public static final int action_menu_divider = 0x7f0c000d;
        public static final int action_menu_presenter = 0x7f0c000e;
        public static final int action_mode_bar = 0x7f0c000f;
        public static final int action_mode_bar_stub = 0x7f0c0010;
        public static final int action_mode_close_button = 0x7f0c0011;
        public static final int action_text = 0x7f0c0012;
        public static final int actions = 0x7f0c0013;
        public static final int activity_chooser_view_content = 0x7f0c0014;
        public static final int add = 0x7f0c0015;
        public static final int alertTitle = 0x7f0c0016;
        public static final int alignBounds = 0x7f0c0017;
        public static final int alignMargins = 0x7f0c0018;
        public static final int always = 0x7f0c0019;
        public static final int animation = 0x7f0c001a;
        public static final int beginning = 0x7f0c001b;
        public static final int bottom = 0x7f0c001c;
        public static final int buttonPanel = 0x7f0c001d;
        public static final int call_name_textview = 0x7f0c001e;
        public static final int cancel_action = 0x7f0c001f;
        /**
         * chTalkTime (0x7f0c0020, 32nd) and ch_talk_time on the next line (0x7f0c0021, 33rd) are
         * separate constants with different values, so swapping one name for the other changes
         * which id is used.
         */
        public static final int chTalkTime = 0x7f0c0020;
        public static final int ch_talk_time = 0x7f0c0021;
        public static final int checkbox = 0x7f0c0022;
        public static final int chronometer = 0x7f0c0023;
        public static final int close_button = 0x7f0c0024;
        public static final int collapseActionView = 0x7f0c0025;
        public static final int container = 0x7f0c0026;
        public static final int contentPanel = 0x7f0c0027;
        public static final int custom = 0x7f0c0028;
        public static final int customPanel = 0x7f0c0029;
        public static final int decor_content_parent = 0x7f0c002a;
        public static final int default_activity_button = 0x7f0c002b;
        public static final int disableHome = 0x7f0c002c;
        public static final int edit_query = 0x7f0c002d;
        public static final int end = 0x7f0c002e;
        public static final int end_padder = 0x7f0c002f;
        public static final int expand_activities_button = 0x7f0c0030;
        public static final int expanded_menu = 0x7f0c0031;
        public static final int glow_pad_view_audio = 0x7f0c0032;
        public static final int glow_pad_view_video = 0x7f0c0033;
        public static final int home = 0x7f0c0034;
        public static final int homeAsUp = 0x7f0c0035;
        public static final int horizontal = 0x7f0c0036;
        public static final int icon = 0x7f0c0037;
        public static final int icon_group = 0x7f0c0038;
        public static final int ifRoom = 0x7f0c0039;
        public static final int image = 0x7f0c003a;
        /**
         * The numbered names imageView1, textView1 and textView4 are kept as they stand. Their
         * digits are only part of the name and have no link to the value, which is set by sorted
         * position alone.
         */
        public static final int imageView1 = 0x7f0c003b;
        public static final int info = 0x7f0c003c;
        public static final int item_touch_helper_previous_elevation = 0x7f0c003d;
        public static final int ivAvatar = 0x7f0c003e;
        public static final int ivSwitchCamera = 0x7f0c003f;
        public static final int line1 = 0x7f0c0040;
        public static final int line3 = 0x7f0c0041;
        public static final int listMode = 0x7f0c0042;
        public static final int list_item = 0x7f0c0043;
        public static final int llBtnArea = 0x7f0c0044;
        public static final int llOperationArea = 0x7f0c0045;
        public static final int media_actions = 0x7f0c0046;
        public static final int middle = 0x7f0c0047;
        public static final int multiply = 0x7f0c0048;
        public static final int never = 0x7f0c0049;
        public static final int none = 0x7f0c004a;
        public static final int normal = 0x7f0c004b;
        public static final int notification_background = 0x7f0c004c;
        public static final int notification_main_column = 0x7f0c004d;
        public static final int notification_main_column_container = 0x7f0c004e;
        public static final int parentPanel = 0x7f0c004f;
        public static final int progress_circular = 0x7f0c0050;
        public static final int progress_horizontal = 0x7f0c0051;
        public static final int radio = 0x7f0c0052;
        public static final int right_icon = 0x7f0c0053;
        public static final int right_side = 0x7f0c0054;
        public static final int rlRoot = 0x7f0c0055;
        public static final int screen = 0x7f0c0056;
        public static final int scrollIndicatorDown = 0x7f0c0057;
        public static final int scrollIndicatorUp = 0x7f0c0058;
        public static final int scrollView = 0x7f0c0059;
        public static final int search_badge = 0x7f0c005a;
        public static final int search_bar = 0x7f0c005b;
        public static final int search_button = 0x7f0c005c;
        public static final int search_close_btn = 0x7f0c005d;
        public static final int search_edit_frame = 0x7f0c005e;
        public static final int search_go_btn = 0x7f0c005f;
        public static final int search_mag_icon = 0x7f0c0060;
        public static final int search_plate = 0x7f0c0061;
        public static final int search_src_text = 0x7f0c0062;
        public static final int search_voice_btn = 0x7f0c0063;
        public static final int select_dialog_listview = 0x7f0c0064;

        /**
         * The blank lines around sfvrLocalVideoView and sfvrRemoteVideoView do not break the
         * numbering: 0x65 follows 0x64 of select_dialog_listview, and 0x67 of shortcut follows
         * 0x66.
         */
        public static final int sfvrLocalVideoView = 0x7f0c0065;
        public static final int sfvrRemoteVideoView = 0x7f0c0066;

        public static final int shortcut = 0x7f0c0067;
        public static final int showCustom = 0x7f0c0068;
        public static final int showHome = 0x7f0c0069;
        public static final int showTitle = 0x7f0c006a;
        public static final int spacer = 0x7f0c006b;
        public static final int split_action_bar = 0x7f0c006c;
        public static final int src_atop = 0x7f0c006d;
        public static final int src_in = 0x7f0c006e;
        public static final int src_over = 0x7f0c006f;
        public static final int status_bar_latest_event_content = 0x7f0c0070;
        public static final int submenuarrow = 0x7f0c0071;
        public static final int submit_area = 0x7f0c0072;
        public static final int tabMode = 0x7f0c0073;
        public static final int text = 0x7f0c0074;
        public static final int text2 = 0x7f0c0075;
        public static final int textSpacerNoButtons = 0x7f0c0076;
        public static final int textSpacerNoTitle = 0x7f0c0077;
        public static final int textView1 = 0x7f0c0078;
        public static final int textView4 = 0x7f0c0079;
        public static final int time = 0x7f0c007a;
        public static final int title = 0x7f0c007b;
        public static final int titleDividerNoCustom = 0x7f0c007c;
        public static final int title_template = 0x7f0c007d;
        public static final int top = 0x7f0c007e;
        public static final int topPanel = 0x7f0c007f;
        /**
         * The camel-case tv names and the underscore tv_ names form two separate runs of values.
         * tvName is 0x7f0c0083 (131st) while tv_name is 0x7f0c008a (138th), and tvReject is
         * 0x7f0c0084 while tv_reject is 0x7f0c008c. Names that look alike must not be used
         * interchangeably.
         */
        public static final int tvAnswer = 0x7f0c0080;
        public static final int tvCancel = 0x7f0c0081;
        public static final int tvMiddle = 0x7f0c0082;
        public static final int tvName = 0x7f0c0083;
        public static final int tvReject = 0x7f0c0084;
        public static final int tv_call_name = 0x7f0c0085;
        public static final int tv_call_type = 0x7f0c0086;
        public static final int tv_earphone = 0x7f0c0087;
        public static final int tv_hands_free = 0x7f0c0088;
        public static final int tv_hang_up = 0x7f0c0089;
        public static final int tv_name = 0x7f0c008a;
        public static final int tv_open_door = 0x7f0c008b;
        public static final int tv_reject = 0x7f0c008c;
        public static final int tv_video = 0x7f0c008d;
        /**
         * Worked example: tv_voice is 0x7f0c008e, and 0x8e is 142, so it is the 142nd id field.
         * This counts the 100 fields before the first blank line, the 2 sfvr fields and 40 more
         * from shortcut onward.
         */
        public static final int tv_voice = 0x7f0c008e;
        public static final int up = 0x7f0c008f;
        public static final int useLogo = 0x7f0c0090;
        public static final int vertical = 0x7f0c0091;
        public static final int view_move_down = 0x7f0c0092;
        /**
         * The three vs_ ids sit together here only because of sorting, just after view_move_down
         * and before withText. Their consecutive values 0x93 to 0x95 do not group them in any
         * other way.
         */
        public static final int vs_door_talking_handle_layout = 0x7f0c0093;
        public static final int vs_talking_handle_layout = 0x7f0c0094;
        public static final int vs_video_answer_layout = 0x7f0c0095;
        public static final int withText = 0x7f0c0096;
        public static final int wrap_content = 0x7f0c0097;

    }

    /**
     * Holds 4 integer constants with upper half 0x7f0d, numbered 0x0001 to 0x0004 in sorted-name
     * order. No other nested class uses this prefix.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 0x7f0d0001;
        public static final int abc_config_activityShortDur = 0x7f0d0002;
        public static final int cancel_button_image_alpha = 0x7f0d0003;
        public static final int status_bar_notification_info_maxnum = 0x7f0d0004;
    }

    /**
     * Holds 101 color constants with upper half 0x7f06, numbered 0x0001 at
     * abc_background_cache_hint_selector_material_dark through 0x0065 at wave_line_color_two.
     * Several names here also appear in attr, such as colorAccent, colorPrimary and
     * colorPrimaryDark. Those pairs hold different values, so the nested class name must always
     * qualify the field.
     */
    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f060001;
        public static final int abc_background_cache_hint_selector_material_light = 0x7f060002;
        public static final int abc_btn_colored_borderless_text_material = 0x7f060003;
        public static final int abc_btn_colored_text_material = 0x7f060004;
        public static final int abc_color_highlight_material = 0x7f060005;
        public static final int abc_hint_foreground_material_dark = 0x7f060006;
        public static final int abc_hint_foreground_material_light = 0x7f060007;
        public static final int abc_input_method_navigation_guard = 0x7f060008;
        public static final int abc_primary_text_disable_only_material_dark = 0x7f060009;
        public static final int abc_primary_text_disable_only_material_light = 0x7f06000a;
        public static final int abc_primary_text_material_dark = 0x7f06000b;
        public static final int abc_primary_text_material_light = 0x7f06000c;
        public static final int abc_search_url_text = 0x7f06000d;
        public static final int abc_search_url_text_normal = 0x7f06000e;
        public static final int abc_search_url_text_pressed = 0x7f06000f;
        public static final int abc_search_url_text_selected = 0x7f060010;
        public static final int abc_secondary_text_material_dark = 0x7f060011;
        public static final int abc_secondary_text_material_light = 0x7f060012;
        public static final int abc_tint_btn_checkable = 0x7f060013;
        public static final int abc_tint_default = 0x7f060014;
        public static final int abc_tint_edittext = 0x7f060015;
        public static final int abc_tint_seek_thumb = 0x7f060016;
        public static final int abc_tint_spinner = 0x7f060017;
        public static final int abc_tint_switch_thumb = 0x7f060018;
        public static final int abc_tint_switch_track = 0x7f060019;
        public static final int accent_material_dark = 0x7f06001a;
        public static final int accent_material_light = 0x7f06001b;
        public static final int background_floating_material_dark = 0x7f06001c;
        public static final int background_floating_material_light = 0x7f06001d;
        public static final int background_material_dark = 0x7f06001e;
        public static final int background_material_light = 0x7f06001f;
        public static final int bright_foreground_disabled_material_dark = 0x7f060020;
        public static final int bright_foreground_disabled_material_light = 0x7f060021;
        public static final int bright_foreground_inverse_material_dark = 0x7f060022;
        public static final int bright_foreground_inverse_material_light = 0x7f060023;
        public static final int bright_foreground_material_dark = 0x7f060024;
        public static final int bright_foreground_material_light = 0x7f060025;
        public static final int button_material_dark = 0x7f060026;
        public static final int button_material_light = 0x7f060027;
        /**
         * color63, color66, color69 and color6e sort before colorAccent because the digit '6'
         * comes before 'A' in character order. Among themselves the suffixes sort as text, so
         * color6e follows color69.
         */
        public static final int color63 = 0x7f060028;
        public static final int color66 = 0x7f060029;
        public static final int color69 = 0x7f06002a;
        public static final int color6e = 0x7f06002b;
        /**
         * R2.color.colorAccent is 0x7f06002c (44th color), while R2.attr.colorAccent is 0x7f040047
         * (71st attribute). Writing the wrong nested class compiles without error but yields a
         * different value.
         */
        public static final int colorAccent = 0x7f06002c;
        public static final int colorDivider = 0x7f06002d;
        public static final int colorMain = 0x7f06002e;
        public static final int colorMainPressSelect = 0x7f06002f;
        public static final int colorPrimary = 0x7f060030;
        public static final int colorPrimaryDark = 0x7f060031;
        public static final int dim_foreground_disabled_material_dark = 0x7f060032;
        public static final int dim_foreground_disabled_material_light = 0x7f060033;
        public static final int dim_foreground_material_dark = 0x7f060034;
        public static final int dim_foreground_material_light = 0x7f060035;
        public static final int foreground_material_dark = 0x7f060036;
        public static final int foreground_material_light = 0x7f060037;
        public static final int handle_color = 0x7f060038;
        public static final int highlighted_text_material_dark = 0x7f060039;
        public static final int highlighted_text_material_light = 0x7f06003a;
        public static final int material_blue_grey_800 = 0x7f06003b;
        public static final int material_blue_grey_900 = 0x7f06003c;
        public static final int material_blue_grey_950 = 0x7f06003d;
        public static final int material_deep_teal_200 = 0x7f06003e;
        public static final int material_deep_teal_500 = 0x7f06003f;
        public static final int material_grey_100 = 0x7f060040;
        public static final int material_grey_300 = 0x7f060041;
        public static final int material_grey_50 = 0x7f060042;
        public static final int material_grey_600 = 0x7f060043;
        public static final int material_grey_800 = 0x7f060044;
        public static final int material_grey_850 = 0x7f060045;
        public static final int material_grey_900 = 0x7f060046;
        public static final int notification_action_color_filter = 0x7f060047;
        public static final int notification_icon_bg_color = 0x7f060048;
        public static final int notification_material_background_media_default_color = 0x7f060049;
        public static final int primary_dark_material_dark = 0x7f06004a;
        public static final int primary_dark_material_light = 0x7f06004b;
        public static final int primary_material_dark = 0x7f06004c;
        public static final int primary_material_light = 0x7f06004d;
        public static final int primary_text_default_material_dark = 0x7f06004e;
        public static final int primary_text_default_material_light = 0x7f06004f;
        public static final int primary_text_disabled_material_dark = 0x7f060050;
        public static final int primary_text_disabled_material_light = 0x7f060051;
        public static final int reject_normal = 0x7f060052;
        public static final int reject_pressed = 0x7f060053;
        public static final int ripple_material_dark = 0x7f060054;
        public static final int ripple_material_light = 0x7f060055;
        public static final int secondary_text_default_material_dark = 0x7f060056;
        public static final int secondary_text_default_material_light = 0x7f060057;
        public static final int secondary_text_disabled_material_dark = 0x7f060058;
        public static final int secondary_text_disabled_material_light = 0x7f060059;
        public static final int sub_title_color = 0x7f06005a;
        public static final int switch_thumb_disabled_material_dark = 0x7f06005b;
        public static final int switch_thumb_disabled_material_light = 0x7f06005c;
        public static final int switch_thumb_material_dark = 0x7f06005d;
        public static final int switch_thumb_material_light = 0x7f06005e;
        public static final int switch_thumb_normal_material_dark = 0x7f06005f;
        public static final int switch_thumb_normal_material_light = 0x7f060060;
        public static final int time_color = 0x7f060061;
        public static final int title_color = 0x7f060062;
        /**
         * The three wave_line_color fields sort as text, one then third then two. Their values
         * 0x63, 0x64 and 0x65 follow that order, not the order of the words as counts.
         */
        public static final int wave_line_color_one = 0x7f060063;
        public static final int wave_line_color_third = 0x7f060064;
        public static final int wave_line_color_two = 0x7f060065;
    }

    /**
     * Holds 184 dimension constants with upper half 0x7f08, numbered 0x0001 to 0x00b8. The
     * capitalized names BiggerTextSize through NormalTextSize come first because uppercase letters
     * sort before lowercase ones.
     */
    public static final class dimen {
        public static final int BiggerTextSize = 0x7f080001;
        public static final int HintTextSize = 0x7f080002;
        public static final int NormalPadding = 0x7f080003;
        public static final int NormalTextSize = 0x7f080004;
        public static final int abc_action_bar_content_inset_material = 0x7f080005;
        public static final int abc_action_bar_content_inset_with_nav = 0x7f080006;
        public static final int abc_action_bar_default_height_material = 0x7f080007;
        public static final int abc_action_bar_default_padding_end_material = 0x7f080008;
        public static final int abc_action_bar_default_padding_start_material = 0x7f080009;
        public static final int abc_action_bar_elevation_material = 0x7f08000a;
        public static final int abc_action_bar_icon_vertical_padding_material = 0x7f08000b;
        public static final int abc_action_bar_overflow_padding_end_material = 0x7f08000c;
        public static final int abc_action_bar_overflow_padding_start_material = 0x7f08000d;
        public static final int abc_action_bar_progress_bar_size = 0x7f08000e;
        public static final int abc_action_bar_stacked_max_height = 0x7f08000f;
        public static final int abc_action_bar_stacked_tab_max_width = 0x7f080010;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080011;
        public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080012;
        public static final int abc_action_button_min_height_material = 0x7f080013;
        public static final int abc_action_button_min_width_material = 0x7f080014;
        public static final int abc_action_button_min_width_overflow_material = 0x7f080015;
        public static final int abc_alert_dialog_button_bar_height = 0x7f080016;
        public static final int abc_button_inset_horizontal_material = 0x7f080017;
        public static final int abc_button_inset_vertical_material = 0x7f080018;
        public static final int abc_button_padding_horizontal_material = 0x7f080019;
        public static final int abc_button_padding_vertical_material = 0x7f08001a;
        public static final int abc_cascading_menus_min_smallest_width = 0x7f08001b;
        public static final int abc_config_prefDialogWidth = 0x7f08001c;
        public static final int abc_control_corner_material = 0x7f08001d;
        public static final int abc_control_inset_material = 0x7f08001e;
        public static final int abc_control_padding_material = 0x7f08001f;
        public static final int abc_dialog_fixed_height_major = 0x7f080020;
        public static final int abc_dialog_fixed_height_minor = 0x7f080021;
        public static final int abc_dialog_fixed_width_major = 0x7f080022;
        public static final int abc_dialog_fixed_width_minor = 0x7f080023;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f080024;
        public static final int abc_dialog_list_padding_top_no_title = 0x7f080025;
        public static final int abc_dialog_min_width_major = 0x7f080026;
        public static final int abc_dialog_min_width_minor = 0x7f080027;
        public static final int abc_dialog_padding_material = 0x7f080028;
        public static final int abc_dialog_padding_top_material = 0x7f080029;
        public static final int abc_dialog_title_divider_material = 0x7f08002a;
        public static final int abc_disabled_alpha_material_dark = 0x7f08002b;
        public static final int abc_disabled_alpha_material_light = 0x7f08002c;
        public static final int abc_dropdownitem_icon_width = 0x7f08002d;
        public static final int abc_dropdownitem_text_padding_left = 0x7f08002e;
        public static final int abc_dropdownitem_text_padding_right = 0x7f08002f;
        public static final int abc_edit_text_inset_bottom_material = 0x7f080030;
        public static final int abc_edit_text_inset_horizontal_material = 0x7f080031;
        public static final int abc_edit_text_inset_top_material = 0x7f080032;
        public static final int abc_floating_window_z = 0x7f080033;
        public static final int abc_list_item_padding_horizontal_material = 0x7f080034;
        public static final int abc_panel_menu_list_width = 0x7f080035;
        public static final int abc_progress_bar_height_material = 0x7f080036;
        public static final int abc_search_view_preferred_height = 0x7f080037;
        public static final int abc_search_view_preferred_width = 0x7f080038;
        public static final int abc_seekbar_track_background_height_material = 0x7f080039;
        public static final int abc_seekbar_track_progress_height_material = 0x7f08003a;
        public static final int abc_select_dialog_padding_start_material = 0x7f08003b;
        public static final int abc_switch_padding = 0x7f08003c;
        public static final int abc_text_size_body_1_material = 0x7f08003d;
        public static final int abc_text_size_body_2_material = 0x7f08003e;
        public static final int abc_text_size_button_material = 0x7f08003f;
        public static final int abc_text_size_caption_material = 0x7f080040;
        public static final int abc_text_size_display_1_material = 0x7f080041;
        public static final int abc_text_size_display_2_material = 0x7f080042;
        public static final int abc_text_size_display_3_material = 0x7f080043;
        public static final int abc_text_size_display_4_material = 0x7f080044;
        public static final int abc_text_size_headline_material = 0x7f080045;
        public static final int abc_text_size_large_material = 0x7f080046;
        public static final int abc_text_size_medium_material = 0x7f080047;
        public static final int abc_text_size_menu_header_material = 0x7f080048;
        public static final int abc_text_size_menu_material = 0x7f080049;
        public static final int abc_text_size_small_material = 0x7f08004a;
        public static final int abc_text_size_subhead_material = 0x7f08004b;
        public static final int abc_text_size_subtitle_material_toolbar = 0x7f08004c;
        public static final int abc_text_size_title_material = 0x7f08004d;
        public static final int abc_text_size_title_material_toolbar = 0x7f08004e;
        public static final int default_gap = 0x7f08004f;
        public static final int disabled_alpha_material_dark = 0x7f080050;
        public static final int disabled_alpha_material_light = 0x7f080051;
        public static final int dividerBig = 0x7f080052;
        public static final int dividerNormal = 0x7f080053;
        /**
         * The glowpadview_ dimensions run 0x54 to 0x5a in sorted suffix order: glow_radius,
         * inner_radius, margin_bottom, margin_right, outerring_diameter, snap_margin,
         * target_placement_radius.
         */
        public static final int glowpadview_glow_radius = 0x7f080054;
        public static final int glowpadview_inner_radius = 0x7f080055;
        public static final int glowpadview_margin_bottom = 0x7f080056;
        public static final int glowpadview_margin_right = 0x7f080057;
        public static final int glowpadview_outerring_diameter = 0x7f080058;
        public static final int glowpadview_snap_margin = 0x7f080059;
        public static final int glowpadview_target_placement_radius = 0x7f08005a;
        public static final int handle_size = 0x7f08005b;
        public static final int heightNormalItem = 0x7f08005c;
        public static final int heightTitleBar = 0x7f08005d;
        public static final int highlight_alpha_material_colored = 0x7f08005e;
        public static final int highlight_alpha_material_dark = 0x7f08005f;
        public static final int highlight_alpha_material_light = 0x7f080060;
        public static final int hint_alpha_material_dark = 0x7f080061;
        public static final int hint_alpha_material_light = 0x7f080062;
        public static final int hint_pressed_alpha_material_dark = 0x7f080063;
        public static final int hint_pressed_alpha_material_light = 0x7f080064;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080065;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080066;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f080067;
        public static final int notification_action_icon_size = 0x7f080068;
        public static final int notification_action_text_size = 0x7f080069;
        public static final int notification_big_circle_margin = 0x7f08006a;
        public static final int notification_content_margin_start = 0x7f08006b;
        public static final int notification_large_icon_height = 0x7f08006c;
        public static final int notification_large_icon_width = 0x7f08006d;
        public static final int notification_main_column_padding_top = 0x7f08006e;
        public static final int notification_media_narrow_margin = 0x7f08006f;
        public static final int notification_right_icon_size = 0x7f080070;
        public static final int notification_right_side_padding_top = 0x7f080071;
        public static final int notification_small_icon_background_padding = 0x7f080072;
        public static final int notification_small_icon_size_as_large = 0x7f080073;
        public static final int notification_subtext_size = 0x7f080074;
        public static final int notification_top_pad = 0x7f080075;
        public static final int notification_top_pad_large_text = 0x7f080076;
        /**
         * The px names sort as text, not as numbers, so px100 and px108 come before px12, and px2
         * comes after px192. The number in a px name has no relation to the constant's value. Here
         * px10 is 0x7f080077, the 119th dimension, while px96 is last among them at 0x7f0800af.
         */
        public static final int px10 = 0x7f080077;
        public static final int px100 = 0x7f080078;
        public static final int px108 = 0x7f080079;
        public static final int px112 = 0x7f08007a;
        public static final int px116 = 0x7f08007b;
        public static final int px12 = 0x7f08007c;
        public static final int px120 = 0x7f08007d;
        public static final int px128 = 0x7f08007e;
        public static final int px130 = 0x7f08007f;
        public static final int px136 = 0x7f080080;
        public static final int px140 = 0x7f080081;
        public static final int px144 = 0x7f080082;
        public static final int px150 = 0x7f080083;
        public static final int px16 = 0x7f080084;
        public static final int px160 = 0x7f080085;
        public static final int px170 = 0x7f080086;
        public static final int px176 = 0x7f080087;
        public static final int px180 = 0x7f080088;
        public static final int px184 = 0x7f080089;
        public static final int px188 = 0x7f08008a;
        public static final int px192 = 0x7f08008b;
        /**
         * Worked example: px2 is 0x7f08008c, and 0x8c is 140, so it is the 140th dimension field.
         * It sits between px192 (0x8b) and px20 (0x8d) because "px2" is a prefix of "px20" and
         * sorts first.
         */
        public static final int px2 = 0x7f08008c;
        public static final int px20 = 0x7f08008d;
        public static final int px200 = 0x7f08008e;
        public static final int px220 = 0x7f08008f;
        public static final int px24 = 0x7f080090;
        public static final int px240 = 0x7f080091;
        public static final int px260 = 0x7f080092;
        public static final int px28 = 0x7f080093;
        public static final int px280 = 0x7f080094;
        public static final int px30 = 0x7f080095;
        public static final int px300 = 0x7f080096;
        public static final int px320 = 0x7f080097;
        public static final int px340 = 0x7f080098;
        public static final int px36 = 0x7f080099;
        public static final int px360 = 0x7f08009a;
        public static final int px380 = 0x7f08009b;
        public static final int px4 = 0x7f08009c;
        public static final int px40 = 0x7f08009d;
        public static final int px400 = 0x7f08009e;
        public static final int px44 = 0x7f08009f;
        public static final int px440 = 0x7f0800a0;
        public static final int px480 = 0x7f0800a1;
        public static final int px50 = 0x7f0800a2;
        public static final int px500 = 0x7f0800a3;
        public static final int px56 = 0x7f0800a4;
        public static final int px560 = 0x7f0800a5;
        public static final int px6 = 0x7f0800a6;
        public static final int px60 = 0x7f0800a7;
        public static final int px600 = 0x7f0800a8;
        public static final int px64 = 0x7f0800a9;
        public static final int px680 = 0x7f0800aa;
        public static final int px70 = 0x7f0800ab;
        public static final int px8 = 0x7f0800ac;
        public static final int px80 = 0x7f0800ad;
        public static final int px90 = 0x7f0800ae;
        public static final int px96 = 0x7f0800af;
        /**
         * After the px run, numbering continues without a gap: sub_title_size is 0xb0 and
         * title_size ends the class at 0xb8.
         */
        public static final int sub_title_size = 0x7f0800b0;
        public static final int textSizeBig = 0x7f0800b1;
        public static final int textSizeHuge = 0x7f0800b2;
        public static final int textSizeLarge = 0x7f0800b3;
        public static final int textSizeMini = 0x7f0800b4;
        public static final int textSizeNormal = 0x7f0800b5;
        public static final int textSizeSmall = 0x7f0800b6;
        public static final int time_size = 0x7f0800b7;
        public static final int title_size = 0x7f0800b8;

    }

    /**
     * Holds 150 drawable constants with upper half 0x7f09, numbered 0x0001 at
     * abc_ab_share_pack_mtrl_alpha through 0x0096 at vd_default_avatar.
     */
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f090001;
        public static final int abc_action_bar_item_background_material = 0x7f090002;
        public static final int abc_btn_borderless_material = 0x7f090003;
        public static final int abc_btn_check_material = 0x7f090004;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f090005;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f090006;
        public static final int abc_btn_colored_material = 0x7f090007;
        public static final int abc_btn_default_mtrl_shape = 0x7f090008;
        public static final int abc_btn_radio_material = 0x7f090009;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f09000a;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f09000b;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f09000c;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f09000d;
        public static final int abc_cab_background_internal_bg = 0x7f09000e;
        public static final int abc_cab_background_top_material = 0x7f09000f;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f090010;
        public static final int abc_control_background_material = 0x7f090011;
        public static final int abc_dialog_material_background = 0x7f090012;
        public static final int abc_edit_text_material = 0x7f090013;
        public static final int abc_ic_ab_back_material = 0x7f090014;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f090015;
        public static final int abc_ic_clear_material = 0x7f090016;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f090017;
        public static final int abc_ic_go_search_api_material = 0x7f090018;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f090019;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f09001a;
        public static final int abc_ic_menu_overflow_material = 0x7f09001b;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f09001c;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f09001d;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f09001e;
        public static final int abc_ic_search_api_material = 0x7f09001f;
        public static final int abc_ic_star_black_16dp = 0x7f090020;
        public static final int abc_ic_star_black_36dp = 0x7f090021;
        public static final int abc_ic_star_black_48dp = 0x7f090022;
        public static final int abc_ic_star_half_black_16dp = 0x7f090023;
        public static final int abc_ic_star_half_black_36dp = 0x7f090024;
        public static final int abc_ic_star_half_black_48dp = 0x7f090025;
        public static final int abc_ic_voice_search_api_material = 0x7f090026;
        public static final int abc_item_background_holo_dark = 0x7f090027;
        public static final int abc_item_background_holo_light = 0x7f090028;
        public static final int abc_list_divider_mtrl_alpha = 0x7f090029;
        public static final int abc_list_focused_holo = 0x7f09002a;
        public static final int abc_list_longpressed_holo = 0x7f09002b;
        public static final int abc_list_pressed_holo_dark = 0x7f09002c;
        public static final int abc_list_pressed_holo_light = 0x7f09002d;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f09002e;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f09002f;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f090030;
        public static final int abc_list_selector_disabled_holo_light = 0x7f090031;
        public static final int abc_list_selector_holo_dark = 0x7f090032;
        public static final int abc_list_selector_holo_light = 0x7f090033;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f090034;
        public static final int abc_popup_background_mtrl_mult = 0x7f090035;
        public static final int abc_ratingbar_indicator_material = 0x7f090036;
        public static final int abc_ratingbar_material = 0x7f090037;
        public static final int abc_ratingbar_small_material = 0x7f090038;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f090039;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f09003a;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f09003b;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f09003c;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f09003d;
        public static final int abc_seekbar_thumb_material = 0x7f09003e;
        public static final int abc_seekbar_tick_mark_material = 0x7f09003f;
        public static final int abc_seekbar_track_material = 0x7f090040;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f090041;
        public static final int abc_spinner_textfield_background_material = 0x7f090042;
        public static final int abc_switch_thumb_material = 0x7f090043;
        public static final int abc_switch_track_mtrl_alpha = 0x7f090044;
        public static final int abc_tab_indicator_material = 0x7f090045;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f090046;
        public static final int abc_text_cursor_material = 0x7f090047;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f090048;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f090049;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f09004a;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f09004b;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f09004c;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f09004d;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f09004e;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f09004f;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f090050;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f090051;
        public static final int abc_textfield_search_material = 0x7f090052;
        public static final int abc_vector_test = 0x7f090053;
        /**
         * The btn_*_selector drawables and the ic_*_nor and ic_*_pre pairs are separate constants
         * with their own values. Each name has one value, and related names are not derived from
         * one another.
         */
        public static final int btn_earphone_selector = 0x7f090054;
        public static final int btn_hands_free_selector = 0x7f090055;
        public static final int btn_open_door_selector = 0x7f090056;
        public static final int btn_reject_bg_selector = 0x7f090057;
        public static final int btn_reject_selector = 0x7f090058;
        public static final int btn_switch_camera = 0x7f090059;
        public static final int btn_video_selector = 0x7f09005a;
        public static final int btn_voice_selector = 0x7f09005b;
        public static final int call_incoming_bg = 0x7f09005c;
        public static final int call_incoming_noti_icon = 0x7f09005d;
        public static final int close_popup_normal = 0x7f09005e;
        public static final int ic_earphone_nor = 0x7f09005f;
        public static final int ic_earphone_pre = 0x7f090060;
        public static final int ic_hands_free_nor = 0x7f090061;
        public static final int ic_hands_free_pre = 0x7f090062;
        public static final int ic_open_door_nor = 0x7f090063;
        public static final int ic_open_door_pre = 0x7f090064;
        public static final int ic_page_narrow = 0x7f090065;
        /**
         * lockscreen_1 through lockscreen_5 sort before lockscreen_animation because digits come
         * before letters, giving values 0x66 to 0x6a. The lockscreen_audio_ run follows at 0x6c to
         * 0x71, after lockscreen_animation at 0x6b.
         */
        public static final int lockscreen_1 = 0x7f090066;
        public static final int lockscreen_2 = 0x7f090067;
        public static final int lockscreen_3 = 0x7f090068;
        public static final int lockscreen_4 = 0x7f090069;
        public static final int lockscreen_5 = 0x7f09006a;
        public static final int lockscreen_animation = 0x7f09006b;
        public static final int lockscreen_audio_1 = 0x7f09006c;
        public static final int lockscreen_audio_2 = 0x7f09006d;
        public static final int lockscreen_audio_3 = 0x7f09006e;
        public static final int lockscreen_audio_4 = 0x7f09006f;
        public static final int lockscreen_audio_5 = 0x7f090070;
        public static final int lockscreen_audio_animation = 0x7f090071;
        public static final int lockscreen_circle = 0x7f090072;
        public static final int lockscreen_glowdot = 0x7f090073;
        public static final int lockscreen_handle = 0x7f090074;
        public static final int lockscreen_handle_normal = 0x7f090075;
        public static final int lockscreen_handle_pressed = 0x7f090076;
        public static final int lockscreen_outerring = 0x7f090077;
        public static final int lockscreen_reject = 0x7f090078;
        public static final int lockscreen_reject_activated = 0x7f090079;
        public static final int lockscreen_reject_focused = 0x7f09007a;
        public static final int lockscreen_reject_normal = 0x7f09007b;
        public static final int lockscreen_video_accept = 0x7f09007c;
        public static final int lockscreen_video_accept_activated = 0x7f09007d;
        public static final int lockscreen_video_accept_focused = 0x7f09007e;
        public static final int lockscreen_video_accept_normal = 0x7f09007f;
        public static final int lockscreen_voice_accept = 0x7f090080;
        public static final int lockscreen_voice_accept_activated = 0x7f090081;
        public static final int lockscreen_voice_accept_focused = 0x7f090082;
        public static final int lockscreen_voice_accept_normal = 0x7f090083;
        /**
         * noti_large_icon and noti_small_icon sort before notification_action_background because
         * '_' (95) comes before 'f' (102). notify_panel_notification_icon_bg comes after the whole
         * notification_ run because 'y' comes after 'i'.
         */
        public static final int noti_large_icon = 0x7f090084;
        public static final int noti_small_icon = 0x7f090085;
        public static final int notification_action_background = 0x7f090086;
        public static final int notification_bg = 0x7f090087;
        public static final int notification_bg_low = 0x7f090088;
        public static final int notification_bg_low_normal = 0x7f090089;
        public static final int notification_bg_low_pressed = 0x7f09008a;
        public static final int notification_bg_normal = 0x7f09008b;
        public static final int notification_bg_normal_pressed = 0x7f09008c;
        public static final int notification_icon_background = 0x7f09008d;
        public static final int notification_template_icon_bg = 0x7f09008e;
        public static final int notification_template_icon_low_bg = 0x7f09008f;
        public static final int notification_tile_bg = 0x7f090090;
        public static final int notify_panel_notification_icon_bg = 0x7f090091;
        /**
         * The vd_btn_ drawables sort by suffix: call_video before call_voice ("vi" before "vo"),
         * then green_answer, then red_cancel.
         */
        public static final int vd_btn_call_video = 0x7f090092;
        public static final int vd_btn_call_voice = 0x7f090093;
        public static final int vd_btn_green_answer = 0x7f090094;
        public static final int vd_btn_red_cancel = 0x7f090095;
        public static final int vd_default_avatar = 0x7f090096;
    }

    /**
     * Holds 5 boolean resource constants with upper half 0x7f05, numbered 0x0001 to 0x0005. The
     * fields themselves are ints, like every other field in R2.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050001;
        public static final int abc_allow_stacked_button_bar = 0x7f050002;
        public static final int abc_config_actionMenuItemAllCaps = 0x7f050003;
        public static final int abc_config_closeDialogWhenTouchOutside = 0x7f050004;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f050005;
    }

    public static final class attr {
        public static final int actionBarDivider = 0x7f040001;
        public static final int actionBarItemBackground = 0x7f040002;
        public static final int actionBarPopupTheme = 0x7f040003;
        public static final int actionBarSize = 0x7f040004;
        public static final int actionBarSplitStyle = 0x7f040005;
        public static final int actionBarStyle = 0x7f040006;
        public static final int actionBarTabBarStyle = 0x7f040007;
        public static final int actionBarTabStyle = 0x7f040008;
        public static final int actionBarTabTextStyle = 0x7f040009;
        public static final int actionBarTheme = 0x7f04000a;
        public static final int actionBarWidgetTheme = 0x7f04000b;
        public static final int actionButtonStyle = 0x7f04000c;
        public static final int actionDropDownStyle = 0x7f04000d;
        public static final int actionLayout = 0x7f04000e;
        public static final int actionMenuTextAppearance = 0x7f04000f;
        public static final int actionMenuTextColor = 0x7f040010;
        public static final int actionModeBackground = 0x7f040011;
        public static final int actionModeCloseButtonStyle = 0x7f040012;
        public static final int actionModeCloseDrawable = 0x7f040013;
        public static final int actionModeCopyDrawable = 0x7f040014;
        public static final int actionModeCutDrawable = 0x7f040015;
        public static final int actionModeFindDrawable = 0x7f040016;
        public static final int actionModePasteDrawable = 0x7f040017;
        public static final int actionModePopupWindowStyle = 0x7f040018;
        public static final int actionModeSelectAllDrawable = 0x7f040019;
        public static final int actionModeShareDrawable = 0x7f04001a;
        public static final int actionModeSplitBackground = 0x7f04001b;
        public static final int actionModeStyle = 0x7f04001c;
        public static final int actionModeWebSearchDrawable = 0x7f04001d;
        public static final int actionOverflowButtonStyle = 0x7f04001e;
        public static final int actionOverflowMenuStyle = 0x7f04001f;
        public static final int actionProviderClass = 0x7f040020;
        public static final int actionViewClass = 0x7f040021;
        public static final int activityChooserViewStyle = 0x7f040022;
        public static final int alertDialogButtonGroupStyle = 0x7f040023;
        public static final int alertDialogCenterButtons = 0x7f040024;
        public static final int alertDialogStyle = 0x7f040025;
        public static final int alertDialogTheme = 0x7f040026;
        public static final int alignmentMode = 0x7f040027;
        public static final int allowStacking = 0x7f040028;
        public static final int alpha = 0x7f040029;
        public static final int alwaysTrackFinger = 0x7f04002a;
        public static final int arrowHeadLength = 0x7f04002b;
        public static final int arrowShaftLength = 0x7f04002c;
        public static final int autoCompleteTextViewStyle = 0x7f04002d;
        public static final int background = 0x7f04002e;
        public static final int backgroundSplit = 0x7f04002f;
        public static final int backgroundStacked = 0x7f040030;
        public static final int backgroundTint = 0x7f040031;
        public static final int backgroundTintMode = 0x7f040032;
        public static final int barLength = 0x7f040033;
        public static final int borderlessButtonStyle = 0x7f040034;
        public static final int buttonBarButtonStyle = 0x7f040035;
        public static final int buttonBarNegativeButtonStyle = 0x7f040036;
        public static final int buttonBarNeutralButtonStyle = 0x7f040037;
        public static final int buttonBarPositiveButtonStyle = 0x7f040038;
        public static final int buttonBarStyle = 0x7f040039;
        public static final int buttonGravity = 0x7f04003a;
        public static final int buttonPanelSideLayout = 0x7f04003b;
        public static final int buttonStyle = 0x7f04003c;
        public static final int buttonStyleSmall = 0x7f04003d;
        public static final int buttonTint = 0x7f04003e;
        public static final int buttonTintMode = 0x7f04003f;
        public static final int checkboxStyle = 0x7f040040;
        public static final int checkedTextViewStyle = 0x7f040041;
        public static final int closeIcon = 0x7f040042;
        public static final int closeItemLayout = 0x7f040043;
        public static final int collapseContentDescription = 0x7f040044;
        public static final int collapseIcon = 0x7f040045;
        /**
         * This int field is named color, the same as the nested class R2.color. Java keeps field
         * names and type names apart, so R2.attr.color is this int (0x7f040046) while R2.color
         * names the class. Both names compile, which is why the full path must be written.
         */
        public static final int color = 0x7f040046;
        public static final int colorAccent = 0x7f040047;
        public static final int colorBackgroundFloating = 0x7f040048;
        public static final int colorButtonNormal = 0x7f040049;
        public static final int colorControlActivated = 0x7f04004a;
        public static final int colorControlHighlight = 0x7f04004b;
        public static final int colorControlNormal = 0x7f04004c;
        /**
         * attr.colorPrimary is 0x7f04004d and attr.colorPrimaryDark is 0x7f04004e, unlike
         * color.colorPrimary (0x7f060030) and color.colorPrimaryDark (0x7f060031). The same name
         * in two nested classes never means the same value.
         */
        public static final int colorPrimary = 0x7f04004d;
        public static final int colorPrimaryDark = 0x7f04004e;
        public static final int colorSwitchThumbNormal = 0x7f04004f;
        public static final int columnCount = 0x7f040050;
        public static final int columnOrderPreserved = 0x7f040051;
        public static final int commitIcon = 0x7f040052;
        public static final int contentInsetEnd = 0x7f040053;
        public static final int contentInsetEndWithActions = 0x7f040054;
        public static final int contentInsetLeft = 0x7f040055;
        public static final int contentInsetRight = 0x7f040056;
        public static final int contentInsetStart = 0x7f040057;
        public static final int contentInsetStartWithNavigation = 0x7f040058;
        public static final int controlBackground = 0x7f040059;
        public static final int customNavigationLayout = 0x7f04005a;
        public static final int defaultQueryHint = 0x7f04005b;
        public static final int dialogPreferredPadding = 0x7f04005c;
        public static final int dialogTheme = 0x7f04005d;
        public static final int directionDescriptions = 0x7f04005e;
        public static final int displayOptions = 0x7f04005f;
        public static final int divider = 0x7f040060;
        public static final int dividerHorizontal = 0x7f040061;
        public static final int dividerPadding = 0x7f040062;
        public static final int dividerVertical = 0x7f040063;
        public static final int drawableSize = 0x7f040064;
        public static final int drawerArrowStyle = 0x7f040065;
        public static final int dropDownListViewStyle = 0x7f040066;
        public static final int dropdownListPreferredItemHeight = 0x7f040067;
        public static final int editTextBackground = 0x7f040068;
        public static final int editTextColor = 0x7f040069;
        public static final int editTextStyle = 0x7f04006a;
        public static final int elevation = 0x7f04006b;
        public static final int expandActivityOverflowButtonDrawable = 0x7f04006c;
        public static final int feedbackCount = 0x7f04006d;
        public static final int gapBetweenBars = 0x7f04006e;
        public static final int glowRadius = 0x7f04006f;
        public static final int goIcon = 0x7f040070;
        public static final int handleDrawable = 0x7f040071;
        public static final int height = 0x7f040072;
        public static final int hideOnContentScroll = 0x7f040073;
        public static final int homeAsUpIndicator = 0x7f040074;
        public static final int homeLayout = 0x7f040075;
        /**
         * attr.icon (0x7f040076) differs from id.icon (0x7f0c0037), and attr.title (0x7f0400ed)
         * likewise differs from id.title (0x7f0c007b). Only the nested class decides which value
         * is read.
         */
        public static final int icon = 0x7f040076;
        public static final int iconifiedByDefault = 0x7f040077;
        public static final int imageButtonStyle = 0x7f040078;
        public static final int indeterminateProgressStyle = 0x7f040079;
        public static final int initialActivityCount = 0x7f04007a;
        public static final int innerRadius = 0x7f04007b;
        public static final int isLightTheme = 0x7f04007c;
        public static final int itemPadding = 0x7f04007d;
        public static final int layout = 0x7f04007e;
        public static final int layoutManager = 0x7f04007f;
        /**
         * The layout_ attributes sort after layout and layoutManager because 'M' (77) comes before
         * '_' (95). Within the run, layout_column comes before layout_columnSpan and
         * layout_columnWeight because a shorter prefix sorts first.
         */
        public static final int layout_column = 0x7f040080;
        public static final int layout_columnSpan = 0x7f040081;
        public static final int layout_columnWeight = 0x7f040082;
        public static final int layout_gravity = 0x7f040083;
        public static final int layout_row = 0x7f040084;
        public static final int layout_rowSpan = 0x7f040085;
        public static final int layout_rowWeight = 0x7f040086;
        public static final int lineAmplitudes = 0x7f040087;
        public static final int lineColors = 0x7f040088;
        public static final int lineCount = 0x7f040089;
        public static final int lineSpeeds = 0x7f04008a;
        public static final int lineWide = 0x7f04008b;
        public static final int listChoiceBackgroundIndicator = 0x7f04008c;
        public static final int listDividerAlertDialog = 0x7f04008d;
        public static final int listItemLayout = 0x7f04008e;
        public static final int listLayout = 0x7f04008f;
        public static final int listMenuViewStyle = 0x7f040090;
        public static final int listPopupWindowStyle = 0x7f040091;
        public static final int listPreferredItemHeight = 0x7f040092;
        public static final int listPreferredItemHeightLarge = 0x7f040093;
        public static final int listPreferredItemHeightSmall = 0x7f040094;
        public static final int listPreferredItemPaddingLeft = 0x7f040095;
        public static final int listPreferredItemPaddingRight = 0x7f040096;
        public static final int logo = 0x7f040097;
        public static final int logoDescription = 0x7f040098;
        public static final int maxButtonHeight = 0x7f040099;
        public static final int measureWithLargestChild = 0x7f04009a;
        public static final int multiChoiceItemLayout = 0x7f04009b;
        public static final int navigationContentDescription = 0x7f04009c;
        public static final int navigationIcon = 0x7f04009d;
        public static final int navigationMode = 0x7f04009e;
        public static final int orientation = 0x7f04009f;
        public static final int outerRadius = 0x7f0400a0;
        public static final int outerRingDrawable = 0x7f0400a1;
        public static final int overlapAnchor = 0x7f0400a2;
        public static final int paddingBottomNoButtons = 0x7f0400a3;
        public static final int paddingEnd = 0x7f0400a4;
        public static final int paddingStart = 0x7f0400a5;
        public static final int paddingTopNoTitle = 0x7f0400a6;
        public static final int panelBackground = 0x7f0400a7;
        public static final int panelMenuListTheme = 0x7f0400a8;
        public static final int panelMenuListWidth = 0x7f0400a9;
        public static final int pointDrawable = 0x7f0400aa;
        public static final int popupMenuStyle = 0x7f0400ab;
        public static final int popupTheme = 0x7f0400ac;
        public static final int popupWindowStyle = 0x7f0400ad;
        public static final int preserveIconSpacing = 0x7f0400ae;
        public static final int progressBarPadding = 0x7f0400af;
        public static final int progressBarStyle = 0x7f0400b0;
        public static final int queryBackground = 0x7f0400b1;
        public static final int queryHint = 0x7f0400b2;
        public static final int radioButtonStyle = 0x7f0400b3;
        public static final int ratingBarStyle = 0x7f0400b4;
        public static final int ratingBarStyleIndicator = 0x7f0400b5;
        public static final int ratingBarStyleSmall = 0x7f0400b6;
        public static final int reverseLayout = 0x7f0400b7;
        public static final int rowCount = 0x7f0400b8;
        public static final int rowOrderPreserved = 0x7f0400b9;
        public static final int searchHintIcon = 0x7f0400ba;
        public static final int searchIcon = 0x7f0400bb;
        public static final int searchViewStyle = 0x7f0400bc;
        public static final int seekBarStyle = 0x7f0400bd;
        public static final int selectableItemBackground = 0x7f0400be;
        public static final int selectableItemBackgroundBorderless = 0x7f0400bf;
        public static final int showAsAction = 0x7f0400c0;
        public static final int showDividers = 0x7f0400c1;
        public static final int showText = 0x7f0400c2;
        public static final int showTitle = 0x7f0400c3;
        public static final int singleChoiceItemLayout = 0x7f0400c4;
        public static final int snapMargin = 0x7f0400c5;
        public static final int spanCount = 0x7f0400c6;
        public static final int spinBars = 0x7f0400c7;
        public static final int spinnerDropDownItemStyle = 0x7f0400c8;
        public static final int spinnerStyle = 0x7f0400c9;
        public static final int splitTrack = 0x7f0400ca;
        public static final int srcCompat = 0x7f0400cb;
        public static final int stackFromEnd = 0x7f0400cc;
        public static final int state_above_anchor = 0x7f0400cd;
        public static final int subMenuArrow = 0x7f0400ce;
        public static final int submitBackground = 0x7f0400cf;
        public static final int subtitle = 0x7f0400d0;
        public static final int subtitleTextAppearance = 0x7f0400d1;
        public static final int subtitleTextColor = 0x7f0400d2;
        public static final int subtitleTextStyle = 0x7f0400d3;
        public static final int suggestionRowLayout = 0x7f0400d4;
        public static final int switchMinWidth = 0x7f0400d5;
        public static final int switchPadding = 0x7f0400d6;
        public static final int switchStyle = 0x7f0400d7;
        public static final int switchTextAppearance = 0x7f0400d8;
        public static final int targetDescriptions = 0x7f0400d9;
        public static final int targetDrawables = 0x7f0400da;
        public static final int textAllCaps = 0x7f0400db;
        public static final int textAppearanceLargePopupMenu = 0x7f0400dc;
        public static final int textAppearanceListItem = 0x7f0400dd;
        public static final int textAppearanceListItemSmall = 0x7f0400de;
        public static final int textAppearancePopupMenuHeader = 0x7f0400df;
        public static final int textAppearanceSearchResultSubtitle = 0x7f0400e0;
        public static final int textAppearanceSearchResultTitle = 0x7f0400e1;
        public static final int textAppearanceSmallPopupMenu = 0x7f0400e2;
        public static final int textColorAlertDialogListItem = 0x7f0400e3;
        public static final int textColorSearchUrl = 0x7f0400e4;
        public static final int theme = 0x7f0400e5;
        public static final int thickness = 0x7f0400e6;
        public static final int thumbTextPadding = 0x7f0400e7;
        public static final int thumbTint = 0x7f0400e8;
        public static final int thumbTintMode = 0x7f0400e9;
        public static final int tickMark = 0x7f0400ea;
        public static final int tickMarkTint = 0x7f0400eb;
        public static final int tickMarkTintMode = 0x7f0400ec;
        public static final int title = 0x7f0400ed;
        public static final int titleMargin = 0x7f0400ee;
        public static final int titleMarginBottom = 0x7f0400ef;
        public static final int titleMarginEnd = 0x7f0400f0;
        public static final int titleMarginStart = 0x7f0400f1;
        public static final int titleMarginTop = 0x7f0400f2;
        /**
         * titleMargins comes after titleMarginTop because uppercase 'T' sorts before lowercase
         * 's'. Its value 0x7f0400f3 is therefore one above titleMarginTop's 0x7f0400f2.
         */
        public static final int titleMargins = 0x7f0400f3;
        public static final int titleTextAppearance = 0x7f0400f4;
        public static final int titleTextColor = 0x7f0400f5;
        public static final int titleTextStyle = 0x7f0400f6;
        public static final int toolbarNavigationButtonStyle = 0x7f0400f7;
        public static final int toolbarStyle = 0x7f0400f8;
        public static final int track = 0x7f0400f9;
        public static final int trackTint = 0x7f0400fa;
        public static final int trackTintMode = 0x7f0400fb;
        public static final int useDefaultMargins = 0x7f0400fc;
        public static final int vibrationDuration = 0x7f0400fd;
        public static final int voiceIcon = 0x7f0400fe;
        public static final int windowActionBar = 0x7f0400ff;
        public static final int windowActionBarOverlay = 0x7f040100;
        public static final int windowActionModeOverlay = 0x7f040101;
        public static final int windowFixedHeightMajor = 0x7f040102;
        public static final int windowFixedHeightMinor = 0x7f040103;
        public static final int windowFixedWidthMajor = 0x7f040104;
        public static final int windowFixedWidthMinor = 0x7f040105;
        public static final int windowMinWidthMajor = 0x7f040106;
        public static final int windowMinWidthMinor = 0x7f040107;
        public static final int windowNoTitle = 0x7f040108;
    }

    /**
     * Holds 60 string constants with upper half 0x7f15, numbered 0x0001 at PermissionAUDIO through
     * 0x003c at status_bar_notification_info_overflow. At 0x7f15003c, or 2132082748, that last
     * field holds the largest value in R2.
     */
    public static final class string {
        public static final int PermissionAUDIO = 0x7f150001;
        public static final int PermissionCALENDAR = 0x7f150002;
        public static final int PermissionCONTACTS = 0x7f150003;
        /**
         * PermissionCamera (0x0004) comes after PermissionCALENDAR and PermissionCONTACTS because
         * every uppercase letter sorts before lowercase 'a'. This is also why all the Permission
         * names precede the abc_ strings.
         */
        public static final int PermissionCamera = 0x7f150004;
        public static final int PermissionLOCATION = 0x7f150005;
        public static final int PermissionPHONE = 0x7f150006;
        public static final int PermissionSENSORS = 0x7f150007;
        public static final int PermissionSMS = 0x7f150008;
        public static final int PermissionSTORAGE = 0x7f150009;
        public static final int abc_action_bar_home_description = 0x7f15000a;
        public static final int abc_action_bar_home_description_format = 0x7f15000b;
        public static final int abc_action_bar_home_subtitle_description_format = 0x7f15000c;
        public static final int abc_action_bar_up_description = 0x7f15000d;
        public static final int abc_action_menu_overflow_description = 0x7f15000e;
        public static final int abc_action_mode_done = 0x7f15000f;
        public static final int abc_activity_chooser_view_see_all = 0x7f150010;
        public static final int abc_activitychooserview_choose_application = 0x7f150011;
        public static final int abc_capital_off = 0x7f150012;
        public static final int abc_capital_on = 0x7f150013;
        public static final int abc_font_family_body_1_material = 0x7f150014;
        public static final int abc_font_family_body_2_material = 0x7f150015;
        public static final int abc_font_family_button_material = 0x7f150016;
        public static final int abc_font_family_caption_material = 0x7f150017;
        public static final int abc_font_family_display_1_material = 0x7f150018;
        public static final int abc_font_family_display_2_material = 0x7f150019;
        public static final int abc_font_family_display_3_material = 0x7f15001a;
        public static final int abc_font_family_display_4_material = 0x7f15001b;
        public static final int abc_font_family_headline_material = 0x7f15001c;
        public static final int abc_font_family_menu_material = 0x7f15001d;
        public static final int abc_font_family_subhead_material = 0x7f15001e;
        public static final int abc_font_family_title_material = 0x7f15001f;
        public static final int abc_search_hint = 0x7f150020;
        public static final int abc_searchview_description_clear = 0x7f150021;
        public static final int abc_searchview_description_query = 0x7f150022;
        public static final int abc_searchview_description_search = 0x7f150023;
        public static final int abc_searchview_description_submit = 0x7f150024;
        public static final int abc_searchview_description_voice = 0x7f150025;
        public static final int abc_shareactionprovider_share_with = 0x7f150026;
        public static final int abc_shareactionprovider_share_with_application = 0x7f150027;
        public static final int abc_toolbar_collapse_description = 0x7f150028;
        public static final int app_name = 0x7f150029;
        public static final int call_answer_audio = 0x7f15002a;
        public static final int call_answer_reject = 0x7f15002b;
        public static final int call_answer_video = 0x7f15002c;
        public static final int call_cancel = 0x7f15002d;
        public static final int call_earphone = 0x7f15002e;
        public static final int call_hands_free = 0x7f15002f;
        public static final int call_hang_up = 0x7f150030;
        public static final int call_open_door = 0x7f150031;

        /**
         * The blank lines around no_data do not interrupt the numbering: call_open_door is 0x31,
         * no_data 0x32 and notification_audio_callin 0x33.
         */
        public static final int no_data = 0x7f150032;

        public static final int notification_audio_callin = 0x7f150033;
        public static final int notification_audio_talking = 0x7f150034;
        public static final int notification_dialing = 0x7f150035;
        public static final int notification_monitoring = 0x7f150036;
        public static final int notification_title = 0x7f150037;
        public static final int notification_video_callin = 0x7f150038;
        public static final int notification_video_talking = 0x7f150039;
        public static final int open_door_noti = 0x7f15003a;
        public static final int search_menu_title = 0x7f15003b;
        public static final int status_bar_notification_info_overflow = 0x7f15003c;
    }

    /**
     * Holds 8 array constants with upper half 0x7f03, the lowest prefix in R2, numbered 0x0001 to
     * 0x0008 in sorted-name order. This nested class comes last in the file, so the order of the
     * nested classes does not follow their prefixes.
     */
    public static final class array {
        public static final int snooze_dismiss_descriptions = 0x7f030001;
        /**
         * snooze_dismiss_descriptions sorts before snooze_dismiss_direction_descriptions because
         * "de" comes before "di". Each _audio name directly follows its plain counterpart because
         * a shorter prefix sorts first.
         */
        public static final int snooze_dismiss_direction_descriptions = 0x7f030002;
        public static final int snooze_dismiss_direction_descriptions_audio = 0x7f030003;
        public static final int snooze_dismiss_drawables = 0x7f030004;
        public static final int snooze_dismiss_drawables_audio = 0x7f030005;
        /**
         * The three wave_line_ arrays sort as amplitudes, colors, speeds, giving 0x06 to 0x08.
         * They share only their naming with the color constants wave_line_color_one through
         * wave_line_color_two, whose values lie in the separate 0x7f06 range.
         */
        public static final int wave_line_amplitudes = 0x7f030006;
        public static final int wave_line_colors = 0x7f030007;
        public static final int wave_line_speeds = 0x7f030008;
    }
}
