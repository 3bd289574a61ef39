/*
 * Test screen that uploads a file from external storage. The button calls fileUpload, which uses
 * getFile to pick the first file ending in .apk under the upload folder and hands it to
 * fileTaskProxy.uploadFile. Of the task listener's callbacks, only onCompleted acts: it reads the
 * returned model as the file's URL and toasts success or failure. The back key finishes the
 * activity.
 */
package cn.com.dalnofen.mydarling.android.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eucp.fdfs.android.task.UploadFileTaskListener;
import cn.com.dalnofen.mibd.eucp.fdfs.service.form.UploadFileForm;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mydarling.android.R;

import java.io.File;

/**
 * 文件上传测试界面
 */
public class FileUploadActivity extends BaseActivity {
	private Button btn_fileUpload;

	private FileTaskProxy fileTaskProxy; //文件上传javabean

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_upload_layout);

		btn_fileUpload=(Button)findViewById(R.id.btn_fileUpload);
		btn_fileUpload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				fileUpload();
			}
		});
	}

	/**
	 * 根据获得的文件，调用javabean进行上传，并针对结果进行解析
	 */
	private void fileUpload(){
		// Resolves to the external storage root followed by /upload/.
		String filePath=Environment.getExternalStorageDirectory()+"/upload/";
		String fileExtend=".apk";
		
		// Null both when the folder is missing or unreadable and when it holds no matching file,
		// so one message covers both cases.
		final File uploadfile=getFile(filePath,fileExtend);
		if(uploadfile==null){
			Toast.makeText(FileUploadActivity.this, "没有找到需要上传的文件！",
					Toast.LENGTH_LONG).show();

		}else{
				fileTaskProxy.uploadFile(uploadfile, new UploadFileTaskListener(){

					@Override
					public void onStored(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task) {
					}

					@Override
					public void onCreated(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task) {

					}

					@Override
					public void onStarted(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task) {

					}

					@Override
					public void onUpdated(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task,
							Void... values) {

					}

					@Override
					public void onCompleted(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task,
							ResultModel result) {

						// The result model is read as a String URL; a null model is taken as a
						// failed upload.
						String fileUrl=(String)result.getModel();
						if(fileUrl==null){
							Toast.makeText(FileUploadActivity.this, "抱歉，文件上传失败！",
									Toast.LENGTH_LONG).show();
						}else{
							// On success the URL is only logged; nothing else uses it.
							Log.d("文件下载的URL",fileUrl);
							Toast.makeText(FileUploadActivity.this, "文件上传成功！",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancelled(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task) {

					}

					@Override
					public void onInterrupted(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task,
							Exception exception) {

					}

					@Override
					public void onUnauthorized(
							cn.com.dalnofen.mibd.eufw.task.android.AsyncTask<UploadFileForm, Void, ResultModel> task) {

					}

				});
		}
	}

	/**
	 * 查找文件夹中的文件
	 * @param srcFileFold:文件夹名称
	 * @param filePostfix:文件类型，即扩展名，比如：".png",".3gp"
	 * @return 返回文件夹中符合扩展名类型的文件，默认返回遍历到的第一个文件即可
	 */
	public File getFile(String srcFileFold,String filePostfix){
		File fileFold=new File(srcFileFold);
		File[] files=fileFold.listFiles();
		//文件夹不存在或无法读取
		if(files==null){
			return null;
		}

		// Scans in listFiles order, which the platform does not define, so with several .apk files
		// any one of them may be returned.
		for(int i=0;i<files.length;i++){
			File file=files[i];
			// Subfolders are skipped, not searched.
			if(file.isFile()){
				String filePath=file.getPath();//当前文件的全路径名称
				// Compares the path's last filePostfix.length() characters with the postfix,
				// case-sensitively: "app.apk" matches ".apk", but "app.APK" does not.
				if(filePath.substring(filePath.length()-filePostfix.length()).equals(filePostfix)){//验证当前文件的扩展类型
					return file;
				}
			}
		}

		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key, so the event is reported as unhandled even after finish()
		// on back.
		return false;
	}

}
