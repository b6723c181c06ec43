/*
 * Binds to MusicService for the music tab and hands the bound service to MusicServiceCallback.
 */
package me.belratro.library;

import me.belratro.service.MusicService;

class MusicServiceAction implements Action {
    final MusicTabFragment owner;

    MusicServiceAction(MusicTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        me.belratro.service.BaseService.bind(owner.activity, false, MusicService.class, new MusicServiceCallback(this));
    }
}
