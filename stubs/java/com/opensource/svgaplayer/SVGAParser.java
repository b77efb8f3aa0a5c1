// Stand-in for the SVGA player (com.opensource.svgaplayer.SVGAParser): reads an animation from assets or a
// stream on a worker thread; any non-empty data parses (10 frames at 50 fps), empty or unreadable data fails.
package com.opensource.svgaplayer;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                finish(in, callback);
            } catch (IOException e) {
                callback.onError();
            }
        });
    }

    /**
     * cacheKey is ignored here.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        WORKER.execute(() -> {
            try {
                finish(inputStream, callback);
            } catch (IOException e) {
                callback.onError();
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private static void finish(InputStream in, ParseCompletion callback) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) > 0) total += n;
        if (total == 0) {
            callback.onError();
        } else {
            // The bytes are only counted, not decoded: every non-empty input gives the same
            // entity, unlike the library, which parses the file.
            callback.onComplete(new SVGAVideoEntity(10, 50));
        }
    }
}
