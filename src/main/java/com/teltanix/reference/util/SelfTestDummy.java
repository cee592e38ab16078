/*
 * Starts a low-priority daemon thread that calls maintainCache on one shared SelfTestData every
 * ten seconds; as a daemon it does not keep the JVM alive.
 */
package com.teltanix.reference.util;

/**
 * Runs a background thread that periodically maintains the self test data.
 */
public class SelfTestDummy {

    private final SelfTestData selfTest = new SelfTestData();

    public void startSelfTestThread() {
        final Runnable r = new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(10000);
                        // An interrupt during sleep skips this call, and the loop resumes.
                        selfTest.maintainCache();
                    }
                    catch (InterruptedException ex) {
                        // keep running
                    }
                }
            }
        };

        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        t.setDaemon(true);
        t.start();
    }
}
