/*
 * Displays the page whose address arrives in the "URL" intent extra, under the title from "TITLE",
 * with JavaScript, DOM storage, zoom, file access and geolocation switched on. After each page
 * finishes loading, injected JavaScript hides the page's top bar. Payment-scheme links, tel: links
 * and one map directions prefix are handed to outside apps instead of being loaded here.
 * JavaScript alerts appear as native dialogs.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.framework.utils.StringTools;

public class WebViewActivity extends BaseActivity {
    private WebView webView;


    @Override
    public int getResLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(View content) {
        webView = (WebView) content.findViewById(R.id.activity_webview);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("URL");
        title_mid.setText(getIntent().getStringExtra("TITLE"));
        initLeftBackEvent();
        // Replaces the back button's image with a close icon while keeping the back handler set up
        // by initLeftBackEvent.
        title_left.setBackgroundResource(R.mipmap.close_icon);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新的窗口
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setUseWideViewPort(true); // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.supportMultipleWindows(); //多窗口
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//设置webView字体的大小。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);//该属性表示无论原始网页有多宽，都把它放在一个屏幕内显示。
        webSettings.setLoadWithOverviewMode(true);//该属性表示如果网页的宽度超出屏幕宽度就将图片等比例缩小等比例，之后再加载显示。
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setGeolocationEnabled(true);
        // With a null or empty URL nothing is loaded and the view stays blank.
        if (StringTools.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Defines a page function that hides and then removes the first element with class
                // "shtop", and the second call runs it; on a page with no such element the script
                // stops with an error inside the page and nothing is hidden.
                view.loadUrl("javascript:function hideOther() {document.getElementsByTagName('body')[0].innerHTML;document.getElementsByClassName('shtop')[0].style.display='none';document.getElementsByClassName('shtop')[0].remove();}");
                //加载完成后，隐藏页面顶部栏
                view.loadUrl("javascript:hideOther();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the address itself; this branch
                // hands the payment link to whichever app handles the scheme and shows a toast if
                // none is installed.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not start
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;

                } else if (url.startsWith("http://api.map.baidu.com/direction?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Any other address is loaded by the WebView as usual.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Sets the activity's own title from the page title; title_mid, which shows the
                // intent's title, is not changed.
                WebViewActivity.this.setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, final String url, final String message, JsResult result) {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(WebViewActivity.this).setTitle("找帮工温馨提示").setMessage(message)
                                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });
                result.confirm();
                return true;
            }
        });

    }

    @Override
    public void initAction() {

    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }
}
