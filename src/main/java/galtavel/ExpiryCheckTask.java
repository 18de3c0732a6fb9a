/*
 * Timer task that, on each run, starts a new TickRunner for the controller it was built with.
 */
package galtavel;

import java.util.TimerTask;

import galtavel.gui.tasks.TickRunner;

class ExpiryCheckTask extends TimerTask {
    final TickController control;
    ExpiryCheckTask(TickController control) {
        super();
        this.control = control;
    }
    @Override
    public void run() {
        new TickRunner(control).execute();
    }
}
