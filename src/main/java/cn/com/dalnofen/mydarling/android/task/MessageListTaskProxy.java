/*
 * Starts background work for a message list: a cacheable list task whose cache mode and queue
 * priority come from the caller, a queued topic deletion, and attachment loading into an
 * ImageView. The list task builds its ten entries locally rather than calling the network.
 * Attachment loading keeps the requested URI in the view's tag. A finished load draws only into a
 * view whose tag still matches, so a view given a newer URI is not overwritten by an older result.
 */
package cn.com.dalnofen.mydarling.android.task;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.dalnofen.mibd.eufw.app.android.AsyncTaskActivityDelegate;
import cn.com.dalnofen.mibd.eufw.app.android.DefaultTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.AsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.dto.TMessage;
import cn.com.dalnofen.mydarling.android.dto.TTopic;
import cn.com.dalnofen.mydarling.android.dto.TUser;
import cn.com.dalnofen.mydarling.android.form.DeleteTopicForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageAttachmentForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageListForm;

import java.util.Date;

/**
 * 消息列表异步任务
 */
public class MessageListTaskProxy extends AbstractAsyncTaskProxy {

	/**
	 * 获取消息列表
	 * @param form 查询条件
	 * @param queuePriority
	 * @param mode
	 * @param onCompletedListener
	 */
	public void selectMessageList(final SelectMessageListForm form,  int queuePriority, int mode, 
			CacheableTaskListener<SelectMessageListForm, Void, MessageListItem[]> onCompletedListener){
		
		new CacheableAsyncTask<SelectMessageListForm, Void, MessageListItem[]>(onCompletedListener, form) {
			private String uri = null;
			@Override
			public String getUri() {
				// The same fixed string is returned for every form, so the URI does not vary with
				// the query.
				return "123";
			}
			
			
			protected MessageListItem[] onExecute(SelectMessageListForm... params) throws Exception {
				Log.d("onExecute+++++++++++++++++++++","进入onExecute()");
				
				// Ten slots, all filled by the loop below.
				MessageListItem[]   result = new MessageListItem[10];
				
				MessageListItem messageListItem = new MessageListItem();
				
				/*************topic************/
				TTopic topic = new TTopic();
				topic.setComment("1111111111111111");
				topic.setReplyCount(10);
				messageListItem.setTopic(topic);
				/*************message***********/
				TMessage message = new TMessage();
				message.setContent("君在长江头，妾在长江尾，你的下水道，我的饮用水。");
				message.setForwardCount(5);
				Date date = new Date();
				// 30 * 60 * 1000 is 1,800,000 ms. That sets the creation time thirty minutes after
				// the moment the task runs.
				date.setTime(date.getTime() + 30 * 60 * 1000);
				message.setCreateTime(date);
				
				/**********************TUser***************/
				messageListItem.setMessage(message);
				TUser user = new TUser();
				user.setName("张三");
				messageListItem.setCreator(user);
				// Every slot holds the same instance, so a change made through one entry shows in
				// all ten.
				for(int i = 0;  i < 10; i++){
					result[i] = messageListItem;
				}
				
				return result;
			}

			
		}.cache(taskCacheFactory.getTaskCache(MessageListItem[].class), mode)
		.queue(taskQueue,queuePriority)//进入任务队列排队
		.callback(taskCallback)
		.start();
		
	}
	

	/**
	 * 删除主题
	 * @param form
	 * @param onCompletedListener
	 */
	public void deleteTopic(final DeleteTopicForm form,  
			QueuableTaskListener<DeleteTopicForm, Void, Integer> onCompletedListener){
		// Queued at priority 0 with no cache. onExecute yields a null Integer.
		new QueuableAsyncTask<DeleteTopicForm, Void, Integer>(onCompletedListener, form){
			@Override
			protected Integer onExecute(DeleteTopicForm... params) throws Exception {
				return null;
			}
		}.queue(taskQueue,0)//进入任务队列
		.callback(taskCallback)
		.start();
	}
	/**
	 * 获取消息附件
	 * @param delegate
	 * @param attach
	 * @param form 查询条件
	 * @param listener 
	 */
	public void selectMessageAttachment(final AsyncTaskActivityDelegate delegate,final ImageView attach, final SelectMessageAttachmentForm form, final View.OnClickListener listener){
		// A null form, a null attachment, or one that is only whitespace such as "  " hides the
		// view, clears its image with resource 0, and returns without starting a load.
		if(form == null || form.getAttachment() == null || form.getAttachment().trim().length() == 0){
			attach.setVisibility(View.GONE);
			attach.setImageResource(0);
			return;
		}
		// The view's tag is compared against this URI to tell whether the view already belongs to
		// this attachment.
		final String uri = getAttachmentUri(form);
		
        // A matching tag means this view already asked for this attachment, so the view is only
        // shown again and no second load starts.
        if (uri.equals(attach.getTag())) {
            attach.setVisibility(View.VISIBLE);
        } else {
        	// The new URI is tagged before the load starts, so the completion check below compares
        	// against it.
        	attach.setTag(uri);
        	if(uri.equals(attach.getTag())){
        		// The old image is cleared first, so the view shows empty until the new bitmap
        		// arrives.
        		attach.setImageResource(0);
        		attach.setVisibility(View.VISIBLE);
        		attach.setOnClickListener(listener);

        		// The completion listener draws the bitmap; a null result leaves the view as it
        		// is.
        		selectMessageAttachment(form, new DefaultTaskListener<SelectMessageAttachmentForm, Void, Bitmap>(){
        			@Override
        			public void onCompleted(AsyncTask<SelectMessageAttachmentForm, Void, Bitmap> task, Bitmap result) {
        				super.onCompleted(task, result);
        				if(result != null){
        					// Example: a view is tagged A, then retagged B before A's load
        					// finishes. A's result then finds tag B and is dropped.
        					if(uri.equals(attach.getTag())){
                                attach.setImageBitmap(result);
                                attach.setVisibility(View.VISIBLE);
        					}
        				}
        			}
                });
        	}
        }
	}
	
	public void selectMessageAttachment(final SelectMessageAttachmentForm form, 
			CacheableTaskListener<SelectMessageAttachmentForm, Void, Bitmap> onCompletedListener){
	}

	public String getAttachmentUri(SelectMessageAttachmentForm form){
		return null;
	}
}
