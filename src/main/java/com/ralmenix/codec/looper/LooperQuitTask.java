package com.ralmenix.codec.looper;

import android.os.Looper;
import android.util.Log;

/**
 * Quits the looper of the thread it runs on.
 */
class LooperQuitTask implements Runnable {

  final TaskExecutor owner;

  LooperQuitTask(TaskExecutor owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Must run on the looper thread itself, since it quits whichever looper is current.
    Looper.myLooper().quit();
    Log.d("LooperExecutor", "Looper thread finished.");
  }
}
