/*
 * Stand-in for nl.bravobit.ffmpeg.FFmpeg (the bravobit FFmpeg-Android library, which bundles an
 * ffmpeg binary for the phone; not on Maven Central). Members the app uses: getInstance(Context),
 * execute(String[], ExecuteBinaryResponseHandler).
 *
 * execute runs the machine's own `ffmpeg` (found on PATH) with "-nostdin", "-y" (unless the
 * arguments already say -y or -n) and then the given arguments, with nothing on stdin and stderr
 * merged into stdout. Commands run one at a time, in the order given, on a background thread. The
 * handler's callbacks are posted to the main Looper: onStart, onProgress per output line (ffmpeg
 * ends its progress lines with '\r', so both '\r' and '\n' end a line), then onSuccess(output) if
 * the exit status is 0, else onFailure(output), then onFinish.
 */
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpeg {

    static final String BINARY = "ffmpeg";

    private static FFmpeg instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ffmpeg-runner");
        t.setDaemon(true);
        return t;
    });

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The full command line: ffmpeg, -nostdin, -y unless -y/-n is given, then cmd. */
    static List<String> commandLine(String[] cmd) {
        List<String> args = new ArrayList<>();
        args.add(BINARY);
        List<String> given = Arrays.asList(cmd);
        if (!given.contains("-nostdin")) {
            args.add("-nostdin");
        }
        if (!given.contains("-y") && !given.contains("-n")) {
            args.add("-y");
        }
        args.addAll(given);
        return args;
    }

    /** Runs ffmpeg with cmd in the background; handler hears about it on the main thread. */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        if (cmd == null || cmd.length == 0) {
            throw new IllegalArgumentException("no ffmpeg arguments");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> commandLine = commandLine(cmd);
        worker.execute(() -> run(commandLine, handler, main));
    }

    static void run(List<String> commandLine, ExecuteBinaryResponseHandler handler, Handler main) {
        post(main, handler, ExecuteBinaryResponseHandler::onStart);
        StringBuilder output = new StringBuilder();
        int exit;
        try {
            ProcessBuilder pb = new ProcessBuilder(commandLine).redirectErrorStream(true);
            Process process = pb.start();
            process.getOutputStream().close(); // no stdin
            try (Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = in.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        emitLine(line, output, main, handler);
                    } else {
                        line.append((char) c);
                    }
                }
                emitLine(line, output, main, handler);
            }
            exit = process.waitFor();
        } catch (IOException e) {
            output.append(e.getMessage());
            exit = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append("interrupted");
            exit = -1;
        }
        final String result = output.toString();
        if (exit == 0) {
            post(main, handler, h -> h.onSuccess(result));
        } else {
            post(main, handler, h -> h.onFailure(result));
        }
        post(main, handler, ExecuteBinaryResponseHandler::onFinish);
    }

    private static void emitLine(StringBuilder line, StringBuilder output, Handler main,
                                 ExecuteBinaryResponseHandler handler) {
        if (line.length() == 0) {
            return;
        }
        final String text = line.toString();
        line.setLength(0);
        if (output.length() > 0) {
            output.append('\n');
        }
        output.append(text);
        post(main, handler, h -> h.onProgress(text));
    }

    private interface Callback {
        void call(ExecuteBinaryResponseHandler handler);
    }

    private static void post(Handler main, ExecuteBinaryResponseHandler handler, Callback callback) {
        if (handler != null) {
            main.post(() -> callback.call(handler));
        }
    }
}
