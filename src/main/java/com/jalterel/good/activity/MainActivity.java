package com.jalterel.good.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalterel.good.R;
import com.jalterel.good.fragment.HomeFragment;
import com.jalterel.good.other.NotificationScheduler;
import com.jalterel.good.other.ProgressAnimation;
import com.jalterel.good.other.UserPrefs;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private UserPrefs userStats;

    private int level = 1;
    private int progress = 0;

    private ProgressAnimation progressAnimation;

    private TextView levelText;

    private ProgressBar progressBar;

    public TextView coinsText;

    private Typeface typeface;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationScheduler.setDailyAlarm(this);
        setContentView(R.layout.activity_main);
        typeface = Typeface.createFromAsset(getAssets(), "TTRounds-Black.otf");
        userStats = new UserPrefs(getApplicationContext());
        level = NotificationScheduler.getLevel(userStats.getExperience());
        coinsText = findViewById(R.id.tvUserCoins);
        levelText = findViewById(R.id.tvUserLevel);
        coinsText.setTypeface(typeface);
        levelText.setTypeface(typeface);
        progressBar = findViewById(R.id.toolbar_user_progress);
        progressBar.setMax(100);
        progressAnimation = new ProgressAnimation(progressBar, 0, 0);
        initFragments();
        updateUserData(0, false);
    }


    public void showFragment(final Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);

        transaction.replace(R.id.main_container, fragment);

        transaction.addToBackStack(fragment.getClass().getSimpleName());

        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        Log.d(TAG, "initFragments: fragmentManager.getBackStackEntryCount() : " + fragmentManager.getBackStackEntryCount());
        if (fragmentManager.getBackStackEntryCount() == 0)
            showFragment(HomeFragment.newInstance());
    }


    public void updateUserData(final int change, final boolean animated) {
        userStats = new UserPrefs(getApplicationContext());
        int userExp = userStats.getExperience();
        int userCoins = userStats.getCoins();
        int newLevel = NotificationScheduler.getLevel(userExp);
        int newProgress = NotificationScheduler.getLevelPercent(userExp);

        ValueAnimator coinsAnim = ValueAnimator.ofInt(userCoins - change, userCoins);
        coinsAnim.setDuration(1000);
        coinsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator a) {
                coinsText.setText(a.getAnimatedValue().toString());
            }
        });
        if (animated) {
            coinsAnim.start();
        } else {
            coinsText.setText("" + userCoins);
        }
        levelText.setText(String.valueOf(newLevel));
        progressAnimation.setDuration(1000);
        // if level changed, first animate down to zero, then to new progress
        if (level == newLevel) {
            progressAnimation.setFromValue(progress);
            progressAnimation.setToValue(newProgress);
            progressBar.startAnimation(progressAnimation);
        } else {
            progressAnimation.setFromValue(progress);
            progressAnimation.setToValue(0);
            progressBar.startAnimation(progressAnimation);
            animateProgress(newProgress);
        }

        level = newLevel;
        Log.d(TAG, "initUserData: userExp:" + userExp + " , oldProgress:" + progress + " , newProgress: " + newProgress);
        progress = newProgress;
    }

    private void animateProgress(final int newProgress) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressAnimation.setFromValue(0);
                progressAnimation.setToValue(newProgress);
                progressBar.startAnimation(progressAnimation);
            }
        }, 1000);
    }

    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(null);
        builder.setMessage("Are you sure you want to close the application?");

        String positiveText = "Yes";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });

        String negativeText = "No";
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = builder.show();

        int textViewId = getResources().getIdentifier("alertTitle", "id", "android");
        if (textViewId > 0) {
            TextView tv = alertDialog.findViewById(textViewId);
            if (tv != null) tv.setTypeface(typeface);
        }
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setTypeface(typeface);
        }

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
    }
}
