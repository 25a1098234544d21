/*
 * Callback that turns a success payload into an object of type T with Gson and maps failures to an
 * error code and message for subclasses.
 */
package draravo.hefei.ah.framework.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import draravo.hefei.ah.framework.utils.StringTools;

public abstract class HttpCallBackData<T> {
    private Class<T> classT;
    public HttpCallBackData(Class<T>classT){
        this.classT=classT;
    }
    public void success(String jsonStringData){
        try {
            // An empty payload reaches success as null; a Gson parse error becomes fail(false,
            // "请稍后再试"), while other exceptions are only printed.
            if (!StringTools.isEmpty(jsonStringData)) {

                Gson gson = new Gson();
                T data = gson.fromJson(jsonStringData, classT);

                success(data);
            }else{
                success((T) null);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (e instanceof JsonParseException) {
                fail(false, "请稍后再试");
            }
        }
    }
    public void fail(boolean isNetWorkDown,String msg){
        try {
            if (StringTools.isNotEmpty(msg)) {
                // A non-empty message with isNetWorkDown set becomes code -1 with "网络异常"; every
                // other case passes the message through with code 0.
                if (isNetWorkDown) {
                    fail(-1, "网络异常");
                } else {
                    fail(0, msg);
                }
            } else {
                fail(0, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public abstract void success(T data);
    public abstract void fail(int errcode,String msg);
}
