/*
 * Plain list adapter for draw results: each row shows the name, the issue with a period suffix and
 * the date. Every call to getView inflates a new row and ignores convertView. It looks up the
 * number area and passes it to lotterySelect, which parses the lottery type from subUrl but adds
 * no numbers, so the area stays as the layout defines it.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;

import java.util.List;

public class LotteryListAdapter extends BaseAdapter {

	private Context context;
	private List<LotteryListDto> data;

	public LotteryListAdapter(Context context, List<LotteryListDto> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so getItem is not asked for any position.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final int DOUBLE_COLOR_BALL = 50;// 双色球
	private static final int SEVEN_LOTTERY = 51;// 7乐彩
	private static final int WELFARE_LOTTERY_3D = 52;// 福彩3D
	private static final int NEW_3D = 53;// 3D
	private static final int ORIENT_6PLUS1 = 54;// 东方6+1
	private static final int HUADONG_15IN5 = 55;// 华东15选5
	private static final int LOTTERY_22IN5 = 5;// 快乐10分
	private static final int ARRAY5 = 4;// 12数字
	private static final int ARRAY3 = 3;// 数字
	private static final int SEVEN_STAR_LOTTERY = 2;// 七星彩
	private static final int LOTTO = 1;// 体彩竞彩23
	private static final int NIAONING_WELFARE_LOTTERY_35IN7 = 516;// 辽宁福利彩票35选7
	private static final int WIN_LOST_14 = 7;// 体彩14
	private static final int RADOM9 = 8;// 任选9
	private static final int FOUR_COURT = 9;// 四场进球
	private static final int SIX_COURT = 10;// 6场半全场

	/**
	 * Parsing still runs and throws NumberFormatException when the text after the last "/" is not
	 * an integer. The switch has only a default case that returns, so lytNumber is never changed.
	 */
	private void lotterySelect(LotteryListDto itemValue, LinearLayout lytNumber) {
		String subUrl = itemValue.getSubUrl();
		int pos = subUrl.lastIndexOf("/");
		int lotteryNumber = Integer.valueOf(subUrl.substring(pos + 1));
		// 号码区域在此列表中不做处理
		switch (lotteryNumber) {
		default:
			return;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating a new view on every call means no view is reused, so no holder is needed; the
		// cost is one inflation per row shown.
		View view = LayoutInflater.from(context).inflate(
				R.layout.lottery_list_item, null);
		Object item = getItem(position);
		LotteryListDto itemValue = (LotteryListDto) item;

		LinearLayout lytNumber = (LinearLayout) view
				.findViewById(R.id.lyt_number);
		lotterySelect(itemValue, lytNumber);

		TextView txtLotteryName = (TextView) view
				.findViewById(R.id.txt_lottery_name);
		TextView txtLotteryPeriods = (TextView) view
				.findViewById(R.id.txt_lottery_periods);
		TextView txtLotteryDate = (TextView) view
				.findViewById(R.id.txt_lottery_date);
		txtLotteryName.setText(itemValue.getName());
		// Issue text followed by the period string, as in the expandable adapter.
		txtLotteryPeriods.setText(new StringBuilder().append(
				itemValue.getIssue()).append(context.getString(R.string.period))
				.toString());
		txtLotteryDate.setText(itemValue.getDate());
		return view;
	}

}
