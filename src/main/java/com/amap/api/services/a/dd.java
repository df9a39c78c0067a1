package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Proxy;

public class dd extends da {
	private static dd instance;
	private Handler handler;
	private ec pool;

	static void notifyError(dd manager, bf exception, df listener) {
		manager.postError(exception, listener);
	}

	static void notifySuccess(dd manager, dg rsp, df listener) {
		manager.postSuccess(rsp, listener);
	}

	public static dd a(boolean useConnectionPool) {
		return a(useConnectionPool, 5);
	}

	/**
	 * Only the first call builds the instance; a later call may add a pool but never removes one.
	 */
	private static synchronized dd a(boolean useConnectionPool,
			int connectionpoolmax) {
		try {
			if (instance == null) {
				instance = new dd(useConnectionPool, connectionpoolmax);
			} else if (useConnectionPool && instance.pool == null) {
				instance.pool = ec.a(connectionpoolmax);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Errors here are ignored so the instance is still returned.
		try {
			if (bk.b() == null) {
				bk.a(bv.a());
			}
		} catch (Throwable e) {
		}
		return instance;
	}

	private dd(boolean useConnectionPool, int connectionpoolmax) {
		try {
			if (useConnectionPool) {
				this.pool = ec.a(connectionpoolmax);
			}
			// Threads without a Looper cannot own a Handler, so their callbacks go to the main
			// thread.
			if (Looper.myLooper() == null) {
				this.handler = new CallbackHandler(Looper.getMainLooper());
			} else {
				this.handler = new CallbackHandler();
			}
		} catch (Throwable e) {
			cf.c(e, "NetManger", "NetManger1");
			e.printStackTrace();
		}
	}

	public byte[] b(de_2 req) throws bf {
		try {
			dg rsp = b(req, false);
			if (rsp != null) {
				return rsp.a;
			}
		} catch (bf e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			cf.d().b(e, "NetManager", "makeSyncPostRequest");
			throw new bf("\u672a\u77e5\u7684\u9519\u8bef");
		}
		return null;
	}

	public dg b(de_2 req, boolean sync) throws bf {
		int apiType = dc.a(2, req);
		dg rsp = null;
		try {
			rsp = b(req, sync, apiType);
		} catch (bf e) {
			if (!dc.a(apiType))
				throw e;
		}
		// Retried with type 3 only when dc.a(apiType) holds and the first attempt failed or
		// returned no bytes.
		if (((rsp != null && rsp.a != null && rsp.a.length > 0) || !dc.a(apiType))
				) {
			return rsp;
		} else {
			// no usable response yet: try again with type 3
			try {
				rsp = b(req, sync, 3);
			} catch (bf e) {
				throw e;
			}
			return rsp;
		}
	}

	public dg b(de_2 req, boolean sync, int apiType)
			throws bf {
		try {
			c(req);
			Proxy proxy = null;
			if (req.h != null) {
				proxy = req.h;
			}

			return new dc(req.f, req.g, proxy, sync).a(
					req.i(), req.p(), req.r(),
					req.q(), req.e(), req.d(), req.s(), apiType);
		} catch (bf e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only after a non-bf error, so callers see bf for every failure.
		throw new bf("\u672a\u77e5\u7684\u9519\u8bef");
	}

	static class CallbackHandler extends Handler {
		private CallbackHandler(Looper looper) {
			super(looper);
		}

		public CallbackHandler() {
		}

		public void handleMessage(Message msg) {
			// 1 delivers an error; 0 signals completion after data was delivered.
			switch (msg.what) {
			case 1:
				try {
					dh result = (dh) msg.obj;
					result.b.a(result.a);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			case 0:
				try {
					dh result = (dh) msg.obj;
					result.b.a();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private void postError(bf exception, df listener) {
		dh v = new dh();
		v.a = exception;
		v.b = listener;
		Message m = Message.obtain();
		m.obj = v;
		m.what = 1;
		handler.sendMessage(m);
	}

	private void postSuccess(dg rsp, df listener) {
		// The data callback runs on the calling thread; only the completion call is queued to the
		// handler.
		listener.a(rsp.b, rsp.a);
		dh v = new dh();
		v.b = listener;
		Message m = Message.obtain();
		m.obj = v;
		m.what = 0;
		handler.sendMessage(m);
	}
}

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
