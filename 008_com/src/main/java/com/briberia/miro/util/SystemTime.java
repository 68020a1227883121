/*
 * Reads wall-clock time through the C library's gettimeofday via JNA, as fractional milliseconds
 * or whole microseconds; each call fills a fresh Timeval.
 */
package com.briberia.miro.util;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

public class SystemTime {
    @Structure.FieldOrder({ "sec", "mSec" })
    public static class Timeval extends Structure {
        // C longs (time_t, suseconds_t): 4 bytes on a 32-bit card, 8 on a 64-bit JVM
        public NativeLong sec;
        public NativeLong mSec;
    }

    public static interface POSIX extends Library {
        void gettimeofday(Timeval timeval, int timezone);
    }

    private static POSIX posix;

    static {
        // Runs once when the class is first used; if the C library cannot be bound here, class
        // initialisation fails.
        posix = Native.loadLibrary("c", POSIX.class);
    }

    public static double getMsec() {
        Timeval timeval = new Timeval();
        posix.gettimeofday(timeval, 0);
        // Seconds become milliseconds, and the microsecond field is divided as a double so its
        // fraction is kept: sec 2 and mSec 500000 give 2000 + 500.0 = 2500.0.
        return timeval.sec.longValue() * 1000L + timeval.mSec.longValue() / 1000D;
    }

    public static long getMicroSec() {
        Timeval timeval = new Timeval();
        posix.gettimeofday(timeval, 0);
        // The same sample in whole microseconds: sec 2 and mSec 500000 give 2500000.
        return timeval.sec.longValue() * 1000000L + timeval.mSec.longValue();
    }

    public static void main(String[] args) throws InterruptedException {
        long t0, t1;
        t0 = getMicroSec();
        t1 = getMicroSec();
        // Prints the microseconds elapsed since t0 before each of four one-second sleeps.
        for (int i = 0; i < 4; i++) {
            System.out.println(getMicroSec() - t0);
            Thread.sleep(1000);
        }
        // Two back-to-back calls with nothing between them show the smallest step that the clock
        // and the call cost allow.
        t0 = getMicroSec();
        t1 = getMicroSec();
        System.out.println("delta "+ (t1-t0));

        t0 = getMicroSec();
        t1 = getMicroSec();
        System.out.println("delta "+ (t1-t0));

        t0 = getMicroSec();
        t1 = getMicroSec();
        System.out.println("delta "+ (t1-t0));

        t0 = getMicroSec();
        t1 = getMicroSec();
        System.out.println("delta "+ (t1-t0));

        t0 = getMicroSec();
        t1 = getMicroSec();
        System.out.println("delta "+ (t1-t0));

    }
}
