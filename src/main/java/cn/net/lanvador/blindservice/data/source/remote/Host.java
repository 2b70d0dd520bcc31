/*
 * Holds the fixed base addresses for the web pages and the API as release/debug pairs. WebUrls
 * starts on the release entries, and its initDebug swaps in the debug ones.
 */
package cn.net.lanvador.blindservice.data.source.remote;

public class Host {

	/**
	 * JVM system property that, when set (for example to "http://127.0.0.1:8080"), replaces the
	 * scheme, host and port of every address below and of the API base.
	 */
	public static final String ORIGIN_PROPERTY = "blindservice.origin";

	static String at(String url) {
		String origin = System.getProperty(ORIGIN_PROPERTY);
		return origin == null ? url : url.replaceFirst("^[a-z]+://[^/]+", origin);
	}

	public static final String HTML_RELEASE = at("https://app.example/daodaohtml/");
	public static final String HTML_DEBUG   = at("http://203.0.113.10/daodaohtml-test/");
	public static final String PAGE_DEBUG = at("https://app.example/daodaobus-test/#/");
	public static final String PAGE_RELEASE = at("https://app.example/daodaobus/#/");

	public static final String URL_RELEASE = at("https://app.example/starlight/");
	public static final String URL_DEBUG   = at("http://203.0.113.10/starlight-test/");

}
