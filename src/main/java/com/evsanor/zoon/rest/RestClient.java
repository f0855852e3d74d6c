package com.evsanor.zoon.rest;

import android.util.Log;

import com.google.gson.Gson;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Fetches an address with Spring's RestTemplate (HttpURLConnection underneath) and turns the JSON
 * into T with Gson. An HTTP 4xx answer raises HttpClientErrorException.
 */
public class RestClient<T> {

	private static final String TAG = "RestClient";
	/**
	 * 15000 ms, that is 15 s, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public T getClassObjByJson(String url, Type type) throws SocketException, SocketTimeoutException {
		return new Gson().fromJson(get(url), type);
	}

	/**
	 * Reads a Vimeo video's thumbnail address from the Vimeo API, which answers an array of videos;
	 * cls is VimeoData.class, the element read.
	 */
	public String getClassObjByJsonClass(String url, Class<T> cls) throws SocketException, SocketTimeoutException {
		// Only element 0 is read; an empty array throws ArrayIndexOutOfBoundsException.
		return new Gson().fromJson(get(url), VimeoData[].class)[0].getThumbnail_medium();
	}

	/**
	 * Returns the body as text. Non-I/O failures such as HTTP errors pass through as Spring
	 * exceptions.
	 */
	private String get(String url) throws SocketException, SocketTimeoutException {
		Log.i(TAG, "get " + url);
		SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
		factory.setConnectTimeout(TIMEOUT);
		factory.setReadTimeout(TIMEOUT);
		// A new template per request. The converter added at index 0 is chosen before the
		// template's default String converter.
		RestTemplate template = new RestTemplate(factory);
		// JSON is UTF-8 when the answer names no charset
		template.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
		try {
			return template.getForObject(url, String.class);
		} catch (ResourceAccessException e) {
			// Spring wraps every I/O failure; callers tell a timeout from a lost connection
			if (e.getCause() instanceof SocketTimeoutException)
				throw (SocketTimeoutException) e.getCause();
			// Any other I/O failure becomes a SocketException that keeps the original cause.
			SocketException se = new SocketException(e.getMessage());
			se.initCause(e.getCause());
			throw se;
		}
	}
}
