/*
 * Routes java.util.logging records to log4j: each record is formatted by ConsoleFormatter and
 * passed to a log4j logger of the same name, cached per name, at a log4j level chosen from the
 * record's level. LogSetup.counter and Logging.counter, shared with the formatter, select and
 * advance the alternate mode.
 */
package com.welvinia.voodoodoll.logging.console;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import com.welvinia.voodoodoll.logging.Logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsoleLogHandler extends ConsoleHandler {
    private Map<String, Logger> loggers;
    private Formatter formatter;

    public ConsoleLogHandler() {
        // A concurrent map lets publish calls on several threads share one cache.
        this.loggers = new ConcurrentHashMap<>();
        this.formatter = new ConsoleFormatter();
    }

    private Logger getLogger(final String name) {
        Logger res = this.loggers.get(name);
        if (LogSetup.counter == 0 && res == null) {
            res = LogManager.getLogger(name);
            this.loggers.put(name, res);
        }
        return res;
    }

    @Override
    public void publish(final LogRecord record) {
        // String.valueOf turns a null logger name into the key "null", since ConcurrentHashMap
        // rejects null keys.
        final Logger logger = this.getLogger(String.valueOf(record.getLoggerName()));
        final Throwable t = record.getThrown();
        final int flag = LogSetup.counter;
        final Level level = record.getLevel();

        final String msg = this.formatter.format(record);

        if (flag != 0) {
            // a non-zero flag logs severe records at debug and every record at trace
            if (level == Level.SEVERE) {
                logger.debug(msg, t);
            }
            logger.trace(msg, t);
        } else if (level == Level.SEVERE) {
            // SEVERE maps to error, WARNING to warn, INFO to info, CONFIG to debug, and every
            // other level (FINE, FINER, FINEST, custom) to trace.
            logger.error(msg, t);
        } else if (level == Level.WARNING) {
            logger.warn(msg, t);
        } else if (level == Level.INFO) {
            logger.info(msg, t);
        } else if (level == Level.CONFIG) {
            logger.debug(msg, t);
        } else {
            logger.trace(msg, t);
        }

        // Logging.counter is raised by the formatter in the alternate mode.
        if (Logging.counter != 0)
            LogSetup.counter = flag + 1;
    }

    @Override
    public void flush() {}

    @Override
    public void close() throws SecurityException {}
}
