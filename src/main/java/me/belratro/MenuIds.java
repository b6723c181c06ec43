/*
 * Int ids for menu resources, one per menu: main, login, search, media and the menus of the media
 * and video list items.
 */
package me.belratro;

public final class MenuIds {
    public static final int external_video_list_item = 2131623936;
    public static final int login = 2131623937;
    public static final int main = 2131623938;
    public static final int media = 2131623939;
    public static final int media_list_item = 2131623940;
    public static final int my_external_video_list_item = 2131623941;
    public static final int my_media_list_item = 2131623942;
    public static final int search = 2131623943;
    public static final int search_video = 2131623944;
}
