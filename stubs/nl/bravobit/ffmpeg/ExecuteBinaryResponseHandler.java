/*
 * Stand-in for nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler (the bravobit FFmpeg-Android
 * library, not on Maven Central). The app subclasses it and overrides the callbacks; FFmpeg.execute
 * calls them on the main thread in this order: onStart, onProgress per output line, onSuccess or
 * onFailure with the whole output, onFinish. Each does nothing unless overridden.
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public ExecuteBinaryResponseHandler() {
    }

    /** The command is about to run. */
    public void onStart() {
    }

    /** One line ffmpeg printed (its log and progress lines). */
    public void onProgress(String message) {
    }

    /** The command exited with status 0; message is everything it printed. */
    public void onSuccess(String message) {
    }

    /** The command exited with another status, or could not start; message is its output. */
    public void onFailure(String message) {
    }

    /** Called last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
