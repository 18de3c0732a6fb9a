/*
 * SwingWorker whose background thread only calls GaltaVel.checkTestExpiry with the controller
 * given to the constructor; it returns null and publishes nothing.
 */
package galtavel.gui.tasks;

import javax.swing.SwingWorker;

import galtavel.GaltaVel;
import galtavel.TickController;

/**
 * Runs the test-version check in the background while the service runs.
 */
public class TickRunner extends SwingWorker<Void, Void> {
    private final TickController control;

    public TickRunner(TickController control) {
        this.control = control;
    }

    @Override
    protected Void doInBackground() {
        GaltaVel.checkTestExpiry(control);
        return null;
    }
}
