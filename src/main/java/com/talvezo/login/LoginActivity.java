/*
 * Decides at launch whether to skip login: the saved details are loaded into Utils, and a
 * non-empty user id opens MainActivity at once. Otherwise the form checks its two fields and the
 * network, and then loginRequest posts them to the backend's login path off the main thread.
 * parseJSONResponse saves the reply's "content" object on success, so the next launch skips the
 * form. Any failure ends in an error dialog and leaves the form open.
 */
package com.talvezo.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.talvezo.MainActivity;
import com.talvezo.R;
import com.talvezo.Utils;
import com.talvezo.https.DataLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: opens MainActivity at once for a saved user, else logs the member in.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etMobileNo, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getUserDetail(LoginActivity.this);
        // The return is required: once openMain has finished this activity, the form must not be
        // set up or its views looked up.
        if (!TextUtils.isEmpty(Utils.userId)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);

        etMobileNo = (EditText) findViewById(R.id.etMobileNo);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, so an empty mobile number is reported even when
                // the password is empty too, and the network is tested only once both fields are
                // filled.
                if (etMobileNo.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter the Mobile Number.", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter the Password.", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(LoginActivity.this)) {
                    new loginRequest().execute(Utils.API_PATH + "login");
                } else {
                    Utils.showErrorDialog(LoginActivity.this, Utils.internetErrorTitle, Utils.internetErrorMessage);
                }
            }
        });
    }

    /**
     * finish takes the login screen off the back stack, so Back from the main screen does not
     * return to it.
     */
    private void openMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private void parseJSONResponse(String responseString) {
        try {
            JSONObject responseObj = new JSONObject(responseString);
            // A reply such as {"status":"fail","message":"Wrong password"} shows that message. A
            // missing status, message or content key, or text that is not JSON, lands in the catch
            // below.
            if (responseObj.getString("status").equals("success")) {
                Utils.setUserDetail(LoginActivity.this, responseObj.getJSONObject("content"));
                openMain();
            } else {
                Utils.showErrorDialog(LoginActivity.this, "Response From Server", responseObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showErrorDialog(LoginActivity.this, Utils.exceptionErrorTitle, Utils.exceptionErrorMessage);
        }
    }

    private class loginRequest extends AsyncTask<String, Void, Boolean> {
        private Dialog progressDialog;
        private String responseString;
        /**
         * These are read when the task is created on the main thread, so the background step never
         * touches the views.
         */
        private String mobile_no = etMobileNo.getText().toString();
        private String password = etPassword.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // The user can dismiss the spinner only when Utils.isDialogCancelable is set.
            progressDialog.setCancelable(Utils.isDialogCancelable);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
                nameValuePair.add(new BasicNameValuePair("mobile_no", mobile_no));
                nameValuePair.add(new BasicNameValuePair("password", password));

                // params[0] is the full URL, the backend root plus "login".
                HttpResponse httpResponse = new DataLoader().secureLoadData(params[0], nameValuePair);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Returns true only when the reply has a body; an HTTP error status with a body
                // still counts, and parseJSONResponse judges it.
                if (httpEntity != null) {
                    responseString = EntityUtils.toString(httpEntity);
                    return true;
                }
            } catch (Exception e) {
                // Any exception, including a network failure, reports false, which the user sees
                // as the no-connection dialog.
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                parseJSONResponse(responseString);
            } else {
                Utils.showErrorDialog(LoginActivity.this, Utils.internetErrorTitle, Utils.internetErrorMessage);
            }
        }
    }
}
