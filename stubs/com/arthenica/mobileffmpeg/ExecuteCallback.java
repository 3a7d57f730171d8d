/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback (the library is not served here): told the
 * execution id and FFmpeg's return code, 0 for success.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
