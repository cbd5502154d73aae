/*
 * App-wide constants: large-image compression width, avatar corner sizes, and the file URI prefix.
 */
package com.lh.app;

public class Constants {
	/**
	 * 大图压缩的宽度
	 */
	public final static int BIG_IMAGE_COMPRESSED_WIDTH = 640;

	/**
	 * 用户头像圆角大小
	 */
	public final static int USER_AVATAR_ROUND = 15;

	/**
	 * file协议
	 */
	public final static String FILE = "file://";

	/**
	 * 加载头像时的圆角大小
	 */
	public final static int AVATAR_ROUNDED_SIZE = 15;

}
