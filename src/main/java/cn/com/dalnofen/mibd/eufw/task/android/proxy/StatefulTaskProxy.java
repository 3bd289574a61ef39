package cn.com.dalnofen.mibd.eufw.task.android.proxy;

/**
 * 异步操作任务代理人接口规范
 * 
 */
public interface StatefulTaskProxy {
}
