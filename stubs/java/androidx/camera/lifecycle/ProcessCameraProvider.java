// Stand-in for CameraX's camera binding, androidx.camera:camera-lifecycle's ProcessCameraProvider with camera-camera2
// behind it (they open the device's camera through Camera2, which the JVM host has not). It opens no camera: while the
// owner is started, a bound ImageAnalysis's analyser is handed frames read from the image file that the setting
// "scan.image" names (a system property; unset, no frames): frames whose Y plane is the picture's luminance, a new
// one each 100 ms once the analyser has closed the last. The torch is a flag the camera's info reports.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;

/**
 * Hands out one shared provider whose binding opens no camera: when scan.image is set, each bound
 * ImageAnalysis gets a Frames observer that, while its owner is started, feeds the analyser
 * luminance frames read from that file, and the returned Camera is a reflection proxy whose only
 * live state is a torch flag.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<Frames> bound = new ArrayList<>();

    /**
     * The future is already complete in this stub, unlike CameraX, which completes it only once
     * camera initialisation has finished.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The selector is ignored in this stub, unlike CameraX, which throws IllegalArgumentException
     * when no camera matches it.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis && System.getProperty("scan.image") != null) {
                Frames frames = new Frames((ImageAnalysis) useCase, new File(System.getProperty("scan.image")));
                bound.add(frames);
                owner.getLifecycle().addObserver(frames);
            }
        }
        MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        CameraControl control = proxy(CameraControl.class, (name, args) -> {
            if (name.equals("enableTorch")) torch.postValue((Boolean) args[0] ? TorchState.ON : TorchState.OFF);
            return Futures.immediateFuture(null);
        });
        CameraInfo info = proxy(CameraInfo.class, (name, args) -> name.equals("getTorchState") ? torch : null);
        return proxy(Camera.class, (name, args) -> name.equals("getCameraControl") ? control
                : name.equals("getCameraInfo") ? info : null);
    }

    public void unbindAll() {
        for (Frames frames : bound) frames.stop();
        bound.clear();
    }

    // An interface answered by name; a primitive the answer leaves out is 0 or false.
    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "hashCode": return System.identityHashCode(self);
                case "equals": return self == args[0];
                case "toString": return type.getSimpleName() + " stand-in";
            }
            Object value = answer.apply(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (value != null || !r.isPrimitive() || r == void.class) return value;
            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : 0;
        });
    }

    // The camera's stream to one analyser, while its owner is started.
    static final class Frames implements DefaultLifecycleObserver {
        final ImageAnalysis analysis;
        final File file;
        ScheduledExecutorService clock;
        volatile boolean busy;

        Frames(ImageAnalysis analysis, File file) {
            this.analysis = analysis;
            this.file = file;
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "camera stand-in");
                t.setDaemon(true);
                return t;
            });
            clock.scheduleWithFixedDelay(this::next, 0, 100, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            stop();
        }

        void stop() {
            if (clock != null) clock.shutdownNow();
        }

        void next() {
            if (busy) return;
            try {
                // ImageAnalysis keeps the analyser and its executor to itself (CameraX's own pipeline reads them).
                ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field("mSubscribedAnalyzer").get(analysis);
                Executor executor = (Executor) field("mSubscribedAnalyzerExecutor").get(analysis);
                if (analyzer == null) return;
                ImageProxy frame = frame();
                busy = true;
                executor.execute(() -> analyzer.analyze(frame));
            } catch (Exception e) {
                System.err.println("camera stand-in: no frame from " + file + ": " + e);
                stop();
            }
        }

        ImageProxy frame() throws Exception {
            BufferedImage picture = ImageIO.read(file);
            int width = picture.getWidth(), height = picture.getHeight();
            byte[] y = new byte[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int rgb = picture.getRGB(col, row);
                    y[row * width + col] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
                }
            }
            // Only a Y plane is given in this stub, unlike CameraX's default YUV_420_888 frames,
            // which carry three planes; getFormat answers 0 here.
            ImageProxy.PlaneProxy[] planes = {plane(y, width)};
            return proxy(ImageProxy.class, (name, args) -> {
                switch (name) {
                    case "close": busy = false; return null;
                    case "getWidth": return width;
                    case "getHeight": return height;
                    case "getPlanes": return planes;
                    default: return null;
                }
            });
        }

        static ImageProxy.PlaneProxy plane(byte[] bytes, int rowStride) {
            return proxy(ImageProxy.PlaneProxy.class, (name, args) -> name.equals("getRowStride") ? rowStride : ByteBuffer.wrap(bytes));
        }

        static Field field(String name) throws NoSuchFieldException {
            Field f = ImageAnalysis.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        }
    }
}
