package com.lanvavex.nic.lanvavex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): runs the app from its launcher, MainActivity, under Robolectric against the
 * stand-in backend, follows it to the home screen, and prints the visible text of each screen it
 * reaches with a screenshot under target/screens/. Run alone: it is not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws IOException {
        MainActivity splash = start(MainActivity.class);
        show(splash, "1-splash");
        Main3Activity home = follow(splash, Main3Activity.class);
        show(home, "2-home");
    }

    private static void show(Activity screen, String name) throws IOException {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(visibleText(screen));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }
}
