package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 异步任务的包装类
 * 
 * <p>使任务的输入参数可取。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public interface AsyncTask<Parameter, Progress, Result> extends StatefulTask {

    /**
     * Returns null when the task was built with no parameter array.
     */
    Parameter[] getParameters();

}
