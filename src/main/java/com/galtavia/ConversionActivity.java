/*
 * Shows the in-call screen that follows an accepted fake call. It fills in the caller name and
 * number that MainActivity saved under "caller_name" and "caller_number", starts a timer that
 * counts up from zero, and plays a bundled greeting sound. The end-call area finishes the
 * activity, and onDestroy cleans up whatever is still pending or playing.
 */
package com.galtavia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavia.utils.SecurePreferences;

public class ConversionActivity extends Activity {
    Chronometer timerChronometer;
    TextView tvCallerName, tvCallerNumber;
    LinearLayout llEndCall;
    MediaPlayer mPlayer;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);
        // The greeting starts one second after the screen is created, so the layout shows before
        // the sound plays. The runnable is removed and the player released when the screen is
        // destroyed, so no greeting plays after the call ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlayer = MediaPlayer.create(ConversionActivity.this, R.raw.hello);
                mPlayer.start();
            }
        }, 1000);
        timerChronometer = (Chronometer) findViewById(R.id.timer_chronometer_action_bar);
        // Setting the base to the current elapsed-realtime makes the chronometer start at 00:00
        // and show the time since this screen opened.
        timerChronometer.setBase(SystemClock.elapsedRealtime());
        timerChronometer.start();

        tvCallerName = (TextView) findViewById(R.id.tvCallerName);
        tvCallerNumber = (TextView) findViewById(R.id.tvCallerNumber);
        llEndCall = (LinearLayout) findViewById(R.id.llEndCall);


        tvCallerName.setText(SecurePreferences.getPreference("caller_name", "", this));
        tvCallerNumber.setText(SecurePreferences.getPreference("caller_number", "", this));

        // An empty saved name falls back to "Unknown Number", while an empty number is set back to
        // empty, so a blank number stays blank.
        if (tvCallerName.getText().toString().equals(""))
            tvCallerName.setText("Unknown Number");
        if (tvCallerNumber.getText().toString().equals(""))
            tvCallerNumber.setText("");

        llEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing leads to onDestroy, which stops the greeting whether or not it has
                // started.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback on this handler; if the screen closes within
        // the first second, mPlayer is still null and release is skipped.
        handler.removeCallbacksAndMessages(null);
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
    }
}
