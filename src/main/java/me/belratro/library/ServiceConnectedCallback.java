/*
 * Once the music service is bound, registers it as an observer of the adapter's player, then
 * starts playback at the clicked row's index.
 */
package me.belratro.library;

import java.util.Observer;

import me.belratro.listener.ValueListener;
import me.belratro.service.BaseService;

class ServiceConnectedCallback implements ValueListener {

    final ServiceStartListener parent;
    private final int index;

    ServiceConnectedCallback(ServiceStartListener parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void deliver(Object o) {
        onConnected((BaseService) o);
    }

    public void onConnected(BaseService service) {
        parent.adapter.player.addObserver((Observer) service);
        parent.adapter.player.playIndex(index);
    }
}
