/*
 * Process-wide shared runners. POST_DELAYED_HANDLER binds to the Looper of the thread that first
 * loads this class, FIXED_THREAD_EXECUTOR has ten threads, and DOWNLOAD_EXECUTOR is an xUtils
 * PriorityExecutor created with ten.
 */
package cn.zalrabex.baseframe.frame;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.task.PriorityExecutor;

public class SingleManager {

	// Handler
	public static final Handler POST_DELAYED_HANDLER = new Handler();
	// ExecutorService
	public static ExecutorService FIXED_THREAD_EXECUTOR = Executors.newFixedThreadPool(10);
	public static Executor DOWNLOAD_EXECUTOR = new PriorityExecutor(10, false);
}
