package cn.net.lanvador.blindservice.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class FileServer extends Thread {

    private BlockingQueue<String> mPendings = new LinkedBlockingDeque<>();
    private BufferedWriter output;


    /**
     * If opening the file fails, output stays null and startServer refuses to start the thread.
     */
    public FileServer(File file) {
        super(file.getName());
        try {
            output = new BufferedWriter(new FileWriter(file, true));
        }catch (IOException e) {
            e.printStackTrace();
        }
        this.setPriority(Thread.MAX_PRIORITY);
    }

    public FileServer(String path) {
        this(new File(path));
    }

    public void run() {
        try {
            // take blocks until a line arrives; interrupt from stopServer breaks the wait with
            // InterruptedException, and finally writes what is left and closes the writer.
            while(!this.isInterrupted()) {
                String str = mPendings.take();
                if (str == null){
                    return;
                }
                // Each line is flushed at once so text written before a crash stays on disk; no
                // newline is added here.
                output.write(str);
                output.flush();
            }
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Lines still queued when stopServer broke the wait are written before closing.
                for (String str : mPendings) {
                    output.write(str);
                }
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines added before start or after the thread ends are dropped.
     */
    public void add(String str) {
        if (isAlive()) {
            mPendings.add(str);
        }
    }

    public void startServer() {
        if (null == output) {
            return;
        }
        start();
    }

    public void stopServer() {
        interrupt();
    }

}
