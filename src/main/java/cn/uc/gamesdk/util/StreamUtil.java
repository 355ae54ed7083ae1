/*
 * Stream helpers. The readToString overloads wrap an InputStream in an InputStreamReader, using
 * the default charset when none is given, and drain it through copy into a StringWriter. readBytes
 * collects bytes through copyInt and copyLong. closeQuietly closes while swallowing IOException.
 * The wrapSynchronized methods return an OutputStream that holds one lock during each call. The
 * copy methods neither close nor flush their streams; that stays with the caller. maxLength only
 * sets the buffer size and never limits how much is read.
 */
package cn.uc.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtil {

    /**
     *包装一个线程安全的OutputStream，如果out同时又是lock，则不需要再使用 #wrapSynchronizedWithLock(OutputStream,
     * Object)包装
     */
    public static OutputStream wrapSynchronized(OutputStream out) {
        // The stream itself serves as the lock, so other code that synchronizes on out is
        // serialised with these calls.
        return new SynchronizedOutputStream(out);
    }

    public static OutputStream wrapSynchronizedWithLock(OutputStream out, Object lock) {
        // Pass a shared lock when several wrappers or other code must serialise on one object.
        return new SynchronizedOutputStream(out, lock);
    }

    public static String readToString(InputStream in) throws IOException {
        // -1 selects the default buffer size.
        return readToString(in, null, -1);
    }

    /**
     * 将输入流以指定的charset读取为String
     *
     * @param in 输入流
     * @param charsetName 编码名，如果null，使用系统默认编码
     * @return
     * @throws IOException
     */
    public static String readToString(InputStream in, String charsetName) throws IOException {
        return readToString(in, charsetName, -1);
    }

    /**
     * 将输入流以指定的charset读取为String
     *
     * @param in 输入流
     * @param charsetName 编码名，如果null，使用系统默认编码
     * @param maxLength 读取缓冲区大小，-1 使用默认大小
     * @return
     * @throws IOException
     */
    public static String readToString(InputStream in, String charsetName, int maxLength)
            throws IOException {

        Reader reader;
        if (charsetName == null) {
            reader = new InputStreamReader(in);
        } else {
            reader = new InputStreamReader(in, charsetName);
        }
        return readToString(reader, maxLength);
    }

    public static String readToString(Reader reader) throws IOException {
        return readToString(reader, -1);
    }

    public static String readToString(Reader reader, int maxLength) throws IOException {

        StringWriter writer = new StringWriter();
        // For example, with maxLength 16 a 100-char input is moved in chunks of up to 16, and all
        // 100 chars reach the writer.
        copy(reader, writer, maxLength);
        return writer.toString();
    }
    
    /**
     * 无异常关闭某个Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) {                
                closeable.close();
            }
        } catch (IOException e) {
            // The error is only printed, so callers never see close failures.
            e.printStackTrace();
        }
    }

    /**
     * 写入输出流
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, -1);
    }

    public static void copy(InputStream in, OutputStream out, int maxLength) throws IOException {
        // -1 maps to BUFFER_SIZE (8192); any other value is used directly as the buffer length.
        byte[] buffer = new byte[maxLength == -1 ? BUFFER_SIZE : maxLength];
        int bytes = 0;

        // The loop ends only when read returns -1 at end of stream; a zero-length read writes
        // nothing and reads again.
        while ((bytes = in.read(buffer)) >= 0) {
            out.write(buffer, 0, bytes);
        }
    }

    /**
     * 写入输出流
     *
     * @throws IOException
     */
    public static void copy(Reader in, Writer out) throws IOException {
        copy(in, out, -1);
    }

    public static void copy(Reader in, Writer out, int maxLength) throws IOException {
        // -1 maps to a 4096-char buffer.
        char[] buffer = new char[maxLength == -1 ? 4096 : maxLength];
        int n = 0;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
    }

    public static int copyInt(InputStream in, OutputStream out) throws IOException {
        long count = copyLong(in, out);
        // Counts above Integer.MAX_VALUE are reported as -1, though every byte is still copied.
        return ((count > Integer.MAX_VALUE) ? -1 : (int) count);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyInt(in, out);
        return out.toByteArray();
    }

    public static long copyLong(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long size = 0;
        int count = 0;
        while (-1 != (count = in.read(buffer))) {
            out.write(buffer, 0, count);
            size += count;
        }
        return size;
    }

    /**
     * Forwards each OutputStream call to out inside synchronized(lock), so calls from different
     * threads run one at a time and never interleave within a single write.
     */
    private static class SynchronizedOutputStream extends OutputStream {

        private OutputStream out;
        private Object lock;

        SynchronizedOutputStream(OutputStream out) {
            // With no separate lock, the wrapped stream is its own lock.
            this(out, out);
        }

        SynchronizedOutputStream(OutputStream out, Object lock) {
            this.out = out;
            this.lock = lock;
        }

        public void close() throws IOException {
            synchronized (lock) {
                out.close();
            }
        }

        public void flush() throws IOException {
            synchronized (lock) {
                out.flush();
            }
        }

        public void write(int b) throws IOException {
            synchronized (lock) {
                out.write(b);
            }
        }

        public void write(byte[] b) throws IOException {
            synchronized (lock) {
                out.write(b);
            }
        }

        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (lock) {
                out.write(b, off, len);
            }
        }
    }

    private static final int BUFFER_SIZE = 8192;
}
