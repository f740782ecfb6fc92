package ru.aldera.hivetaxidriverapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() of the start (mvn test-compile exec:exec@start): runs StartApp in Robolectric's JUnit
 * runner, the only way into its Android sandbox, and exits with its result.
 */
public final class StartMain {
    public static void main(String[] args) {
        // The VM name a device reports: Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) System.out.println("START failed: " + f.getTrace());
        System.out.println(r.wasSuccessful() ? "START ok" : "START failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
