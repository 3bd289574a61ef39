package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 可排队的任务监听器
 * 
 * <p>增加了任务的优先级，优先级高的任务应该被优先执行。
 * 
 * @param <Parameter>
 *                  任务的输入参数
 * @param <Progress>
 *                  任务执行中所产生的进度增量
 * @param <Result>
 *                  任务的执行结果
 */
public interface QueuableTaskListener<Parameter, Progress, Result> extends StatefulTaskListener<Parameter, Progress, Result> {
	
}
