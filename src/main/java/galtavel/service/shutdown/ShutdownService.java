/*
 * Shutting down only saves the program's data through the controller.
 */
package galtavel.service.shutdown;

import tmtemplate.Controller;

public class ShutdownService {

    public static void shutdown(Controller control) {
        control.getData().speichern();
    }
}
