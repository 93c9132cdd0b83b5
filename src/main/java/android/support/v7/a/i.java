/*
 * Holds a fixed table of named int constants and nothing else: no state and no behaviour, so
 * callers read each value straight from the class by name. Each is a static final int set by a
 * constant expression, so Java copies the value into every class that uses it, and a changed
 * number here reaches those classes only once they are recompiled.
 */
package android.support.v7.a;

public final class i {
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_material = 0x7f030009;
    public static final int abc_dialog_title_material = 0x7f03000a;
    public static final int abc_expanded_menu_layout = 0x7f03000b;
    public static final int abc_list_menu_item_checkbox = 0x7f03000c;
    public static final int abc_list_menu_item_icon = 0x7f03000d;
    public static final int abc_list_menu_item_layout = 0x7f03000e;
    public static final int abc_list_menu_item_radio = 0x7f03000f;
    public static final int abc_popup_menu_item_layout = 0x7f030010;
    public static final int abc_screen_content_include = 0x7f030011;
    public static final int abc_screen_simple = 0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abc_screen_toolbar = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_select_dialog_material = 0x7f030017;
    public static final int abc_simple_dropdown_hint = 0x7f030018;
    /**
     * Values rise in name order but are not contiguous: 0x7f030018 is followed by 0x7f03003d, so
     * no constant can be reached from another by adding a fixed offset.
     */
    public static final int select_dialog_item_material = 0x7f03003d;
    public static final int select_dialog_multichoice_material = 0x7f03003e;
    public static final int select_dialog_singlechoice_material = 0x7f03003f;
    public static final int support_simple_spinner_dropdown_item = 0x7f030042;

    /**
     * The constructor sets nothing, so an instance holds no data; the constants are reached
     * through the class itself.
     */
    public i() {
    }
}
