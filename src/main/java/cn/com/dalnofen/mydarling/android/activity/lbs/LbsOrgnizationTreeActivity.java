/*
 * Shows an organization's groups in a pull-to-refresh expandable list, lets the user move down and
 * up the group tree, and opens a function screen for a tapped contact. Intent extras give the org
 * ids, the org lists and the privilege list. A RosterManager built from the org list feeds doload,
 * which puts either the root groups or one subtree with its contacts into the adapter. Group
 * clicks set contentType and mCurGroupName and then reload. A pull refresh requests the org list
 * again, rebuilds the manager, and re-reads the groups in RefreshTask under dataLock, the same
 * lock doload uses for the shared lists.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.data.GroupInfoDataItem;
import cn.com.dalnofen.mydarling.android.data.MOrgData;
import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.form.SelectLbsForm;
import cn.com.dalnofen.mydarling.android.manager.RosterManager;
import cn.com.dalnofen.mydarling.android.task.LbsTaskProxy;
import cn.com.dalnofen.mydarling.android.util.ForwardActivityUtil;
import cn.com.dalnofen.mydarling.android.util.LbsUtils;
import cn.com.dalnofen.mydarling.android.widget.PullRefreshExpandableListView;
import cn.com.dalnofen.mydarling.android.widget.PullRefreshExpandableView;
import cn.com.dalnofen.mydarling.android.widget.adapter.OrgGroupListAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the pull view's refresh and for the list's group clicks, group
 * expansion and child clicks.
 */
public class LbsOrgnizationTreeActivity extends BaseActivity implements
		PullRefreshExpandableView.OnRefreshListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener {
	
	
	
	/**
	 * Read from the intent and forwarded unchanged to the destination activity.
	 */
	private String userId;
	private String tenanId;
	// expandablelistview相关
	private PullRefreshExpandableListView groupListView;	
	private PullRefreshExpandableView pullRefreshView;

	
	private OrgGroupListAdapter2 groupListAdapter;
	
	private LbsTaskProxy lbsTaskProxy;
	
	private String dst_activity;
	
	private RosterManager mRosterManager;
	private List<MOrgModel> lstorg;
	private Button btn_back;
	private TextView txt_title_name;
	/**
	 * Root organization whose groups are listed; also sent in the refresh request.
	 */
	private String orgid;
	private String orgname;

	/**
	 * Forwarded unchanged to the next activity as "org_all_list".
	 */
	private List<MOrgModel> org_all_list;

	/**
	 * Searched by funcId to find the function opened on a child click.
	 */
	private List<MFuncModel> sub_mprivilege;

	/**
	 * View modes held in contentType: the top-level groups, or one subtree with its contacts.
	 */
	private final static int TYPE_ROOT = 0;
	private final static int TYPE_TREE = 1;
	private TextView noGroupView;
	
	/**
	 * Written by doload on the UI thread and by RefreshTask in the background, so every write
	 * happens under dataLock.
	 */
	List<GroupInfoDataItem> mGroupList;
	List<MOrgData> mConttactList;
	private Object dataLock = new Object();
	int contentType = TYPE_ROOT;
	/**
	 * Group path shown in tree mode; it is set to "" on entering root mode.
	 */
	private String mCurGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
	    userId = intent.getStringExtra("user_id");
		tenanId = intent.getStringExtra("tenant_id");
		orgid = intent.getStringExtra("org_id");
		orgname = intent.getStringExtra("org_name");
		funcId = intent.getStringExtra("func_id");
		funcName = intent.getStringExtra("func_name");
		fName = intent.getStringExtra("f_name");
		sub_mprivilege = (List<MFuncModel>) intent.getSerializableExtra("sub_mprivilege");
		dst_activity = intent.getStringExtra("dst_activity");

		setContentView(R.layout.view_contact_organiz);

		pullRefreshView = (PullRefreshExpandableView) findViewById(R.id.pullrefreshview);
		pullRefreshView.setOnRefreshListener(this);
		
		groupListView = (PullRefreshExpandableListView) findViewById(R.id.characterGroupListView);
		groupListView.setOnGroupClickListener(this);
		groupListView.setOnGroupExpandListener(this);
		groupListView.setOnChildClickListener(this);
		noGroupView = (TextView) findViewById(R.id.no_group);
		
		groupListAdapter = new OrgGroupListAdapter2(this);

		
		groupListView.setAdapter(groupListAdapter);
		
		// Must run before the title is set, because init looks up txt_title_name.
		init();
		txt_title_name.setText("选择群组");
		lstorg =(List<MOrgModel>) intent.getSerializableExtra("org_list");;
		org_all_list =(List<MOrgModel>) intent.getSerializableExtra("org_all_list");;

		// The manager has to exist before doload, which reads every list from it.
		mRosterManager = new RosterManager(this, lstorg);
		
		doload();
	}

	private void init() {
		btn_back = (Button) findViewById(R.lbs_orgnization_list.btn_back);
		txt_title_name = (TextView) findViewById(R.lbs_orgnization_list.txt_title_name);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				pageTransitionBackEffect();
			}
		});
	}
	
	/**
	 * Called by the pull view; the reply goes to onSelectOrgListListener, which starts the
	 * re-read.
	 */
	@Override
	public void refresh() {
		SelectLbsForm form = new SelectLbsForm();
		form.setOrgid(orgid);
		form.setOrgname(orgname);
		form.setTenantid(tenanId);
		lbsTaskProxy.selectOrgList(form, onSelectOrgListListener);
	}
	public void doload(){
		
		// Holds the lock so that RefreshTask cannot reassign the lists while the adapter is being
		// fed.
		synchronized (dataLock) {
			if( contentType == TYPE_ROOT){
				mGroupList = mRosterManager.getOrgGroupRootList(orgid);
				if(mGroupList != null){
					groupListAdapter.setGroupList(mGroupList, TYPE_ROOT);
					// Root mode shows no contacts, so the contact list is cleared with an empty
					// group name.
					groupListAdapter.setContactList(null, "");
					groupListAdapter.notifyDataSetChanged();
				}
			} else if( contentType == TYPE_TREE){
				mGroupList = mRosterManager.getOrgGroupList(mCurGroupName, true, 1);
				if (mGroupList != null) {
					mConttactList = mRosterManager.getContactListByGroup(orgid, mCurGroupName, RosterManager.ORG_GROUP);
					// A null contact result becomes an empty list, so the adapter always gets a
					// list in tree mode.
					if(mConttactList == null ) mConttactList = new ArrayList<MOrgData>();
					groupListAdapter.setGroupList(mGroupList, TYPE_TREE);
					groupListAdapter.setContactList(mConttactList, mCurGroupName);
					groupListAdapter.notifyDataSetChanged();
				}
			}
		}
		// The view updates below run outside the lock; the empty-state view changes only in root
		// mode and keeps its last state in tree mode.
		if( contentType == TYPE_ROOT){
			if (mGroupList == null || mGroupList.size() == 0) {
				noGroupView.setVisibility(View.VISIBLE);
			} else {
				noGroupView.setVisibility(View.GONE);
			}
		}  else if( contentType == TYPE_TREE){
			// A negative position means no group is open; otherwise the open group is expanded so
			// its contacts show after the reload.
			int openPos = groupListAdapter.getOpenGroupPos();
			if(openPos >=0)
				groupListView.expandGroup(openPos);
		}
	}
	/**
	 * Returns true in both modes, so the list's own expand and collapse never runs. In tree mode,
	 * a click below the open group drills into that group, and a click at or above it goes up a
	 * level. For example, with the open group at 2, clicking 3 enters group 3, while clicking 1
	 * moves to group 1's parent. With no open group the position counts as 0.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		boolean ret = false;
		GroupInfoDataItem groupItem = (GroupInfoDataItem)groupListAdapter.getGroup(groupPosition);
		if( contentType == TYPE_ROOT ){
			enterTree(groupItem);
			ret = true;
		} else if(contentType == TYPE_TREE){
			int curPosition = groupListAdapter.getOpenGroupPos();
			if (curPosition < 0 ) curPosition = 0;
			if(groupPosition > curPosition){
				enterTree(groupItem);
			} else {
				gobackTree(groupItem);
			}
			ret = true;
		}
		
		return ret;
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		if( contentType == TYPE_ROOT ){
		}
	}

	private void enterRoot(){
		contentType = TYPE_ROOT;
		mCurGroupName = "";
		doload();
		performAnimation();
	}
	/**
	 * Uses the item's sortId as the new current group; a null item leaves the view unchanged.
	 */
	private void enterTree(GroupInfoDataItem groupItem){
		if(groupItem != null){
			String allName = groupItem.sortId;
			contentType = TYPE_TREE;
			mCurGroupName = allName;
			doload();
			performAnimation();
		}
	}
	
	/**
	 * Uses allName rather than sortId and shows that group's parent; a null parent means the group
	 * is top-level, so the view returns to root mode.
	 */
	private void gobackTree(GroupInfoDataItem groupItem){
		if(groupItem != null){
			String allName = groupItem.allName;
			String parentName = RosterManager.getParentGroupName(allName);
			if(parentName == null){
				enterRoot();
			} else {
				contentType = TYPE_TREE;
				mCurGroupName = parentName;
				doload();
				performAnimation();
			}
		}
	}
	
	private void performAnimation(){
		
	}
	/**
	 * Always consumes the click. The first function in the privilege list that matches funcId
	 * supplies the destination activity. A toast is shown instead when no function matches or the
	 * destination cannot be set on the intent.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
							   int childPosition, long id) {
		boolean consumed = true;
		View providerView = parent.getChildAt(childPosition);
		
		MOrgData cur = (MOrgData)groupListAdapter.getChild(groupPosition, childPosition);

		Intent intent = new Intent();
		List<MFuncModel> funcList = LbsUtils.getFunc(this.sub_mprivilege, funcId);
		if (funcList != null && funcList.size() != 0) {
			MFuncModel objMFuncModel = funcList.get(0);
			// Once filled, the field keeps this value, so later clicks reuse the same destination.
			if (dst_activity == null) {
				dst_activity = objMFuncModel.getActivity_name();
			}

			boolean res = ForwardActivityUtil.setDestIntent(intent, this, dst_activity);
			if (!res) {
				Toast.makeText(
						this,
						String.format("该功能(%s)正在维护中。", objMFuncModel.getName()),
						Toast.LENGTH_SHORT).show();
				
			} else {
				intent.putExtra("user_id", this.userId);
				intent.putExtra("tenant_id", this.tenanId);
				// The next screen is scoped to the tapped child's parent organization.
				intent.putExtra("org_id", cur.getParent_orgid());
				intent.putExtra("org_name", cur.getOrgname());
				intent.putExtra("func_id", this.funcId);
				intent.putExtra("func_main_id", this.funcId);
				intent.putExtra("func_name", objMFuncModel.getActivity_name());
				intent.putExtra("f_name", objMFuncModel.getName());
				intent.putExtra("sub_mprivilege", (Serializable)this.sub_mprivilege);
				
				List<MFuncModel> funcSubList = LbsUtils.getFunc(this.sub_mprivilege, this.funcId);
				if(funcSubList != null && funcSubList.size() != 0) {
					List<MOrgModel> orgListItem = new ArrayList<MOrgModel>();
					// A child at position 0 is sent with its orgid replaced by its parent's org
					// id, followed by every matching descendant from getAllData. Any other child
					// is sent as a one-item list.
					if (childPosition == 0) {
						MOrgModel objMOrgModel = new MOrgModel();
						objMOrgModel.setData(cur);
						objMOrgModel.setOrgid(objMOrgModel.getParent_orgid());
						orgListItem.add(objMOrgModel);
						orgListItem.addAll(getAllData(cur.getParent_orgid()));
						intent.putExtra("org_list", (Serializable) orgListItem);
					} else {
					MOrgModel objModel = new MOrgModel();
					objModel.setData(cur);
					orgListItem.add(objModel);
					intent.putExtra("org_list", (Serializable) orgListItem);
					}
					intent.putExtra("org_all_list", (Serializable) this.org_all_list);

					// 清除任务栈中缓存的activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					pageTransitionForwardEffect();
				} else {
					Toast.makeText(
							this,
							String.format("该功能(%s)正在维护中。", objMFuncModel.getName()),
							Toast.LENGTH_SHORT).show();
					
				}
			}
		} else {
			Toast.makeText(
					this,
					String.format("该功能(%s)正在维护中。",
							this.fName),
					Toast.LENGTH_SHORT).show();
		}
		return consumed;
	}
	
	/**
	 * Selects entries of lstorg whose allid path contains orgid followed by "::", whose type is
	 * "0" and whose orgid is not the fixed excluded code. For example, with orgid "12", an allid
	 * of "1::12::15" matches.
	 */
	private List<MOrgModel> getAllData(String orgid) {
		List<MOrgModel> modelList = new ArrayList<MOrgModel>();
		for (int i = 0; i < lstorg.size(); i++) {
			if (lstorg.get(i).getAllid().indexOf(orgid+"::") >= 0 && !("00000".equals((lstorg.get(i).getOrgid()))) && "0".equals((lstorg.get(i).getType()))) {
				modelList.add(lstorg.get(i));
			}
		}
		return modelList;
	}

	
	/**
	 * Back finishes with the same transition as the back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			pageTransitionBackEffect();
		}
		
		return false;
	}
	


	/**
	 * Background re-read of the group lists; the int result tells onPostExecute which close
	 * message to show.
	 */
	class RefreshTask extends android.os.AsyncTask<Integer, Integer, Integer> {
		final static int TASK_RESULT_SUCCESS = 0;
		final static int TASK_RESULT_NO_CONN = 1;
		final static int TASK_RESULT_FAILED = 2;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs before the lock is taken, so doload on the UI thread waits only while the lists
			// are reassigned.
			mRosterManager.refreshOrgGroupData(orgid);
			synchronized (dataLock) {
				if (contentType == TYPE_ROOT) {
					mGroupList = mRosterManager.getOrgGroupRootList(orgid);
					// A null group list fails the task and leaves the adapter as it was.
					if (mGroupList == null)
						return TASK_RESULT_FAILED;
				} else if (contentType == TYPE_TREE) {
					mGroupList = mRosterManager.getOrgGroupList(mCurGroupName,
							true, 1);
					if (mGroupList == null)
						return TASK_RESULT_FAILED;
					mConttactList = mRosterManager.getContactListByGroup(orgid,
							mCurGroupName, RosterManager.ORG_GROUP);
					if (mConttactList == null)
						mConttactList = new ArrayList<MOrgData>();
				}
			}
			return TASK_RESULT_SUCCESS;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success means the lists were non-null when read, but doload may have replaced them
			// since, so mGroupList is checked again before use. Failure closes the pull view with code 1.
			if (result == TASK_RESULT_SUCCESS) {
				pullRefreshView.startClose(0, "刷新成功");
				if (contentType == TYPE_ROOT) {
					if (mGroupList != null) {
						groupListAdapter.setGroupList(mGroupList, TYPE_ROOT);
						groupListAdapter.setContactList(null, "");
						groupListAdapter.notifyDataSetChanged();
					}
					if (mGroupList != null && mGroupList.size() > 0) {
						noGroupView.setVisibility(View.GONE);
					} else {
						noGroupView.setVisibility(View.VISIBLE);
					}
				} else if (contentType == TYPE_TREE) {
					groupListAdapter.setGroupList(mGroupList, TYPE_TREE);
					groupListAdapter.setContactList(mConttactList,
							mCurGroupName);
					groupListAdapter.notifyDataSetChanged();
				}
			} else {
				pullRefreshView.startClose(1, "刷新失败");
			}
		}

	}
	
	/**
	 * Runs when the org-list request finishes.
	 */
	private DefaultTaskListener<SelectLbsForm,Void,List<MOrgModel>> onSelectOrgListListener = new DefaultTaskListener<SelectLbsForm,Void,List<MOrgModel>>() {
		@Override
		public void onCompleted(AsyncTask<SelectLbsForm,Void,List<MOrgModel>> task, List<MOrgModel> result)  {
			super.onCompleted(task, result);

			// The manager is replaced by one built from the fresh org list before RefreshTask
			// re-reads the groups from it.
			mRosterManager = new RosterManager(LbsOrgnizationTreeActivity.this,result);
			RefreshTask rtask = new RefreshTask();
			rtask.execute();
		}
	};
}
