/*
 * Holds named int identifiers for drawable resources as public static final fields, with no
 * methods and no state beyond these constants. Fields given a value inline are compile-time
 * constants that readers copy into their own code. The forty-six fields declared without a value
 * are blank finals assigned in the static block, so reads of them go through this class and
 * trigger its initialization. Values ascend in declaration order, and each static-block value
 * slots into a gap between neighbouring inline ones.
 */
package app.resources;

/**
 * Final and all-static, so the fields are read through the class name; an instance would hold
 * nothing.
 */
public final class DrawableRes {

    /**
     * Blank final set to 2131231016 in the static block, one below the inline 2131231017 that
     * follows; unlike that neighbour it is not a constant variable and cannot be a switch case
     * label.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Being inline, 2131231017 is copied into each class that reads it, so changing it means
     * recompiling those readers too.
     */
    public static final int abc_action_bar_item_background_material = 2131231017;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Inline 2131231021 and 2131231022 follow the blank finals that the static block sets to
     * 2131231018–2131231020.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231021;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231022;
    /**
     * These four blank finals take 2131231023 through 2131231026, closing the gap before the
     * inline 2131231027.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231027;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231028;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231029;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231030;
    /**
     * The static block gives these three 2131231031–2131231033, so numbering reaches 2131231034 on
     * the next line.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131231034;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231038;
    public static final int abc_ic_clear_material = 2131231039;
    /**
     * Icon fields alternate between the two forms: this one takes 2131231040 from the static
     * block, between inline 2131231039 and 2131231041.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131231041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131231044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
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
    public static final int abc_list_divider_mtrl_alpha;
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
    /**
     * From here to the tick-mark and track fields, blank finals 2131231070–2131231074 and later
     * 2131231080–2131231087 wrap around the inline scrubber run 2131231075–2131231079.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231075;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231076;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231077;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231078;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231079;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    /**
     * The only inline value in this stretch, 2131231088, sits between static-block 2131231087
     * above and 2131231089 below.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131231088;
    /**
     * These thirteen blank finals span 2131231089–2131231100 except 2131231088, ending just before
     * the inline 2131231101.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131231101;
    /**
     * The numbers jump from 2131231101 to 2131231197; this run then counts up by one through
     * 2131231204 for eight fields.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231197;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231198;
    public static final int btn_checkbox_unchecked_mtrl = 2131231199;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231200;
    public static final int btn_radio_off_mtrl = 2131231201;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231202;
    public static final int btn_radio_on_mtrl = 2131231203;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231204;
    /**
     * Further on the values are not contiguous: 2131232056 here, then 2131232058 to 2131232063,
     * with 2131232057 taken by no field here.
     */
    public static final int notification_action_background = 2131232056;
    public static final int notification_bg = 2131232058;
    public static final int notification_bg_low = 2131232059;
    public static final int notification_bg_low_normal = 2131232060;
    public static final int notification_bg_low_pressed = 2131232061;
    public static final int notification_bg_normal = 2131232062;
    public static final int notification_bg_normal_pressed = 2131232063;
    /**
     * Gaps recur: 2131232065 skips 2131232064, and the next field skips 2131232066 to land on
     * 2131232067.
     */
    public static final int notification_icon_background = 2131232065;
    public static final int notification_template_icon_bg = 2131232067;
    public static final int notification_template_icon_low_bg = 2131232068;
    public static final int notification_tile_bg = 2131232069;
    /**
     * After 2131232069 the next value is 2131232073, and after it the sequence jumps to 2131232166
     * and 2131232167 for the last two fields.
     */
    public static final int notify_panel_notification_icon_bg = 2131232073;
    public static final int tooltip_frame_dark = 2131232166;
    public static final int tooltip_frame_light = 2131232167;

    static {
        // Each value must fit its field's slot between inline neighbours; nothing here checks that
        // values stay distinct, only declaration order keeps them apart.
        abc_ab_share_pack_mtrl_alpha = 2131231016;
        abc_btn_borderless_material = 2131231018;
        abc_btn_check_material = 2131231019;
        abc_btn_check_material_anim = 2131231020;
        abc_btn_colored_material = 2131231023;
        abc_btn_default_mtrl_shape = 2131231024;
        abc_btn_radio_material = 2131231025;
        abc_btn_radio_material_anim = 2131231026;
        abc_cab_background_internal_bg = 2131231031;
        abc_cab_background_top_material = 2131231032;
        abc_cab_background_top_mtrl_alpha = 2131231033;
        abc_dialog_material_background = 2131231035;
        abc_edit_text_material = 2131231036;
        abc_ic_ab_back_material = 2131231037;
        abc_ic_commit_search_api_mtrl_alpha = 2131231040;
        abc_ic_menu_copy_mtrl_am_alpha = 2131231042;
        abc_ic_menu_cut_mtrl_alpha = 2131231043;
        abc_ic_menu_paste_mtrl_am_alpha = 2131231045;
        abc_ic_menu_selectall_mtrl_alpha = 2131231046;
        abc_ic_menu_share_mtrl_alpha = 2131231047;
        abc_list_divider_mtrl_alpha = 2131231059;
        abc_menu_hardkey_panel_mtrl_mult = 2131231070;
        abc_popup_background_mtrl_mult = 2131231071;
        abc_ratingbar_indicator_material = 2131231072;
        abc_ratingbar_material = 2131231073;
        abc_ratingbar_small_material = 2131231074;
        abc_seekbar_thumb_material = 2131231080;
        abc_seekbar_tick_mark_material = 2131231081;
        abc_seekbar_track_material = 2131231082;
        abc_spinner_mtrl_am_alpha = 2131231083;
        abc_spinner_textfield_background_material = 2131231084;
        abc_switch_thumb_material = 2131231085;
        abc_switch_track_mtrl_alpha = 2131231086;
        abc_tab_indicator_material = 2131231087;
        abc_text_cursor_material = 2131231089;
        // The six text-select-handle fields take 2131231090 through 2131231095 in declaration
        // order, left, middle then right, dark before light.
        abc_text_select_handle_left_mtrl_dark = 2131231090;
        abc_text_select_handle_left_mtrl_light = 2131231091;
        abc_text_select_handle_middle_mtrl_dark = 2131231092;
        abc_text_select_handle_middle_mtrl_light = 2131231093;
        abc_text_select_handle_right_mtrl_dark = 2131231094;
        abc_text_select_handle_right_mtrl_light = 2131231095;
        abc_textfield_activated_mtrl_alpha = 2131231096;
        abc_textfield_default_mtrl_alpha = 2131231097;
        abc_textfield_search_activated_mtrl_alpha = 2131231098;
        abc_textfield_search_default_mtrl_alpha = 2131231099;
        // The last assignment, 2131231100, is one below the inline 2131231101 that ends the
        // blank-final range.
        abc_textfield_search_material = 2131231100;
    }

}
