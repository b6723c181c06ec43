/*
 * Callable whose execute runs call on a CallTask and hands the result or exception to onResult.
 */
package me.belratro.request;

import java.util.concurrent.Callable;

/**
 * Базовый асинхронный вызов.
 */
public abstract class AsyncCall implements Callable<Object> {

  public void execute() {
    new CallTask().start(this);
  }

  protected abstract void onResult(Object result, Exception exception);

}
