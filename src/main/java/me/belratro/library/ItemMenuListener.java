/*
 * Opens the popup menu for one video row and hands its clicks to a MenuActionListener bound to the
 * same item.
 */
package me.belratro.library;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.PopupMenu;

import me.belratro.MenuIds;
import me.belratro.model.VideoItem;

class ItemMenuListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    private final boolean vk;
    private final VideoItem item;

    ItemMenuListener(VideoListAdapter videoListAdapter, boolean isVk, VideoItem playlistItem) {
        this.adapter = videoListAdapter;
        vk = isVk;
        item = playlistItem;
    }

    @SuppressLint("ViewHolder")
    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.videoFragment.activity, view);
        // Picks one of four menus from the vk flag and from whether the list is the user's own.
        // Example: a non-vk video in the user's own list gets my_external_video_list_item.
        popup.inflate(vk ? (adapter.isMyList ? MenuIds.my_media_list_item :
                        MenuIds.media_list_item) :
                        (adapter.isMyList ? MenuIds.my_external_video_list_item :
                        MenuIds.external_video_list_item));
        popup.show();
        popup.setOnMenuItemClickListener(new MenuActionListener(this, item));
    }
}
