package cn.com.dalnofen.mibd.eufw.task.android.cache;

import cn.com.dalnofen.mibd.eufw.task.android.StatefulTask;
import cn.com.dalnofen.mibd.eufw.task.android.StatefulTaskCallback;

/**
 * Task缓存核心接口
 * 
 * 说明：
 * 
 * 1. Unit闭锁器的目的是为了串接并发的同一资源的请求。 举例如下：假设从服务器请求某资源，为了供多处复用，采取了缓存策略，但由于缓存可能尚未就绪，则做了应答者的暂停和恢复。
 * （未闭锁场景）假设第一请求响应资源A-->如从缓存取不到，则发送查询请求并等待应答-->待查询请求获得应答后，再次发送A的请存并等待应答（递归）...，直到资源取到为止。
 * （闭锁场景）假设第一请求响应资源A-->如从缓存取不到，则发送查询请求并等待应答，同时加锁并等待（阻塞）-->待查询请求获得应答后，重新判断资源是否已缓存，如已缓存，则提取资源，否则进行下一轮失败请求的回收-->进入步骤一的递归
 * 
 * @param <T>
 */
public interface StatefulTaskCache<T extends StatefulTask> extends
		StatefulTaskCallback<T> {
	/* 闭锁器未更新 */
	static final int STATUS_INITIAL = 0x00;

	/* 闭锁器正在更新 */
	static final int STATUS_UPDATING = 0x01;

	/* 闭锁器已更新 */
	static final int STATUS_CACHED = 0x02;

	/* 闭锁器中断 */
	static final int STATUS_INTERRUPTED = -0x03;

	/**
	 * 层级式的单元闭锁器接口定义（树结构）
	 * 
	 * @param <T>
	 */
	interface Unit<T extends StatefulTask> extends StatefulTaskCallback<T> {
		/**
		 * 加入闭锁器（阻塞）
		 * 
		 * @param task
		 */
		void add(T task);

		/**
		 * 判断缓存是否可用
		 * 
		 * @return
		 */
		boolean isCached();

		/**
		 * 跳转至下一级闭锁器
		 */
		void next();

		/**
		 * 从闭锁器移除
		 * 
		 * @param task
		 */
		void remove(T task);

		/**
		 * 闭锁器滚动清洗
		 */
		void roll();

		/**
		 * 清除闭锁器
		 */
		void clear();

		/**
		 * 取得闭锁器标识符
		 * 
		 * @return
		 */
		String getUri();

		/**
		 * 取得闭锁器状态
		 * 
		 * @return
		 */
		int getStatus();

		/**
		 * 取得异步操作的执行结果
		 * 
		 * @return
		 */
		Object getResult();
	}

	/**
	 * 获取异步任务执行后的缓存结果
	 * 
	 * @param uri
	 * @return
	 */
	Object getResult(String uri);

	/**
	 * 根据闭锁器标识符，获取对应单元闭锁器的状态信息
	 * 
	 * @param uri
	 * @return
	 */
	int getStatus(String uri);

	/**
	 * 创建闭锁器（如已存在，则不做处理），这里uri除了作为唯一标识之外，也用于区别任务的性质
	 * 并节省内存占用（便于缓存方案的实施，如缓存清洗时，划分“有效部位”和“无效部位”）
	 * 
	 * @param uri
	 * @return
	 */
	Unit<T> expand(String uri);

	/**
	 * 获取对应单元闭锁器
	 * 
	 * @param uri
	 * @return
	 */
	Unit<T> get(String uri);

	/**
	 * 缓存当前操作并整理闭锁器结构（清除未存在的枝干）
	 * 
	 * @param task
	 */
	void cacheTask(T task);

	/**
	 * 清除特定闭锁器（在异步任务执行失败时使用）
	 * 
	 * @param uri
	 */
	void remove(String uri);

	/**
	 * 闭锁器缓存清洗
	 */
	void clear();
}
