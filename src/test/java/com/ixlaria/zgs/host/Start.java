package com.ixlaria.zgs.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the app the way a phone would, in Robolectric (see StartRun), then exits, since
 * Robolectric's main thread is not a daemon.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
