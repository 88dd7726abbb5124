/*
 * Starts MainActivity and waits until all six category strips have a non-empty adapter, then
 * checks the scenic strip holds 12 items. The window is then measured and laid out at 480 by 800,
 * drawn into a bitmap under native graphics, saved as target/screen.png and its texts printed, so
 * the rendered screen can be inspected by hand; the last assertion only needs one scenic name to
 * appear on it.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.administrator.whhuimin.others.henglistview;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity with the category page, its six strips filled from the stub server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestBase {
    /**
     * The six strips the start screen fills; the await below wants every one of them loaded.
     */
    private static final int[] STRIPS = {R.id.fenlei_jingdian, R.id.fenlei_meishi, R.id.fenlei_lvxing,
            R.id.fenlei_yule, R.id.fenlei_gouwu, R.id.fenlei_zhusu};

    @Test
    public void startShowsTheSixStripsFromTheServer() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            for (int strip : STRIPS) {
                henglistview list = (henglistview) activity.findViewById(strip);
                // A strip with no adapter yet, or an empty one, keeps the await waiting.
                if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(12, ((henglistview) activity.findViewById(R.id.fenlei_jingdian)).getAdapter().getCount());
        View screen = activity.getWindow().getDecorView();
        // A fixed size makes the saved image the same on every run.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + texts(screen));
        assertTrue(texts(screen).contains("乌海湖"));
    }
}
