/*
 * Creates named loggers that publish only through a ConsoleLogHandler.
 */
package com.welvinia.voodoodoll.logging.console;

import java.util.logging.Logger;

public class LogSetup {
    public static int counter;

    public static Logger createLogger(final String name) {
        Logger res;

        res = Logger.getLogger(name);
        // Without this, the parent logger's handlers would print each record again.
        res.setUseParentHandlers(false);
        res.addHandler(new ConsoleLogHandler());

        return res;
    }
}
