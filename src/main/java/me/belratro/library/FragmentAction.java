/*
 * A deferred step that BaseTabFragment queues and later hands its list fragment to.
 */
package me.belratro.library;

interface FragmentAction {
    void load(AbstractMediaListFragment fragment);
}
