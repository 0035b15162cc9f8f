package com.telvovex.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the example game under Robolectric with the given steps, e.g.
 * "click:Init" "click:Login" "type:密码=secret1" "back". Each step prints the callbacks and the
 * screen's texts, and saves a picture under target/screens/.
 */
public class Start {
    public static void main(String[] args) {
        // Each argument becomes one step. An argument that holds ';' splits into several. With no
        // arguments, any existing "steps" property is used.
        if (args.length > 0) System.setProperty("steps", String.join(";", args));
        Result result = new JUnitCore().run(ExampleSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        // Exits with 1 on any failure and 0 otherwise. This also ends threads the run left behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
