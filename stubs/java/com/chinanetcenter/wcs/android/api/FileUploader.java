/*
 * Stand-in for the Wangsu cloud storage (WCS) SDK's com.chinanetcenter.wcs.android.api.FileUploader (no
 * Maven artifact). The real one posts the file to <upload url>/file/upload; this small working replacement
 * takes the upload URL and client settings and doesn't use them: upload copies the file, on a worker
 * thread, into the local store folder wcs/ under the app's files folder, named by the SHA-1 of its bytes,
 * reporting progress on the way, then answers onSuccess with the JSON {url, hash}: url is the stored
 * copy's file:// address, hash the SHA-1 in hex. A file that can't be read answers onFailure. Callbacks
 * come on the worker thread, as the real SDK's do.
 */
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.net.Uri;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.internal.UploadFileRequest;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

public class FileUploader {
    public static void setUploadUrl(String url) {
    }

    public static void setClientConfig(ClientConfig config) {
    }

    /**
     * The token and callbackBody arguments are ignored here; the real SDK sends them with the
     * upload request.
     */
    public static void upload(Context context, String token, final File file, HashMap<String, String> callbackBody,
                              final FileUploaderListener listener) {
        final File store = new File(context.getApplicationContext().getFilesDir(), "wcs");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = null;
                try {
                    if (!store.isDirectory() && !store.mkdirs()) throw new IOException("no store " + store);
                    part = File.createTempFile("upload", ".part", store);
                    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                    UploadFileRequest request = new UploadFileRequest();
                    long total = file.length();
                    long current = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            sha1.update(buffer, 0, n);
                            current += n;
                            listener.onProgress(request, current, total);
                        }
                    }
                    StringBuilder hash = new StringBuilder();
                    for (byte b : sha1.digest()) hash.append(String.format("%02x", b));
                    String name = file.getName();
                    int dot = name.lastIndexOf('.');
                    File stored = new File(store, hash + (dot >= 0 ? name.substring(dot) : ""));
                    if (!part.renameTo(stored)) throw new IOException("can't store " + stored);
                    JSONObject response = new JSONObject();
                    response.put("url", Uri.fromFile(stored).toString());
                    response.put("hash", hash.toString());
                    listener.onSuccess(200, response);
                } catch (Exception e) {
                    if (part != null) part.delete();
                    listener.onFailure(new OperationMessage(0, String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }
}
