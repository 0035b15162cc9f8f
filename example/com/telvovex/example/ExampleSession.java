package com.telvovex.example;

import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/**
 * One run of the example game with the steps from the system property "steps" (see Start).
 */
@Config(shadows = CocosHostActivity.Natives.class)
public class ExampleSession extends GameSession {
    @org.junit.Test
    public void run() throws Exception {
        // Stays null until a "bridge" step, so any "call" step needs a "bridge" step before it.
        Consumer<String> host = null;
        // With no property there is one empty step, which is skipped. The run then only saves the
        // start picture.
        String steps = System.getProperty("steps", "");
        ui.screenshot("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("step " + step);
            // The step is split at the first colon only, so the argument may hold further colons.
            // A step without a colon gets an empty argument.
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (verb) {
                case "click": ui.click(arg); break;
                // taps the shown view with this id, for views that show no text (the floating ball: 1048577)
                case "id": ui.tap(ui.byId(Integer.parseInt(arg))); break;
                // The argument is split at the first '='. The value may contain '=', but an
                // argument without '=' throws.
                case "type": ui.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                // types the SMS code that the server sent to the phone into the field with this hint (or id)
                case "code": ui.type(arg.substring(0, arg.indexOf('=')), server.smsCode(arg.substring(arg.indexOf('=') + 1))); break;
                // an account on the server stand-in, "account:name=password"
                case "account": server.addAccount(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1), null); break;
                // starts the host of a game engine's bridge ("unity" or "cocos"); "call:" calls the bridge from it
                case "bridge": host = arg.equals("unity") ? ui.start(UnityHostActivity.class)::call : ui.start(CocosHostActivity.class)::call; break;
                case "call": host.accept(arg); ui.settle(); break;
                case "back": ui.back(); break;
                // Integer division into rounds of 250 ms. "wait:1000" settles 4 times, and
                // anything under 250 settles none.
                case "wait": for (int i = 0; i < Integer.parseInt(arg) / 250; i++) ui.settle(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("screen " + ui.describe());
            // The picture is named after the step, e.g. "click-Init".
            System.out.println("picture " + ui.screenshot(verb + "-" + arg));
        }
    }
}
