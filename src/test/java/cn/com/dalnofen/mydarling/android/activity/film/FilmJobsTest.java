/*
 * Robolectric tests of the cinema screen against the stub server, with invalid image data set to
 * decode to nothing so posters are downloaded. openFilms starts FilmActivity by its class-name
 * constant and waits for the now-showing grid to get its adapter, since the data arrives
 * asynchronously. One test checks the cinema list, both film grids and the detail dialog of a
 * tapped film. The other removes a film record from the server's data for the length of one tap,
 * so the prompt for missing details shows.
 */
package cn.com.dalnofen.mydarling.android.activity.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FilmJobsTest {

	@Before
	public void startServer() {
		AppTestSupport.server();
		// As a device does: a missing cache file decodes to no picture, so the picture is downloaded.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	private FilmActivity openFilms() {
		// The desk icon "院线" starts the activity by this class name.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonConstants.ACTIVITY.FILM);
		FilmActivity activity = Robolectric.buildActivity(FilmActivity.class, intent).setup().get();
		GridView showing = activity.findViewById(R.id.grid_films);
		// Only the now-showing grid is waited for; the cinema list and the coming grid are read
		// right away, so they must be filled by the time it is.
		assertTrue(AppTestSupport.waitFor(() -> showing.getAdapter() != null, 8000));
		return activity;
	}

	@Test
	public void showsCinemasAndFilmsAndATappedFilmsDetail() {
		FilmActivity activity = openFilms();
		ListView cinemas = activity.findViewById(R.id.listView_cinema);
		// The cinema list adapter holds the names themselves, so getItem returns the display
		// string.
		assertEquals(3, cinemas.getAdapter().getCount());
		assertEquals("万达国际影城（中山区）", cinemas.getAdapter().getItem(0));
		GridView showing = activity.findViewById(R.id.grid_films);
		GridView coming = activity.findViewById(R.id.grid_filmsWill);
		assertEquals(3, showing.getAdapter().getCount());
		assertEquals(1, coming.getAdapter().getCount());
		// The count label reflects the three films now showing.
		assertEquals("（3部）", ((TextView) activity.findViewById(R.id.txt_filmsSum)).getText().toString());

		// Tapping position 1 loads its details from the server, and a loading dialog appears
		// before the detail dialog.
		showing.performItemClick(null, 1, 1);
		// The loading dialog shows first; wait for the detail dialog itself.
		assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_filmName) != null, 8000));
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("中国合伙人", ((TextView) detail.findViewById(R.id.txt_filmName)).getText().toString());
		assertEquals("112分钟", ((TextView) detail.findViewById(R.id.txt_duration)).getText().toString());
		ImageView poster = detail.findViewById(R.id.img_film);
		// The poster's tag is the relative picture path; the wait passes once the downloaded
		// picture is shown.
		assertEquals("images/film/f002.png", poster.getTag());
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.showsDownloadedPicture(poster), 8000));
	}

	@Test
	public void filmGoneFromTheServerShowsTheNoDetailPrompt() {
		FilmActivity activity = openFilms();
		// records returns the server's live JSON array, so removing an element changes what the
		// server answers from then on.
		JsonArray films = AppTestSupport.server().records("filmList");
		// The record at index 3 is taken out before tapping the first coming film, so its details
		// cannot be found.
		JsonElement removed = films.remove(3);
		try {
			GridView coming = activity.findViewById(R.id.grid_filmsWill);
			coming.performItemClick(null, 0, 0);
			String prompt = activity.getString(R.string.no_film_detail_prompt);
			assertTrue(AppTestSupport.waitFor(() -> prompt.equals(ShadowToast.getTextOfLatestToast()), 8000));
		} finally {
			// The record is put back even if an assertion fails, so later tests see the full list
			// again; add appends it at the end rather than at index 3.
			films.add(removed);
		}
	}
}
