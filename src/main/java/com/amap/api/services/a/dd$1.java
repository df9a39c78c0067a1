package com.amap.api.services.a;

class AsyncRequestTask extends ed {
	de_2 req;
	boolean sync;
	df listener;
	dd mgr;

	public AsyncRequestTask(
			dd mgr, de_2 req, df listener,
			boolean sync) {
		this.req = req;
		this.listener = listener;
		this.mgr = mgr;
		this.sync = sync;
	}

	/**
	 * A bf from the request is handed to the listener instead of escaping the task.
	 */
	public void a() {
		try {
			dg rsp = this.mgr.b(req, sync);
			dd.notifySuccess(this.mgr, rsp, this.listener);
		} catch (bf e) {
			dd.notifyError(this.mgr, e, this.listener);
		}
	}
}
