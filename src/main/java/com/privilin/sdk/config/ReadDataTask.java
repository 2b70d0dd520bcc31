/*
 * Interprets the response to a pending characteristic read and then wakes the threads waiting on
 * readLock. The pending request is read from process.lastCharacteristic, which holds 101 to 107,
 * 109, 110 or 112. The response string is turned back into bytes, and its length and content are
 * checked against that request. A match stores the bytes in buffer and bufferOffset where the
 * request expects data, and replaces lastCharacteristic with a result code. A mismatch sets
 * lastCharacteristic to 21, so the field holds the request before run and the outcome after it.
 */
package com.privilin.sdk.config;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

final class ReadDataTask implements Runnable {
    private BeaconConfigManager process;
    private final String data;

    ReadDataTask(BeaconConfigManager process, String data) {
        this.process = process;
        this.data = data;
    }

    @Override
    public final void run() {
        int i = 22;
        // A missing response or one equal to "failed" skips parsing, records 11 and wakes readLock
        // waiters.
        if (data != null && !data.equals("failed")) {
            byte[] bytes = null;
            try {
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the byte count
                // equals the string length checked below.
                bytes = data.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (bytes == null) {
                process.lastCharacteristic = 22;
                return;
            }
            // Map the response of the pending read to its result code; 21 marks an unexpected response
            boolean valid = true;
            // Request 101 expects two bytes and stores nothing in buffer. A first byte of 84 gives
            // 31 and keeps the second byte in keyByte. A first byte of -122 with a second byte of
            // 39 to 42 gives 32 to 35, so {-122, 40} gives 33.
            if (process.lastCharacteristic == 101) {
                if (bytes.length == 2 && bytes[0] == 84) {
                    i = 31;
                    process.keyByte = bytes[1];
                } else if (bytes.length == 2 && bytes[0] == -122 && bytes[1] == 39) {
                    i = 32;
                } else if (bytes.length == 2 && bytes[0] == -122 && bytes[1] == 40) {
                    i = 33;
                } else if (bytes.length == 2 && bytes[0] == -122 && bytes[1] == 41) {
                    i = 34;
                } else if (bytes.length == 2 && bytes[0] == -122 && bytes[1] == 42) {
                    i = 35;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 102) {
                // Requests 102 to 107 each expect exactly 20 bytes and give the request number
                // plus 100. For example, 104 with 20 bytes gives 204, while 104 with 19 bytes
                // gives 21.
                if (bytes.length == 20) {
                    // buffer is replaced by a fresh copy of exactly bufferOffset bytes, discarding
                    // whatever an earlier read stored.
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 202;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 103) {
                if (bytes.length == 20) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 203;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 104) {
                if (bytes.length == 20) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 204;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 105) {
                if (bytes.length == 20) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 205;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 106) {
                if (bytes.length == 20) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 206;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 107) {
                if (bytes.length == 20) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 207;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 109) {
                // Request 109 expects 1 byte, 110 expects 6 and 112 expects 2, each again giving
                // the request number plus 100 on a match.
                if (bytes.length == 1) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 209;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 110) {
                if (bytes.length == 6) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 210;
                } else {
                    valid = false;
                    i = 21;
                }
            } else if (process.lastCharacteristic == 112) {
                if (bytes.length == 2) {
                    process.bufferOffset = bytes.length;
                    process.buffer = Arrays.copyOf(bytes, process.bufferOffset);
                    i = 212;
                } else {
                    valid = false;
                    i = 21;
                }
            } else {
                // Any other pending value, including a result code left by an earlier read, has no
                // expected response and ends as 21.
                i = 0;
                valid = false;
            }
            // Only valid decides what is stored, so the value of i on an invalid path never
            // reaches lastCharacteristic.
            if (!valid) {
                process.lastCharacteristic = 21;
            } else {
                process.lastCharacteristic = i;
            }
            // lastCharacteristic, buffer and keyByte are all written before the notify, so a woken
            // waiter sees the final values.
            synchronized (process.readLock) {
                process.readLock.notifyAll();
            }
            return;
        }
        process.lastCharacteristic = 11;
        synchronized (process.readLock) {
            process.readLock.notifyAll();
        }
    }
}
