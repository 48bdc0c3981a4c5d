package com.welvinia.voodoodoll.logging;

import com.welvinia.voodoodoll.logging.console.LogSetup;

import java.util.logging.Logger;

public class Logging {
    public static boolean debug;
    public static Logger logger;
    public static int counter;

    static {
        final String name = decode("v\u001f\u0016\u0010p\u0006qO\u001c\u0015Zj\u001d\\L");
        debug = false;
        logger = LogSetup.createLogger(name);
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
                return 32;
            case 1:
                return 112;
            case 2:
                return 121;
            case 3:
                return 116;
            case 4:
                return 31;
            case 5:
                return 105;
            default:
                return 53;
        }
    }

    /**
     * Set debug.
     *
     * @param debug the debug to set
     */
    public static void setDebug(final boolean debug) {
        Logging.debug = debug;
    }
}
