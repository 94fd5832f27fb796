/*
 * A countdown button that disables itself for timeDuration seconds (60 unless set), ticking once a
 * second through a CountDownTimer. A new duration takes effect on the next start.
 */
package com.garrora.user.fusion.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A get-code button: after startCountDown it shows the seconds left and stays disabled until
 * they run out, then shows its own text again.
 */
public class TimeCountDownTextView extends TextView {
    private int timeDuration = 60;
    private CharSequence idleText;
    private CountDownTimer timer;

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeDuration(int seconds) {
        timeDuration = seconds;
    }

    public void startCountDown() {
        // On a restart the running timer is cancelled and idleText is kept, so the saved text
        // stays the original label and not a countdown such as "42s".
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(timeDuration * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left shows 60s, and 1,500 ms shows 2s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window, so no text updates reach a detached
        // view.
        if (timer != null) {
            timer.cancel();
        }
    }
}
