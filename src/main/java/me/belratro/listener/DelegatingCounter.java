/*
 * Counting listener that forwards its activate and deactivate events to another counter, leaving
 * deliver for subclasses to implement.
 */
package me.belratro.listener;

public abstract class DelegatingCounter extends CountingListener {
  protected CountingListener delegate;

  public DelegatingCounter(CountingListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onActivate() {
    delegate.onActivate();
  }

  @Override
  public void onDeactivate() {
    delegate.onDeactivate();
  }
  
}
