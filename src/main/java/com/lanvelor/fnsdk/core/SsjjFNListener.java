package com.lanvelor.fnsdk.core;

/**
 * Answer of {@link SsjjFNSDK#invoke}: code 0 where the function was done, else another code and a
 * message.
 */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams data);
}
