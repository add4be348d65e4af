/*
 * OkHttp interceptor that, while the agent is enabled, takes the TransactionState carried as the
 * request tag, marks it as network-intercepted, and hands it to the connection socket's
 * implementation if that is a TracedSocketImpl, read through reflection on Socket's private field.
 * Any failure in this tagging is logged and swallowed, so the request always continues to
 * chain.proceed unchanged.
 */
package com.networkbench.agent.impl.okhttp;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.TransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LogManager;
import com.networkbench.agent.impl.socket.TracedSocketImpl;
import com.networkbench.agent.impl.util.AgentManager;
import com.networkbench.agent.impl.util.ReflectUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkInterceptor implements Interceptor {
	private static final AgentLogger log = LogManager.getLogger();


	public OkHttpNetworkInterceptor() {
		Log.d("ApmAgent","OkHttpInstrumentation3 - wrapping Instructor");
	}

	private TransactionState getTransactionState(Request request) {

		if(request == null){
			return null;
		}

		// Only a TransactionState tag counts; any other tag, or none, yields null and the
		// interceptor skips tracing for this request.
		if (request.tag() != null && request.tag() instanceof TransactionState) {
			return (TransactionState) request.tag();
		}

		return null;
	}


	private TracedSocketImpl getSocketImpl(Socket socket) {
		if(socket == null){
			return null;
		}

		try {
			// Socket keeps its implementation in the private "impl" field
			Field impl = Socket.class.getDeclaredField("impl");

			SocketImpl socketImpl = (SocketImpl) ReflectUtils.getFieldValue(impl, socket);
			// A null impl or any other SocketImpl type falls through to return null, so the caller
			// attaches nothing.
			if (socketImpl != null && socketImpl instanceof TracedSocketImpl) {
				log.debug("socketImpl is NBSSocketImplTransInterface");
				return (TracedSocketImpl) socketImpl;
			} else {
				log.debug("socketImpl is " + (socketImpl == null ? "null" : socketImpl.getClass().getName()));
			}
		}catch (Throwable e){
			log.e("getSocketImpl error: "+e);
		}

		return null;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		try {
			if(AgentManager.getInstance().isEnabled()){
				log.debug("enter intercept");
				TransactionState transactionState = getTransactionState(chain.request());

				if (transactionState != null) {
					log.debug("transactionState != null");
					transactionState.markNetworkIntercepted();

					// chain.connection() can be null when this runs as an application interceptor;
					// the resulting exception lands in the catch below and the call still
					// proceeds.
					TracedSocketImpl socketImpl = getSocketImpl(chain.connection().socket());
					if (socketImpl != null) {
						socketImpl.setTransactionState(transactionState);
						log.debug("set transactionState successed in :" + socketImpl.getClass().getName() + ", transactionState:" + transactionState);
					}
				}
			}
		}catch (Throwable e){
			log.debug("error NBSOkHttp3NetworkInterceptor_ intercept:"+e);
		}
		// Called outside the try so IOExceptions from the real call reach OkHttp instead of being
		// swallowed by the tracing catch.
		return chain.proceed(chain.request());
	}
}
