/*
 * Android helpers that extend the base library's CommonUtils: locale date formats, intents that
 * open the browser, SMS or other apps, and image loading into ImageViews. The image loaders tag
 * each view with its picture URI, so a download that finishes after the view was given another URI
 * is dropped. File helpers delete directory trees and build the external storage path for this
 * app's files. Also included are a size formatter and an MD5 hex digest.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.DownloadFileTaskListener;
import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils extends cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils {

	public static DateFormat getDateFormat(Context context) {
		// Returns the date format for the user's locale and settings.
		return android.text.format.DateFormat.getDateFormat(context);
	}

	public static DateFormat getTimeFormat(Context context) {
		return android.text.format.DateFormat.getTimeFormat(context);
	}

	public static void invokeBrowser(Context context, String url) {
		Uri uri = Uri.parse(url);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Throws ActivityNotFoundException if no installed app handles the URI.
		context.startActivity(it);
	}

	public static void invokeSMS(Activity context, String messageBody) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", messageBody);
		// The MIME type sends the view intent to the messaging app, with the text prefilled from
		// "sms_body".
		it.setType("vnd.android-dir/mms-sms");
		context.startActivity(it);
		// Needs an Activity, not a plain Context, because overridePendingTransition exists only on
		// Activity.
		context.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_fade_out);
	}

	public static void downloadPicture(final FileTaskProxy fileTaskProxy,
			final ImageView appBtn, final SelectPictureForm form,
			final ImageView.ScaleType scaleType) {

		// A null form, a null URI or an empty URI all show the loading placeholder, centred.
		if (form == null || form.getPicUri() == null
				|| "".equals(form.getPicUri())) {
			appBtn.setScaleType(ImageView.ScaleType.CENTER);
			appBtn.setImageResource(R.drawable.pic_loading);
		} else {
			final String uri = form.getPicUri();
			appBtn.setTag(uri);
			Bitmap bitmap = (Bitmap) fileTaskProxy.getTaskCacheFactory()
					.getTaskCache(Bitmap.class).getResult(uri);
			if (bitmap != null && uri.equals(appBtn.getTag())) {
				appBtn.setScaleType(scaleType);
				appBtn.setImageBitmap(bitmap);
			} else if (uri.equals(appBtn.getTag())) {
				appBtn.setScaleType(ImageView.ScaleType.CENTER);
				appBtn.setImageResource(R.drawable.pic_loading);
				fileTaskProxy.downloadFile(form.getPicUri(),
						new DownloadFileTaskListener<Bitmap>() {
							@Override
							public void onCompleted(
									AsyncTask<Void, Void, Bitmap> task,
									Bitmap result) {
								super.onCompleted(task, result);

								// The tag check drops the result if the view was given another URI
								// while the download ran.
								if (result != null && uri.equals(appBtn.getTag())) {
									appBtn.setScaleType(scaleType);
									appBtn.setImageBitmap(result);
								}
							}
						}, 0);
			}
		}
	}

	public static void downloadWelcomePicture(
			final FileTaskProxy fileTaskProxy, final ImageView appBtn,
			final SelectPictureForm form) {

		// Only a null URI falls back to the cover; an empty string goes on to the cache lookup and
		// download.
		if (form == null || form.getPicUri() == null) {
			appBtn.setImageResource(R.drawable.cover);
		} else {
			final String uri = form.getPicUri();
			appBtn.setTag(uri);
			Bitmap bitmap = (Bitmap) fileTaskProxy.getTaskCacheFactory()
					.getTaskCache(Bitmap.class).getResult(uri);
			if (bitmap != null && uri.equals(appBtn.getTag())) {
				appBtn.setImageBitmap(bitmap);
			} else if (uri.equals(appBtn.getTag())) {
				appBtn.setImageResource(R.drawable.cover);
				fileTaskProxy.downloadFile(form.getPicUri(),
						new DownloadFileTaskListener<Bitmap>() {
							@Override
							public void onCompleted(
									AsyncTask<Void, Void, Bitmap> task,
									Bitmap result) {
								super.onCompleted(task, result);

								if (result != null && uri.equals(appBtn.getTag())) {
									appBtn.setImageBitmap(result);
								}
							}
						}, 0);
			}
		}
	}

	public static void getPictureFromAsserts(Context context,
			String pictureFileName, ImageView iv) {
		InputStream is = null;
		try {
			is = context.getAssets().open(pictureFileName);
			// decodeStream returns null for data it cannot decode, which leaves the view with no
			// image rather than the placeholder.
			Bitmap bmp = BitmapFactory.decodeStream(is);
			iv.setImageBitmap(bmp);
		} catch (IOException e) {
			iv.setImageResource(R.drawable.pic_loading);
		} finally {
			// Closing in finally releases the stream on both the success and the IOException
			// paths.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

	public static void getPictureFromDrawable(Context context, String fileName,
			ImageView iv) {
		// For fileName "cover", the lookup name becomes "<package>:drawable/cover"; getIdentifier
		// returns 0 when no such drawable exists.
		int identifier = context.getResources().getIdentifier(
				context.getPackageName() + ":drawable/" + fileName, null, null);
		iv.setImageResource(identifier);
	}

	public static boolean isStringBlank(String message) {
		// Only null and "" count as blank, so " " returns false.
		if (message == null || "".equals(message)) {
			return true;
		}
		return false;
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that is not empty; failures
	 * are not reported.
	 */
	public static void deleteAllFiles(File root) {
		if (root.isFile()) {
			root.delete();
		} else if (root.isDirectory()) {
			File files[] = root.listFiles();
			// listFiles returns null on an I/O error, and the loop guard then skips the children.
			for (int i = 0; files != null && i < files.length; i++) {
				deleteAllFiles(files[i]);
			}
		}
		// Also runs for a plain file already deleted above, where it simply returns false.
		root.delete();
	}

	/**
	 * 获取外部存储上的应用私有文件目录
	 * 
	 * @return 不创建文件夹
	 */
	public static File getCacheFile() {
		// Builds "<external storage>/Android/data/<package>/files/", with a trailing separator;
		// needs CommonApplication to exist already.
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append(File.separator);
		sb.append("Android");
		sb.append(File.separator);
		sb.append("data");
		sb.append(File.separator);
		sb.append(CommonApplication.get()
				.getPackageName());
		sb.append(File.separator);
		sb.append("files");
		sb.append(File.separator);
		return new File(sb.toString());
	}
	
	
	/**检测应用程序是否安装，打开应用*/
	public static boolean openApp(Context context, String packageName){
		boolean flag;
		 PackageInfo pi = null;
		    PackageManager pm = context.getPackageManager();
		    try {
				pi = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Returns false only when the package is not installed.
				flag = false;
				return flag;
				
			}
		    
		    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    resolveIntent.setPackage(pi.packageName);

		  
		    List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

		    // Takes the first launcher activity; if there is none, nothing starts but true is
		    // still returned.
		    ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();

		    if (ri != null ) {
		        String getPackageName = ri.activityInfo.packageName;
		        String className = ri.activityInfo.name;

		        
		        Intent intent2 = new Intent(Intent.ACTION_MAIN);

		        intent2.addCategory(Intent.CATEGORY_LAUNCHER);
		        ComponentName cn = new ComponentName(getPackageName, className);

		        intent2.setComponent(cn);
		        // NEW_TASK lets the launch work from a non-Activity context.
		        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        context.startActivity(intent2);

		    }
		flag = true;
		    return flag;
		
	}
	
	//检测是否安装
	public static boolean isInstalledApp(Context context, String packageName){
		boolean flag = false;
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if(pi!=null){
			flag = true;
		}
		return flag;
	}
	
	//打开指定包名和Activity
	public static void openAppActivity(Context context,String packageName,String acitivityName){
		 // The explicit component picks the target, so the custom action does not route it; an
		 // unknown activity throws ActivityNotFoundException.
		 Intent intent2 = new Intent("mydarlingPermission");
       intent2.addCategory(Intent.CATEGORY_LAUNCHER);
       intent2.putExtra("startFromMydarling", true);
       ComponentName cn = new ComponentName(packageName, acitivityName);
       intent2.setComponent(cn);
       intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
               | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
       context.startActivity(intent2);
	}
	
	//计算文件大小，单位：MB或KB
	public static String calculateAppSize(int appSize){
		// Input is in KB: 512 gives "512KB"; 900 gives 900/1024.0 = 0.8789, formatted as "0.88MB";
		// 2048 gives "2.00MB".
		if(appSize<900){
			return String.valueOf(appSize)+"KB";
		}else{
			double appSizeMB = appSize/1024.0;
			DecimalFormat df = new DecimalFormat( "0.00");
			return String.valueOf(df.format(appSizeMB))+"MB";
		}
	}

	/*****
	 * 计算MD5，返回大写十六进制字符串
	 */
	public static String MD5(String string) {
        char hexDigits[]={'0','1','2','3','4','5',
            '6','7','8','9','a','b','c','d','e','f'};
        try{
            // getBytes uses the platform default charset, so digests of non-ASCII text depend on
            // it.
            byte[] strTemp=string.getBytes();
            MessageDigest mdTemp=MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md=mdTemp.digest();
            int j=md.length;
            char str[]=new char[j*2];
            int k=0;
            for(int i=0;i<j;i++){
                byte byte0=md[i];
                // The & 0xf mask removes sign extension: byte 0xAB (-85) yields 'a' then 'b',
                // giving "AB" after upper-casing, and 32 characters in all for the 16-byte digest.
                str[k++]=hexDigits[byte0>>>4 & 0xf];
                str[k++]=hexDigits[byte0 & 0xf];
            }
            return new String(str).toUpperCase();
 
        }catch(Exception e){
            // Any failure, including a null input, returns null.
            return null;
        }
    }
	
}
