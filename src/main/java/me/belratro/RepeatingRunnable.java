/*
 * Runs the wrapped command, then reposts itself on timer.handler after timer.interval, so the
 * command keeps repeating.
 */
package me.belratro;

class RepeatingRunnable implements Runnable {

    RepeatingRunnable(PeriodicTimer timer, Runnable command) {
        this.timer = timer;
        this.command = command;
    }

    private final Runnable command;
    final PeriodicTimer timer;

    @Override
    public void run() {
        command.run();
        // Rescheduling comes after the command, so a command that throws ends the repetition.
        timer.handler.postDelayed(this, timer.interval);
    }
}
