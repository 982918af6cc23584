/*
 * Stand-in for Luban (top.zibin.luban.Luban, image compression; not served). A plain stand-in: launch
 * copies each image, on a worker thread, into the target folder (the app's cache folder if none is set)
 * with the same content and hands back the copy where the real one hands back the compressed file.
 * As in the real one, onStart, then one onSuccess per image in order (or onError), come on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /**
         * The size is ignored and every image is copied, while Luban leaves images under that many
         * kilobytes as they are.
         */
        public Builder ignoreBy(int size) {
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            final List<String> images = new ArrayList<>(paths);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String path : images) {
                        try {
                            dir.mkdirs();
                            String name = new File(path).getName();
                            int dot = name.lastIndexOf('.');
                            final File copy = File.createTempFile("luban", dot >= 0 ? name.substring(dot) : ".jpg", dir);
                            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy)) {
                                byte[] buffer = new byte[64 * 1024];
                                int n;
                                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(copy);
                                }
                            });
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }
}
