/*
 * Shows a weather detail screen: today's conditions come from the launching intent's string
 * extras, while a four-day forecast is requested through the task proxy and arrives in the
 * listener. The listener copies the returned entries into a four-slot array that both grid
 * adapters read by position, then resets the adapters so the cells redraw. It also hands the
 * parsed high and low temperatures to the trend view. A button opens a popup of six index
 * descriptions and levels, also read from the intent, and the back key returns to the launcher
 * activity.
 */
package cn.com.dalnofen.mydarling.android.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity;
import cn.com.dalnofen.mydarling.android.form.WeatherInfoForm;
import cn.com.dalnofen.mydarling.android.task.WeatherTaskProxy;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.widget.WeatherBightView;
import cn.com.dalnofen.mydarling.service.dto.WeatherInfoDto;
import cn.com.dalnofen.mydarling.service.model.WeatherInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity {
	private GridView weatherFutureInfoGridView;
	private GridView weahterFutureWindGridView;

	private SlidingDrawer slidingDrawer;
	private ImageView trend_drawer_up;
	private ImageView trend_drawer_down;

	private LinearLayout weatherFutureInfoMore;

	private Button weatherIndexBtn;

	private PopupWindow weatherIndexPopup;

	/**
	 * Holds one forecast entry per grid cell, indexed by position; it is filled in the listener,
	 * and a slot left null makes the adapters leave that cell's weather fields untouched.
	 */
	private WeatherInfoDto[] weatherInfoArray = new WeatherInfoDto[4];

	private WeatherTaskProxy weatherTaskProxy;

	/**
	 * Parsed daytime values for the trend view, rebuilt on each completed request.
	 */
	private ArrayList<Integer> highTemperature;

	private ArrayList<Integer> lowTemperature;

	private WeatherBightView weatherBightView;

	private ImageView weatherStatusImg;
	private TextView weatherUpdateTime;
	private TextView weatherStatus;
	private TextView weatherTemperature;
	private TextView weatherCity;
	private TextView weatherDate;
	private TextView weatherWindStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);
		weatherFutureInfoGridView = (GridView) this.findViewById(R.id.weatherFutureInfoGridView);
		weatherBightView = (WeatherBightView) this.findViewById(R.id.weaterBightView);
		weahterFutureWindGridView = (GridView) this.findViewById(R.id.weahterFutureWindGridView);

		slidingDrawer = (SlidingDrawer) this.findViewById(R.id.slidingDrawer);
		trend_drawer_up = (ImageView) this.findViewById(R.id.trend_drawer_up);
		trend_drawer_down = (ImageView) this.findViewById(R.id.trend_drawer_down);

		weatherFutureInfoMore = (LinearLayout) this.findViewById(R.id.weatherFutureInfoMore);
		weatherIndexBtn = (Button) this.findViewById(R.id.weatherIndexBtn);
		weatherStatusImg = (ImageView) this.findViewById(R.id.weatherStatusImg);
		weatherStatus = (TextView) this.findViewById(R.id.weatherStatus);
		weatherTemperature = (TextView) this.findViewById(R.id.weatherTemperature);
		weatherWindStatus = (TextView) this.findViewById(R.id.weatherWindStatus);
		weatherDate = (TextView) this.findViewById(R.id.weatherDate);
		weatherCity = (TextView) this.findViewById(R.id.weatherCity);
		weatherUpdateTime = (TextView) this.findViewById(R.id.weatherUpdateTime);

		// Today's header reads only intent extras; a missing extra is concatenated as the text
		// "null", except the icon, which is skipped when the figure extra is absent.
		Intent intent = this.getIntent();
		weatherStatus.setText(intent.getStringExtra("StatusDay"));
		String todayTem = intent.getStringExtra("TemperatureNight") + "～" + intent.getStringExtra("TemperatureDay") + "℃";
		weatherTemperature.setText(todayTem);
		String todayWind = intent.getStringExtra("DirectionDay") + intent.getStringExtra("PowerDay") + "级";
		weatherWindStatus.setText(todayWind);
		if (intent.getStringExtra("FigureDay") != null) {
			int resR = AgentUtils.getWeatherImgRes(intent.getStringExtra("FigureDay"));
			weatherStatusImg.setImageDrawable(this.getResources().getDrawable(resR));
		}

		// Header date is the current device date, month and day plus the short weekday name in the
		// default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  E");

		Date date = new Date();
		String dateString = sdf.format(date);
		weatherDate.setText(dateString);

		// The two arrow images swap visibility so exactly one reflects the drawer's next action:
		// the up arrow shows while closed, the down arrow while open.
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				trend_drawer_up.setVisibility(View.VISIBLE);
				trend_drawer_down.setVisibility(View.INVISIBLE);
			}
		});

		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				trend_drawer_up.setVisibility(View.INVISIBLE);
				trend_drawer_down.setVisibility(View.VISIBLE);
			}
		});

		weatherFutureInfoMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingDrawer.close();
			}
		});

		// Without a network only a short prompt is shown; the forecast request below is still
		// issued.
		if (!AgentUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.future_weather_update_failed_prompt, Toast.LENGTH_SHORT).show();
		}

		WeatherInfoForm form = new WeatherInfoForm();
		form.setCityId("大连");
		weatherTaskProxy.selectPortWeatherDetail(form, onSelectWeatherListener);
		// Adapters are attached before any data arrives, so the four cells first show only their
		// day labels; the listener attaches fresh adapters once the array is filled.
		weatherFutureInfoGridView.setAdapter(new WeatherFutureInfoGridViewAdapter());
		weahterFutureWindGridView.setAdapter(new WeahterFutureWindGridViewAdapter());

		weatherIndexBtn.setOnClickListener(new WeatherIndexBtnClickListener());
	}

	// 查看生活指数弹出并设置一些效果。
	private class WeatherIndexBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			View view = LayoutInflater.from(WeatherDetailActivity.this).inflate(R.layout.weather_index_popup, null, true);
			weatherIndexPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			weatherIndexPopup.setBackgroundDrawable(WeatherDetailActivity.this.getResources().getDrawable(R.drawable.null_bg));
			weatherIndexPopup.setAnimationStyle(R.style.AnimationPopup);
			Button closePopupBtn = (Button) view.findViewById(R.id.closePopupBtn);
			closePopupBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weatherIndexPopup.dismiss();
				}
			});
			// Tapping anywhere on the popup's root view also dismisses it, so the close button is
			// not the only way out.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					weatherIndexPopup.dismiss();
				}
			});
			TextView cyShuoming = (TextView) view.findViewById(R.id.cyShuoming);
			TextView cyLevel = (TextView) view.findViewById(R.id.cyLevel);
			TextView ydShuoming = (TextView) view.findViewById(R.id.ydShuoming);
			TextView ydLevel = (TextView) view.findViewById(R.id.ydLevel);
			TextView gmShuoming = (TextView) view.findViewById(R.id.gmShuoming);
			TextView gmLevel = (TextView) view.findViewById(R.id.gmLevel);
			TextView xcShuoming = (TextView) view.findViewById(R.id.xcShuoming);
			TextView xcLevel = (TextView) view.findViewById(R.id.xcLevel);
			TextView ssdShuoming = (TextView) view.findViewById(R.id.ssdShuoming);
			TextView ssdLevel = (TextView) view.findViewById(R.id.ssdLevel);
			TextView zwxShuoming = (TextView) view.findViewById(R.id.zwxShuoming);
			TextView zwxLevel = (TextView) view.findViewById(R.id.zwxLevel);
			Intent intent = WeatherDetailActivity.this.getIntent();
			// The list is read in pairs, description then level, for six indices in the fixed
			// order cy, yd, gm, xc, ssd, zwx; for example, entries 4 and 5 fill the gm pair.
			ArrayList<String> indexList = intent.getStringArrayListExtra("weatherIndex");
			cyShuoming.setText(indexList.get(0));
			cyLevel.setText(indexList.get(1));
			ydShuoming.setText(indexList.get(2));
			ydLevel.setText(indexList.get(3));
			gmShuoming.setText(indexList.get(4));
			gmLevel.setText(indexList.get(5));
			xcShuoming.setText(indexList.get(6));
			xcLevel.setText(indexList.get(7));
			ssdShuoming.setText(indexList.get(8));
			ssdLevel.setText(indexList.get(9));
			zwxShuoming.setText(indexList.get(10));
			zwxLevel.setText(indexList.get(11));
			// Anchoring needs the main view from the activity layout, so the popup is centred over
			// the whole screen rather than the pressed button.
			weatherIndexPopup.showAtLocation((View) WeatherDetailActivity.this.findViewById(R.id.weatherMainView), Gravity.CENTER, 0, 0);
		}
	}

	// 未来风向gridview的适配器
	private class WeahterFutureWindGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(WeatherDetailActivity.this).inflate(R.layout.weather_future_wind_item, null);
			}
			// When the slot is null the cell keeps whatever text a reused view already had.
			WeatherInfoDto data = weatherInfoArray[position];
			if (data != null) {
				TextView windStatus = (TextView) convertView.findViewById(R.id.windStatus);
				// Both parts must be non-blank after trimming, otherwise the cell is cleared
				// rather than showing half a value.
				if (data.getDirectionDay() != null && data.getDirectionDay().trim().length() != 0 && data.getPowerDay() != null
						&& data.getPowerDay().trim().length() != 0) {
					String wind = data.getDirectionDay() + data.getPowerDay() + "级";
					windStatus.setText(wind);
				} else {
					windStatus.setText("");
				}
			}

			return convertView;
		}

	}

	// 未来天气gridview的适配器
	private class WeatherFutureInfoGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(WeatherDetailActivity.this).inflate(R.layout.weather_future_status_item, null);
			}
			WeatherInfoDto data = weatherInfoArray[position];
			TextView futureTime = (TextView) convertView.findViewById(R.id.futureTime);
			ImageView futureStatusImg = (ImageView) convertView.findViewById(R.id.futureStatusImg);
			TextView futureStatus = (TextView) convertView.findViewById(R.id.futureStatus);
			TextView futureTemperature = (TextView) convertView.findViewById(R.id.futureTemperature);
			View divider = convertView.findViewById(R.id.divider);

			// The last cell hides its divider since no cell follows it.
			if (position == 3) {
				divider.setVisibility(View.GONE);
			}
			// Position 0 is tomorrow, so other cells add position plus one days to today: position
			// 2 shows the weekday three days ahead.
			if (position == 0) {
				futureTime.setText("明天");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("E");
				Date date = new Date();
				// Date.setDate rolls over month ends, so adding days past the month's length still
				// yields the right weekday.
				date.setDate(date.getDate() + position + 1);
				String dateString = sdf.format(date);
				futureTime.setText(dateString);
			}

			if (data != null) {
				if (data.getFigureDay() != null && !data.getFigureDay().equals("")) {
					int resR = AgentUtils.getWeatherImgRes(data.getFigureDay());
					futureStatusImg.setImageDrawable(WeatherDetailActivity.this.getResources().getDrawable(resR));
				}

				futureStatus.setText(data.getStatusDay());

				// Blank temperatures are replaced by a single space on the shared DTO, so later
				// trimmed checks in the listener still treat them as missing.
				if (data.getTemperatureNight() == null || data.getTemperatureNight().trim().length() == 0) {
					data.setTemperatureNight(" ");
				}
				if (data.getTemperatureDay() == null || data.getTemperatureDay().trim().length() == 0) {
					data.setTemperatureDay(" ");
				}
				// 最后一天白天气温为空时，白天和夜间气温都设置为空格
				if (position == 3 && (data.getTemperatureDay() == null || data.getTemperatureDay().trim().length() == 0)) {
					data.setTemperatureDay(" ");
					data.setTemperatureNight(" ");
				}
				String tem = data.getTemperatureNight() + "～" + data.getTemperatureDay() + "℃";
				// Only when both parts are spaces does the label collapse to empty; night "5" with
				// a missing day value still shows "5～ ℃".
				if (tem.equals(" ～ ℃")) {
					tem = "";
				}
				futureTemperature.setText(tem);
			}

			return convertView;
		}

	}

	/**
	 * Receives the forecast result; the result's model must be a WeatherInfoModel, and an empty or
	 * null list leaves the array and the views as they were.
	 */
	private DefaultTaskListener<WeatherInfoForm, Void, ResultModel> onSelectWeatherListener = new DefaultTaskListener<WeatherInfoForm, Void, ResultModel>() {

		@Override
		public void onCreated(AsyncTask<WeatherInfoForm, Void, ResultModel> task) {
			super.onCreated(task);
		}

		@Override
		public void onCompleted(AsyncTask<WeatherInfoForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			Log.d(TAG, result.getModel().toString());
			WeatherInfoModel model = (WeatherInfoModel) result.getModel();
			List<WeatherInfoDto> data = model.getWeatherList();
			if (data == null || data.size() == 0) {
				return;
			}
			// Entries are copied by index; slots beyond the list's size keep their previous
			// contents.
			for (int i = 0; i < data.size(); i++) {
				weatherInfoArray[i] = data.get(i);
			}

			// New adapter instances make both grids request every cell again, now reading the
			// filled array.
			weatherFutureInfoGridView.setAdapter(new WeatherFutureInfoGridViewAdapter());
			weahterFutureWindGridView.setAdapter(new WeahterFutureWindGridViewAdapter());

			highTemperature = new ArrayList<Integer>();
			lowTemperature = new ArrayList<Integer>();
			// Collection stops at the first missing value, so the lists hold only a leading run of
			// days, and the high list can be one longer than the low: day values 20 and 18 with
			// only the first night value 10 give high [20, 18] and low [10].
			for (int i = 0; i < 4; i++) {
				if (weatherInfoArray[i] == null || weatherInfoArray[i].getTemperatureDay() == null
						|| weatherInfoArray[i].getTemperatureDay().trim().length() <= 0) {
					break;
				}
				// Values must be plain integer text after trimming, since Integer.parseInt rejects
				// anything else.
				highTemperature.add(Integer.parseInt(weatherInfoArray[i].getTemperatureDay().trim()));
				if (weatherInfoArray[i].getTemperatureNight() == null || weatherInfoArray[i].getTemperatureNight().trim().length() <= 0) {
					break;
				}
				lowTemperature.add(Integer.parseInt(weatherInfoArray[i].getTemperatureNight().trim()));
			}
			// The trend view gets both lists and is then told to redraw, so the setters must come
			// before the refresh call.
			weatherBightView.setHighTemperature(highTemperature);
			weatherBightView.setLowTemperature(lowTemperature);
			weatherBightView.refreshWeatherBightView();
			// The update time shown is taken from the first forecast entry only, formatted as
			// month-day and hour:minute.
			if (weatherInfoArray[0].getUpdateTime() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				String dateString = sdf.format(weatherInfoArray[0].getUpdateTime());
				weatherUpdateTime.setText("更新时间：" + dateString);
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent().setClass(WeatherDetailActivity.this, MiLaucherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction(this.getIntent().getAction());
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			break;
		}
		}
		// False is returned for every key, back included, after the back branch has already
		// started the launcher and finished this activity.
		return false;
	}

}
