/*
 * Fetches news items in category "00" one batch at a time and shows them six per page in a
 * ViewPager. selectNewsList sends a fetch from a start offset, and its listener passes each
 * non-empty batch to newsListAdapter. newsListAdapter cuts the batch into pages, fills their
 * titles and appends them to the shared pages list behind the adapter. A page-change listener
 * keeps the "current/total" label up to date. When the user reaches the second-to-last page, it
 * asks for more items starting at photosCount. needRefresh and requestedCount keep that request
 * from being sent after an empty batch or sent twice for the same offset.
 */
package cn.com.dalnofen.mydarling.android.activity.photos;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectNewsListForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.widget.adapter.ViewPagerAdapter;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;
import cn.com.dalnofen.mydarling.service.model.NewsInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SharePhotosDetailActivity extends BaseActivity {
	
	private ViewPager vp_photosContainer;
	private TextView txt_pageIndex;
	private MyDarlingTaskProxy myDarlingTaskProxy;
	/**
	 * Every inflated page view in display order; it only grows, and the adapter is given this same
	 * list.
	 */
	List<View> pages;
	/**
	 * One-based index of the page on screen, shown as the left side of the label.
	 */
	private int currentPage=1;
	/**
	 * Cleared once a fetch returns no items, which stops all further page-change fetches.
	 */
	private boolean needRefresh=true;
	/**
	 * Running total of items received, used as the start offset of the next fetch.
	 */
	private int photosCount;
	/**
	 * Start offset of the last fetch sent from a page change, so the same offset is not sent twice.
	 */
	private int requestedCount=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photos_detail);
		init();
	}

	/**
	 * Looks up the views, asks for the first batch from offset 0, then attaches an adapter over
	 * the still-empty pages list.
	 */
	private void init() {
		vp_photosContainer=(ViewPager)this.findViewById(R.id.vp_photosContainer);
		txt_pageIndex=(TextView)this.findViewById(R.id.txt_pageIndex);
		this.selectNewsList(0,1);
		 pages=new ArrayList<View>();
		ViewPagerAdapter pagesAdapter=new ViewPagerAdapter(pages);
		vp_photosContainer.setAdapter(pagesAdapter);
	}
	
	/**
	 * Sends the fetch through the task proxy, and the result arrives in onSelectNewsListListener.
	 */
	private void selectNewsList(int startNum,int mode){
		SelectNewsListForm form=new SelectNewsListForm();
		form.setStartNum(startNum);
		form.setCategory("00");
		myDarlingTaskProxy.selectNewsList(form, onSelectNewsListListener, 0);
	}
	/**
	 * On completion an empty or null list stops further fetches; otherwise the count is added to
	 * photosCount before the pages are built.
	 */
	private DefaultTaskListener<SelectNewsListForm, Void, ResultModel> onSelectNewsListListener=new DefaultTaskListener<SelectNewsListForm, Void, ResultModel>(){

		@Override	 
		public void onCompleted(AsyncTask<SelectNewsListForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			// The result's model is expected to be a NewsInfoModel.
			NewsInfoModel model=(NewsInfoModel)result.getModel();
			List<NewsListBean> data=model.getNewsList();
			//如果没有内容则不再刷新
			if(data==null||data.size()==0){
				needRefresh=false;
			}else{
				photosCount+=data.size();
				newsListAdapter(data);
			}
		}

		@Override
		public void onInterrupted(AsyncTask<SelectNewsListForm, Void, ResultModel> task, Exception exception) {
			super.onInterrupted(task, exception);
			// A failed fetch may be sent again from the next page change.
			requestedCount=-1;
		}
	};
	/**
	 * Splits one batch into pages of up to six items, rounding up: 14 items give 14%6=2, so
	 * 14/6+1=3 pages holding items 0-5, 6-11 and 12-13. The counter i restarts at 0 for each
	 * batch, so the layout style alternates within a batch, not across all pages.
	 */
	private void newsListAdapter(List<NewsListBean> data) {
		int pageCount=data.size()%6==0?data.size()/6:data.size()/6+1;
		for(int i=0;i<pageCount;i++){
			List<NewsListBean> pageData=new ArrayList<NewsListBean>();
			// Only the last page of a batch can be short; subList keeps it inside the list's size.
			if((i+1)*6>data.size()){
				pageData=data.subList(i*6, data.size());
			}else{
				pageData=data.subList(i*6, (i+1)*6);
			}
			
			View page;
			if(i%2==0){
				//样式1
				page=LayoutInflater.from(this).inflate(R.layout.share_photos_detail_style1, null);
			}else{
				//样式2
				page=LayoutInflater.from(this).inflate(R.layout.share_photos_detail_style2, null);
			}
			setPageData(page, pageData);
			pages.add(page);
		}
		// The total is the count of all pages built so far, not just this batch.
		String pageIndex=String.valueOf(currentPage)+"/"+(pages==null?1:pages.size());
		txt_pageIndex.setText(pageIndex);
		((ViewPagerAdapter)vp_photosContainer.getAdapter()).setmListViews(pages);
		((ViewPagerAdapter)vp_photosContainer.getAdapter()).notifyDataSetChanged();
		// Set again after every batch; the new listener replaces the previous one.
		vp_photosContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			public void onPageScrollStateChanged(int arg0) {
				
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			public void onPageSelected(int position) {
				currentPage=position+1;
				String pageIndex=new StringBuilder(String.valueOf(currentPage)).append("/").append(pages==null?1:pages.size()).toString();
				txt_pageIndex.setText(pageIndex);
				//如果需要刷新并且滑到倒数第二页，则继续刷新
				if(needRefresh&&position==pages.size()-2&&requestedCount!=photosCount){
					requestedCount=photosCount;
					selectNewsList(photosCount,0);
				}
			}
			
		});
	}
	/**
	 * Fills up to six title slots; slot k is set only when the page holds at least k items, so the
	 * empty slots on a short last page keep their layout text.
	 */
	private void setPageData(View page, List<NewsListBean> pageData) {
		if(pageData.size()>=1){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem1);
			TextView txt_newsTitle1=(TextView)page.findViewById(R.id.txt_newsTitle1);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc1);
			txt_newsTitle1.setText(pageData.get(0).getTitle());
		}
		if(pageData.size()>=2){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem2);
			TextView txt_newsTitle2=(TextView)page.findViewById(R.id.txt_newsTitle2);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc2);
			txt_newsTitle2.setText(pageData.get(1).getTitle());
		}
		if(pageData.size()>=3){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem3);
			TextView txt_newsTitle3=(TextView)page.findViewById(R.id.txt_newsTitle3);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc3);
			txt_newsTitle3.setText(pageData.get(2).getTitle());
		}
		if(pageData.size()>=4){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem4);
			TextView txt_newsTitle4=(TextView)page.findViewById(R.id.txt_newsTitle4);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc4);
			txt_newsTitle4.setText(pageData.get(3).getTitle());
		}
		if(pageData.size()>=5){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem5);
			TextView txt_newsTitle5=(TextView)page.findViewById(R.id.txt_newsTitle5);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc5);
			txt_newsTitle5.setText(pageData.get(4).getTitle());
		}
		if(pageData.size()>=6){
			LinearLayout layout=(LinearLayout)page.findViewById(R.id.newsItem6);
			TextView txt_newsTitle6=(TextView)page.findViewById(R.id.txt_newsTitle6);
			TextView view=(TextView)page.findViewById(R.id.txt_newsSrc6);
			txt_newsTitle6.setText(pageData.get(5).getTitle());
		}
	}

	/**
	 * Back closes the activity with the fade animations; false is returned for every key, back
	 * included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
		}
		return false;
	}
	
}
