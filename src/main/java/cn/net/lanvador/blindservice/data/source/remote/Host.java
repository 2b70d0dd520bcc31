/*
 * Holds the fixed base addresses for the web pages and the API as release/debug pairs. WebUrls
 * starts on the release entries, and its initDebug swaps in the debug ones.
 */
package cn.net.lanvador.blindservice.data.source.remote;

public class Host {

	public static final String HTML_RELEASE = "http://app.example/daodaohtml/";
	public static final String HTML_DEBUG   = "http://203.0.113.10/daodaohtml-test/";
	public static final String URL_DEBUG_3 = "http://app.example/daodaobus-test/#/";
	public static final String URL_RELEASE_3 = "http://app.example/daodaobus/#/";

	public static final String URL_RELEASE = "http://app.example/starlight/";
	public static final String URL_DEBUG   = "http://203.0.113.10/starlight-test/";

}
