/*
 * Builds LoginActivity under Robolectric with native graphics and calls the inherited settle()
 * before reading the screen. It then walks the decor view tree to print texts, and only after that
 * measures, lays out and draws the same tree into a bitmap. Reading texts first means the console
 * output reflects the state Robolectric produced, not the forced 720x1280 layout.
 */
package com.jalrevio.dyhmaintenance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the launcher, LoginActivity, against the backend replacement, prints the texts the
 * screen shows and writes target/start-screen.png. Run through the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppTest {
    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // 720x1280 px is the configured w360dp-h640dp at xhdpi's 2x density (360*2, 640*2).
        // Measure and layout must both run before draw, or the views paint with stale or zero
        // bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if no target directory exists there.
        try (FileOutputStream o = new FileOutputStream("target/start-screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== screenshot: target/start-screen.png");
    }

    private static void printTexts(View v) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, even if children
        // are marked visible.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint, so an empty input field prints its hint.
            // Nothing prints when both are empty or the hint is null.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("  " + s);
        }
        if (v instanceof ViewGroup) {
            // Recursion is depth-first in child order, so texts print in view-tree order from
            // top-level containers down.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
