/*
 * Maps names to fixed int identifiers through public static final fields, with no methods and no
 * instance state. Callers read a field by name to get its number. Most fields are initialized in
 * their declarations, but seven are blank finals given values in the static block at the end. That
 * split decides whether a caller's compiled code holds its own copy of the number or reads the
 * field at run time. Across declaration order the values rise strictly, with gaps, so no two
 * fields share a number.
 */
package app.resources2;

/**
 * Declared final so no subclass can add or hide fields. No constructor is written, so the compiler
 * supplies a default one, and an instance would carry nothing because every field is static.
 */
public final class DrawableResources {
    /**
     * Fields initialized with a literal, like this one, are constant expressions under the Java
     * language rules. The compiler copies 2131231016 into every class that reads it, so a change
     * here only reaches callers that are recompiled. Such fields can also serve as switch case
     * labels.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231016;
    public static final int abc_action_bar_item_background_material = 2131231017;
    public static final int abc_btn_borderless_material = 2131231018;
    public static final int abc_btn_check_material = 2131231019;
    public static final int abc_btn_check_material_anim = 2131231020;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231021;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231022;
    public static final int abc_btn_colored_material = 2131231023;
    public static final int abc_btn_default_mtrl_shape = 2131231024;
    public static final int abc_btn_radio_material = 2131231025;
    public static final int abc_btn_radio_material_anim = 2131231026;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231027;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231028;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231029;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231030;
    public static final int abc_cab_background_internal_bg = 2131231031;
    public static final int abc_cab_background_top_material = 2131231032;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231033;
    public static final int abc_control_background_material = 2131231034;
    public static final int abc_dialog_material_background = 2131231035;
    public static final int abc_edit_text_material = 2131231036;
    public static final int abc_ic_ab_back_material = 2131231037;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231038;
    public static final int abc_ic_clear_material = 2131231039;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231040;
    public static final int abc_ic_go_search_api_material = 2131231041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231043;
    public static final int abc_ic_menu_overflow_material = 2131231044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231046;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231047;
    public static final int abc_ic_search_api_material = 2131231048;
    public static final int abc_ic_star_black_16dp = 2131231049;
    public static final int abc_ic_star_black_36dp = 2131231050;
    public static final int abc_ic_star_black_48dp = 2131231051;
    public static final int abc_ic_star_half_black_16dp = 2131231052;
    public static final int abc_ic_star_half_black_36dp = 2131231053;
    public static final int abc_ic_star_half_black_48dp = 2131231054;
    public static final int abc_ic_voice_search_api_material = 2131231055;
    public static final int abc_item_background_holo_dark = 2131231056;
    public static final int abc_item_background_holo_light = 2131231057;
    public static final int abc_list_divider_material = 2131231058;
    public static final int abc_list_divider_mtrl_alpha = 2131231059;
    public static final int abc_list_focused_holo = 2131231060;
    public static final int abc_list_longpressed_holo = 2131231061;
    public static final int abc_list_pressed_holo_dark = 2131231062;
    public static final int abc_list_pressed_holo_light = 2131231063;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231064;
    public static final int abc_list_selector_background_transition_holo_light = 2131231065;
    public static final int abc_list_selector_disabled_holo_dark = 2131231066;
    public static final int abc_list_selector_disabled_holo_light = 2131231067;
    public static final int abc_list_selector_holo_dark = 2131231068;
    public static final int abc_list_selector_holo_light = 2131231069;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231070;
    public static final int abc_popup_background_mtrl_mult = 2131231071;
    public static final int abc_ratingbar_indicator_material = 2131231072;
    public static final int abc_ratingbar_material = 2131231073;
    public static final int abc_ratingbar_small_material = 2131231074;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231075;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231076;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231077;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231078;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231079;
    public static final int abc_seekbar_thumb_material = 2131231080;
    public static final int abc_seekbar_tick_mark_material = 2131231081;
    public static final int abc_seekbar_track_material = 2131231082;
    public static final int abc_spinner_mtrl_am_alpha = 2131231083;
    public static final int abc_spinner_textfield_background_material = 2131231084;
    public static final int abc_switch_thumb_material = 2131231085;
    public static final int abc_switch_track_mtrl_alpha = 2131231086;
    public static final int abc_tab_indicator_material = 2131231087;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231088;
    public static final int abc_text_cursor_material = 2131231089;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231090;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231091;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231092;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231093;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231094;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231095;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231096;
    public static final int abc_textfield_default_mtrl_alpha = 2131231097;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231098;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231099;
    public static final int abc_textfield_search_material = 2131231100;
    /**
     * The run of values from the first field to here has no gaps: 86 fields, 2131231016 through
     * 2131231101, each one more than the previous.
     */
    public static final int abc_vector_test = 2131231101;
    /**
     * The numbering jumps from 2131231101 to 2131231127 here, and none of the skipped values is
     * held by any field of this class.
     */
    public static final int avd_hide_password = 2131231127;
    public static final int avd_show_password = 2131231128;
    public static final int btn_checkbox_checked_mtrl = 2131231197;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;
    public static final int btn_checkbox_unchecked_mtrl = 2131231199;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;
    public static final int btn_radio_off_mtrl = 2131231201;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;
    public static final int btn_radio_on_mtrl = 2131231203;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;
    public static final int design_bottom_navigation_item_background = 2131231273;
    public static final int design_fab_background = 2131231274;
    public static final int design_ic_visibility = 2131231275;
    public static final int design_ic_visibility_off = 2131231276;
    /**
     * Blank final: it has no initializer here and must be assigned exactly once in the static
     * block, or the class does not compile. Its value 2131231277 fills the slot between 2131231276
     * above and 2131231278 below, keeping the rising order.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231278;
    public static final int ic_clock_black_24dp = 2131231540;
    public static final int ic_keyboard_black_24dp = 2131231668;
    public static final int ic_mtrl_checked_circle = 2131231715;
    public static final int ic_mtrl_chip_checked_black = 2131231716;
    public static final int ic_mtrl_chip_checked_circle = 2131231717;
    public static final int ic_mtrl_chip_close_circle = 2131231718;
    public static final int material_cursor_drawable = 2131231999;
    /**
     * Blank final set in the static block to 2131232000, between 2131231999 and 2131232001.
     * Because it is not a constant expression, it cannot be a switch case label, and each read
     * goes to this field at run time.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131232001;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232003;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232004;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232005;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232006;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232007;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232008;
    public static final int mtrl_dialog_background = 2131232024;
    /**
     * This and the next field are both blank finals. They take 2131232025 and 2131232026 from the
     * static block, so the run from 2131232024 to 2131232029 stays unbroken.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131232027;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131232029;
    public static final int mtrl_popupmenu_background = 2131232030;
    public static final int mtrl_popupmenu_background_dark = 2131232031;
    public static final int mtrl_tabs_default_indicator = 2131232032;
    /**
     * Blank final set to 2131232033, directly after 2131232032 above. The next field then jumps to
     * 2131232056.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131232056;
    /**
     * Value 2131232057 is skipped between the previous field and this one, and likewise 2131232064
     * and 2131232066 further down, so neighbouring fields are not always one apart.
     */
    public static final int notification_bg = 2131232058;
    public static final int notification_bg_low = 2131232059;
    public static final int notification_bg_low_normal = 2131232060;
    public static final int notification_bg_low_pressed = 2131232061;
    public static final int notification_bg_normal = 2131232062;
    public static final int notification_bg_normal_pressed = 2131232063;
    public static final int notification_icon_background = 2131232065;
    public static final int notification_template_icon_bg = 2131232067;
    public static final int notification_template_icon_low_bg = 2131232068;
    public static final int notification_tile_bg = 2131232069;
    public static final int notify_panel_notification_icon_bg = 2131232073;
    public static final int test_custom_background = 2131232164;
    public static final int tooltip_frame_dark = 2131232166;
    public static final int tooltip_frame_light = 2131232167;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Reading any field assigned in this block from another class first triggers
        // initialization of this class, if it has not already run. Reading a field with a literal
        // initializer does not, since the compiler has already copied the number into the reader.
        design_password_eye = 2131231277;
        material_ic_calendar_black_24dp = 2131232000;
        material_ic_edit_black_24dp = 2131232002;
        mtrl_dropdown_arrow = 2131232025;
        mtrl_ic_arrow_drop_down = 2131232026;
        mtrl_ic_cancel = 2131232028;
        // The seven assignments can run in any order because none reads another field. A new blank
        // final added above needs its own assignment here, and reading one inside this block
        // before its assignment is a compile error.
        navigation_empty_icon = 2131232033;
    }
}
