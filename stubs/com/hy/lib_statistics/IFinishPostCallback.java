/* Part of the event-log SDK stand-in: what the SDK reports back. */
package com.hy.lib_statistics;

public interface IFinishPostCallback {
    void onInitResult(boolean isAscribed, String msg);

    void onPostSuccess(String post, long time);

    void onAdConfigChange(String value);
}
