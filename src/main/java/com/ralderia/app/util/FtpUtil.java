package com.ralderia.app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Uploads a file to an FTP server (passive mode, binary), on a background thread.
 */
public class FtpUtil {
    public static final String FTP_CONNECT_FAIL = "FTP_CONNECT_FAIL";
    public static final String FTP_UPLOAD_LOADING = "FTP_UPLOAD_LOADING";
    public static final String FTP_UPLOAD_SUCCESS = "FTP_UPLOAD_SUCCESS";
    public static final String FTP_UPLOAD_FAIL = "FTP_UPLOAD_FAIL";

    private static final int TIMEOUT_MS = 20000;

    /** Told the upload's state (one of the FTP_ constants), the bytes sent so far and the file. */
    public interface UploadListener {
        void onStatusChanged(String status, long bytesSent, File file);
    }

    /** Uploads file into remotePath (a folder) on host:port, signing in as user. */
    public static void upload(final String host, final int port, final String user, final String password,
                              final String remotePath, final File file, final UploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadNow(host, port, user, password, remotePath, file, listener);
            }
        }, "ftp-upload").start();
    }

    private static void uploadNow(String host, int port, String user, String password, String remotePath,
                                  File file, UploadListener listener) {
        Socket control = new Socket();
        try {
            control.connect(new InetSocketAddress(host, port > 0 ? port : 21), TIMEOUT_MS);
            control.setSoTimeout(TIMEOUT_MS);
        } catch (IOException e) {
            listener.onStatusChanged(FTP_CONNECT_FAIL, 0, file);
            close(control);
            return;
        }
        long sent = 0;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
            Writer out = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
            expect(in, 2);
            command(out, "USER " + (StringUtil2.isEmpty(user) ? "anonymous" : user));
            int code = reply(in);
            if (code / 100 == 3) {
                command(out, "PASS " + (password == null ? "" : password));
                code = reply(in);
            }
            if (code / 100 != 2) throw new IOException("login refused: " + code);
            command(out, "TYPE I");
            expect(in, 2);
            if (!StringUtil2.isEmpty(remotePath)) {
                command(out, "CWD " + remotePath);
                expect(in, 2);
            }
            command(out, "PASV");
            String pasv = replyLine(in);
            if (!pasv.startsWith("227")) throw new IOException("no passive mode: " + pasv);
            String[] n = pasv.substring(pasv.indexOf('(') + 1, pasv.indexOf(')')).split(",");
            String dataHost = n[0] + "." + n[1] + "." + n[2] + "." + n[3];
            int dataPort = Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim());
            Socket data = new Socket();
            InputStream src;
            OutputStream dst;
            try {
                data.connect(new InetSocketAddress(dataHost, dataPort), TIMEOUT_MS);
                command(out, "STOR " + file.getName());
                expect(in, 1);
                listener.onStatusChanged(FTP_UPLOAD_LOADING, 0, file);
                dst = data.getOutputStream();
                src = new FileInputStream(file);
            } catch (IOException | RuntimeException e) {
                close(data);
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int r;
                while ((r = src.read(buf)) > 0) {
                    dst.write(buf, 0, r);
                    sent += r;
                }
            } finally {
                src.close();
                dst.close();
                close(data);
            }
            expect(in, 2);
            command(out, "QUIT");
            listener.onStatusChanged(FTP_UPLOAD_SUCCESS, sent, file);
        } catch (IOException | RuntimeException e) {
            listener.onStatusChanged(FTP_UPLOAD_FAIL, sent, file);
        } finally {
            close(control);
        }
    }

    private static void command(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }

    private static String replyLine(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null) throw new IOException("connection closed");
        // a multi-line reply ends with "nnn " after lines of "nnn-"
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            String next;
            while ((next = in.readLine()) != null && !next.startsWith(end)) {
                // skip the middle lines
            }
            if (next != null) line = next;
        }
        return line;
    }

    private static int reply(BufferedReader in) throws IOException {
        return Integer.parseInt(replyLine(in).substring(0, 3));
    }

    private static void expect(BufferedReader in, int kind) throws IOException {
        int code = reply(in);
        if (code / 100 != kind) throw new IOException("unexpected reply " + code);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
