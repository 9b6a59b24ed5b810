/*
 * Holds only the nested Callback, which receives an untyped result object.
 */
package com.fentenix.interfaces;

/**
 * 异步任务的结果回调
 */
public abstract class AbstractAsyncTask {
	public interface Callback {
		void onCallback(Object result);
	}
}
