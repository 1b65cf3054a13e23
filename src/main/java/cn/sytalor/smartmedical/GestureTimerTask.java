package cn.sytalor.smartmedical;

import java.util.TimerTask;

/**
 * The gesture lock's idle timer: five minutes without a touch (each touch restarts the timer)
 * shows the unlock screen.
 */
public class GestureTimerTask extends TimerTask {

    private final SmartMedicalApplication application;

    public GestureTimerTask(SmartMedicalApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.showUnlockGesture();
    }
}
