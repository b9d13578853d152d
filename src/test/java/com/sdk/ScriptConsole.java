/*
 * Drives the app from a console. main runs the single Robolectric test and turns its outcome into
 * the exit status. The test starts the manifest's launcher activity and then reads commands. Each
 * command is echoed, either clicks a dialog button or calls into QGPolySdk, and is followed by
 * draining the main looper. After that, new toasts and any showing dialog are printed. A shutdown
 * hook prints a toast left behind when the app ends the process itself.
 */
package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The program's start: launches the app from its manifest under Robolectric, then plays the game
 * script's part. Each line of standard input names a public static method of QGPolySdk, followed
 * by its JSON argument when it takes one, or a button of the dialog that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptConsole {
    /**
     * Number of toasts already printed. When several appear between reports, only the latest text
     * is printed.
     */
    private int toastsShown;

    public static void main(String[] args) {
        // Running through JUnitCore rather than directly gives the code RobolectricTestRunner's
        // Android sandbox.
        Result result = new JUnitCore().run(ScriptConsole.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        // Each failure's stack trace is printed first. The status is then 0 when the test passed
        // and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity the manifest marks as launcher,
        // so no class is fixed here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + app.getClass().getName() + ", " + launcher.getName());
        // setup drives create, start and resume, so the activity's onCreate has initialized the
        // SDKs before the first line is read.
        Robolectric.buildActivity(launcher, launch).setup();
        // the app may end the process right after a toast
        Runtime.getRuntime().addShutdownHook(new Thread(this::reportToast));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Each command is echoed ahead of its output so the transcript reads as input followed
            // by its effects.
            System.out.println("> " + line);
            // The lambda below needs an effectively final variable, and line is reassigned by the
            // loop.
            String text = line;
            // A showing button wins. A line equal to a button's text clicks it even if a QGPolySdk
            // method has the same name.
            Optional<Button> button = dialogButtons(ShadowAlertDialog.getLatestAlertDialog()).stream()
                    .filter(candidate -> text.contentEquals(candidate.getText())).findFirst();
            if (button.isPresent()) {
                button.get().performClick();
            } else {
                call(line);
            }
            // Runs work that the click or call queued on the main thread before report looks for
            // toasts and dialogs.
            shadowOf(Looper.getMainLooper()).idle();
            report();
        }
    }

    private static void call(String line) throws IllegalAccessException {
        // Splits at the first run of whitespace only. For example, doPay {"money": 1} gives doPay
        // and the whole JSON, with its spaces kept.
        String[] parts = line.split("\\s+", 2);
        for (Method method : QGPolySdk.class.getMethods()) {
            // The first static method with that name in getMethods order is invoked, and overloads
            // are not told apart.
            if (method.getName().equals(parts[0]) && Modifier.isStatic(method.getModifiers())) {
                // A method with parameters gets the rest of the line as its single argument, or ""
                // when nothing follows the name.
                Object[] arguments = method.getParameterCount() == 0 ? new Object[0]
                        : new Object[]{parts.length > 1 ? parts[1] : ""};
                try {
                    Object value = method.invoke(null, arguments);
                    if (method.getReturnType() != void.class) {
                        System.out.println(parts[0] + " returned " + value);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println(parts[0] + " threw " + e.getCause());
                }
                return;
            }
        }
        System.out.println("no such method or button: " + parts[0]);
    }

    /** The buttons of the dialog that is showing, none when no dialog shows. */
    private static List<Button> dialogButtons(AlertDialog dialog) {
        List<Button> buttons = new ArrayList<>();
        // getLatestAlertDialog can return a dialog that was already dismissed, so isShowing is
        // checked as well as null.
        if (dialog == null || !dialog.isShowing()) {
            return buttons;
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            // Buttons with empty text are left out.
            if (dialog.getButton(which).getText().length() > 0) {
                buttons.add(dialog.getButton(which));
            }
        }
        return buttons;
    }

    private void reportToast() {
        // Compares with the count already printed, so a toast is printed by report or by the
        // shutdown hook, not by both.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void report() {
        reportToast();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<Button> buttons = dialogButtons(dialog);
        if (!buttons.isEmpty()) {
            // For the exit dialog the line begins: dialog: 退出 / 是否退出游戏? [确定], with the positive
            // button first.
            System.out.print("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            buttons.forEach(button -> System.out.print(" [" + button.getText() + "]"));
            System.out.println();
        }
    }
}
