/*
 * Launches the main screen from the package's launcher intent and runs pending main-looper work.
 * It then prints the title, the text or hint of each leaf text view, and the delay choices.
 * Finally it asserts the choice list, the two ad placeholders and that the interstitial was used.
 */
package com.galtavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher does and prints what the main screen shows. The README's
 * start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainScreen() {
        // The package manager resolves the launcher intent from the manifest, so the test starts
        // the app the same way a home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galtavia");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling runs the interstitial's posted load and its success callback, so the last
        // assertion can see whether the loaded ad was shown and used up.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
        ListAdapter choices = activity.spinner.getAdapter();
        StringBuilder list = new StringBuilder("Delay choices:");
        for (int i = 0; i < choices.getCount(); i++) list.append(" [").append(choices.getItem(i)).append(']');
        System.out.println(list);

        assertEquals("Delay choices: [Now] [10 Sec] [30 Sec] [1 Min] [5 Min] [15 Min]", list.toString());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.nativeExpressAdView)).getText().toString());
        assertFalse("the loaded interstitial is shown and used up", activity.mInterstitialAd.isLoaded());
    }

    private static void print(View view) {
        // Walks the view tree depth first; only leaf text views print, their text in brackets or,
        // when empty, their hint in parentheses, and other leaves print nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? "[" + text.getText() + "]" : "(" + text.getHint() + ")");
        }
    }
}
