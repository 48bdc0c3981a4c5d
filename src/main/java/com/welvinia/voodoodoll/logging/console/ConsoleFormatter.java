package com.welvinia.voodoodoll.logging.console;

import com.welvinia.voodoodoll.logging.Logging;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ConsoleFormatter extends Formatter {
    private static final String[] labels;

    static {
        final String[] values = new String[7];
        int count = 0;
        String packed = "F&/G\u0004F&/G";
        int length = packed.length();
        int partLength = 4;
        int position = -1;
        boolean lastPart = false;
        while (true) {
            position++;
            values[count++] = decode(packed.substring(position, position + partLength));
            position += partLength;
            if (position < length) {
                partLength = packed.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // the remaining values are packed separately
                lastPart = true;
                packed = "F&,\u001cp\u0002g]\u0005F&,\u001bp\u0005F&,\u001dp\u0005F&,\u0019p";
                length = packed.length();
                partLength = 5;
                position = -1;
            }
        }
        labels = values;
    }

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ mask(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 93;
            case 1:
                return 125;
            case 2:
                return 31;
            case 3:
                return 42;
            case 4:
                return 29;
            case 5:
                return 52;
            default:
                return 90;
        }
    }

    @Override
    public String format(final LogRecord record) {
        final int flag = LogSetup.counter;
        final String name = record.getLoggerName();

        // a non-zero flag yields the logger name alone
        if (flag != 0) {
            Logging.counter++;
            return name;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append(record.getLevel() == Level.SEVERE ? labels[4] : record.getLevel() == Level.WARNING ? labels[6] :
          record.getLevel() == Level.INFO ? labels[1] : record.getLevel() == Level.CONFIG ? labels[2] : labels[5]);
        if (name != null && !name.isEmpty()) {
            sb.append(name).append(labels[3]);
        }

        sb.append(formatMessage(record));

        sb.append(labels[0]);
        return sb.toString();
    }
}
