/*
 * Boots the app under Robolectric from the activity the package lists under the launcher category,
 * prints the visible texts and writes a PNG of the screen. When launch.user is set, it fills the
 * first two text fields with user and password, clicks the view whose text is "Log in", and polls
 * for the activity that login starts. That activity is built from the very intent that was
 * started, so its extras arrive, and it is printed and captured as "main". If nothing starts
 * within the polling window, the login screen is captured instead.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher activity and prints what the screen shows; saves a screenshot in
 * target/. With -Dlaunch.user=... -Dlaunch.password=... (an account of the cloud stand-in's state
 * file, -Dcloud.state=PATH) it logs in and shows the main window too.
 * mvn -q test -Dtest=Launch [-Dcloud.state=... -Dlaunch.user=... -Dlaunch.password=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first matching activity is used; an app with no launcher activity fails here on an
        // empty list.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        show(activity, "launch");
        String user = System.getProperty("launch.user");
        if (user == null) {
            return;
        }
        // Fields are taken in depth-first view order, the first as user name and the second as
        // password; with fewer than two, a slot stays null and setText below fails.
        EditText[] fields = new EditText[2];
        collectEdits(activity.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setText(user);
        fields[1].setText(System.getProperty("launch.password", ""));
        clickText(activity.getWindow().getDecorView(), "Log in");
        Intent next = null;
        // Up to 100 rounds of 50 ms, about five seconds, each running whatever background work has
        // posted to the main looper, until the activity records a started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            show(activity, "login");
            return;
        }
        System.out.println("-> " + next.getComponent().getClassName());
        Class<?> secondClass;
        // A class name not on the test classpath prints a note and ends the run without failing
        // it.
        try {
            secondClass = Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(that screen is not in the build yet: see README, Still out of the build)");
            return;
        }
        Activity second = Robolectric.buildActivity(secondClass.asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        show(second, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, so createBitmap does not throw when the decor view reports zero width
        // or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("(screenshot: " + out.getPath() + ")");
    }

    private static void print(View view) {
        // A hidden view or one with no visible area is skipped together with its whole subtree, so
        // only what is on screen is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint instead, so an empty input field still shows what
            // it asks for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println((view instanceof EditText ? "[field] " : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collectEdits(View view, EditText[] out, int[] n) {
        // The count lives in a one-element array so every recursive call shares it; once out is
        // full, further fields are ignored.
        if (view instanceof EditText && n[0] < out.length) {
            out[n[0]++] = (EditText) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), out, n);
            }
        }
    }

    private static boolean clickText(View view, String text) {
        // Matches the whole text exactly. If the match's performClick returns false, as with no
        // click listener, the search goes on to later views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
