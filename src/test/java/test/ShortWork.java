package test;

import isf.util.timer.IWork;

/**
 * Trabajo corto para los tests: duerme los milisegundos dados.
 */
class ShortWork implements IWork {
    private final long millis;

    ShortWork(long millis) {
        this.millis = millis;
    }

    public void run() {
        // An interrupt only ends the sleep early. The work then returns normally.
        try {
            Thread.sleep(this.millis);
        } catch (InterruptedException ie) {
        }
    }

    public void release() {
    }

    public boolean isDaemon() {
        return true;
    }
}
