/*
 * Launches the app under Robolectric and prints each screen as a tree of views instead of
 * asserting anything. It polls the splash in 100 ms looper steps until it starts an activity, then
 * builds the test page from that intent. It clicks each button whose id name is listed in the
 * buttons system property, lets one second of looper time pass, and prints the page and every
 * showing dialog.
 */
package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: runs the app in Robolectric, its host here. Launches HTMainActivity, lets the splash
 * run on to the test page, then taps the buttons named in -Dbuttons (id names, comma-separated),
 * printing the screen after each step; the log goes to stdout as it is written. Not a test:
 * surefire's includes don't match its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // Routes the Android log to stdout as each line is written, between the screen dumps.
        ShadowLog.stream = System.out;
        Activity splash = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        printScreen("splash", splash);
        Intent next = null;
        // At most 80 × 100 ms = 8 s of looper time, stopping at the first started intent.
        for (int i = 0; i < 80 && next == null; i++) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity page = Robolectric.buildActivity(HTTestActivity.class, next).setup().get();
        printScreen("test page", page);
        // The default "" splits to one empty name, which is skipped. For example, "chapin, boban"
        // gives "chapin" and " boban", and both are trimmed before lookup.
        for (String name : System.getProperty("buttons", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            // getIdentifier returns 0 for an unknown name, and then no view lookup is tried.
            int id = page.getResources().getIdentifier(name.trim(), "id", page.getPackageName());
            View button = id == 0 ? null : page.findViewById(id);
            if (button == null) {
                System.out.println("== no button " + name);
                continue;
            }
            button.performClick();
            // One second lets delayed loads and dialogs appear before the screen is printed.
            idle(1000);
            printScreen("after " + name, page);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void printScreen(String title, Activity activity) {
        System.out.println("== screen: " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        // getShownDialogs also keeps dismissed dialogs, hence the isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void print(View view, String indent) {
        // A GONE view and its whole subtree are left out; INVISIBLE views are printed with a
        // marker.
        if (view.getVisibility() == View.GONE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f, the app package's resources, get a name; framework and
        // generated ids are skipped.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() == View.INVISIBLE) line.append(" (invisible)");
        // For example, a line reads: TextView #ad_title "text" 300x50.
        System.out.println(line.append(' ').append(view.getWidth()).append('x').append(view.getHeight()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
