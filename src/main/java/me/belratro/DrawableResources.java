package me.belratro;

/**
 * Eighty ids, one per value from 2130837504 to 2130837583, listed in name order with each value
 * one above the last. Every value must stay unique.
 */
public final class DrawableResources {

    // drawables
    public static final int activated_background = 2130837504;
    /**
     * The five cast_ic_notification ids run from 2130837505 to 2130837509.
     */
    public static final int cast_ic_notification_0 = 2130837505;
    public static final int cast_ic_notification_1 = 2130837506;
    public static final int cast_ic_notification_2 = 2130837507;
    public static final int cast_ic_notification_connecting = 2130837508;
    public static final int cast_ic_notification_on = 2130837509;
    public static final int common_full_open_on_phone = 2130837510;
    /**
     * The twenty common_google_signin ids run from 2130837511 to 2130837530: an icon group, then a
     * text group, each with dark and light variants.
     */
    public static final int common_google_signin_btn_icon_dark = 2130837511;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837512;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837513;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837514;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837515;
    public static final int common_google_signin_btn_icon_light = 2130837516;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837517;
    public static final int common_google_signin_btn_icon_light_focused = 2130837518;
    public static final int common_google_signin_btn_icon_light_normal = 2130837519;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837520;
    public static final int common_google_signin_btn_text_dark = 2130837521;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837522;
    public static final int common_google_signin_btn_text_dark_focused = 2130837523;
    public static final int common_google_signin_btn_text_dark_normal = 2130837524;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837525;
    public static final int common_google_signin_btn_text_light = 2130837526;
    public static final int common_google_signin_btn_text_light_disabled = 2130837527;
    public static final int common_google_signin_btn_text_light_focused = 2130837528;
    public static final int common_google_signin_btn_text_light_normal = 2130837529;
    public static final int common_google_signin_btn_text_light_pressed = 2130837530;
    public static final int common_ic_googleplayservices = 2130837531;
    /**
     * The twenty common_plus_signin ids run from 2130837532 to 2130837551, laid out like the
     * google sign-in group.
     */
    public static final int common_plus_signin_btn_icon_dark = 2130837532;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837533;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837534;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837535;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837536;
    public static final int common_plus_signin_btn_icon_light = 2130837537;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837538;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837539;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837540;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837541;
    public static final int common_plus_signin_btn_text_dark = 2130837542;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837543;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837544;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837545;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837546;
    public static final int common_plus_signin_btn_text_light = 2130837547;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837548;
    public static final int common_plus_signin_btn_text_light_focused = 2130837549;
    public static final int common_plus_signin_btn_text_light_normal = 2130837550;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837551;
    public static final int downloaded = 2130837552;
    /**
     * Left blank here and set in the static block, so it is not a compile-time constant and can't
     * label switch cases.
     */
    public static final int dummy_album_art;
    public static final int ic_ab_app = 2130837554;
    public static final int ic_ab_done = 2130837555;
    public static final int ic_action_overflow = 2130837556;
    public static final int ic_action_search_holo_dark = 2130837557;
    public static final int ic_action_search_holo_light = 2130837558;
    public static final int ic_launcher;
    public static final int ic_plusone_medium_off_client = 2130837560;
    public static final int ic_plusone_small_off_client = 2130837561;
    public static final int ic_plusone_standard_off_client = 2130837562;
    public static final int ic_plusone_tall_off_client = 2130837563;
    public static final int list_activated = 2130837564;
    public static final int menu = 2130837565;
    public static final int menu_pressed = 2130837566;
    /**
     * pause sits at 2130837567, just before pause_normal at 2130837568 and pause_pressed at
     * 2130837569.
     */
    public static final int pause;
    public static final int pause_normal = 2130837568;
    public static final int pause_pressed = 2130837569;
    public static final int places_ic_clear = 2130837570;
    public static final int places_ic_search = 2130837571;
    /**
     * play, play_notification and play_pressed take 2130837572, 2130837574 and 2130837575, with
     * play_normal at 2130837573 between them.
     */
    public static final int play;
    public static final int play_normal = 2130837573;
    public static final int play_notification;
    public static final int play_pressed = 2130837575;
    public static final int powered_by_google_dark = 2130837576;
    public static final int powered_by_google_light = 2130837577;
    public static final int quality_background = 2130837578;
    public static final int stat_sys_download_stopped;
    public static final int stub;
    public static final int vk_clear_shape = 2130837581;
    public static final int vk_gray_transparent_shape = 2130837582;
    public static final int vk_share_send_button_background = 2130837583;

    static {
        dummy_album_art = 2130837553;
        ic_launcher = 2130837559;
        pause = 2130837567;
        play = 2130837572;
        play_notification = 2130837574;
        stat_sys_download_stopped = 2130837579;
        stub = 2130837580;
    }

}
