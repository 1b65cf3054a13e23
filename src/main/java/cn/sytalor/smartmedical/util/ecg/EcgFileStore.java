package cn.sytalor.smartmedical.util.ecg;

import android.content.Context;

import cn.sytalor.smartmedical.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * The ECG records on this device: one folder a record, named by its time, holding the record.
 */
public class EcgFileStore {

	private final File root;

	public EcgFileStore(Context context) {
		root = new File(context.getFilesDir(), "ecg");
	}

	/** The record folders, the newest first. */
	public File[] listRecords() {
		File[] dirs = root.listFiles();
		if (dirs == null) {
			return new File[0];
		}
		Arrays.sort(dirs, Collections.reverseOrder());
		return dirs;
	}

	public File[] listFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/** The record kept in the file, or null when it can't be read. */
	public Object readRecord(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			LogUtil.error("EcgFileStore", "read " + path + ": " + e.getMessage());
			return null;
		}
	}

	/** Keeps the record in a folder named by its time; returns the folder. */
	public File saveRecord(EcgRecord record) throws IOException {
		File dir = new File(root, record.getTime());
		dir.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "record.ecg")))) {
			out.writeObject(record);
		}
		return dir;
	}
}
