/*
 * Holds named int identifiers for dimension values, one public static final field each, with no
 * methods and no other state. Most fields get their value inline, which makes them compile-time
 * constants that other classes copy into their own code. The twelve fields declared without a
 * value are blank finals set in the static block, so code that reads them fetches the value from
 * this class at run time and triggers its initialization first. Values rise with declaration
 * order, and the static block's assignments fill the gaps left between the inline ones.
 */
package app.resources;

/**
 * Being final blocks subclassing, and since every member is static, callers read the fields
 * through the class name; an instance would carry nothing.
 */
public final class DimenRes {

    /**
     * An inline value makes this a constant variable: a class reading it compiles 2131165185 into
     * its own code, so a changed value here reaches other classes only once they are recompiled as
     * well.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    /**
     * Declared without a value, this blank final gets 2131165194 in the static block, so it is not
     * a compile-time constant and cannot be a switch case label or an annotation element value;
     * every read goes through this class.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    /**
     * Numbering resumes at 2131165196 because the two blank finals above took 2131165194 and
     * 2131165195, keeping one value per slot in declaration order between 2131165193 and this
     * line.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    /**
     * Another pair of blank finals, assigned 2131165207 and 2131165208 in the static block, sits
     * between the inline 2131165206 before and 2131165209 after.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    /**
     * These two blank finals receive 2131165226 and 2131165227, and the inline field that follows
     * continues at 2131165228.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    /**
     * The static block supplies 2131165239 and 2131165240 here, bridging the inline 2131165238
     * above and 2131165241 below.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * The values jump from 2131165262 to 2131165345; no field in this class takes a number in
     * between, so that range stays free here.
     */
    public static final int compat_button_inset_horizontal_material = 2131165345;
    public static final int compat_button_inset_vertical_material = 2131165346;
    public static final int compat_button_padding_horizontal_material = 2131165347;
    public static final int compat_button_padding_vertical_material = 2131165348;
    public static final int compat_control_corner_material = 2131165349;
    public static final int compat_notification_large_icon_max_height = 2131165350;
    public static final int compat_notification_large_icon_max_width = 2131165351;
    /**
     * Two further jumps follow, to 2131165412 and then to 2131165497, each group numbered
     * consecutively within itself.
     */
    public static final int disabled_alpha_material_dark = 2131165412;
    public static final int disabled_alpha_material_light = 2131165413;
    public static final int highlight_alpha_material_colored = 2131165497;
    public static final int highlight_alpha_material_dark = 2131165498;
    public static final int highlight_alpha_material_light = 2131165499;
    public static final int hint_alpha_material_dark = 2131165500;
    public static final int hint_alpha_material_light = 2131165501;
    public static final int hint_pressed_alpha_material_dark = 2131165502;
    public static final int hint_pressed_alpha_material_light = 2131165503;
    /**
     * This run covers 2131165804 through 2131165818 with no gap, fifteen consecutive values for
     * fifteen fields.
     */
    public static final int notification_action_icon_size = 2131165804;
    public static final int notification_action_text_size = 2131165805;
    public static final int notification_big_circle_margin = 2131165806;
    public static final int notification_content_margin_start = 2131165807;
    public static final int notification_large_icon_height = 2131165808;
    public static final int notification_large_icon_width = 2131165809;
    public static final int notification_main_column_padding_top = 2131165810;
    public static final int notification_media_narrow_margin = 2131165811;
    public static final int notification_right_icon_size = 2131165812;
    public static final int notification_right_side_padding_top = 2131165813;
    public static final int notification_small_icon_background_padding = 2131165814;
    public static final int notification_small_icon_size_as_large = 2131165815;
    public static final int notification_subtext_size = 2131165816;
    public static final int notification_top_pad = 2131165817;
    public static final int notification_top_pad_large_text = 2131165818;
    /**
     * The run from 2131165896 to 2131165903 mixes inline and blank finals: the inline
     * 2131165896–2131165898 and 2131165901 frame the static-block values 2131165899, 2131165900,
     * 2131165902 and 2131165903.
     */
    public static final int tooltip_corner_radius = 2131165896;
    public static final int tooltip_horizontal_padding = 2131165897;
    public static final int tooltip_margin = 2131165898;
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165901;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        abc_action_bar_stacked_max_height = 2131165194;
        abc_action_bar_stacked_tab_max_width = 2131165195;
        abc_cascading_menus_min_smallest_width = 2131165207;
        abc_config_prefDialogWidth = 2131165208;
        abc_dropdownitem_icon_width = 2131165226;
        abc_dropdownitem_text_padding_left = 2131165227;
        abc_search_view_preferred_height = 2131165239;
        abc_search_view_preferred_width = 2131165240;
        // Values assigned here must keep clear of the inline ones, since the class relies only on
        // order, not on any check, to keep the numbers distinct.
        tooltip_precise_anchor_extra_offset = 2131165899;
        tooltip_precise_anchor_threshold = 2131165900;
        tooltip_y_offset_non_touch = 2131165902;
        tooltip_y_offset_touch = 2131165903;
    }

}
