/*
 * Drives a registration screen that takes an email-style account, a password entered twice and a
 * verification code, checks them locally, then makes two chained requests. The register button
 * runs the checks; if they pass, a temporary token is requested for the trimmed email, and on a
 * 200 reply its token and secret are set on mHttpClient before the register call is sent. The
 * progress dialog opens when the token request starts and closes on either request's failure or on
 * the register reply. Tapping the code image, and any failed registration, calls
 * getVerificationURL, which shows the image spinner and hides the code image.
 */
package com.sylato;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.base.BaseActivity;
import com.sylato.http.HttpClient;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegsiterActivity extends BaseActivity implements View.OnClickListener{
	private ImageLoader mImageLoader;
	//DisplayImageOptions是用于设置图片显示的类
    private DisplayImageOptions mOptions;
    private ImageView mImgValidCode;
    private ProgressBar mImgProgressBar;
    private EditText mEdtRegUserName;
    private EditText mEdtRegPassword;
    private EditText mEdtRegRePassword;
    private EditText mEdtValidCode;
    private HttpClient mHttpClient;
    /**
     * Passed as it stands into the register request together with the typed fields.
     */
    protected String mAuthid;
	private MyProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regisiter);
		setTitle(R.string.ZhuCe);
		Button regButton = (Button)findViewById(R.id.regButton); 
		regButton.setOnClickListener(this);
		mImageLoader = ImageLoader.getInstance();
		// Images shown with these options are cached in memory.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.build();
		
		mImgValidCode = (ImageView)findViewById(R.id.imgValidCode);
		mImgValidCode.setOnClickListener(this);
		
		mImgProgressBar = (ProgressBar)findViewById(R.id.imgProgressBar);
		mEdtRegUserName = (EditText)findViewById(R.id.reg_username);
		mEdtRegPassword = (EditText)findViewById(R.id.reg_password);
		mEdtRegRePassword = (EditText)findViewById(R.id.reg_repassword);
		mEdtValidCode = (EditText)findViewById(R.id.edtValidCode);
		
		mProgressBar = new MyProgressBar(this);
		
		// This client keeps the token set in registerUser, while the token request uses its own
		// separate client.
		mHttpClient = new HttpClient();
		// Puts the code image area into its loading state as soon as the screen opens.
		getVerificationURL();
		
	}
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imgValidCode:
				getVerificationURL();
				break;
			case R.id.regButton:
				startDoRegister();
				break;
		}
		
	}	
	                         
	private void startDoRegister() {
		if(passVaildCheck()){
			requestTemporaryTokenAndRegister();
		}
	}
	
	private boolean passVaildCheck() {
		boolean valid = false;
		String accountString = mEdtRegUserName.getText().toString();
		String passString = mEdtRegPassword.getText().toString();
		String rePassString = mEdtRegRePassword.getText().toString();
		String verification_code = mEdtValidCode.getText().toString();
		// Checks run on the raw text, while the requests later send trimmed values.
		if (accountString != null && !accountString.equals("")) {
			if(accountString.length()>20){
				getHelper().showMessage(R.string.ZhangHuZhangDuGuoZhang1_20W);
			}else if(!validateEmail(accountString)){
				getHelper().showMessage(R.string.ZhangHuGeShiCuoWu);
			}else if (passString != null && !passString.equals("")) {
				// Accepted lengths are 6 to 24 characters inclusive.
				if (passString.length() < 6 || passString.length() > 24) {
					getHelper().showMessage(R.string.MiMaZhangDuCuoWu6_24W);
				} else if (rePassString != null && !rePassString.equals("")) {

					if (!passString.equals(rePassString)) {
						getHelper().showMessage(R.string.QueRenMiMaYuMiMBF);							
					} else if (verification_code != null && verification_code.length() > 0) {
						valid = true;
					} else {
						getHelper().showMessage(R.string.QingShuRuYanZhengMa);
					}
				} else {
					getHelper().showMessage(R.string.QueRenMiMaBuKeWK);
				}
			} else {
				getHelper().showMessage(R.string.MiMaBuKeWeiKong);
			}
		} else {
			getHelper().showMessage(R.string.ZhangHuBuKeWeiKong);
		}
		return valid;
	}
	
	
	private void requestTemporaryTokenAndRegister() {
		HttpClient client = new HttpClient();
		String email = mEdtRegUserName.getText().toString().trim();
		client.requestTemporaryToken(email, new JsonHttpResponseHandler(){
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			};

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// Only a 200 status goes on to registration, and the progress dialog stays open
				// through the second request.
				if (statusCode == 200) {
					String token = response.optString("Token");
					String tokenSecret = response.optString("Token_secret");
					registerUser(token, tokenSecret);
				}
			};

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				e.printStackTrace();
				mProgressBar.dismiss();
				getHelper().showMessage(R.string.ZhuCeShiBai);
			};

		});		
	}
	
	private void getVerificationURL() {
		mImgProgressBar.setVisibility(View.VISIBLE);
	    mImgValidCode.setVisibility(View.GONE);
	}
	
	protected void registerUser(String token, String tokenSecret) {
		// The token must be set before regsiterUser is called so the register request is sent with
		// it.
		mHttpClient.setToken(token, tokenSecret);
		String email = mEdtRegUserName.getText().toString().trim();
		String password = mEdtRegPassword.getText().toString().trim();
		String validCode = mEdtValidCode.getText().toString().trim();
		mHttpClient.regsiterUser(email, password, validCode, mAuthid, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				mProgressBar.dismiss();
				LogHelper.d("url", "return:"+response.toString());
			    String result =response.toString();
			    if (result != null) {
					boolean state = response.optBoolean("state");
					// reason 112 means the registration succeeded
					if (state && response.optInt("reason") == 112) {
						getHelper().showMessage(R.string.ZhuCeChengGong);
						RegsiterActivity.this.finish();
					} else {
						String  text = getResources().getString(R.string.ZhuCeShiBai);
						getHelper().showMessage(text);
						// Resets the code image and clears the typed code so that a new code has
						// to be entered before retrying.
						getVerificationURL();
						LogHelper.d("url", "return:"+result);
						mEdtValidCode.setText("");
					}
				}
				
			};
			
			// This overload receives the HTTP status code as well, and it dismisses the dialog and
			// resets the code image the same way the failed-reply branch does.
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				mProgressBar.dismiss();
				getVerificationURL();
				getHelper().showMessage(R.string.ZhuCeShiBai);
			}
		});
	}
	
	private boolean validateEmail(String mail){
			boolean result = false;
			  if(TextUtils.isEmpty(mail))
				  return false;
			  String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			  Pattern regex = Pattern.compile(check);
			  Matcher matcher = regex.matcher(mail);
			  result = matcher.matches();
			  return result;
		 }
}
