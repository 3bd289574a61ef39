/*
 * Shows a vehicle's number plate, driver name and driver phone from the launching intent's extras,
 * and closes only through its OK button because the back key's press is swallowed.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;

/**
 * 显示司机通讯录的页面
 */
public class LbsContactInfoActivity extends Activity {

	private TextView txt_carNo;
	private TextView txt_name;
	private TextView txt_tel;
	private Button btnOK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_infomation_list);
		
		// A missing extra comes back as null, which leaves the matching text view empty.
		Intent intent = this.getIntent();
		String numberPlate = intent.getStringExtra("numberPlate");
		String driverName = intent.getStringExtra("driverName");
		String driverTel = intent.getStringExtra("driverTel");
		
		btnOK = (Button)findViewById(R.lbs_infomation_list.btn_OK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_carNo = (TextView)findViewById(R.lbs_infomation_list.txt_carNo);
		txt_carNo.setText(numberPlate);
		txt_name  = (TextView)findViewById(R.lbs_infomation_list.txt_name);
		txt_name.setText(driverName);
		txt_tel   = (TextView)findViewById(R.lbs_infomation_list.txt_tel);
		txt_tel.setText(driverTel);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key is consumed; every other key and action goes to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
