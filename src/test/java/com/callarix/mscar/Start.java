/*
 * Starts the local backend, opens IntroActivity under Robolectric with native graphics, prints the
 * visible texts of its window and saves a PNG of the drawn screen. The run's output is its console
 * text and that file.
 */
package com.callarix.mscar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarix.backend.BackendServer;
import com.callarix.mscar.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the host's part. Starts the backend stand-in, starts the launcher
 * (IntroActivity) under Robolectric, prints the texts the screen shows and writes a PNG of it.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.out.println("Backend stand-in: http://localhost:" + backend.getPort() + "/");

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Runs the tasks queued on the main looper so the first screen is settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = intro.getWindow().getDecorView();
        System.out.println("Launcher " + intro.getClass().getSimpleName() + " shows:");
        printTexts(root);

        // The decor view must already be laid out, because a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Beside the test classes: target/start.png
        File testClasses = new File(Start.class.getResource("Start.class").toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
        File png = new File(testClasses.getParentFile(), "start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void printTexts(View v) {
        // A hidden view, or one with no visible area, is skipped together with all its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
