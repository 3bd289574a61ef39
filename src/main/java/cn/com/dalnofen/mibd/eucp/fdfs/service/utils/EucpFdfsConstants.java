/*
 * Groups shared constants in nested static holder classes: upload action names, integer file
 * category codes, purpose markers for file variants, and a component name.
 */
package cn.com.dalnofen.mibd.eucp.fdfs.service.utils;

public class EucpFdfsConstants {

	public static class SERVICE {

		public static class UPLOAD_FILE {
			// action
			public static final String ANY = "upload_file.{ext}";
			public static final String JSON = "upload_file.json";
		}
	}

	/**
	 * The codes are not contiguous: BINARY is negative and AVATAR jumps to 11, so they act as
	 * labels rather than a range.
	 */
	public static class CATEGORY {

		// 未指定类型
		public static final int UNSPECIFIED = 0;
		// 二进制文件
		public static final int BINARY = -1;
		// 图片文件
		public static final int IMAGE = 1;
		// 音频文件
		public static final int AUDIO = 2;
		// 视频文件
		public static final int VIDEO = 3;
		// 用户头像
		public static final int AVATAR = 11;
	}

	/**
	 * ORIGINAL is null rather than a string, so any purpose comparison has to handle null.
	 */
	public static class PURPOSE {
		// 原始文件
		public static final String ORIGINAL = null;
		// 缩略图
		public static final String THUMBNAIL = "_thumbnail_";
		// 预览图
		public static final String PREVIEW = "_preview_";
	}

	public static class COMPONENT {
		// FDFS逻辑组件
		public static final String FDFS_LOGIC = "fdfsLogic";
	}

}
