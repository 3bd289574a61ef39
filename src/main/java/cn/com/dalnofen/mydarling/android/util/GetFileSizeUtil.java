/*
 * Measures the byte size of a single file or of a whole directory tree, and turns any byte count
 * into a short text with a B, KB, MB or GB suffix, so the result of getFileSize can be passed
 * straight to FormetFileSize.
 */
package cn.com.dalnofen.mydarling.android.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

/**
 * 计算文件/文件夹大小并格式化。
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static GetFileSizeUtil getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtil();
		}
		return instance;
	}

	/**
	 * 文件或文件夹（含所有子文件）的字节数
	 */
	public long getFileSize(File f) throws Exception {
		if (!f.exists()) {
			throw new FileNotFoundException(f.getPath());
		}
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] list = f.listFiles();
		if (list != null) {
			for (File child : list) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数转为 B/KB/MB/GB 文字
	 */
	public String FormetFileSize(long fileS) {
		// A value from 1 KB up is divided by its unit and given two decimals. For example, 1536
		// gives 1536 / 1024 = 1.5, which prints as "1.50KB". Below 1024 the raw count is printed,
		// such as "900B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		}
		return df.format((double) fileS / 1073741824) + "GB";
	}
}
