/*
 * Robolectric tests of the community screens: the topic list, the message view of one topic, and
 * the message editor. The helpers build a message bundle holding a topic, a message and a creator,
 * and put it into an intent with IntentUtils. They also start MessageEditActivity fully set up and
 * read list rows through the pull-to-refresh wrapper. Lists load asynchronously, so each test
 * first waits with AppTestSupport.waitFor under a 15 s limit, then reads adapter rows, clicks
 * views or calls context menus, and checks the intents, results, toasts and dialogs that follow.
 * The asserted labels tie each bundle action number to an edit mode: 0 new, 1 reply, 2 modify, 3
 * quote reply, 4 forward.
 */
package cn.com.dalnofen.mydarling.android.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.dalnofen.mibd.eufw.util.android.EmotionUtils;
import cn.com.dalnofen.mibd.eufw.widget.android.ptr.PullToRefreshListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.dto.TMessage;
import cn.com.dalnofen.mydarling.android.dto.TTopic;
import cn.com.dalnofen.mydarling.android.dto.TUser;
import cn.com.dalnofen.mydarling.android.util.IntentUtils;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import stubserver.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/**
	 * The id names a PullToRefreshListView, whose rows live in the inner ListView that
	 * getRefreshableView returns; the cast throws if the id names any other kind of view.
	 */
	private static ListView listOf(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Number of data rows of a list (headers and footers left out). */
	private static int rows(ListView list) {
		// For example, a list reporting 12 items with one header and one footer has 12 - 1 - 1 =
		// 10 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Calls the list's registered context-menu listener directly rather than long-pressing, and
	 * returns the menu titles in the order they were added. The position is an adapter position
	 * that counts headers, so callers pass getHeaderViewsCount() to reach the first data row. The
	 * menu info has no target view and uses the position as the id.
	 */
	private static List<String> contextMenu(ListView list, int position) {
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		shadowOf(list).getOnCreateContextMenuListener().onCreateContextMenu(contextMenuOf(menu), list, info);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	/**
	 * RoboMenu does not implement ContextMenu, so a dynamic proxy forwards each ContextMenu call
	 * to the RoboMenu method with the same name and parameter types. Calls RoboMenu lacks, such as
	 * header setters, return null. This only works for methods that return an object or void,
	 * because a null for a primitive return type throws when it is unboxed.
	 */
	private static ContextMenu contextMenuOf(final RoboMenu menu) {
		return (ContextMenu) java.lang.reflect.Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
				new Class<?>[] { ContextMenu.class }, (proxy, method, args) -> {
					try {
						return RoboMenu.class.getMethod(method.getName(), method.getParameterTypes()).invoke(menu, args);
					} catch (NoSuchMethodException e) {
						return null;
					}
				});
	}

	/**
	 * Builds a bundle for topic T1 (2 replies) holding message M1, which has short content, a
	 * "jpg" attachment, no forwards and a named creator; the action argument picks the mode the
	 * editor opens in.
	 */
	private static MessageBundle message(int action) {
		MessageListItem item = new MessageListItem();
		TTopic topic = new TTopic();
		topic.setId("T1");
		topic.setReplyCount(2);
		item.setTopic(topic);
		TMessage message = new TMessage();
		message.setId("M1");
		message.setContent("你好");
		message.setAttachment("jpg");
		message.setForwardCount(0);
		item.setMessage(message);
		TUser user = new TUser();
		user.setName("李四");
		item.setCreator(user);
		MessageBundle bundle = new MessageBundle(item);
		bundle.setAction(action);
		return bundle;
	}

	/**
	 * setup() runs create, start and resume, so the editor's views are already filled in when
	 * callers read them.
	 */
	private static ActivityController<MessageEditActivity> edit(MessageBundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageEditActivity.class);
		IntentUtils.putMessageBundle(intent, bundle);
		return Robolectric.buildActivity(MessageEditActivity.class, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void topicListOpensTopicsOffersItsMenuAndReloadsAfterANewPost() {
		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		ListView list = listOf(community, R.community.plst_message_list);
		// The first page comes from the stub server off the main thread, so the test polls until
		// an adapter exists with 10 data rows.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 10, 15000));
		// Passing the header count as the position renders the first data row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.message_list_item.txt_item_name)).getText().toString());
		assertEquals("回复:10", ((TextView) row.findViewById(R.message_list_item.reply_count)).getText().toString());

		int first = list.getHeaderViewsCount();
		// Clicking the first data row opens the message view with that row's bundle, so the
		// creator in the intent matches the row's name.
		list.performItemClick(row, first, first);
		Intent view = shadowOf(community).getNextStartedActivity();
		assertEquals(MessageViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals("张三", IntentUtils.getMessageBundle(view).getCreator().getName());

		// The topic list offers four entries for a row, and the view entry comes first.
		List<String> menu = contextMenu(list, first);
		assertEquals(4, menu.size());
		assertEquals("查看", menu.get(0));
		// A plain RoboMenuItem has no menu info, so this subclass supplies info for the first row;
		// the activity reads it to find which row was chosen.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, first, first);
		community.onContextItemSelected(new RoboMenuItem(R.string.common_forward) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		// Choosing forward starts the editor with action 4.
		assertEquals(4, IntentUtils.getMessageBundle(shadowOf(community).getNextStartedActivity()).getAction());

		community.findViewById(R.community.btn_new).performClick();
		// A new post is started for a result with action 0, so the list can react when the editor
		// finishes.
		Intent newPost = shadowOf(community).getNextStartedActivityForResult().intent;
		assertEquals(MessageEditActivity.class.getName(), newPost.getComponent().getClassName());
		assertEquals(0, IntentUtils.getMessageBundle(newPost).getAction());
		// Clearing the adapter makes the wait below pass only after the reload sets a new one;
		// otherwise the old adapter, which already has 10 rows, would satisfy it at once.
		list.setAdapter(null);
		// The editor reports a saved post with R.string.common_save as its result code (see
		// newPostCommitsItsTextAndRefusesAnEmptyOne), and that code triggers the reload.
		shadowOf(community).receiveResult(newPost, R.string.common_save, new Intent());
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 10, 15000));
	}

	@Test
	public void topicShowsItsMessagesAndReplies() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageViewActivity.class);
		// Action -1 matches none of the action codes the editor tests use; the bundle only carries
		// the topic to show.
		IntentUtils.putMessageBundle(intent, message(-1));
		MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, intent).setup().get();
		ListView list = listOf(activity, R.message_view.plst_message_list);
		// Topic T1 loads three messages from the stub server.
		assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 3, 15000));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("好诗，好诗！", ((TextView) row.findViewById(R.message_list_item.txt_item_content)).getText().toString());
		// Reply counts belong to topics, so message rows in this view hide them.
		assertEquals(View.GONE, row.findViewById(R.message_list_item.reply_count).getVisibility());
		// The context menu here has three entries, one fewer than in the topic list.
		assertEquals(3, contextMenu(list, list.getHeaderViewsCount()).size());

		// The reply button starts the editor with action 1 and keeps the topic, so the reply
		// attaches to T1.
		activity.findViewById(R.message_view.btn_reply).performClick();
		MessageBundle reply = IntentUtils.getMessageBundle(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, reply.getAction());
		assertEquals("T1", reply.getTopic().getId());
	}

	@Test
	public void newPostCommitsItsTextAndRefusesAnEmptyOne() {
		// An empty bundle with action 0 gives a new post with no topic, message or creator.
		MessageBundle bundle = new MessageBundle();
		bundle.setAction(0);
		MessageEditActivity activity = edit(bundle).get();
		assertEquals("新建", text(activity, R.message_edit.txt_action));
		// Committing with empty content keeps the screen open and shows the empty-content toast.
		activity.findViewById(R.message_edit.ibtn_commit).performClick();
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.message_edit_empty_content), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.message_edit.edt_content)).setText("  大家好 ");
		// The content is trimmed before it is saved: "  大家好 " is stored as "大家好". The editor then
		// finishes with the save result code.
		activity.findViewById(R.message_edit.ibtn_commit).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.string.common_save, shadowOf(activity).getResultCode());
		MessageBundle result = IntentUtils.getMessageBundle(shadowOf(activity).getResultIntent());
		assertEquals("大家好", result.getMessage().getContent());
		// The creator is filled in on commit, because the bundle started without one.
		assertEquals("1001", result.getCreator().getId());
	}

	@Test
	public void actionsPrefillTheirTextQuoteAndLabel() {
		// A reply prefills a tag and the creator's name followed by two spaces, and shows no
		// quote.
		MessageEditActivity reply = edit(message(1)).get();
		assertEquals("回复", text(reply, R.message_edit.txt_action));
		assertEquals("#回复# 李四:  ", text(reply, R.message_edit.edt_content));
		assertEquals(View.GONE, reply.findViewById(R.message_edit.quote_area).getVisibility());

		// A quote reply prefills the same tag with a single trailing space, and shows the quoted
		// creator and the original content in the quote area.
		MessageEditActivity quote = edit(message(3)).get();
		assertEquals("引用回复", text(quote, R.message_edit.txt_action));
		assertEquals("#回复# 李四: ", text(quote, R.message_edit.edt_content));
		assertEquals(View.VISIBLE, quote.findViewById(R.message_edit.quote_area).getVisibility());
		assertEquals("#引用# 李四:", text(quote, R.message_edit.txt_quote_name));
		assertEquals("你好", text(quote, R.message_edit.txt_quote_content));

		// Forwarding a message that is not itself a forward leaves the content empty and names the
		// creator only in the quote.
		MessageEditActivity forward = edit(message(4)).get();
		assertEquals("转发", text(forward, R.message_edit.txt_action));
		assertEquals("", text(forward, R.message_edit.edt_content));
		assertEquals("#转发# 李四:", text(forward, R.message_edit.txt_quote_name));

		// Once the message has an origin id, meaning it is a forward, forwarding it again prefills
		// a leading space, the forward tag, the creator and the earlier content.
		MessageBundle again = message(4);
		again.getMessage().setOriginId("M0");
		assertEquals(" #转发# 李四: 你好", text(edit(again).get(), R.message_edit.edt_content));
		// Modify prefills the message's own content, unchanged.
		MessageEditActivity modify = edit(message(2)).get();
		assertEquals("修改", text(modify, R.message_edit.txt_action));
		assertEquals("你好", text(modify, R.message_edit.edt_content));
	}

	@Test
	public void wordCountStopsAtTheMaximum() {
		MessageEditActivity activity = edit(message(2)).get();
		EditText content = activity.findViewById(R.message_edit.edt_content);
		// The limit shown is 140; the count starts at 2 because modify prefills the two-character
		// content.
		assertEquals("140", text(activity, R.message_edit.txt_max_word_count));
		assertEquals("2", text(activity, R.message_edit.txt_word_count));
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			longText.append('字');
		}
		// Setting 150 characters keeps only 140, so the field caps its length and the counter
		// stops at the maximum rather than going past it.
		content.setText(longText);
		assertEquals(140, content.getText().length());
		assertEquals("140", text(activity, R.message_edit.txt_word_count));
	}

	@Test
	public void emotionPanelInsertsAnEmotionShownAsImage() {
		MessageEditActivity activity = edit(message(2)).get();
		EditText content = activity.findViewById(R.message_edit.edt_content);
		View panel = activity.findViewById(R.message_edit.emotion_view);
		// The emotion panel stays hidden until the face button toggles it.
		assertEquals(View.GONE, panel.getVisibility());
		activity.findViewById(R.message_edit.ibtn_face_keyboard).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		GridView grid = panel.findViewById(R.emotion_main.gridView);
		// The grid has one cell for each entry of the emotion map.
		assertEquals(EmotionUtils.getEmotionMap().size(), grid.getAdapter().getCount());
		// The cursor is placed between the two characters of the prefilled "你好", so the insert
		// lands between them.
		content.setSelection(1);
		grid.performItemClick(null, 0, 0);
		// Cell 0 is expected to insert the first string of the first map value in iteration order,
		// so the grid has to follow the map's order.
		String key = EmotionUtils.getEmotionMap().values().iterator().next()[0];
		assertEquals("你" + key + "好", content.getText().toString());
		// The inserted text is covered by exactly one ImageSpan from offset 1 to 1 + key length,
		// so it shows as a picture while the plain text still holds the key.
		ImageSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, content.getText().getSpanStart(spans[0]));
		assertEquals(1 + key.length(), content.getText().getSpanEnd(spans[0]));

		// Tapping the text field hides the panel again so the keyboard can take its place.
		content.performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void picturesCanBeTakenDeletedAndEditsNeedConfirmToDiscard() {
		MessageEditActivity activity = edit(message(0)).get();
		View picture = activity.findViewById(R.message_edit.edit_pic);
		activity.findViewById(R.message_edit.ibtn_camera_pic).performClick();
		// The camera button asks for a picture with ACTION_IMAGE_CAPTURE, started for a result.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The camera result carries its thumbnail as the "data" extra; an 8×8 bitmap is enough to
		// make the preview appear.
		Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, camera);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// The delete item needs no menu info here, and it hides the preview again.
		activity.onContextItemSelected(new RoboMenuItem(R.string.common_delete));
		assertEquals(View.GONE, picture.getVisibility());

		((EditText) activity.findViewById(R.message_edit.edt_content)).setText("改过的");
		// With edited content, going back does not finish the screen; it asks for confirmation
		// first.
		activity.findViewById(R.message_view.btn_back).performClick();
		assertFalse(activity.isFinishing());
		android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming posts its work to the main looper, so the looper is run idle before checking
		// that the screen finishes.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy BitmapFactory makes a picture out of any path
	public void pickedPictureWithoutAFilePathShowsTheEmptyImageToast() {
		MessageEditActivity activity = edit(message(0)).get();
		// Picking a picture from the gallery is started for a result in the same way as the
		// camera.
		activity.findViewById(R.message_edit.ibtn_insert_pic).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A content uri nothing provides: its query yields no row to read a path from.
		Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7"));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
		// When no file path can be read, the editor shows the empty-image toast and keeps the
		// preview hidden.
		assertEquals(activity.getString(R.string.image_edit_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.message_edit.edit_pic).getVisibility());
	}
}
