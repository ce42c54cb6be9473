// A plain stand-in for the editor host's ThreadUtils: runs work on the main (looper) thread.
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
  private ThreadUtils() {}

  /** Runs now when called on the main thread, else posts to it. */
  public static void runOnMainThread(MainThreadRunnable runnable) {
    Looper main = Looper.getMainLooper();
    if (main.getThread() == Thread.currentThread()) {
      runnable.run();
    } else {
      new Handler(main).post(runnable);
    }
  }

  public static abstract class MainThreadRunnable implements Runnable {}
}
