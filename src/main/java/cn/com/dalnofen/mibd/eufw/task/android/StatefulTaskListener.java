package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 异步监听器接口
 * @param <Parameter>
 * @param <Progress>
 * @param <Result>
 *
 */
public interface StatefulTaskListener<Parameter, Progress, Result> extends AsyncTaskListener<Parameter, Progress, Result> {

}
