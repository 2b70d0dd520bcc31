/*
 * Holds the shared key name "source" for remote-layer code to use.
 */
package cn.net.lanvador.blindservice.data.source.remote;

public class RemoteConstant {


	public static final String SOURCE = "source";

}
