/*
 * Shows a full-screen dialog with a WebView and a close button. The page address is a fixed site
 * prefix plus the host activity's app_url_to_like intent extra. The close button cancels the
 * dialog. Cancelling reports onCancelled to FacebookShare.instance when that instance exists, then
 * finishes the host activity.
 */
package game;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obralin.gameframework.facebook.FacebookShare;

public class LikeDialogFragment extends AppDialogFragment implements View.OnClickListener{
	
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static LikeDialogFragment instance;
	public static  LikeDialogFragment getInstance ()
	{
		if(instance == null)
			instance = new LikeDialogFragment();
		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View V = inflater.inflate(AppResources.Layouts.dialog_like_page, null);
		V.findViewById(AppResources.Ids.bt_close_dialog_like_page).setOnClickListener(this);
		// The web view itself is passed in. loadLikePage looks it up again by the same id, which
		// works because findViewById matches the view itself when its id is equal.
		loadLikePage(V.findViewById(AppResources.Ids.web_view_dialog_like_page));
		return V;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(FacebookShare.instance!=null)
			FacebookShare.instance.onCancelled("");
		getActivity().finish();
		super.onCancel(dialog);
	}
	@SuppressLint("SetJavaScriptEnabled") private void loadLikePage(View V)
	{
		WebView webView = (WebView)V.findViewById(AppResources.Ids.web_view_dialog_like_page);
	    webView.clearView();
	    webView.setWebViewClient(new WebViewClient(){
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    });
	    WebSettings webSetting = webView.getSettings();
	    webSetting.setJavaScriptEnabled(true);
	    webView.loadUrl("https://www.facebook.com/"+getActivity().getIntent().getStringExtra("app_url_to_like")); 
	}
	@Override
	public void onClick(View v) {
		if(AppResources.Ids.bt_close_dialog_like_page==v.getId()){
			// Uses cancel rather than dismiss so that onCancel runs, the cancellation is reported
			// and the activity closes.
			getDialog().cancel();
		}
	}
	
}
