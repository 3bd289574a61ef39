/*
 * Loads the full film list once when the screen is created. It fills a cinema list from the same
 * reply and splits the films into a now-showing grid and a coming-soon grid. Tapping a poster in
 * either grid sends a detail request for that film, and the reply opens a dialog showing its
 * fields and poster. Both requests go through myDarlingTaskProxy with a listener field, and
 * posters come through fileTaskProxy, so both proxies must be set before onCreate runs init().
 */
package cn.com.dalnofen.mydarling.android.activity.film;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.http.common.response.model.ResultModel;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.task.MyDarlingTaskProxy;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.FilmInfoDto;
import cn.com.dalnofen.mydarling.service.dto.FilmListInfoDto;
import cn.com.dalnofen.mydarling.service.form.FilmInfoForm;
import cn.com.dalnofen.mydarling.service.model.FilmInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 院线：周边影院、正在热映和即将上映的影片。点击影片显示其详细。
 */
public class FilmActivity extends BaseActivity {

	/** 影片种类：正在热映 */
	public static final String CATEGORY_SHOWING = "0";
	/** 影片种类：即将上映 */
	public static final String CATEGORY_COMING = "1";

	private ListView listView_cinema;
	private LinearLayout container1;
	private LinearLayout container2;
	private TextView txt_filmsSum;
	private TextView txt_filmsSumWill;
	private GridView grid_films;
	private GridView grid_filmsWill;

	private Dialog detailDialog;

	/**
	 * Must be non-null by the time init() runs, because the list request is sent from there.
	 */
	private MyDarlingTaskProxy myDarlingTaskProxy;

	private FileTaskProxy fileTaskProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_layout);
		init();
	}

	private void init() {
		listView_cinema = (ListView) findViewById(R.id.listView_cinema);
		container1 = (LinearLayout) findViewById(R.id.container1);
		container2 = (LinearLayout) findViewById(R.id.container2);
		txt_filmsSum = (TextView) findViewById(R.id.txt_filmsSum);
		txt_filmsSumWill = (TextView) findViewById(R.id.txt_filmsSumWill);
		grid_films = (GridView) findViewById(R.id.grid_films);
		grid_filmsWill = (GridView) findViewById(R.id.grid_filmsWill);

		AdapterView.OnItemClickListener onFilmClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the tapped grid's own adapter, so a single listener serves
				// both grids.
				FilmListInfoDto film = (FilmListInfoDto) parent.getAdapter().getItem(position);
				fetchFilmDetail(film.getFilmId());
			}
		};
		grid_films.setOnItemClickListener(onFilmClick);
		grid_filmsWill.setOnItemClickListener(onFilmClick);

		// The listener field is already set at this point, because field initializers run when the
		// activity is constructed, before onCreate.
		myDarlingTaskProxy.selectFilmList(new FilmInfoForm(), onFilmListListener);
	}

	private DefaultTaskListener<FilmInfoForm, Void, ResultModel> onFilmListListener = new DefaultTaskListener<FilmInfoForm, Void, ResultModel>() {
		@Override
		public void onCompleted(AsyncTask<FilmInfoForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			// The reply's model is expected to be a FilmInfoModel; any other type would throw a
			// ClassCastException here.
			FilmInfoModel model = (FilmInfoModel) result.getModel();
			List<FilmListInfoDto> list = model.getFilmList();
			// An empty or missing list stops here with a toast and leaves the cinema list and both
			// grids as they were.
			if (list == null || list.size() == 0) {
				Toast.makeText(FilmActivity.this, R.string.no_film_prompt, Toast.LENGTH_LONG).show();
				return;
			}
			// 影院名以 ";;" 分隔，放在列表 model 的 cinema 中
			List<String> cinemas = new ArrayList<String>();
			// When isStringBlank reports the string as blank, the cinema list is left empty.
			// Otherwise "A;;B" becomes two rows, A and B.
			if (!CommonUtils.isStringBlank(model.getCinema())) {
				cinemas.addAll(Arrays.asList(model.getCinema().split(";;")));
			}
			listView_cinema.setAdapter(new ArrayAdapter<String>(FilmActivity.this,
					R.layout.cinema_list_item, R.id.txt_name, cinemas));

			List<FilmListInfoDto> showing = new ArrayList<FilmListInfoDto>();
			List<FilmListInfoDto> coming = new ArrayList<FilmListInfoDto>();
			// Only category "1" goes to coming-soon; "0", null and any other value end up in
			// now-showing.
			for (FilmListInfoDto film : list) {
				if (CATEGORY_COMING.equals(film.getCategory())) {
					coming.add(film);
				} else {
					showing.add(film);
				}
			}
			showFilms(container1, txt_filmsSum, grid_films, showing);
			showFilms(container2, txt_filmsSumWill, grid_filmsWill, coming);
		}
	};

	private void showFilms(LinearLayout container, TextView txtSum, GridView grid,
			List<FilmListInfoDto> films) {
		// A section with no films is hidden. For three films the count label reads （3部）. The grid
		// gets a fresh adapter on every call.
		container.setVisibility(films.size() == 0 ? View.GONE : View.VISIBLE);
		txtSum.setText("（" + films.size() + "部）");
		grid.setAdapter(new FilmGridAdapter(films));
	}

	private void fetchFilmDetail(String filmId) {
		FilmInfoForm form = new FilmInfoForm();
		form.setFilmId(filmId);
		myDarlingTaskProxy.selectFilmDetail(form, onFilmDetailListener);
	}

	private DefaultTaskListener<FilmInfoForm, Void, ResultModel> onFilmDetailListener = new DefaultTaskListener<FilmInfoForm, Void, ResultModel>() {
		@Override
		public void onCompleted(AsyncTask<FilmInfoForm, Void, ResultModel> task, ResultModel result) {
			super.onCompleted(task, result);
			// This is the same cast as in the list reply. A null detail DTO shows a toast instead
			// of a dialog.
			FilmInfoDto detail = ((FilmInfoModel) result.getModel()).getDetailDto();
			if (detail == null) {
				Toast.makeText(FilmActivity.this, R.string.no_film_detail_prompt, Toast.LENGTH_LONG).show();
			} else {
				showFilmDetail(detail);
			}
		}
	};

	private void showFilmDetail(FilmInfoDto detail) {
		// The view is inflated without a parent because it becomes the dialog's content view.
		View view = LayoutInflater.from(this).inflate(R.layout.film_detail, null);
		((TextView) view.findViewById(R.id.txt_filmName)).setText(detail.getFilmName());
		((TextView) view.findViewById(R.id.txt_filmEtc)).setText(detail.getFilmEtc());
		((TextView) view.findViewById(R.id.txt_filmStar)).setText(detail.getFilmStar());
		((TextView) view.findViewById(R.id.txt_startTime)).setText(detail.getStartTime());
		((TextView) view.findViewById(R.id.txt_country)).setText(detail.getCountry());
		((TextView) view.findViewById(R.id.txt_filmCgr)).setText(detail.getFilmCgr());
		((TextView) view.findViewById(R.id.txt_duration)).setText(detail.getDuration());
		((TextView) view.findViewById(R.id.txt_langure)).setText(detail.getLangure());
		((TextView) view.findViewById(R.id.txt_publisher)).setText(detail.getPublisher());
		((TextView) view.findViewById(R.id.txt_synopsis)).setText(detail.getSynopsis());
		((TextView) view.findViewById(R.id.txt_filmClips)).setText(detail.getFilmClips());
		SelectPictureForm form = new SelectPictureForm();
		form.setPicUri(detail.getFilmImg());
		CommonUtils.downloadPicture(fileTaskProxy, (ImageView) view.findViewById(R.id.img_film), form,
				ScaleType.FIT_XY);

		// Dismissing the previous dialog first keeps taps on several films from stacking up
		// dialogs.
		if (detailDialog != null) {
			detailDialog.dismiss();
		}
		detailDialog = new Dialog(this);
		detailDialog.setTitle(detail.getFilmName());
		detailDialog.setContentView(view);
		detailDialog.show();
	}

	/**
	 * 影片海报格子
	 */
	private class FilmGridAdapter extends BaseAdapter {
		/**
		 * Holds the caller's list by reference; showFilms() builds a new adapter for each reply.
		 */
		private List<FilmListInfoDto> films;

		public FilmGridAdapter(List<FilmListInfoDto> films) {
			this.films = films;
		}

		public int getCount() {
			return films.size();
		}

		public Object getItem(int position) {
			return films.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, but every call starts a poster download, because a
			// recycled cell must be rebound to the film at this position.
			if (convertView == null) {
				convertView = LayoutInflater.from(FilmActivity.this).inflate(R.layout.film_item, null);
			}
			SelectPictureForm form = new SelectPictureForm();
			form.setPicUri(films.get(position).getFilmImg());
			CommonUtils.downloadPicture(fileTaskProxy, (ImageView) convertView.findViewById(R.id.img_film),
					form, ScaleType.FIT_XY);
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pageTransitionBackEffect();
		}
		// Back closes the screen with the back transition. Every key, Back or not, returns false
		// without calling super.onKeyDown.
		return false;
	}
}
