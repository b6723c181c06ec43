/*
 * A single deferred step that MusicTabFragment queues and runs once its view exists.
 */
package me.belratro.library;

interface Action {
    void perform();
}
