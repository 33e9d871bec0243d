package pt.fenbevio.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import pt.fenbevio.grid.ui.MainActivity;

/**
 * The README's start command, not part of the test run (the name matches no test pattern): starts
 * the API stand-in, runs the app from its launcher, signs the seed user in, writes a picture of the
 * main screen (target/main-screen.png) and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDemo {

    @Test
    public void signInAndShowTheMainScreen() throws Exception {
        StandInApp app = new StandInApp();
        try {
            MainActivity main = app.signIn().get();
            // A condition that is already true skips the loop and only runs the final idle, which
            // flushes tasks the main screen posted.
            StandInApp.waitFor(() -> true);
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's size after layout, which the qualifiers set from
            // 360 by 640 dp at xhdpi.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory; FileOutputStream throws if "target"
            // does not exist.
            File file = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen picture: " + file.getAbsolutePath());
            System.out.println("Texts on the main screen:");
            for (String text : StandInApp.texts(main)) System.out.println("  " + text);
        } finally {
            app.stop();
        }
    }
}
