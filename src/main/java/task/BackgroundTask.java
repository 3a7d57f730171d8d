package task;

import android.app.Activity;

/**
 * Runs doInBackground off the main thread, then onPostExecute on the activity's UI thread.
 */
public abstract class BackgroundTask {

    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        // Each call starts a new thread.
        new Thread(() -> {
            doInBackground();
            // If doInBackground throws, the thread ends and onPostExecute never runs.
            activity.runOnUiThread(this::onPostExecute);
        }).start();
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();
}
