/*
 * Moves bytes over HttpURLConnection. Both download forms go through fetch, which requires HTTP
 * 200 and streams the body through copy into the given stream. Upload streams a local file with
 * PUT and accepts any 2xx status. Every connection gets its timeouts from open and is disconnected
 * in a finally block, and failures surface as IOException naming the URL and status.
 */
package com.lorsalix.Memorandum.stat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Plain HTTP transfers of the storage objects: the update files and the uploaded logs. The
 * download address is always complete, so the storage endpoint, bucket and key pair that lead
 * the download calls are passed empty and not used.
 */
public class OssUploader {

    /**
     * Told the bytes moved so far and the whole length (-1 when the server gives none).
     */
    public interface Progress {
        void onProgress(long done, long total);
    }

    /**
     * Fetches the object into memory; the buffer's capacity is the object's length.
     */
    public static ByteBuffer download(String endpoint, String bucket, String accessKeyId, String accessKeySecret,
                                      String url, boolean useCaches, Progress progress) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fetch(url, useCaches, out, progress);
        return ByteBuffer.wrap(out.toByteArray());
    }

    /**
     * Fetches the object into localPath, replacing that file.
     */
    public static void download(String endpoint, String bucket, String accessKeyId, String accessKeySecret,
                                String url, boolean useCaches, String localPath, Progress progress) throws IOException {
        // FileOutputStream truncates an existing file as soon as it opens, so a failed fetch
        // leaves the file empty or holding the bytes copied so far.
        OutputStream out = new FileOutputStream(localPath);
        try {
            fetch(url, useCaches, out, progress);
        } finally {
            out.close();
        }
    }

    /**
     * Sends the local file with PUT to url. overwrite false asks the server to keep an object that
     * already exists there.
     */
    public static void upload(String url, boolean overwrite, String localPath, Progress progress) throws IOException {
        File file = new File(localPath);
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Fixed-length streaming sends a Content-Length and streams the body without buffering
            // it all; the length is cast to int, so it holds for files up to Integer.MAX_VALUE
            // bytes.
            conn.setFixedLengthStreamingMode((int) file.length());
            if (!overwrite) {
                // If-None-Match "*" makes the PUT conditional on no object existing; when one
                // does, the server's non-2xx answer is thrown below.
                conn.setRequestProperty("If-None-Match", "*");
            }
            InputStream in = new FileInputStream(file);
            try {
                copy(in, conn.getOutputStream(), file.length(), progress);
            } finally {
                in.close();
            }
            // The status is only read after the whole body has been written, which is when the
            // request completes.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("Upload " + url + " failed: HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void fetch(String url, boolean useCaches, OutputStream out, Progress progress) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setUseCaches(useCaches);
            int code = conn.getResponseCode();
            // Any code but 200, other 2xx codes included, throws before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download " + url + " failed: HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                // getContentLength is -1 when the length header is absent, and that -1 is passed
                // on to Progress as the total.
                copy(in, out, conn.getContentLength(), progress);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect, 30 s between reads.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    /**
     * Progress fires once per read of up to 8192 bytes with the running sum; e.g. a 20000-byte
     * body can report 8192, 16384, then 20000, though a read may return fewer bytes.
     */
    private static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (progress != null) {
                progress.onProgress(done, total);
            }
        }
    }
}
