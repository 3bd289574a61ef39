/*
 * Backs an expandable list whose group headers show a title and an optional icon, and whose child
 * rows each show one draw: name, issue with a period suffix, date and the drawn numbers. Each
 * row's lottery type is the integer after the last "/" in its subUrl. plantVisible uses that type
 * to show or hide an image, and lotterySelectNumLayout uses it to choose which no fields appear
 * and how. Number games go to addLotterNums as coloured balls, and football games go to
 * addSportsNums as images. childsData is indexed in step with groupsData: child list i belongs to
 * group i.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.LotteryGroupHeaderDataItem;
import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;

import java.util.ArrayList;
import java.util.List;

public class LotteryExListAdapter extends BaseExpandableListAdapter {

	/** 双色球 */
	public static final int DOUBLE_COLOR_BALL = 50;
	/** 七乐彩 */
	public static final int SEVEN_LOTTERY = 51;
	/** 福彩3D */
	public static final int WELFARE_LOTTERY_3D = 52;
	/** 3D */
	public static final int NEW_3D = 53;
	/** 东方6+1 */
	public static final int ORIENT_6PLUS1 = 54;
	/** 华东15选5 */
	public static final int HUADONG_15IN5 = 55;
	/** 广东快乐十分 */
	public static final int LOTTERY_22IN5 = 5;
	/** 辽宁福利彩票35选7 */
	public static final int NIAONING_WELFARE_LOTTERY_35IN7 = 516;
	/** 12数字 */
	public static final int ARRAY5 = 4;
	/** 数字 */
	public static final int ARRAY3 = 3;
	/** 七星彩 */
	public static final int SEVEN_STAR_LOTTERY = 2;
	/** 体彩23 */
	public static final int LOTTO = 1;
	/** 体彩14 */
	public static final int WIN_LOST_14 = 7;// 体彩14
	/** 任选9 */
	public static final int RADOM9 = 8;// 任选9
	/** 四场进球 */
	public static final int FOUR_COURT = 9;// 四场进球
	/** 6场半全场 */
	public static final int SIX_COURT = 10;// 6场半全场

	/**
	 * One header item per group. Its size is the group count, so childsData needs at least this
	 * many lists, or getChildrenCount and getChild throw for the missing positions.
	 */
	private List<LotteryGroupHeaderDataItem> groupsData;
	/**
	 * Child rows per group, kept by the reference passed in; the outer index must match the
	 * position of the group in groupsData.
	 */
	private List<List<LotteryListDto>> childsData;
	/**
	 * Context of this adapter, used to inflate its views. The static helpers inflate through the
	 * context of the layout they fill.
	 */
	private Context context;

	public LotteryExListAdapter(Context context,
			List<LotteryGroupHeaderDataItem> groupsData,
			List<List<LotteryListDto>> childsData) {
		this.context = context;
		this.groupsData = groupsData;
		this.childsData = childsData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the group's list first, then the row within it; both positions must be in
		// range.
		return childsData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, which is why hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LotteryListDto dataItem = (LotteryListDto) getChild(groupPosition,
				childPosition);
		LotteryItemLayout layout;
		// A new row is inflated only when there is no recycled view; its child views are looked up
		// once and cached in the holder stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lottery_list_sports_item, null);
			layout = new LotteryItemLayout();
			convertView.setTag(layout);
			layout.txtLotteryName = (TextView) convertView
					.findViewById(R.id.txt_lottery_name);
			layout.txtLotteryPeriods = (TextView) convertView
					.findViewById(R.id.txt_lottery_periods);
			layout.txtLotteryDate = (TextView) convertView
					.findViewById(R.id.txt_lottery_date);
			layout.numLyt = (LinearLayout) convertView
					.findViewById(R.id.lyt_number);
			layout.imgPlant = (ImageView) convertView
					.findViewById(R.id.img_plant);
		} else {
			// A recycled row reuses the holder set when it was inflated, so every field below must
			// be set again on each call.
			layout = (LotteryItemLayout) convertView.getTag();
		}
		// The image is shown only for the four football types (7, 8, 9, 10); every other type,
		// including unknown ones, hides it with GONE.
		if (plantVisible(dataItem.getSubUrl())) {
			layout.imgPlant.setVisibility(View.VISIBLE);
		} else {
			layout.imgPlant.setVisibility(View.GONE);
		}
		// The number area is rebuilt for each row because recycled rows still hold the previous
		// row's balls or images.
		lotterySelectNumLayout(dataItem, layout.numLyt);
		layout.txtLotteryName.setText(dataItem.getName());
		// Shows the issue followed by the period string, e.g. issue "045" is shown as "045" plus
		// that string.
		layout.txtLotteryPeriods.setText(new StringBuilder().append(
				dataItem.getIssue()).append(context.getString(R.string.period))
				.toString());
		layout.txtLotteryDate.setText(dataItem.getDate());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childsData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupsData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupsData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lottery_lst_group_header, null);
		}

		final LotteryGroupHeaderDataItem groupData = (LotteryGroupHeaderDataItem) getGroup(groupPosition);

		final TextView txt_groupName = (TextView) convertView
				.findViewById(R.id.txt_groupName);
		final ImageView img_groupIcon = (ImageView) convertView
				.findViewById(R.id.img_groupIcon);
		txt_groupName.setText(groupData.getTitleName());
		// -1 means no icon. The image is then cleared, so a recycled header does not keep the
		// previous group's icon.
		if (groupData.getIcon() != -1) {
			img_groupIcon.setImageResource(groupData.getIcon());
		} else {
			img_groupIcon.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Parses the type from the tail of subUrl, e.g. ".../lottery/8" gives 8, which is RADOM9, so
	 * the result is true. If subUrl has no "/", lastIndexOf gives -1 and the whole string is
	 * parsed. A tail that is not an integer throws NumberFormatException. A type with no case
	 * keeps the default false.
	 */
	private boolean plantVisible(String subUrl) {
		int pos = subUrl.lastIndexOf("/");
		int lotteryNumber = Integer.valueOf(subUrl.substring(pos + 1));
		boolean isVisible = false;
		switch (lotteryNumber) {
		case DOUBLE_COLOR_BALL:// 双色球
			isVisible = false;
			break;
		case SEVEN_LOTTERY:// 7乐彩
			isVisible = false;
			break;
		case WELFARE_LOTTERY_3D:// 福彩3D
			isVisible = false;
			break;
		case NEW_3D:// 3D
			isVisible = false;
			break;
		case ORIENT_6PLUS1:// 东方6+1
			isVisible = false;
			break;
		case HUADONG_15IN5:// 华东15选5
			isVisible = false;
			break;
		case LOTTERY_22IN5:// 快乐10分
			isVisible = false;
			break;
		case NIAONING_WELFARE_LOTTERY_35IN7:// 辽宁福利彩票35选7
			isVisible = false;
			break;
		case WIN_LOST_14:
		case FOUR_COURT:
		case RADOM9:
		case SIX_COURT:
			isVisible = true;
			break;
		case LOTTO:// 体彩竞彩23
		case SEVEN_STAR_LOTTERY:// 七星彩
		case ARRAY3:
		case ARRAY5:
			isVisible = false;
			break;
		}
		return isVisible;
	}

	/**
	 * 设置今日开奖号码界面
	 * 
	 * @param dataItem
	 * @param lyt
	 */
	public static void lotterySelectNumLayout(LotteryListDto dataItem,
			LinearLayout lyt) {
		String subUrl = dataItem.getSubUrl();
		int pos = subUrl.lastIndexOf("/");
		// Same type parsing as plantVisible, with the same failure on a tail that is not an
		// integer.
		int lotteryNumber = Integer.valueOf(subUrl.substring(pos + 1));
		// Each case collects the no fields in order. Number games pass diffCount, the count of
		// trailing values drawn as blue balls; football games pass results to addSportsNums. A
		// type with no case adds nothing and leaves lyt as it was.
		switch (lotteryNumber) {
		case DOUBLE_COLOR_BALL:// 双色球
			ArrayList<String> nums2 = new ArrayList<String>();
			nums2.add(dataItem.getNo1());
			nums2.add(dataItem.getNo2());
			nums2.add(dataItem.getNo3());
			nums2.add(dataItem.getNo4());
			nums2.add(dataItem.getNo5());
			nums2.add(dataItem.getNo6());
			nums2.add(dataItem.getNo7());
			// Seven values; diffCount 1 makes only the seventh blue.
			addLotterNums(lyt, nums2, 1);
			break;
		case SEVEN_LOTTERY:// 7乐彩
			ArrayList<String> nums4 = new ArrayList<String>();
			nums4.add(dataItem.getNo1());
			nums4.add(dataItem.getNo2());
			nums4.add(dataItem.getNo3());
			nums4.add(dataItem.getNo4());
			nums4.add(dataItem.getNo5());
			nums4.add(dataItem.getNo6());
			nums4.add(dataItem.getNo7());
			nums4.add(dataItem.getNo8());
			// Eight values, with the eighth blue.
			addLotterNums(lyt, nums4, 1);
			break;
		case WELFARE_LOTTERY_3D:// 福彩3D
			ArrayList<String> nums3 = new ArrayList<String>();
			nums3.add(dataItem.getNo1());
			nums3.add(dataItem.getNo2());
			nums3.add(dataItem.getNo3());
			// diffCount 0: all three values are red.
			addLotterNums(lyt, nums3, 0);
			break;
		case NEW_3D:// 3D
			ArrayList<String> nums7 = new ArrayList<String>();
			nums7.add(dataItem.getNo1());
			nums7.add(dataItem.getNo2());
			nums7.add(dataItem.getNo3());
			addLotterNums(lyt, nums7, 0);
			break;
		case ORIENT_6PLUS1:// 东方6+1
			ArrayList<String> nums6 = new ArrayList<String>();
			nums6.add(dataItem.getNo1());
			nums6.add(dataItem.getNo2());
			nums6.add(dataItem.getNo3());
			nums6.add(dataItem.getNo4());
			nums6.add(dataItem.getNo5());
			nums6.add(dataItem.getNo6());
			nums6.add(dataItem.getNo7());
			addLotterNums(lyt, nums6, 1);
			break;
		case HUADONG_15IN5:// 华东15选5
			ArrayList<String> nums5 = new ArrayList<String>();
			nums5.add(dataItem.getNo1());
			nums5.add(dataItem.getNo2());
			nums5.add(dataItem.getNo3());
			nums5.add(dataItem.getNo4());
			nums5.add(dataItem.getNo5());
			addLotterNums(lyt, nums5, 0);
			break;
		case LOTTERY_22IN5:// 快乐10分
			ArrayList<String> nums12 = new ArrayList<String>();
			nums12.add(dataItem.getNo1());
			nums12.add(dataItem.getNo2());
			nums12.add(dataItem.getNo3());
			nums12.add(dataItem.getNo4());
			nums12.add(dataItem.getNo5());
			addLotterNums(lyt, nums12, 0);
			break;
		case NIAONING_WELFARE_LOTTERY_35IN7:// 辽宁福利彩票35选7
			ArrayList<String> nums = new ArrayList<String>();
			nums.add(dataItem.getNo1());
			nums.add(dataItem.getNo2());
			nums.add(dataItem.getNo3());
			nums.add(dataItem.getNo4());
			nums.add(dataItem.getNo5());
			nums.add(dataItem.getNo6());
			nums.add(dataItem.getNo7());
			nums.add(dataItem.getNo8());
			addLotterNums(lyt, nums, 1);
			break;
		case LOTTO:// 体彩竞彩23
			ArrayList<String> nums8 = new ArrayList<String>();
			nums8.add(dataItem.getNo1());
			nums8.add(dataItem.getNo2());
			nums8.add(dataItem.getNo3());
			nums8.add(dataItem.getNo4());
			nums8.add(dataItem.getNo5());
			nums8.add(dataItem.getNo6());
			nums8.add(dataItem.getNo7());
			// Seven values; diffCount 2 makes the sixth and seventh blue.
			addLotterNums(lyt, nums8, 2);
			break;
		case WIN_LOST_14:// 体彩14
			ArrayList<String> nums13 = new ArrayList<String>();
			nums13.add(dataItem.getNo1());
			nums13.add(dataItem.getNo2());
			nums13.add(dataItem.getNo3());
			nums13.add(dataItem.getNo4());
			nums13.add(dataItem.getNo5());
			nums13.add(dataItem.getNo6());
			nums13.add(dataItem.getNo7());
			nums13.add(dataItem.getNo8());
			nums13.add(dataItem.getNo9());
			nums13.add(dataItem.getNo10());
			nums13.add(dataItem.getNo11());
			nums13.add(dataItem.getNo12());
			nums13.add(dataItem.getNo13());
			nums13.add(dataItem.getNo14());
			// Fourteen match results, each shown as an image instead of a ball.
			addSportsNums(lyt, nums13);
			break;
		case SEVEN_STAR_LOTTERY:// 七星彩
			ArrayList<String> nums11 = new ArrayList<String>();
			nums11.add(dataItem.getNo1());
			nums11.add(dataItem.getNo2());
			nums11.add(dataItem.getNo3());
			nums11.add(dataItem.getNo4());
			nums11.add(dataItem.getNo5());
			nums11.add(dataItem.getNo6());
			nums11.add(dataItem.getNo7());
			addLotterNums(lyt, nums11, 0);
			break;
		case ARRAY3:// 数字
			ArrayList<String> nums9 = new ArrayList<String>();
			nums9.add(dataItem.getNo1());
			nums9.add(dataItem.getNo2());
			nums9.add(dataItem.getNo3());
			addLotterNums(lyt, nums9, 0);
			break;
		case ARRAY5:// 数字
			ArrayList<String> nums10 = new ArrayList<String>();
			nums10.add(dataItem.getNo1());
			nums10.add(dataItem.getNo2());
			nums10.add(dataItem.getNo3());
			nums10.add(dataItem.getNo4());
			nums10.add(dataItem.getNo5());
			addLotterNums(lyt, nums10, 0);
			break;
		case RADOM9:// 任选9
			ArrayList<String> nums14 = new ArrayList<String>();
			nums14.add(dataItem.getNo1());
			nums14.add(dataItem.getNo2());
			nums14.add(dataItem.getNo3());
			nums14.add(dataItem.getNo4());
			nums14.add(dataItem.getNo5());
			nums14.add(dataItem.getNo6());
			nums14.add(dataItem.getNo7());
			nums14.add(dataItem.getNo8());
			nums14.add(dataItem.getNo9());
			nums14.add(dataItem.getNo10());
			nums14.add(dataItem.getNo11());
			nums14.add(dataItem.getNo12());
			nums14.add(dataItem.getNo13());
			nums14.add(dataItem.getNo14());
			addSportsNums(lyt, nums14);
			break;
		case FOUR_COURT:// 四场进球
			ArrayList<String> nums15 = new ArrayList<String>();
			nums15.add(dataItem.getNo1());
			nums15.add(dataItem.getNo2());
			nums15.add(dataItem.getNo3());
			nums15.add(dataItem.getNo4());
			nums15.add(dataItem.getNo5());
			nums15.add(dataItem.getNo6());
			nums15.add(dataItem.getNo7());
			nums15.add(dataItem.getNo8());
			// Eight results for this game.
			addSportsNums(lyt, nums15);
			break;
		case SIX_COURT:// 6场半全场
			ArrayList<String> nums16 = new ArrayList<String>();
			nums16.add(dataItem.getNo1());
			nums16.add(dataItem.getNo2());
			nums16.add(dataItem.getNo3());
			nums16.add(dataItem.getNo4());
			nums16.add(dataItem.getNo5());
			nums16.add(dataItem.getNo6());
			nums16.add(dataItem.getNo7());
			nums16.add(dataItem.getNo8());
			nums16.add(dataItem.getNo9());
			nums16.add(dataItem.getNo10());
			nums16.add(dataItem.getNo11());
			nums16.add(dataItem.getNo12());
			// Twelve results for this game.
			addSportsNums(lyt, nums16);
			break;
		}
	}

	/**
	 * 设置jc普通彩数字显示
	 * 
	 * @param lyt
	 * @param nums
	 * @param diffCount
	 */
	private static void addLotterNums(LinearLayout lyt, ArrayList<String> nums,
			int diffCount) {
		// Clears earlier balls so a recycled row shows only this row's numbers.
		lyt.removeAllViews();
		Context context = lyt.getContext();
		for (int i = 0; i < nums.size(); i++) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.lottery_number_textview, null);
			// The last diffCount values are blue, e.g. size 7 and diffCount 2 gives i >= 5, so
			// indexes 5 and 6 are blue and 0 to 4 red. With diffCount 0 the test is i >= size,
			// which never holds.
			if (i >= nums.size() - diffCount) {
				tv.setBackgroundResource(R.drawable.blueball);
			} else {
				tv.setBackgroundResource(R.drawable.redball);
			}
			tv.setText(nums.get(i));
			// The view is inflated without a parent, so it only gets LinearLayout.LayoutParams
			// once it is added; the cast below depends on this order.
			lyt.addView(tv);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv
					.getLayoutParams();
			// getDimension returns pixels, and the cast drops the fraction; the top margin of 10
			// is a raw pixel value.
			params.leftMargin = (int) context.getResources().getDimension(
					R.dimen.lottery_ball_left_margin);
			params.topMargin = 10;
			tv.setLayoutParams(params);
		}
	}

	/**
	 * 设置足球彩种图片
	 * 
	 * @param lyt
	 * @param nums
	 */
	private static void addSportsNums(LinearLayout lyt, ArrayList<String> nums) {
		// Clears the row's earlier views before adding this row's results.
		lyt.removeAllViews();
		Context context = lyt.getContext();
		for (String item : nums) {
			ImageView iv = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.lottery_number_imageview, null);
			// Only "0" to "3" choose an image; any other value, including null, still adds an
			// empty ImageView, so the count of views always matches nums.
			if ("0".equals(item)) {
				iv.setImageResource(R.drawable.football_0);
			} else if ("1".equals(item)) {
				iv.setImageResource(R.drawable.football_1);
			} else if ("2".equals(item)) {
				iv.setImageResource(R.drawable.football_2);
			} else if ("3".equals(item)) {
				iv.setImageResource(R.drawable.football_3);
			}
			lyt.addView(iv);
		}
	}

	/**
	 * 布局ViewHolder
	 * 
	 */
	protected static class LotteryItemLayout {
		public TextView txtLotteryName = null;
		public TextView txtLotteryPeriods = null;
		public TextView txtLotteryDate = null;
		public LinearLayout numLyt = null;
		public ImageView imgPlant = null;
	}

}
