package cn.com.dalnofen.mibd.eufw.app.android.widget;

import android.widget.BaseExpandableListAdapter;

/**
 * 可展开列表适配器基类（分组类型 G、子项类型 C），由 AbstractExpandableListView 使用。
 */
public abstract class AbstractExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

}
