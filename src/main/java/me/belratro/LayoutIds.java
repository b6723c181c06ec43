/*
 * Maps layout names to int identifiers that callers use instead of raw numbers. The values rise by
 * one per field, in declaration order, starting at a_login. Each field is a static final int with
 * a constant initialiser, so the Java compiler copies its value into every class that reads it.
 * Changing a number here therefore needs those classes recompiled before they see the new value.
 */
package me.belratro;

public final class LayoutIds {
    public static final int a_login = 2130903040;
    public static final int a_main = 2130903041;
    public static final int a_video_player = 2130903042;
    public static final int action_search = 2130903043;
    public static final int d_captcha = 2130903044;
    public static final int d_quality_warning = 2130903045;
    public static final int d_secutity_check = 2130903046;
    public static final int dropdown_item = 2130903047;
    public static final int f_content = 2130903048;
    public static final int f_media_list = 2130903049;
    public static final int f_my_music = 2130903050;
    public static final int f_side_list = 2130903051;
    public static final int list_footer = 2130903052;
    public static final int list_row_music = 2130903053;
    public static final int list_row_video = 2130903054;
    public static final int menu = 2130903055;
    public static final int place_autocomplete_fragment = 2130903056;
    public static final int place_autocomplete_item_powered_by_google = 2130903057;
    public static final int place_autocomplete_item_prediction = 2130903058;
    public static final int place_autocomplete_progress = 2130903059;
    public static final int side_list_progress = 2130903060;
    public static final int simple_list_item_activated_1 = 2130903061;
    public static final int vk_captcha_dialog = 2130903062;
    public static final int vk_open_auth_dialog = 2130903063;
    public static final int vk_share_dialog = 2130903064;
}
