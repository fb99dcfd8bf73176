/*
 * Adds typed parsing on top of RequestCallBackModel. The whole response text is parsed with Gson
 * into the subclass's declared type argument.
 */
package com.ixvivel.commonlib.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 以匿名子类使用，T 取自子类声明的泛型参数。super.onSuccess 之后 jsonResult 为解析结果
 * （类型不符时为 null），code、msg 总是取自返回文本。
 */
public abstract class RequestCallBackBase<T> extends RequestCallBackModel {
	public T jsonResult;

	@Override
	public void onSuccess(String result, String flag) {
		super.onSuccess(result, flag);
		try {
			// Works only for a direct subclass with a concrete type argument. Otherwise the cast
			// or index fails with a RuntimeException, which the catch turns into a null result.
			Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			// Parses the full response, not just the Data field.
			jsonResult = new Gson().fromJson(result, type);
		} catch (RuntimeException e) {
			jsonResult = null;
		}
	}
}
