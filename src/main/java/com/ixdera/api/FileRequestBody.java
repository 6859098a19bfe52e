package com.ixdera.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class FileRequestBody extends RequestBody {

    private File file;
    private ProgressListener listener;

    public FileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        // Same length writeTo uses for percentages, and OkHttp sends it as Content-Length.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink writer) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];

        FileInputStream in = new FileInputStream(file);
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            long uploaded = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                uploaded += read;
                // Progress is posted before the chunk is written, and handler.post delivers it
                // later on the main looper, so the listener may see 100 before the last write
                // returns.
                handler.post(new ProgressRunnable(uploaded, fileLength));

                writer.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    public interface ProgressListener {
        void onProgress(int percentage);
    }

    private class ProgressRunnable implements Runnable {
        private long bytesWritten;
        private long totalBytes;

        public ProgressRunnable(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // Multiplies in long before dividing and casting, so 1024 of 4096 bytes gives 102400 /
            // 4096 = 25.
            listener.onProgress((int) (100 * bytesWritten / totalBytes));
        }
    }
}
