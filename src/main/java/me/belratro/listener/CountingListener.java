package me.belratro.listener;

/**
 * Счетчик ссылок, который также принимает результат.
 */
public abstract class CountingListener extends RefCounter implements
    ValueListener {

}
