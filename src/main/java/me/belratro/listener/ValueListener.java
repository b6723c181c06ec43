/*
 * Callback that receives one result object of any type through deliver.
 */
package me.belratro.listener;

public interface ValueListener {
  public void deliver(Object result);
}
