/*
 * Static file helpers for creating directories and writing a byte array to a file.
 */
package com.rendavio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class KwFileUtils {

	/**
	 * 目录已存在或创建成功时返回 true
	 */
	public static boolean mkdir(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parents; a path that exists as a plain file gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void fileWrite(File file, byte[] data) throws IOException {
		// Opening the stream truncates any existing file.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closed in finally, so the stream is released even when write throws.
			out.close();
		}
	}
}
