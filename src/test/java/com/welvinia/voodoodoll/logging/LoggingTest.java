/*
 * Checks that java.util.logging records from the plug-in's loggers reach Log4j's root logger.
 * SEVERE should arrive as ERROR and WARNING as WARN, each message prefixed with its logger name
 * and wrapped in ANSI colour codes, while CONFIG records are not passed on. An appender added to
 * the root logger's config captures what arrives.
 */
package com.welvinia.voodoodoll.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvinia.voodoodoll.logging.console.LogSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class LoggingTest {
    @Test
    void linesReachLog4jAtTheirLevelWithTheConsoleLabels() {
        final List<String> events = new ArrayList<>();
        // The appender is named "capture" so it can be removed by that name in the finally block.
        final AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(final LogEvent event) {
                events.add(event.getLoggerName() + " " + event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final LoggerConfig root = context.getConfiguration().getRootLogger();
        root.addAppender(appender, null, null);
        // Loggers already created only see the changed config after updateLoggers; the finally
        // block calls it again to restore them.
        context.updateLoggers();
        try {
            // Logging.logger is expected to carry the name "VoodooDoll.util".
            Logging.logger.info("hello");
            final Logger logger = LogSetup.createLogger("LoggingTest");
            logger.severe("bad");
            logger.warning("odd");
            logger.config("hidden");
            // ANSI 31 is red for errors and 33 yellow for warnings, 0 resets; INFO is wrapped in
            // resets only.
            assertEquals(Arrays.asList(
                "VoodooDoll.util INFO \u001b[0mVoodooDoll.util: hello\u001b[0m",
                "LoggingTest ERROR \u001b[31mLoggingTest: bad\u001b[0m",
                "LoggingTest WARN \u001b[33mLoggingTest: odd\u001b[0m"), events);
        } finally {
            root.removeAppender("capture");
            context.updateLoggers();
        }
    }
}
