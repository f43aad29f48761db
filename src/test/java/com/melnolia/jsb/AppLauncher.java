/*
 * Boots the app under Robolectric the way a phone would: it creates the manifest's content
 * providers, resolves the launcher intent to its activity class and runs that activity through
 * setup. It then walks the window's view tree, printing each visible text view with indentation by
 * depth, and draws the same tree into a PNG under target/screenshots. A runtime failure while
 * drawing only prints a note, so the text dump still stands.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's second half (start.sh): opens the app from the manifest's launcher, against the
 * server stand-in that start.sh runs, and prints what the first screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Providers are created before the activity, matching the order of a real app start.
        AppTestBase.startProviders(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent's component, so whatever activity the manifest
        // marks as launcher is the one opened.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the first screen is laid out before it
        // is printed or drawn.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("== " + cls.getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        try {
            // createBitmap throws for a zero width or height, which lands in the catch below
            // instead of ending the run.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/start.png");
            // Creates target/screenshots if missing; an IOException while writing is not caught
            // here and ends the method.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } catch (RuntimeException e) {
            System.out.println("no screenshot: " + e);
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses; a null hint prints as (null).
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so the output shows the nesting of the view tree.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
