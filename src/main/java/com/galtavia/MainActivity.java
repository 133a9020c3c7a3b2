/*
 * Lets the user schedule a fake call and also shows ads. The user enters a caller name and number
 * and picks a delay. Scheduling saves both values for the call screens, then either opens
 * IncomingCallActivity at once or sets an alarm that triggers MyBroadcastReceiver after the chosen
 * delay. Banner and native ads load when the screen is created, and an interstitial is shown as
 * soon as it finishes loading. A share button sends a text link to the app's store page.
 */
package com.galtavia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavia.utils.MyBroadcastReceiver;
import com.galtavia.utils.SecurePreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.weiwangcn.betterspinner.library.BetterSpinner;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * onClick compares the spinner's text with these exact labels, so renaming a label means
     * changing its branch too. "Now", like any text that matches no branch, opens the call at
     * once.
     */
    private static final String[] DELAYS = new String[]{
            "Now", "10 Sec", "30 Sec", "1 Min", "5 Min", "15 Min"
    };
    BetterSpinner spinner;
    EditText etCallerName, etNumber;
    TextView tvScheduleNow, tvMoreApps, tvPrivacyPolicy, tvShareApp;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, DELAYS);
        spinner = (BetterSpinner) findViewById(R.id.spinner1);
        spinner.setAdapter(adapter);

        etCallerName = (EditText) findViewById(R.id.etCallerName);
        etNumber = (EditText) findViewById(R.id.etNumber);

        tvScheduleNow = (TextView) findViewById(R.id.tvScheduleNow);
        tvMoreApps = (TextView) findViewById(R.id.tvMoreApps);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        tvShareApp = (TextView) findViewById(R.id.tvShareApp);

        tvScheduleNow.setOnClickListener(this);
        tvMoreApps.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvShareApp.setOnClickListener(this);

        // One AdRequest is built here and reused for the interstitial, banner and native ad loads.
        adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        requestNewInterstitial();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.nativeExpressAdView);
        nativeExpressAdView.loadAd(adRequest);

    }

    /**
     * Starts loading the interstitial and attaches a listener whose onAdLoaded calls
     * showInterstitialAd. The ad therefore appears as soon as it arrives rather than on a user
     * action; the other overrides only call super.
     */
    private void requestNewInterstitial() {

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showInterstitialAd();
            }
        });
    }

    public void showInterstitialAd() {
        // Showing only a loaded ad means a call made before loading completes simply does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Schedules the call sec seconds from now in wall-clock time with RTC_WAKEUP, so it can wake
     * the device; for example, 300 gives now + 300000 ms. The request code is fixed and the flags
     * are 0, so every call gets the same PendingIntent and AlarmManager.set replaces any earlier
     * alarm, leaving only the latest one pending. The activity then finishes while the user waits
     * for the call.
     */
    public void startAlert(int sec) {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (sec * 1000), pendingIntent);

        Toast.makeText(this, "Fake Call Scheduled Successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvScheduleNow:
                // Both values are saved before branching, so the immediate and the delayed paths
                // read the same data; empty fields are saved as empty strings.
                SecurePreferences.setPreference("caller_name", etCallerName.getText().toString(), this);
                SecurePreferences.setPreference("caller_number", etNumber.getText().toString(), this);
                // For example, "5 Min" reaches startAlert(300). The final else opens the call
                // screen directly and leaves this screen open.
                if (spinner.getText().toString().equals("10 Sec"))
                    startAlert(10);
                else if (spinner.getText().toString().equals("30 Sec"))
                    startAlert(30);
                else if (spinner.getText().toString().equals("1 Min"))
                    startAlert(60);
                else if (spinner.getText().toString().equals("5 Min"))
                    startAlert(300);
                else if (spinner.getText().toString().equals("15 Min"))
                    startAlert(900);
                else
                    startActivity(new Intent(this, IncomingCallActivity.class));
                break;
            case R.id.tvMoreApps:
                Toast.makeText(this, "Your More App", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvPrivacyPolicy:
                Toast.makeText(this, "Your Policy", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvShareApp:
                try {
                    // Builds a plain-text share with the app name as subject and a store address
                    // made from getPackageName(), then offers a chooser. Any exception is
                    // swallowed, so a failed share leaves the screen unchanged.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                    String sAux = "\nAmazing Fake Call App For You\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
                break;
        }
    }
}
