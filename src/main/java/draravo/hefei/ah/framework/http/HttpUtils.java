/*
 * Wraps a shared OkHttpClient for form POSTs, a multipart upload and a file download. Both post
 * overloads reject URLs that are empty or do not start with "http", and build a form body from the
 * parameter map. They optionally run the response through the IDecrypt set by setDecryptImpl, then
 * read errcode, errmsg and items from the JSON. The result goes to the caller on the main thread
 * through a Handler on the main Looper. Only errcode 1001 counts as success; any other code
 * reaches fail with errmsg.
 */
package draravo.hefei.ah.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import draravo.hefei.ah.framework.log.Logs;
import draravo.hefei.ah.framework.utils.AndroidUtils;
import draravo.hefei.ah.framework.utils.StringTools;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Created once in the static block and shared by every request, so all calls use one
     * connection pool and dispatcher.
     */
    private static OkHttpClient okHttpClient;
    private static Handler handler;
    private static IEncrypt iEncrypt;
    private static IDecrypt iDecrypt;

    static {
        okHttpClient = new OkHttpClient();
        // OkHttp runs callbacks on its own threads; posting through this main-Looper Handler lets
        // callers touch views in HttpCallBack and HttpCallBackData.
        handler = new Handler(Looper.getMainLooper());
    }

    public static void setEncryptImpl(IEncrypt iEncrypt) {
        HttpUtils.iEncrypt = iEncrypt;
    }

    /**
     * Set before posting; the decryptor is applied to every response body in both post overloads
     * before JSON parsing.
     */
    public static void setDecryptImpl(IDecrypt iDecrypt) {
        HttpUtils.iDecrypt = iDecrypt;
    }

    /**
     * 需要传入一个请求链接、params、一个异步的返回
     */
    public static void post(final Context context,String url, HashMap<String, Object> params, final HttpCallBack httpCallBack) {
        // A rejected URL returns silently, so the callback is never called at all.
        if (StringTools.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final Request request = getRequest(url, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBack == null)
                    return;
                // The failure message depends on AndroidUtils.isNetWork(context): true gives
                // "网络异常", false gives "请稍后再试".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (AndroidUtils.isNetWork(context)){
                                httpCallBack.fail("网络异常");
                            }else {
                                httpCallBack.fail("请稍后再试");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the OkHttp thread before the callback check, so the response
                // is consumed even when no callback is given.
                final String jsonStr = response.body().string();

                if (httpCallBack == null)
                    return;
                try {
                    String decryptJson = jsonStr;
                    if (iDecrypt != null) {
                        decryptJson = iDecrypt.decrypt(decryptJson);
                    }
                    JSONObject itemJson = new JSONObject(decryptJson);
                    // optString returns the items value as text, so an object or array arrives as
                    // its JSON string and a missing key as "".
                    final String callresult =itemJson.optString("items","");

                    // A missing errcode defaults to -1, which is not 1001 and therefore reaches
                    // fail.
                    final int code = itemJson.optInt("errcode", -1);

                    final String msg = itemJson.optString("errmsg", "");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (code == 1001) {
                                    httpCallBack.success(callresult);
                                } else {
                                    httpCallBack.fail(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                httpCallBack.fail("请稍后再试");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 需要传入一个请求链接、params、一个异步的返回
     */
    public static void post(final Context context, final String url, HashMap<String, Object> params, final HttpCallBackData httpCallBack) {
        // Same URL check, request building and threading as the other post; this overload
        // normalizes items into a JSON object before passing it on.
        if (StringTools.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final Request request = getRequest(url, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBack == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (AndroidUtils.isNetWork(context)){
                                // The flag passed to fail is the isNetWork result;
                                // HttpCallBackData turns true into code -1 with "网络异常".
                                httpCallBack.fail(true,"网络异常");
                            }else {
                                httpCallBack.fail(false,"请稍后再试");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonStr = response.body().string();
                if (httpCallBack == null)
                    return;
                try {
                    String decryptJson = jsonStr;
                    if (iDecrypt != null) {
                        decryptJson = iDecrypt.decrypt(decryptJson);
                    }
                    JSONObject itemJson = new JSONObject(decryptJson);
                    JSONObject callResultJson;
                    String items = itemJson.optString("items", "");
                    // Normalizes items so HttpCallBackData can always parse an object: an array
                    // [1,2] becomes {"data":[1,2]}, an object is passed as is, and a missing,
                    // empty or literal "null" value becomes {}.
                    if (!"null".equals(items) && StringTools.isNotEmpty(items)) {
                        if (items.startsWith("[")) {
                            JSONArray json = itemJson.getJSONArray("items");
                            callResultJson = new JSONObject();

                            callResultJson.put("data", json);
                        } else {
                            // A plain string or number here makes getJSONObject throw, which the
                            // catch below turns into a failure.
                            callResultJson = itemJson.getJSONObject("items");
                        }
                    } else {
                        callResultJson = new JSONObject();
                    }
                    final String callResult = callResultJson.toString();
                    final int code = itemJson.optInt("errcode", -1);
                    final String msg = itemJson.optString("errmsg", "");
                    // Passes the URL and the normalized result to Logs.d for each response that
                    // parses.
                    Logs.d("HttpUtils",url+"======>"+callResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (code == 1001) {
                                    httpCallBack.success(callResult);
                                } else {
                                    httpCallBack.fail(false, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // This catch covers any exception, including those from iDecrypt, and reports
                    // fail(false, "请稍后再试") on the main thread.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.fail(false, "请稍后再试");
                        }
                    });
                }

            }
        });
    }

    /**
     * Builds a POST with a url-encoded form body; each value is sent as its toString().
     */
    private static Request getRequest(String url, HashMap<String, Object> params) {
        //发送请求的封装
        Request.Builder builder = new Request.Builder().url(url);

        //post方法传输
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // A null value throws here; the catch ends the loop, so the request is still
                    // sent, but only with the entries added before it, in HashMap iteration order.
                    bodyBuilder.add(entry.getKey(), entry.getValue().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.post(bodyBuilder.build());
        return builder.build();
    }

    //post方法上传文件
    public static void uploadFile(String url, String sourceFile) {
        // Sends the file as a multipart form part named "file" with media type text/html. There is
        // no callback: the response body is printed to standard output and failures are only
        // printed.
        File file = new File(sourceFile);
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("text/html"), file);
        //以表单文件字段上传到服务器
        multiBuilder.addFormDataPart("file", file.getName(), fileBody);
        RequestBody requestBody = multiBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            //异步请求
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                System.out.println("返回的是服务器文件在服务器上的完整路径：" + response.body().string());
            }

        });
    }


    //下载文件
    public void  downloadFile(String url, final String path) {
        // GET request whose body is streamed to path in 1024-byte chunks; errors are not reported
        // to the caller.
        final Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FileOutputStream fos = new FileOutputStream(new File(path));
                InputStream is = response.body().byteStream();
                try {
                    byte[] arr = new byte[1024];
                    int offset;
                    // read returns -1 at end of stream; only the bytes read in each pass are
                    // written.
                    while ((offset = is.read(arr)) != -1) {
                        fos.write(arr, 0, offset);
                    }
                } finally {
                    // finally closes both streams even when a read or write fails; the exception
                    // still propagates to OkHttp.
                    is.close();
                    fos.close();
                }
            }
        });
    }
}
