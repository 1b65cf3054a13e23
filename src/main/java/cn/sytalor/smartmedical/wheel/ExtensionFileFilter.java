/*
 * Accepts only regular files whose names end with the given extension.
 */
package cn.sytalor.smartmedical.wheel;

import java.io.File;
import java.io.FileFilter;

/** Files whose name ends with the extension (".wav"). */
public class ExtensionFileFilter implements FileFilter {

	private final String extension;

	public ExtensionFileFilter(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File file) {
		// The name is lowered before the test, so only a lower-case extension can match; with
		// ".wav", "A.WAV" is accepted.
		return file.isFile() && file.getName().toLowerCase().endsWith(extension);
	}
}
