/*
 * Wraps android.os.CountDownTimer: the inner timer forwards onTick and onFinish to this class's
 * abstract methods. start() runs onStart synchronously before starting the inner timer, so it
 * always comes before the first tick. cancel only stops the inner timer.
 */
package lib.util;

/**
 * android.os.CountDownTimer with an onStart() called when start() is called. Ticks run on the
 * looper of the thread that created the timer.
 */
public abstract class CountDownTimer {
    private final android.os.CountDownTimer timer;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        timer = new android.os.CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimer.this.onFinish();
            }
        };
    }

    public void onStart() {
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final CountDownTimer start() {
        onStart();
        timer.start();
        // Returning this lets a caller create and start the timer in one expression.
        return this;
    }

    public final void cancel() {
        timer.cancel();
    }
}
