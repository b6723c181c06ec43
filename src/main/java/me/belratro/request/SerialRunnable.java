package me.belratro.request;

/**
 * Задание из очереди, которое по завершении запускает следующее задание.
 */
class SerialRunnable implements Runnable {

  final SerialExecutor executor;

  private final Runnable task;

  SerialRunnable(SerialExecutor executor, Runnable task) {
    this.executor = executor;
    this.task = task;
  }

  public void run() {
    try {
      task.run();
    } finally {
      executor.scheduleNext();
    }
  }

}
