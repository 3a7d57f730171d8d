/*
 * Stand-in for mobile-ffmpeg's FFmpeg (the library is not served here): hands the work on to the
 * machine's ffmpeg, run with the same arguments off the main thread, and reports its exit code
 * to the callback on the main thread.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int returnCode = run(arguments);
            mainHandler.post(() -> callback.apply(executionId, returnCode));
        }).start();
        return executionId;
    }

    private static int run(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(new File("/dev/null"))
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
