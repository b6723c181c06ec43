package me.belratro.library;

import android.view.View;

import me.belratro.service.BaseService;
import me.belratro.service.MusicService;

class ServiceStartListener implements View.OnClickListener {

    final MusicAdapter outer;
    private final int index;

    ServiceStartListener(MusicAdapter mediaStoreAdapter, int i) {
        outer = mediaStoreAdapter;
        index = i;
    }

    /**
     * Binds MusicService on every click. Playback of the stored index starts only once the
     * connection is delivered.
     */
    @Override
    public void onClick(View view) {
        BaseService.bind(outer.fragment.activity, MusicService.class,
                new ServiceConnectedCallback(this, index));
    }
}
