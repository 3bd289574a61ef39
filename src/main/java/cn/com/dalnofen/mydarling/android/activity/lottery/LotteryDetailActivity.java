/*
 * Shows the draw result of one lottery issue, starting from the LotteryListDto passed in as
 * "DataInfo", and lets the user switch issues with a spinner. fectchInfo turns the number at the
 * end of subUrl into a category code, setting the logo along the way, and asks lotteryTaskProxy
 * for one issue's detail. The listener hands a non-null detail to adapterData. adapterData fills
 * the text fields and builds the spinner from the issue list on the first load only. It then picks
 * a layout by the same number: number draws get the drawn balls and a prize table, football pools
 * a prize table plus a match table. Choosing another issue in the spinner calls fectchInfo again.
 */
package cn.com.dalnofen.mydarling.android.activity.lottery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.task.LotteryTaskProxy;
import cn.com.dalnofen.mydarling.android.widget.adapter.LotteryExListAdapter;
import cn.com.dalnofen.mydarling.service.dto.CodeValueDto;
import cn.com.dalnofen.mydarling.service.dto.LotteryDetailDto;
import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;
import cn.com.dalnofen.mydarling.service.form.LotteryDetailForm;
import cn.com.dalnofen.mydarling.service.model.LotteryDetailModel;

import java.util.ArrayList;
import java.util.List;

public class LotteryDetailActivity extends BaseActivity {

	private Button btnBack;
	private TextView txtHeader;
	private TextView txtLotteryName;
	private TextView txtLotteryPeriod;
	private TextView txt_jcgc;
	private TextView txtSalesVolume;
	private TextView txt_startDate;
	private TextView txt_lastDate;
	private LinearLayout lytNumber;
	private ImageView imgLottery;
	private TableLayout tb_reward;
	private TableLayout tb_football;
	private Spinner spnPeriod;

	private LotteryListDto infoData;

	/**
	 * Set when adapterData first fills the spinner, and cleared by the first position-0 selection
	 * callback.
	 */
	private boolean spinnerRefreshflag = false;

	private LotteryTaskProxy lotteryTaskProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.lottery_detail);

		// Must be present, because init reads its name, issue and subUrl straight away.
		infoData = (LotteryListDto) getIntent().getSerializableExtra("DataInfo");

		init();
	}

	private void init() {

		btnBack = (Button) findViewById(R.id.btn_back);
		txtHeader = (TextView) findViewById(R.id.txt_header);
		txtHeader.setText(infoData.getName());
		txtLotteryName = (TextView) findViewById(R.id.txt_lottery_name);
		txtLotteryName.setText(infoData.getName());
		txtLotteryPeriod = (TextView) findViewById(R.id.txt_lottery_period);
		txt_jcgc = (TextView) findViewById(R.id.txt_jcgc);

		txt_startDate = (TextView) findViewById(R.id.txt_startDate);
		txt_lastDate = (TextView) findViewById(R.id.txt_lastDate);

		txtSalesVolume = (TextView) findViewById(R.id.txt_sales_volume);
		lytNumber = (LinearLayout) findViewById(R.id.lyt_number);
		spnPeriod = (Spinner) findViewById(R.id.spn_period);
		imgLottery = (ImageView) findViewById(R.id.img_lottery);
		tb_reward = (TableLayout) findViewById(R.id.tb_reward);
		tb_football = (TableLayout) findViewById(R.id.tb_football);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LotteryDetailActivity.this.back();
			}
		});

		// The first fetch uses the issue from the list entry; later fetches use spinner values.
		fectchInfo(infoData.getIssue());

	}

	/**
	 * Each fetch recomputes the category from infoData, so getFormCagetory also resets the logo on
	 * every issue change.
	 */
	private void fectchInfo(String issue) {
		LotteryDetailForm form = new LotteryDetailForm();
		form.setCategory(LotteryDetailActivity.this.getFormCagetory(infoData
				.getSubUrl()));
		form.setIssue(issue);
		lotteryTaskProxy.selectLotteryDetail(form, onCompleteListener);
	}

	private DefaultTaskListener<LotteryDetailForm, Void, ResultModel> onCompleteListener = new DefaultTaskListener<LotteryDetailForm, Void, ResultModel>() {
		@Override
		public void onCompleted(
				AsyncTask<LotteryDetailForm, Void, ResultModel> task,
				ResultModel result) {
			super.onCompleted(task, result);

			// The model is cast to LotteryDetailModel. Its code list only feeds the spinner, and
			// only on the first load.
			LotteryDetailModel model = (LotteryDetailModel) result.getModel();

			LotteryDetailDto detailDto = model.getDetailDto();

			List<CodeValueDto> codeList = model.getCodeList();

			// With no detail, a toast is shown and every field keeps whatever it already showed.
			if (detailDto == null) {

				Toast.makeText(LotteryDetailActivity.this,
						R.string.no_lottery_detail_prompt, Toast.LENGTH_LONG)
						.show();

			} else {
				adapterData(detailDto, codeList);
			}
		}
	};


	private void adapterData(LotteryDetailDto detailDto,
			List<CodeValueDto> codeList) {

		// Appends 期 to the issue number.
		txtLotteryPeriod.setText(detailDto.getIssue() + "期");
		txt_startDate.setText(detailDto.getStartDate());
		txt_lastDate.setText(detailDto.getLastDate());
		txtSalesVolume.setText(detailDto.getSumMoney());
		txt_jcgc.setText(detailDto.getPoolMoney());

		// The adapter is set on the first load only, so the spinner keeps the issue picked later.
		if (spnPeriod.getAdapter() == null) {
			// Spinner entries are the code values in list order. Entry i comes from codeList
			// element i and is later sent back as the issue.
			String[] strPeriod = new String[codeList.size()];
			int i = 0;
			for (CodeValueDto issue : codeList) {
				strPeriod[i] = issue.getValue();
				i++;
			}

			ArrayAdapter<String> spnPeriodAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout, strPeriod);
			spnPeriodAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


			spnPeriod.setAdapter(spnPeriodAdapter);

			// Setting an adapter makes the spinner report position 0. The flag swallows that call so
			// loading does not trigger another fetch.
			spinnerRefreshflag = true;
		}

		// A new listener replaces the old one on every load; each one shares the activity's
		// spinnerRefreshflag.
		spnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only the first position-0 call after the adapter is set is ignored. Choosing
				// entry 0 later does fetch it.
				if (spinnerRefreshflag && position == 0) {
					spinnerRefreshflag = false;
				} else {
					// The chosen text is sent as the issue for the next fetch, whose result comes
					// back through adapterData again.
					String str = (String) ((AdapterView<?>) arg0).getAdapter()
							.getItem(position);
					fectchInfo(str);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// The lottery number is the text after the last "/". For "x/y/12", pos is 3 and the
		// substring from index 4 is "12", giving 12. Without a "/", pos is -1 and the whole subUrl
		// is parsed; a non-numeric tail throws NumberFormatException.
		int pos = infoData.getSubUrl().lastIndexOf("/");
		int lotteryNumber = Integer.valueOf(infoData.getSubUrl().substring(
				pos + 1));

		// A number in neither group changes no table or ball visibility, though the text fields
		// above are already filled.
		switch (lotteryNumber) {
		case LotteryExListAdapter.LOTTO:
		case LotteryExListAdapter.SEVEN_STAR_LOTTERY:
		case LotteryExListAdapter.ARRAY3:
		case LotteryExListAdapter.ARRAY5:
		case LotteryExListAdapter.LOTTERY_22IN5:
		case LotteryExListAdapter.DOUBLE_COLOR_BALL:
		case LotteryExListAdapter.SEVEN_LOTTERY:
		case LotteryExListAdapter.WELFARE_LOTTERY_3D:
		case LotteryExListAdapter.NEW_3D:
		case LotteryExListAdapter.ORIENT_6PLUS1:
		case LotteryExListAdapter.HUADONG_15IN5:
		case LotteryExListAdapter.NIAONING_WELFARE_LOTTERY_35IN7: {

			lotteryNormalAdapt(detailDto);

			lytNumber.setVisibility(LinearLayout.VISIBLE);
			// Copies subUrl and the fourteen numbers into a fresh LotteryListDto, because
			// LotteryExListAdapter.lotterySelectNumLayout takes that type and draws the balls into
			// lytNumber.
			LotteryListDto dataItem = new LotteryListDto();
			dataItem.setSubUrl(infoData.getSubUrl());
			dataItem.setNo1(detailDto.getNo1());
			dataItem.setNo2(detailDto.getNo2());
			dataItem.setNo3(detailDto.getNo3());
			dataItem.setNo4(detailDto.getNo4());
			dataItem.setNo5(detailDto.getNo5());
			dataItem.setNo6(detailDto.getNo6());
			dataItem.setNo7(detailDto.getNo7());
			dataItem.setNo8(detailDto.getNo8());
			dataItem.setNo9(detailDto.getNo9());
			dataItem.setNo10(detailDto.getNo10());
			dataItem.setNo11(detailDto.getNo11());
			dataItem.setNo12(detailDto.getNo12());
			dataItem.setNo13(detailDto.getNo13());
			dataItem.setNo14(detailDto.getNo14());
			LotteryExListAdapter.lotterySelectNumLayout(dataItem, lytNumber);

			break;
		}
		case LotteryExListAdapter.WIN_LOST_14:
		case LotteryExListAdapter.RADOM9:
		case LotteryExListAdapter.FOUR_COURT:
		case LotteryExListAdapter.SIX_COURT: {
			lotteryFootballAdapt(detailDto);

			lytNumber.setVisibility(LinearLayout.GONE);
			break;
		}
		}
	}

	/**
	 * Number draws show only the prize table, built from the detail's comment string.
	 */
	private void lotteryNormalAdapt(LotteryDetailDto detailDto) {
		tb_reward.setVisibility(TableLayout.VISIBLE);
		tb_football.setVisibility(TableLayout.GONE);

		generateRewardTable(tb_reward, detailDto.getComment());

	}

	/**
	 * Football pools show both the prize table and the match table. lytNumber is hidden here and
	 * again by the caller.
	 */
	private void lotteryFootballAdapt(LotteryDetailDto detailDto) {
		tb_reward.setVisibility(TableLayout.VISIBLE);
		tb_football.setVisibility(TableLayout.VISIBLE);
		lytNumber.setVisibility(LinearLayout.GONE);

		generateRewardTable(tb_reward, detailDto.getComment());

		generateFootballTable(tb_football, detailDto);

	}

	/**
	 * Removes every row but the first, then adds one row per "##"-separated entry, with cells
	 * split on ";;". For "A;;B;;C;;D##E;;F", the first entry fills four cells and is added, while
	 * the second has only two cells and is dropped. Cells beyond the fourth are ignored.
	 */
	private void generateRewardTable(TableLayout table, String comment) {
		table.removeViews(1, table.getChildCount() - 1);

		String[] strs = comment.split("##");
		ArrayList<String[]> items = new ArrayList<String[]>();
		for (String str : strs) {
			items.add(str.split(";;"));
		}
		for (String[] item : items) {
			TableRow tr = (TableRow) LayoutInflater.from(this).inflate(
					R.layout.table_row_4, null);

			// A row with fewer than four cells is skipped, and later rows are still added.
			if (item.length <= 0)
				continue;
			((TextView) tr.findViewById(R.id.tv_1)).setText(item[0]);

			if (item.length <= 1)
				continue;
			((TextView) tr.findViewById(R.id.tv_2)).setText(item[1]);

			if (item.length <= 2)
				continue;
			((TextView) tr.findViewById(R.id.tv_3)).setText(item[2]);

			if (item.length <= 3)
				continue;
			((TextView) tr.findViewById(R.id.tv_4)).setText(item[3]);

			table.addView(tr);
		}
	}

	/**
	 * Removes every row but the first, then adds one row for each non-null value from No1 to No14,
	 * in that order. Each value is split on ";;": "A;;B;;C" fills one row and extra cells are
	 * ignored. A value with fewer than three cells throws ArrayIndexOutOfBoundsException.
	 */
	private void generateFootballTable(TableLayout table,
			LotteryDetailDto detailDto) {
		table.removeViews(1, table.getChildCount() - 1);

		ArrayList<String[]> items = new ArrayList<String[]>();
		if (detailDto.getNo1() != null) {
			String[] item = detailDto.getNo1().split(";;");
			items.add(item);
		}
		if (detailDto.getNo2() != null) {
			String[] item = detailDto.getNo2().split(";;");
			items.add(item);
		}
		if (detailDto.getNo3() != null) {
			String[] item = detailDto.getNo3().split(";;");
			items.add(item);
		}
		if (detailDto.getNo4() != null) {
			String[] item = detailDto.getNo4().split(";;");
			items.add(item);
		}
		if (detailDto.getNo5() != null) {
			String[] item = detailDto.getNo5().split(";;");
			items.add(item);
		}
		if (detailDto.getNo6() != null) {
			String[] item = detailDto.getNo6().split(";;");
			items.add(item);
		}
		if (detailDto.getNo7() != null) {
			String[] item = detailDto.getNo7().split(";;");
			items.add(item);
		}
		if (detailDto.getNo8() != null) {
			String[] item = detailDto.getNo8().split(";;");
			items.add(item);
		}
		if (detailDto.getNo9() != null) {
			String[] item = detailDto.getNo9().split(";;");
			items.add(item);
		}
		if (detailDto.getNo10() != null) {
			String[] item = detailDto.getNo10().split(";;");
			items.add(item);
		}
		if (detailDto.getNo11() != null) {
			String[] item = detailDto.getNo11().split(";;");
			items.add(item);
		}
		if (detailDto.getNo12() != null) {
			String[] item = detailDto.getNo12().split(";;");
			items.add(item);
		}
		if (detailDto.getNo13() != null) {
			String[] item = detailDto.getNo13().split(";;");
			items.add(item);
		}
		if (detailDto.getNo14() != null) {
			String[] item = detailDto.getNo14().split(";;");
			items.add(item);
		}

		for (String[] item : items) {
			TableRow tr = (TableRow) LayoutInflater.from(this).inflate(
					R.layout.table_row_3, null);

			((TextView) tr.findViewById(R.id.tv_1)).setText(item[0]);
			((TextView) tr.findViewById(R.id.tv_2)).setText(item[1]);
			((TextView) tr.findViewById(R.id.tv_3)).setText(item[2]);
			table.addView(tr);
		}
	}

	/**
	 * Parses the number the same way as adapterData and maps it to the service's category code,
	 * setting the matching logo as a side effect. An unlisted number returns null and leaves the
	 * logo as it was.
	 */
	private String getFormCagetory(String subUrl) {
		String category = null;

		int pos = subUrl.lastIndexOf("/");
		int lotteryNumber = Integer.valueOf(subUrl.substring(pos + 1));

		switch (lotteryNumber) {
		case LotteryExListAdapter.LOTTO: {
			category = "tcdlt";
			imgLottery.setImageResource(R.drawable.logo_dlt);
			break;
		}
		case LotteryExListAdapter.SEVEN_STAR_LOTTERY: {
			category = "tc7xc";
			imgLottery.setImageResource(R.drawable.logo_qxc);
			break;
		}
		case LotteryExListAdapter.ARRAY3: {
			category = "tcpl3";
			imgLottery.setImageResource(R.drawable.logo_pl3);
			break;
		}
		case LotteryExListAdapter.ARRAY5: {
			category = "tcpl5";
			imgLottery.setImageResource(R.drawable.logo_pl5);
			break;
		}
		case LotteryExListAdapter.LOTTERY_22IN5: {
			category = "tc225";
			imgLottery.setImageResource(R.drawable.logo_22x5);
			break;
		}
		case LotteryExListAdapter.WIN_LOST_14: {
			category = "tc14c";
			imgLottery.setImageResource(R.drawable.logo_14csfc);
			break;
		}
		case LotteryExListAdapter.RADOM9: {
			category = "tc9c";
			imgLottery.setImageResource(R.drawable.logo_rx9c);
			break;
		}
		case LotteryExListAdapter.FOUR_COURT: {
			category = "tc4c";
			imgLottery.setImageResource(R.drawable.logo_4cjqc);
			break;
		}
		case LotteryExListAdapter.SIX_COURT: {
			category = "tc6c";
			imgLottery.setImageResource(R.drawable.logo_6cbqc);
			break;
		}
		case LotteryExListAdapter.DOUBLE_COLOR_BALL: {
			category = "fcssq";
			imgLottery.setImageResource(R.drawable.logo_ssq);
			break;
		}
		case LotteryExListAdapter.SEVEN_LOTTERY: {
			category = "fc7lc";
			imgLottery.setImageResource(R.drawable.logo_qlc);
			break;
		}
		case LotteryExListAdapter.WELFARE_LOTTERY_3D: {
			category = "fc3d";
			imgLottery.setImageResource(R.drawable.logo_3d);
			break;
		}
		// Shares the 3D logo with WELFARE_LOTTERY_3D but sends its own category code.
		case LotteryExListAdapter.NEW_3D: {
			category = "fcnew3d";
			imgLottery.setImageResource(R.drawable.logo_3d);
			break;
		}
		case LotteryExListAdapter.ORIENT_6PLUS1: {
			category = "fc61";
			imgLottery.setImageResource(R.drawable.logo_df6j1);
			break;
		}
		case LotteryExListAdapter.HUADONG_15IN5: {
			category = "fc155";
			imgLottery.setImageResource(R.drawable.logo_15x5);
			break;
		}
		case LotteryExListAdapter.NIAONING_WELFARE_LOTTERY_35IN7: {
			category = "ln357";
			imgLottery.setImageResource(R.drawable.icon_app_launcher);
			break;
		}
		}
		return category;
	}

	/**
	 * The back key runs back(). false is returned for every key, so the event is reported as not
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	/**
	 * overridePendingTransition must follow finish so that it replaces the animation for this
	 * closing transition.
	 */
	private void back() {
		finish();

		overridePendingTransition(R.anim.activity_fade_in,
				R.anim.activity_out);
	}
}
