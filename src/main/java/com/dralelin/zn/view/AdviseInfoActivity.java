/*
 * Displays one article's title and HTML body. onCreate reads informationId from the launching
 * intent and asks the controller to fetch the article. The controller answers through MyHandler:
 * what 0 carries an error text to toast, and what 1 carries a JSON object that setContent renders.
 */
package com.dralelin.zn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.sl.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdviseInfoActivity extends BaseActivity {

	@InjectView(R.id.advisetitle) TextView advisetitle;
	@InjectView(R.id.web_content) WebView web_content;
	MyHandler handler = new MyHandler(this);
	String informationId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctoradvised);
		ButterKnife.inject(this);
		addActionBar(R.string.advise_title, R.drawable.actionbar_image, R.drawable.back);
		Intent intent=getIntent();
		informationId = intent.getStringExtra("informationId");
		dralelinZNController = new DralelinZNController(this, handler);
		dralelinZNController.getArticleInfo(informationId);
		
	}

	private void setContent(JSONObject json) {
		try {
			JSONObject obj = json.getJSONObject("informationDetail");
			advisetitle.setText(obj.getString("title"));
			
			String tmp = obj.getString("content");
			// Each replace acts on every occurrence anywhere in the HTML, not just on attribute
			// values. It removes font-size styling and gives every image a fixed 110 by 90
			// left-floating style.
			tmp = tmp.replace("font-size", "");
			tmp = tmp.replace("<img", "<img style=\"width: 110px; padding-right: 15px; float: left; height: 90px\" ");
			tmp = tmp.replace("318px", "90px");
			tmp = tmp.replace("410", "100");
			// With a null base URL, relative links and image paths in the content have nothing to
			// resolve against.
			web_content.loadDataWithBaseURL(null, tmp, "text/html", "utf8", null);
			
		} catch (Exception e) {
			// If a key is missing, the error is only logged; the title may already be shown if
			// content is the missing key.
			e.printStackTrace();
		}
		
	}
	private static class MyHandler extends Handler {
		/**
		 * The activity is held weakly so queued messages do not keep a closed screen in memory.
		 */
		private final WeakReference<AdviseInfoActivity> mActivity;

		public MyHandler(AdviseInfoActivity activity) {
			mActivity = new WeakReference<AdviseInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String errorInfo = (String) msg.obj;
				mActivity.get().toast(errorInfo);
				break;
			case 1:
				mActivity.get().setContent((JSONObject)msg.obj);
				break;
			default:
				break;
			}
		}

	}
}
