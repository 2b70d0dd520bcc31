/*
 * Stand-in for the dev.xeam location library: a failed location request.
 */
package dev.xeam.android.lib.location;

public class CLocationException extends Exception {

    public CLocationException(String message) {
        super(message);
    }
}
