/*
 * Declares the cache modes and the accessors a cache callback uses to register a task, read or
 * change its mode and obtain its URI, on top of queueing.
 */
package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可缓存的任务接口
 * 
 * <p>在队列的基础上，增加了数据缓存机制，在不同的缓存模式下具有不同的行为。
 * 
 */
public interface CacheableTask extends QueuableTask {

    int MODE_RETRIEVE_FROM_CACHE = 0;  // 从缓存中获取数据

    int MODE_UPDATE_FORCIBLY = 1;  // 强制更新数据

    int MODE_UPDATE_IF_NO_CACHE = 2;  // 若无缓存则更新数据

    int getMode();

    void setMode(int mode);

    CacheableTaskCallback<CacheableTask> getTaskCache();

    String getUri();

    CacheableTask cache(CacheableTaskCallback<CacheableTask> taskCache, int mode);

}
