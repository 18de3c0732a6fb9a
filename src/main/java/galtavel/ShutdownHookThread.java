/*
 * Shutdown-hook thread that prints a line before and after calling ShutdownService.shutdown for
 * its controller.
 */
package galtavel;

import galtavel.service.shutdown.ShutdownService;

class ShutdownHookThread extends Thread {
    final TickController control;

    ShutdownHookThread(TickController control) {
        super();
        this.control = control;
    }

    @Override
    public void run() {
        System.out.println("Application pre-closed.");
        ShutdownService.shutdown(control);
        System.out.println("Application closed.");
    }
}
