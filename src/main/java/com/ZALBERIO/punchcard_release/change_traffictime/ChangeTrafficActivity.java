/*
 * Opens a web form for a change request in a WebView and closes itself once the page reports
 * success. The page address is built from the token and rel extras of the starting intent. The
 * page reports its outcome by navigating to a URL in the custom mrp scheme that carries resultcode
 * and message. Both shouldOverrideUrlLoading overloads catch that URL before it loads: a code of 0
 * finishes the activity, and any other code shows the message as a toast. The same result can also
 * arrive as a new intent, whose data URI checkClose parses the same way.
 */
package com.ZALBERIO.punchcard_release.change_traffictime;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.R;

import java.util.List;

public class ChangeTrafficActivity extends AppCompatActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_traffic);
        webView = findViewById(R.id.webview);

         // The starting intent must carry extras, because getExtras returns null otherwise and the
         // next line would throw. Token and rel are concatenated into the query string as given,
         // without URL encoding.
         Bundle bundle = getIntent().getExtras();
        String token = bundle.getString("token");
        String rel = bundle.getString("rel");
        String url = "https://www.timeclock.example/other/webviewchangerequest?code=" + token +"&encrelid="+ rel;

        // JavaScript and DOM storage are switched on so the page script can run and can navigate
        // to the result URL.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Each dialog callback only delegates to the WebChromeClient default, so alerts, confirms
        // and prompts behave as if none were overridden.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // This overload reads the result by slicing the raw URL string, so the message is not
            // URL-decoded.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    if (url.startsWith("mrp://punchcard/requestReport?")) {
                        // For a URL ending in ?resultcode=2&message=Busy, the text between ? and
                        // &message= is resultcode=2, which becomes 2, and the message is
                        // everything after the nine characters of &message=, here Busy.
                        String resultcode = url.substring(url.indexOf("?") + 1, url.indexOf("&message=")).replace("resultcode=", "");
                        String messagereturn = url.substring(url.indexOf("&message=") + 9);

                        if (resultcode.equals("0")) {
                            //success
                          //به اینجا که میرسه یعنی ثبت با موفقیت انجام شده و باید اکتیویتی بسته بشه
                            finish();
                        } else {
                            //error

                            Toast.makeText(ChangeTrafficActivity.this, messagereturn, Toast.LENGTH_LONG).show();
                        }
                        // handled here, so the WebView does not try to load the custom scheme
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    // If slicing throws, for example when &message= is absent and indexOf returns
                    // -1, any mrp: URL is still consumed so the WebView never tries to load it,
                    // and other URLs load normally.
                    return url.startsWith("mrp:");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();

                try {
                    // The match uses contains rather than equality, so any scheme, host and path
                    // that merely include these words count as a result URL.
                    boolean hasprefixreport = uri.getScheme().contains("mrp")
                            && uri.getHost().contains("punchcard")
                            && uri.getPath().contains("requestReport");
                    if (hasprefixreport) {

                        // getQueryParameters returns decoded values, and get(0) throws when a
                        // parameter is missing, which sends control to the catch below.
                        List<String> pq_resultcode = uri.getQueryParameters("resultcode");
                        String resultcode = pq_resultcode.get(0).replace("resultcode=", "");

                        List<String> pq_message = uri.getQueryParameters("message");
                        String messagereturn = pq_message.get(0).replace("&message=", "");

                        if (resultcode.equals("0")) {
                            //success
                            //به اینجا که میرسه یعنی ثبت با موفقیت انجام شده و باید اکتیویتی بسته بشه
                            finish();
                        }

                        // Unlike the string overload, this shows the message both after a success
                        // and after a failure.
                        Toast.makeText(ChangeTrafficActivity.this, messagereturn, Toast.LENGTH_LONG).show();
                        // handled here, so the WebView does not try to load the custom scheme
                        return true;
                    }


                    return super.shouldOverrideUrlLoading(view, request);
                } catch (Exception e) {
                    // Returns true only when the scheme is exactly mrp, so a malformed result URL
                    // is swallowed rather than loaded.
                    return uri.getScheme().equals("mrp");
                }

            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            // The body is empty, so a load error shows nothing to the user and leaves the WebView
            // as it is.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


        });


        webView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result delivered by relaunching this activity with a data URI is handled here instead
        // of in the WebView.
        checkClose(intent);
    }

    /**
     * getQueryParameter decodes values, and the intent must carry a data URI that has a
     * resultcode. For example, resultcode=0 closes the activity, and resultcode=3&message=Denied
     * shows Denied.
     */
    private void checkClose(Intent intent) {
        Uri data = intent.getData();

        String scheme = data.getScheme();
        String path = data.getPath();
        String resultcode = data.getQueryParameter("resultcode");
        String messagereturn = data.getQueryParameter("message");

        if (resultcode.equals("0")) {
            //success
            //به اینجا که میرسه یعنی ثبت با موفقیت انجام شده و باید اکتیویتی بسته بشه
            finish();
        } else {
            //error

            Toast.makeText(ChangeTrafficActivity.this, messagereturn, Toast.LENGTH_LONG).show();
        }


    }


}
