package com.abc.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the demo app under Robolectric with the stand-in server up, prints the demo screen's
 * controls and writes a screenshot to target/abc_demo.png.
 * Run: mvn -B test -Dtest=DemoLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLauncher {

    static {
        try {
            // A start failure is rethrown unchecked, which fails class initialisation, so no test
            // in this class runs.
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void launch() throws Exception {
        ABCSdkDemo demo = Robolectric.buildActivity(ABCSdkDemo.class).setup().get();
        View root = demo.getWindow().getDecorView();
        print(root);
        // Measuring and laying out at exactly the bitmap's size puts the tree at 1080×1920 before
        // draw, so the picture fills the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/abc_demo.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/abc_demo.png");
    }

    private static void print(View view) {
        // Only ids above 0x7f000000 (the app package's range) are printed, so framework views such
        // as the decor's frames are skipped while their children are still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : ", hidden")
                    + ")" + text);
        }
        // Depth-first in child order, so the output follows the layout from top to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
