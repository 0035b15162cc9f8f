/*
 * Base class for JSON API requests. toRequestString wraps the caller's entity in a KSBodyEntity
 * envelope carrying app, device, user, version and channel data. It signs the entity with a
 * truncated MD5 and, when encryption is on, seals it with a SignCodec cipher. When the HTTP work
 * finishes, onPostExecute passes the ResponseWrapper to parseResponse, which reverses the cipher
 * step, and hands the resulting ListResponse to the listener. Both directions read encryptEnabled
 * and share one lazily created cipher, so the flag must be set before the task runs.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.crypto.ComponentFactory;
import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.common.crypto.SignCodec;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.http.HttpTask;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSBaseEntity;
import com.miralor.client.entity.KSBodyEntity;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSResponseResult;
import com.miralor.client.entity.KSUserEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * API接口请求线程， 负责和服务器交互并提供结果反馈。
 */
public abstract class ApiTask<T extends KSBaseEntity, V extends KSBaseEntity> extends HttpTask {

	/**
	 * Static, so one cached thread pool is shared by every ApiTask subclass and instance.
	 */
	private final static ExecutorService executor = Executors.newCachedThreadPool();

	/** 加密使能 */
	protected boolean encryptEnabled = true;

	/** 请求监听 */
	private ResponseCallback<V> listener;

	/** 会话 */
	protected SdkContext session;

	/** 加解密实现 */
	private SignCodec cipher;

	public ApiTask(SdkContext ltu, String url) {
		this(ltu, url, false);
	}

	private ApiTask(SdkContext ltu, String url, boolean basicParams) {
		super(ltu.getContext(), url, false);
		this.session = ltu;
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

	@Override
	protected ResponseWrapper buildResult(int code, String content) {
		return new ResponseWrapper(code, content);
	}

	@SuppressWarnings("unchecked")
	protected ListResponse<V> parseResponse(ResponseWrapper responseTask) {
		ListResponse<V> response = new ListResponse<V>();
		response.setTag(tag);
		// A nonzero transport code becomes the status directly, and the body is not parsed.
		if (responseTask.getCode() != 0) {
			response.setStatus(responseTask.getCode());
		} else {
			KSResponseResult result = responseTask.parse(KSResponseResult.class);
			if (result == null) {
				response.setStatus(4);
				response.setData("服务器繁忙，请稍后再试！");
			} else {
				String contentBody = result.getContentBody();
				LogUtils.debug(tag, "contentBody:" + contentBody);
				String appKey = session.getAppEntity().getAppKey();
				// The body is decrypted only when encryption is on and a body is present; a null
				// body goes straight to parseBody.
				if (encryptEnabled && contentBody != null) {
					String accessToken = session.getUser().getAccessToken();
					try {
						if (cipher == null) {
							cipher = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);
						}
						contentBody = cipher.verify(contentBody, appKey, accessToken);
					} catch (Exception e) {
						e.printStackTrace();
						session.getHandler().obtainMessage(301, e.getMessage());
						// When verification fails the task cancels itself and returns status 1
						// with no parsed body.
						cancel(true);
						response.setStatus(1);
						return response;
					}
				}
				response.parseBody(contentBody, getResponseClass());
				response.setStatus(result.getErrNum());
				response.setData(result.getMessage());
				// The envelope signature is checked only after the body has been decoded and
				// parsed.
				response.checkSign(result.getSign());
			}
		}
		return response;
	}

	/* 自定义参数格式化转化为请求字符串 */
	@SuppressWarnings("unchecked")
	@Override
	protected String toRequestString(EntityHolder entityHolder) {
		KSAppEntity entity = session.getAppEntity();
		KSDeviceEntity device = DeviceUtils.getDeviceInfo(session.getContext());
		KSBodyEntity bodyEntity = new KSBodyEntity();
		bodyEntity.setSignMethod(1);
		bodyEntity.setApp(session.copyAppInfo());
		bodyEntity.setDevice(device);
		bodyEntity.setVersion("1.9");
		bodyEntity.setChannelNum(entity.getChannelNum());
		KSUserEntity user = session.getUser();
		bodyEntity.setUser(user);

		// With no holder or no entity, the envelope is sent without a content body.
		if (entityHolder != null && entityHolder.getEntity() != null) {
			KSBaseEntity tmp = entityHolder.getEntity();
			// 签名取MD5的中间16位
			tmp.setSign(Md5Util.md5(tmp.toString()).substring(8, 24));
			
			// The entity is serialized after its sign field is set, so the JSON carries that
			// signature.
			String bodyJson = ViewUtils.toJson(tmp);
			LogUtils.debug(tag, "bodyJson" + bodyJson);
			if (encryptEnabled) {
				if (cipher == null) {
					cipher = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);
				}
				try {
					bodyEntity.setContentBody(cipher.sign(bodyJson, entity.getAppKey(), user.getAccessToken()));
				} catch (Exception e) {
					// If signing fails the task cancels, and the envelope is still serialized
					// without a content body.
					session.getHandler().obtainMessage(301, e.getMessage());
					cancel(true);
				}
			} else {
				bodyEntity.setContentBody(bodyJson);
			}
		}
		String fullJson = ViewUtils.toJson(bodyEntity);
		return fullJson;
	}

	/**
	 * 设置监听器
	 * @param listener 请求监听
	 */
	public final void setListener(ResponseCallback<V> listener) {
		this.listener = listener;
	}

	public final void disableEncryption() {
		encryptEnabled = false;
	}

	/* 获取泛型返回实体 */
	@SuppressWarnings("unchecked")
	protected Class<V> getResponseClass() {
		// The last type argument of the runtime class's direct superclass is used. For
		// ActiveLaunchTask this is KSAppActiveLaunchEntity. The cast to ParameterizedType requires
		// that superclass to be written with type arguments.
		Type superType = getClass().getGenericSuperclass();
		Type[] argums = ((ParameterizedType) superType).getActualTypeArguments();
		return (Class<V>) argums[argums.length - 1];
	}

	/* 实现异步执行完成回调 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object obj) {
		ResponseWrapper wrapper = (ResponseWrapper) obj;
		ListResponse<V> response = parseResponse(wrapper);
		// Status 0 is the only success value; every other status, including parse failures 1 and
		// 4, goes to onFailure.
		boolean success = (response.getStatus() == 0);
		if (success) {
			// setListener must have been called before the task completes, because the listener is
			// used without a null check.
			listener.onSuccess(response);
		} else {
			listener.onFailure(response);
		}
	}

	/**
	 * A cancelled task notifies no listener.
	 */
	@Override
	protected void onCancelled() {
	}
}
