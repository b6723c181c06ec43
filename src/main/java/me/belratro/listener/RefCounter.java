package me.belratro.listener;

/**
 * Счетчик ссылок: onActivate вызывается при первом acquire, onDeactivate -
 * когда после release счетчик снова становится равен 0.
 */
public abstract class RefCounter {

  private int count;  

  public void acquire() {
    // The post-increment compares the old value, so only the step from 0 to 1 calls onActivate.
    if (count++ == 0) {
      onActivate();
    }
  }

  public void release() {
    // Only the step from 1 to 0 calls onDeactivate, so each release must pair with an acquire.
    if (--count == 0) {
      onDeactivate();
    }
  }
  
  protected abstract void onActivate();
  protected abstract void onDeactivate(); 

}
