/*
 * One page of launcher icons in a grid. A long press lifts an icon into a floating window image
 * that follows the finger. While dragging, onDrag moves the image, reports when the finger enters
 * or leaves the delete target, and asks for a page turn near either edge. onDrop then either
 * deletes the icon or finds the slot under the finger and reports a move, and stopDrag removes the
 * image and shows the original cell again. State is shared through static fields of DeskConfigure.
 * This class only ever sets isChangingPage to true and isDelDark to false.
 */
package cn.com.dalnofen.mydarling.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity;
import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

/**
 * 主屏幕的一页图标。长按图标后可拖动：拖到其他格子交换位置，拖到屏幕左右边缘翻页，
 * 拖到删除图标（R.id.dels）上松开则删除。结果通过两个监听器交给 MiLaucherActivity。
 */
public class DragGrid extends GridView {

	/**
	 * 翻页与删除图标事件。cases：0 翻到 page 页，1 显示删除图标，2 进入删除图标，
	 * 3 离开删除图标，4 隐藏删除图标，5 在删除图标上松开（删除 DeskConfigure.removeItem）。
	 */
	public interface G_PageListener {
		void page(int cases, int page);
	}

	/**
	 * 图标移动：第 (curentPage - changeIndex) 页的 from 格移到当前页的 to 格。
	 */
	public interface G_ItemChangeListener {
		void change(int from, int to, int changeIndex);
	}

	private G_PageListener pageListener;
	private G_ItemChangeListener itemChangeListener;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;
	private View dragView;

	private boolean isDragging = false;
	/**
	 * The lifted icon's slot on the page where the drag began. It is kept while pages turn, so a
	 * drop or a delete still refers to that page.
	 */
	private int dragPosition = INVALID_POSITION;
	private int startPage;
	private int startLeft;
	/**
	 * The touch-down point is saved in dispatchTouchEvent because the long-click callback has no
	 * coordinates. startDrag uses it to get the finger's offset inside the cell.
	 */
	private int downX, downY;
	private int offsetX, offsetY;
	/**
	 * A 30 dp edge zone converted to pixels; at density 2 it is 60 px.
	 */
	private int edgeSize;

	public DragGrid(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		edgeSize = (int) (30 * context.getResources().getDisplayMetrics().density);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	public void setPageListener(G_PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setOnItemChangeListener(G_ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 开始拖动：添加格和空格不能拖动
	 */
	private boolean startDrag(View view, int position) {
		// An item that is not a MainIconItem, has null text or has the text "none" returns false.
		// The long press is then reported as unhandled and no drag starts.
		Object item = getAdapter().getItem(position);
		if (!(item instanceof MainIconItem) || ((MainIconItem) item).getText() == null
				|| "none".equals(((MainIconItem) item).getText())) {
			return false;
		}
		isDragging = true;
		dragPosition = position;
		startPage = DeskConfigure.curentPage;
		DeskConfigure.removeItem = position;
		DeskConfigure.isDelDark = false;
		// This keeps the parent from taking the following move events while the icon is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);

		dragView = view;
		offsetX = downX - view.getLeft();
		offsetY = downY - view.getTop();
		// Math.max(1, …) keeps the size above zero, since createBitmap throws for a width or
		// height of zero.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The cell is hidden rather than removed, so its slot keeps its place until stopDrag shows
		// it again.
		view.setVisibility(View.INVISIBLE);

		int[] location = new int[2];
		getLocationOnScreen(location);
		startLeft = location[0];
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = location[0] + view.getLeft();
		windowParams.y = location[1] + view.getTop();
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Because the image is not touchable, touches pass through it to the grid, and because it
		// is not focusable it never takes key focus.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowParams.format = PixelFormat.TRANSLUCENT;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, windowParams);

		if (pageListener != null) {
			pageListener.page(1, DeskConfigure.curentPage);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			onDrop(x, y);
			stopDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel hides the delete target and redraws the cells, and reports neither a move
			// nor a deletion.
			stopDrag();
			if (pageListener != null) {
				pageListener.page(4, DeskConfigure.curentPage);
			}
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view while dragging.
		return true;
	}

	private void onDrag(int x, int y) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Subtracting the grab offset keeps the point that was picked up under the finger.
		windowParams.x = location[0] + x - offsetX;
		windowParams.y = location[1] + y - offsetY;
		windowManager.updateViewLayout(dragImageView, windowParams);

		// 删除图标
		boolean overDel = isOverDelete(location[0] + x, location[1] + y);
		// Events 2 and 3 are sent only when the hover state differs from isDelDark, so staying
		// inside or outside the target sends nothing more.
		if (overDel && !DeskConfigure.isDelDark) {
			pageListener.page(2, DeskConfigure.curentPage);
		} else if (!overDel && DeskConfigure.isDelDark) {
			pageListener.page(3, DeskConfigure.curentPage);
		}

		// 拖到左右边缘时翻页（按手指在当前显示页上的位置）；最后一页只有添加格时不翻到该页
		if (!overDel && !DeskConfigure.isChangingPage) {
			// Example: countPages 4 gives a last page of 2 when isEight is true, and 3 when it is
			// false.
			int lastPage = DeskConfigure.countPages - (DeskConfigure.isEight ? 2 : 1);
			// startLeft is the grid's screen x at drag start. Once the pages slide, this gives the
			// finger's x on the page now shown. Example: the grid started at 0 and now sits at
			// -480, so local x 600 gives 600 - 480 - 0 = 120.
			int shownX = x + location[0] - startLeft;
			if (shownX < edgeSize && DeskConfigure.curentPage > 0) {
				DeskConfigure.isChangingPage = true;
				pageListener.page(0, DeskConfigure.curentPage - 1);
			} else if (shownX > getWidth() - edgeSize && DeskConfigure.curentPage < lastPage) {
				DeskConfigure.isChangingPage = true;
				pageListener.page(0, DeskConfigure.curentPage + 1);
			}
		}
	}

	/**
	 * The delete target is looked up by id in the whole window. A missing or hidden target never
	 * counts as hovered, and both sides of the hit test use screen coordinates.
	 */
	private boolean isOverDelete(int screenX, int screenY) {
		View del = getRootView().findViewById(R.id.dels);
		if (del == null || del.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		del.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0] + del.getWidth(), location[1] + del.getHeight());
		return rect.contains(screenX, screenY);
	}

	private void onDrop(int x, int y) {
		// The number of pages turned since the drag began, positive to the right. Starting on page
		// 1 and dropping on page 3 gives 2.
		int changeIndex = DeskConfigure.curentPage - startPage;
		if (DeskConfigure.isDelDark) {
			DeskConfigure.isDelDark = false;
			// 删除的是起始页上的图标，先回到该页
			if (changeIndex != 0) {
				pageListener.page(0, startPage);
			}
			// removeItem is set again to the lifted slot on the start page right before event 5
			// asks for the deletion.
			DeskConfigure.removeItem = dragPosition;
			pageListener.page(5, DeskConfigure.curentPage);
			return;
		}
		// Any drop that is not over the delete target hides that target first.
		pageListener.page(4, DeskConfigure.curentPage);
		// 翻页后本页已移出屏幕：按手指在当前显示页上的位置取格子
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Only x needs correcting, because the pages move only sideways.
		int to = slotAt(x + location[0] - startLeft, y);
		// A drop is rejected when there is no slot. On the start page it is also rejected for the
		// same slot, a slot past the adapter's count, or a cell with null text. On another page
		// any slot is passed on. Cells are redrawn either way.
		if (to == INVALID_POSITION || (changeIndex == 0 && (to == dragPosition || to >= getCount()))
				|| (changeIndex == 0 && ((MainIconItem) getAdapter().getItem(to)).getText() == null)) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			return;
		}
		if (itemChangeListener != null) {
			itemChangeListener.change(dragPosition, to, changeIndex);
		}
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 坐标所在的格子（按第一个格子的大小计算，对各页通用）
	 */
	private int slotAt(int x, int y) {
		// Every cell is assumed to have the first child's size and origin. Example: cells 100
		// wide, spacing 10, first left 5, x = 230 gives col = 225 / 110 = 2. In row 1 with 4
		// columns the slot is 1 × 4 + 2 = 6, kept if below PAGE_SIZE.
		View first = getChildAt(0);
		if (first == null || first.getWidth() == 0 || first.getHeight() == 0) {
			return INVALID_POSITION;
		}
		int cellW = first.getWidth() + getHorizontalSpacing();
		int cellH = first.getHeight() + getVerticalSpacing();
		int col = (x - first.getLeft()) / cellW;
		int row = (y - first.getTop()) / cellH;
		// Integer division rounds toward zero, so an x up to one cell left of the first cell would
		// still give col 0. The explicit comparison rejects that case.
		if (x < first.getLeft() || y < first.getTop() || col >= getNumColumns()) {
			return INVALID_POSITION;
		}
		int slot = row * getNumColumns() + col;
		return slot < MiLaucherActivity.PAGE_SIZE ? slot : INVALID_POSITION;
	}

	private void stopDrag() {
		isDragging = false;
		// The null checks mean that a second call does not remove the image or show the cell
		// again.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
			dragView = null;
		}
		// Hands touch interception back to the parent, so paging and scrolling work again.
		getParent().requestDisallowInterceptTouchEvent(false);
	}
}
