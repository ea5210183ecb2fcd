package com.syrizo.pmposhan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrizo.pmposhan.host.StubServer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test runs against a fresh stub server (stubs/server) on this machine, so what one test
 * posts is gone for the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final StubServer server = new StubServer();

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until done holds, while the requests run on their own threads.
     */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Whether a shown TextView of the screen holds exactly this text.
     */
    protected static boolean shows(Activity activity, String text) {
        return !shown(activity, text).isEmpty();
    }

    /** The shown views of the screen with this text. */
    protected static List<View> shown(Activity a, String text) {
        List<View> found = new ArrayList<>();
        List<View> todo = new ArrayList<>(List.of(a.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                todo.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /** Sets the date picker dialog the screen opened last to this day and presses its OK. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
