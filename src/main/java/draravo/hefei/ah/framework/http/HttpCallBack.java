/*
 * Result callback of HttpUtils.post, given the raw items string or an error message.
 */
package draravo.hefei.ah.framework.http;

public abstract class HttpCallBack {
    public abstract void success(String jsonStringData);
    public abstract void fail(String msg);
}
