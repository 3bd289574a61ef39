/*
 * Mutable pair of an int index, starting at 0, and a performer starting null. performer is typed
 * Object, so reading it needs a cast to its real type.
 */
package cn.com.dalnofen.mydarling.android.util;

/**
 * Activity 场景：在场景列表中的编号与该场景的操作者（见 IntentUtils）。
 */
public class ActivityScenario {

	private int index = 0;
	private Object performer = null;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getPerformer() {
		return performer;
	}

	public void setPerformer(Object performer) {
		this.performer = performer;
	}

}
