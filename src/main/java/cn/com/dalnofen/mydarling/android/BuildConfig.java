package cn.com.dalnofen.mydarling.android;

/**
 * 标识类(发布时为FALSE) 
 * 
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
