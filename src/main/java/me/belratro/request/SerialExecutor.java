package me.belratro.request;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Класс является безопасным и буфферирует задания, чтобы запускать их
 * последовательно, с помощью диспетчера общего пула.
 * 
 */
class SerialExecutor implements Executor {
  
  final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

  Runnable active;

  /**
   * Ставит задание на выолнение. Задание не обязательно начнется
   * немедленно, однако будет исполнено последовательно.
   */
  @Override
  public synchronized void execute(final Runnable r) {
    // The wrapper schedules the next task once this one finishes.
    tasks.offer(new SerialRunnable(this, r));
    // Starts a task only when none is running; otherwise the new task waits in the queue.
    if (active == null) {
      scheduleNext();
    }
  }

  /**
   * Берет следующее задание из очереди и запускает его в общем пуле.
   */
  protected synchronized void scheduleNext() {
    // active becomes null when the queue is empty, so the next execute starts its task
    // immediately.
    if ((active = tasks.poll()) != null) {
      SerialTask.THREAD_POOL_EXECUTOR.execute(active);
    }
  }

}
