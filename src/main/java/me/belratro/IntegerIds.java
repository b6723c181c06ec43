/*
 * Integer resource ids; BaseAuthTask passes com_vk_sdk_AppId to getInteger to obtain APP_ID.
 */
package me.belratro;

public final class IntegerIds {
    public static final int com_vk_sdk_AppId = 2131427329;
    public static final int google_play_services_version = 2131427328;
}
