/*
 * Runs a food search screen with two panels: a grid of preset keywords (lyt_searchWord) and a
 * results list (lyt_searchInfo). Typing a word and pressing commit, or tapping a grid keyword,
 * builds a CateInfoForm with that word and passes it to searchCateInfo. searchCateInfo hides the
 * keyword panel, shows the results panel and asks one shared CateSearchListView to load page 1.
 * The back key reverses this: from the results panel it shows the keywords again, and from the
 * keyword panel it closes the screen.
 */
package cn.com.dalnofen.mydarling.android.activity.cate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.widget.CateSearchListView;
import cn.com.dalnofen.mydarling.service.form.CateInfoForm;

import java.util.Arrays;
import java.util.List;

public class CateSearchActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_commit;
	private EditText et_searchWord;
	private GridView grid_searchWord;
	private PullToRefreshListView listView_shop;
	private LinearLayout lyt_searchWord;
	private LinearLayout lyt_searchInfo;
	private CateSearchListView cateSearchListView;
	private FileTaskProxy fileTaskProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cate_search_layout);
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.btn_back);
		et_searchWord = (EditText) findViewById(R.id.et_searchWord);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		listView_shop = (PullToRefreshListView) findViewById(R.id.listView_shop);
		grid_searchWord = (GridView) findViewById(R.id.grid_searchWord);
		lyt_searchWord = (LinearLayout) findViewById(R.id.lyt_searchWord);
		lyt_searchInfo = (LinearLayout) findViewById(R.id.lyt_searchInfo);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			}
		});
		
		btn_commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed first, so input of only spaces counts as empty and shows the
				// prompt toast instead of searching.
				String keyword = et_searchWord.getText().toString().trim();
				if (keyword != null && !keyword.equals("")) {
					CateInfoForm form = new CateInfoForm();
					form.setSearchInfo(keyword);
					searchCateInfo(form);
				} else {
					Toast.makeText(CateSearchActivity.this, R.string.et_no_content_prompt, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The preset keywords come from the keyword_array resource, in resource order; that order
		// sets each cell's position and so its colour.
		String[] keywordArray = getResources().getStringArray(R.array.keyword_array);
		grid_searchWord.setAdapter(new GridViewKeyWordAdpater(Arrays.asList(keywordArray)));
		grid_searchWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String data = (String) arg0.getAdapter().getItem(arg2);
				// The tapped word is copied into the edit box, so the box always shows the word
				// that produced the current results.
				et_searchWord.setText(data);
				CateInfoForm form = new CateInfoForm();
				form.setSearchInfo(data);
				searchCateInfo(form);
			}
		});
	}
	
	/**
	 * Feeds the keyword strings to the grid, one cell per string, with the string itself as the
	 * item and its position as the id.
	 */
	private class GridViewKeyWordAdpater extends BaseAdapter {
		
		private List<String> keyWords;
		
		public GridViewKeyWordAdpater(List<String> keyWords) {
			this.keyWords = keyWords;
		}

		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return keyWords == null ? 0 : keyWords.size();
		}

		public Object getItem(int position) {
			return keyWords.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled cells are reused, so the background is reset on every call. The colour cycles
		 * by position mod 3: positions 0, 3, 6 get deep_skyblue, positions 1, 4 get coral, and
		 * positions 2, 5 get tan. Positions are never negative, so one of the three branches
		 * always runs.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CateSearchActivity.this).inflate(R.layout.search_word_item, null);
			}
			if (position % 3 == 0) {
				convertView.setBackgroundColor(getResources().getColor(R.color.deep_skyblue));
			} else if (position % 3 == 1) {
				convertView.setBackgroundColor(getResources().getColor(R.color.coral));
			} else if (position % 3 == 2) {
				convertView.setBackgroundColor(getResources().getColor(R.color.tan));
			} 
			TextView txt_keyWord = (TextView) convertView.findViewById(R.id.txt_keyWord);
			String dataItem = (String) getItem(position);
			txt_keyWord.setText(dataItem);
			return convertView;
		}
		
	}
	
	/**
	 * Switches to the results panel and loads the first page of results for the given form.
	 */
	private void searchCateInfo(CateInfoForm form) {
		lyt_searchWord.setVisibility(View.GONE);
		lyt_searchInfo.setVisibility(View.VISIBLE);
		// The list wrapper is built only once, from the first form. Later searches reuse it and
		// pass the new form into refreshListView, so a new keyword replaces the old results.
		if (cateSearchListView == null) {
			cateSearchListView = new CateSearchListView(delegate, listView_shop, form, fileTaskProxy);
		}
        cateSearchListView.refreshListView(form, 1);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lyt_searchWord.getVisibility() == View.VISIBLE) {
				finish();
				overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_out);
			} else {
				lyt_searchWord.setVisibility(View.VISIBLE);
				lyt_searchInfo.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
