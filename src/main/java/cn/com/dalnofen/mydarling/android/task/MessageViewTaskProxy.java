/*
 * Starts a cacheable message-view task and a queued message-delete task, both reporting through
 * the proxy's shared callback. The view task uses cache mode 1 with the caller's queue priority;
 * the delete task uses priority 0. The view task builds its three-entry result locally from one
 * MessageListItem, and its getUri returns a fixed string.
 */
package cn.com.dalnofen.mydarling.android.task;

import cn.com.dalnofen.mibd.eufw.task.android.CacheableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.CacheableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableAsyncTask;
import cn.com.dalnofen.mibd.eufw.task.android.QueuableTaskListener;
import cn.com.dalnofen.mibd.eufw.task.android.proxy.AbstractAsyncTaskProxy;
import cn.com.dalnofen.mydarling.android.dto.MessageListItem;
import cn.com.dalnofen.mydarling.android.dto.TMessage;
import cn.com.dalnofen.mydarling.android.dto.TTopic;
import cn.com.dalnofen.mydarling.android.dto.TUser;
import cn.com.dalnofen.mydarling.android.form.DeleteMessageForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageViewForm;

import java.util.Date;

/**
 * 获取消息异步任务
 */
public class MessageViewTaskProxy extends AbstractAsyncTaskProxy {

	/**
	 * 获取消息
	 * @param form 查询条件
	 * @param queuePriority
	 * @param onCompletedListener
	 */
	public void selectMessageView(final SelectMessageViewForm form, int queuePriority, 
			CacheableTaskListener<SelectMessageViewForm, Void, MessageListItem[]> onCompletedListener){
		new CacheableAsyncTask<SelectMessageViewForm, Void, MessageListItem[]>(onCompletedListener, form) {
			private String uri = null;
			@Override
			protected MessageListItem[] onExecute(SelectMessageViewForm... params) throws Exception {
			
				  // Three slots, all filled by the loop below.
				  MessageListItem[]   result = new MessageListItem[3];
					
					MessageListItem messageListItem = new MessageListItem();
					
					/*************topic************/
					TTopic topic = new TTopic();
					topic.setComment("1111111111111111");
					topic.setReplyCount(10);
					messageListItem.setTopic(topic);
					/*************message***********/
					TMessage message = new TMessage();
					message.setContent("好诗，好诗！");
					message.setForwardCount(2);
					Date date = new Date();
					// Adds 1,800,000 ms, so the creation time is thirty minutes after the task
					// runs.
					date.setTime(date.getTime() + 30 * 60 * 1000);
					message.setCreateTime(date);
					
					/**********************TUser***************/
					messageListItem.setMessage(message);
					TUser user = new TUser();
					user.setName("王五");
					messageListItem.setCreator(user);
					// All three slots share one instance, so editing one entry edits every entry.
					for(int i = 0 ;i < 3; i++){
						result[i] = messageListItem;
					}
					
					return result;
				
				
			}

			public String getUri() {
				// The form is ignored, so every view task reports this same URI.
				return "456";
			}
			
		}.cache(taskCacheFactory.getTaskCache(MessageListItem[].class), 1)
		.queue(taskQueue,queuePriority)//进入任务队列排队
		.callback(taskCallback)
		.start();
		
	}
	

	/**
	 * 删除一条消息
	 * @param form
	 * @param onCompletedListener
	 */
	public void deleteMessage(final DeleteMessageForm form,  
			QueuableTaskListener<DeleteMessageForm, Void, Integer> onCompletedListener){
		// Queued at priority 0 with no cache. onExecute yields a null Integer.
		new QueuableAsyncTask<DeleteMessageForm, Void, Integer>(onCompletedListener, form){
			@Override
			protected Integer onExecute(DeleteMessageForm... params) throws Exception {
				return null;
			}
		}.queue(taskQueue,0)//进入任务队列
		.callback(taskCallback)
		.start();
	}
}
