/*
 * Click handler on a music row: binds MusicService to the activity and passes the row index to
 * ServiceConnectedCallback, which starts playback once binding completes.
 */
package me.belratro.library;

import android.view.View;

import me.belratro.service.BaseService;
import me.belratro.service.MusicService;

class ServiceStartListener implements View.OnClickListener {

    final MusicAdapter adapter;
    private final int index;

    ServiceStartListener(MusicAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        BaseService.bind(adapter.fragment.activity, MusicService.class,
                new ServiceConnectedCallback(this, index));
    }
}
