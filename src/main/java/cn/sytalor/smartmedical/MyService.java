package cn.sytalor.smartmedical;

import android.content.Context;

import cn.sytalor.smartmedical.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the crash reports CrashHandler hands it: one file per crash in the app's crash folder.
 */
public class MyService {

    public void saveCrash(Context context, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(out);
        } catch (IOException e) {
            LogUtil.error("MyService", "crash report not saved: " + e);
        }
    }
}
