/*
 * Gunzips a byte array into a file, replacing any existing content, and closes both streams
 * whether or not the copy succeeds.
 */
package cn.tornevia.sdk.shell.wrapper;

import cn.tornevia.sdk.shell.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 解壳插件：加壳格式为 gzip
 */
public class PluginFileWriter {

    /**
     * 将 gzip 数据解压写入 out，覆盖原文件；数据不是 gzip 时抛出 IOException
     */
    public static void writeUnwrapped(byte[] data, File out) throws IOException {
        InputStream in = null;
        OutputStream os = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            os = new FileOutputStream(out, false);
            // Copies in 1 KB chunks; a truncated or corrupt stream throws partway through and
            // leaves a partial file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } finally {
            // Closes the output first; closeQuietly accepts the null left behind when a
            // constructor threw.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(in);
        }
    }
}
