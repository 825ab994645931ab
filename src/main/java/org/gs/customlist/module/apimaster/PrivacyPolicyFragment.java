/*
 * An activity, not a fragment, that shows a page in a WebView with a "Loading..." progress dialog
 * until the first page finishes. Link clicks load in the same WebView. A load error shows a toast
 * and an alert with the error description. The dialog is dismissed when loading finishes or when
 * the activity is destroyed, whichever comes first.
 */
package org.gs.customlist.module.apimaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.gs.customlist.R;

public class PrivacyPolicyFragment extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webview = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled so scripted pages can render.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        // Built once and reused, so each error replaces the previous title and message.
        final AlertDialog alertDialog = new AlertDialog.Builder(
                PrivacyPolicyFragment.this).create();

        // Shown before loading starts, so it covers the whole first load.
        progressDialog = ProgressDialog.show(PrivacyPolicyFragment.this, "Privacy Policy", "Loading...");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("Main", "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loading the URL in this view keeps navigation inside the
                // WebView instead of handing the link to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("Main", "Finished loading URL: " + url);
                // The page can finish after the activity starts closing. Skipping the dismiss then
                // avoids touching a window that is going away.
                if(!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();

                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                try {
                    Log.e("Main", "Error: " + description);
                    Toast.makeText(PrivacyPolicyFragment.this, "Oh no! " + description,
                            Toast.LENGTH_SHORT).show();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(description);
                    // The button only closes the dialog.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    // Showing a dialog on a finishing activity can throw
                    // WindowManager.BadTokenException, so the alert is shown only while the
                    // activity is alive.
                    if(!isFinishing()) {
                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                    }
                }catch(Exception ex)
                {

                }
            }
        });
        webview.loadUrl("");
    }

    @Override
    protected void onDestroy() {
        // Leaving before the page finishes closes the dialog with the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
