/*
 * Logs lines to a new file under the app's external files directory, handing each line to a
 * FileServer writer thread. Call init before log, because FileServer.add drops lines while its
 * thread is not alive. destroy interrupts the thread, which writes any queued lines and closes the
 * file.
 */
package cn.net.lanvador.blindservice.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将日志记录到文件里
 */

public class FileLogger {

    private FileServer mFileServer;

    public FileLogger(Context ctx) {
        File parent = ctx.getExternalFilesDir(null);
        if (parent != null) {
            if (!parent.exists()) {
                boolean state = parent.mkdirs();
                if (!state) {
                    Log.e("AlphaApp", "FileLogger mkdirs fail!");
                    return;
                }
            }
            create(parent);
        }
    }

    private void create(File parent) {
        // The name is the local date and time with hyphens in place of colons, so each logger
        // starts its own file.
        String tag = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", Locale.CHINA)
                .format(new Date());
        File file = new File(parent, tag + ".ble.txt");
        mFileServer = new FileServer(file);
    }

    public void init() {
        mFileServer.startServer();
    }

    public void destroy() {
        mFileServer.stopServer();
    }

    public void log(String str) {
        mFileServer.add(str);
    }
}
