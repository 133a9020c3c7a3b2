/*
 * Simulates a ringing incoming call that shows the saved caller name and number and plays the
 * device's default ringtone. Accept opens ConversionActivity and closes this screen, and decline
 * just closes it. If neither is tapped within 20 seconds, a delayed runnable finishes the screen.
 * Whichever path closes it, onDestroy stops the ringtone and cancels the timeout.
 */
package com.galtavia;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavia.utils.SecurePreferences;

public class IncomingCallActivity extends Activity {
    TextView tvCallerName, tvCallerNumber;
    Runnable runnable;
    Handler handler = new Handler();
    ImageView ivAccept, ivDecline;
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        // Kept in a field so onDestroy can remove exactly this callback.
        runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // 20000 ms gives 20 seconds of ringing before the screen closes on its own as an
        // unanswered call.
        handler.postDelayed(runnable, 20000);

        tvCallerName = (TextView) findViewById(R.id.tvCallerName);
        tvCallerNumber = (TextView) findViewById(R.id.tvCallerNumber);

        tvCallerName.setText(SecurePreferences.getPreference("caller_name", "", this));
        tvCallerNumber.setText(SecurePreferences.getPreference("caller_number", "", this));

        // Same fallback as the in-call screen: an empty name shows "Unknown Number" and an empty
        // number stays blank.
        if (tvCallerName.getText().toString().equals(""))
            tvCallerName.setText("Unknown Number");
        if (tvCallerNumber.getText().toString().equals(""))
            tvCallerNumber.setText("");

        ivAccept = (ImageView) findViewById(R.id.ivAccept);
        ivDecline = (ImageView) findViewById(R.id.ivDecline);

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        ringtone.play();

        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conversation screen is started before finish, so it opens as this one
                // closes; the ringtone is then stopped in onDestroy.
                startActivity(new Intent(IncomingCallActivity.this, ConversionActivity.class));
                finish();
            }
        });

        ivDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, covering accept, decline and timeout alike, so no ringing or
        // stray finish outlives the screen.
        ringtone.stop();
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
