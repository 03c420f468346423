/*
 * Shows one urine test report. init reads the report id and type from the intent, binds the views
 * and creates the controller, and onCreate then asks the controller for that report. The
 * controller answers through MyHandler, which passes code 13 to showDetail and code 12 to
 * showError. showDetail fills the time, state, doctor and advice fields, and for each of eleven
 * test items it sets a value and a normal/abnormal label through settext. Both reply paths end the
 * pull-to-refresh indicator.
 */
package com.dralelin.zn.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.SingleDetail;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.DateUtil;

import java.lang.ref.WeakReference;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class SingleReportUrineActivity extends BaseActivity{

	private String id;
	private String reportType;
	DralelinZNController mController;
	MyHandler handler = new MyHandler(this);
	public PullToRefreshLayout mPullToRefreshLayout;
	
	TextView tv_wbc,tv_wbc_flag;
	TextView tv_uro,tv_uro_flag;
	TextView tv_pro,tv_pro_flag;
	TextView tv_ph,tv_ph_flag;
	TextView tv_bld,tv_bld_flag;
	TextView tv_sg,tv_sg_flag;
	TextView tv_ket,tv_ket_flag;
	TextView tv_bil,tv_bil_flag;
	TextView tv_glu,tv_glu_flag;
	TextView tv_vc,tv_vc_flag;
	TextView tv_nit,tv_nit_flag;
	TextView tv_time,tv_urine_state,tv_doctor_name,tv_advise;
	
	View v_default;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_urine_layout);
		init();
		// Must follow init, which creates mController; the result arrives later as a message on
		// handler, not as a return value.
		mController.singleDetail(getCurrentUserId(), id, reportType);	
	
	}
	
	private void init(){
		id = getIntent().getStringExtra("id");
		reportType = getIntent().getStringExtra("reportType");
		addActionBar(R.string.report_title, R.drawable.actionbar_image,
		R.drawable.back);
		
		tv_wbc = (TextView)findViewById(R.id.tv_wbc);
		tv_wbc_flag = (TextView)findViewById(R.id.tv_wbc_flag);
		tv_uro = (TextView)findViewById(R.id.tv_uro);
		tv_uro_flag = (TextView)findViewById(R.id.tv_uro_flag);
		tv_pro= (TextView)findViewById(R.id.tv_pro);
		tv_pro_flag = (TextView)findViewById(R.id.tv_pro_flag);
		tv_ph= (TextView)findViewById(R.id.tv_ph);
		tv_ph_flag = (TextView)findViewById(R.id.tv_ph_flag);
		tv_bld= (TextView)findViewById(R.id.tv_bld);
		tv_bld_flag = (TextView)findViewById(R.id.tv_bld_flag);
		tv_sg= (TextView)findViewById(R.id.tv_sg);
		tv_sg_flag = (TextView)findViewById(R.id.tv_sg_flag);
		tv_ket= (TextView)findViewById(R.id.tv_ket);
		tv_ket_flag = (TextView)findViewById(R.id.tv_ket_flag);
		tv_bil= (TextView)findViewById(R.id.tv_bil);
		tv_bil_flag = (TextView)findViewById(R.id.tv_bil_flag);
		tv_glu= (TextView)findViewById(R.id.tv_glu);
		tv_glu_flag = (TextView)findViewById(R.id.tv_glu_flag);
		tv_vc= (TextView)findViewById(R.id.tv_vc);
		tv_vc_flag = (TextView)findViewById(R.id.tv_vc_flag);
		tv_nit = (TextView)findViewById(R.id.tv_nit);
		tv_nit_flag = (TextView)findViewById(R.id.tv_nit_flag);
		
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_urine_state = (TextView)findViewById(R.id.tv_urine_state);
		tv_doctor_name = (TextView)findViewById(R.id.tv_doctor_name);
		tv_advise = (TextView)findViewById(R.id.tv_advise);
		v_default = findViewById(R.id.v_default);
		
		mController = new DralelinZNController(this, handler);
		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh_view);
		setActionBarPullToRefresh(mPullToRefreshLayout);
	}
	
	 /**
	  * Expects msg.obj to be a SingleDetail; the refresh indicator is stopped before any field is
	  * filled.
	  */
	 public void showDetail(Message msg){
		mPullToRefreshLayout.setRefreshComplete();
		SingleDetail single = (SingleDetail)msg.obj;
		tv_time.setText(dateTrans(single.getDateTime()));
		tv_urine_state.setText(single.getState());
		tv_doctor_name.setText(single.getDoctorName());
		tv_advise.setText(single.getContent());
		settext(tv_uro, tv_uro_flag, single.getUro(), single.getUroFlag());
		settext(tv_pro, tv_pro_flag, single.getPro(), single.getProFlag());
		settext(tv_ph, tv_ph_flag, single.getPh(), single.getPhFlag());
		settext(tv_bld, tv_bld_flag, single.getBld(), single.getBldFlag());
		settext(tv_sg, tv_sg_flag, single.getSg(), single.getSgFlag());
		settext(tv_ket, tv_ket_flag, single.getKet(), single.getKetFlag());
		settext(tv_bil, tv_bil_flag, single.getBil(), single.getBilFlag());
		settext(tv_glu, tv_glu_flag, single.getGlu(), single.getGluFlag());
		settext(tv_vc, tv_vc_flag, single.getVc(), single.getVcFlag());
		settext(tv_nit, tv_nit_flag, single.getNit(), single.getNitFlag());
		settext(tv_wbc, tv_wbc_flag, single.getWbc(), single.getWbcFlag());
		
	}
	
	 
	 /**
	  * The flag must be a decimal integer string, since Integer.valueOf throws otherwise; for
	  * example "1" gives the label 正常 in the layout's style, while "2" gives 异常 with white text
	  * and the height_icon background.
	  */
	 private void settext(TextView view,TextView tv_flag, String text, String state){
		 
		 view.setText(text);
		 tv_flag.setText(getTextByFlag(tv_flag, Integer.valueOf(state)));
		 setBackgroundByFlag(tv_flag, Integer.valueOf(state));	
	 }
	 
	 
	 /**
	  * Only a non-1 state changes the background, so a normal item keeps whatever the layout set.
	  */
	 private void setBackgroundByFlag(TextView view , int state){
		 if(state!=1){
			 view.setBackgroundResource(R.drawable.height_icon);
		 }
	 }
	 
 /**
  * Besides choosing the label, this sets the flag view's text color to white for any value other
  * than 1, so it changes styling as well as returning text.
  */
 private String getTextByFlag(TextView view ,int flag){
		 
		String text ="";
		if(flag==1){
			text = "正常";
		}else{
			view.setTextColor(getResources().getColor(R.color.white));
			text ="异常";
		}
		return text;
 }
	
	
	 /**
	  * Only stops the refresh indicator; the fields keep what they already showed.
	  */
	 public void showError(Message msg){
		mPullToRefreshLayout.setRefreshComplete();		
		
	}
	 
	 /**
	  * Values longer than 17 characters go to DateUtil for the yyyy-MM-dd HH:mm form; for example
	  * a 19-character value is reformatted, while a 16-character one is shown unchanged.
	  */
	 private String dateTrans(String dateStr){
		 if(dateStr.length()>17){
			 return  DateUtil.getStringByFormat(dateStr, "yyyy-MM-dd HH:mm");
		 }else{
			 return dateStr;
		 }
		 
	 }
	 
	 /**
	  * Static and holding only a weak reference, so queued messages do not keep a finished
	  * activity in memory.
	  */
	 private static class MyHandler extends Handler {

	        private final WeakReference<SingleReportUrineActivity> mActivity;

	        public MyHandler(SingleReportUrineActivity activity) {
	            mActivity = new WeakReference<SingleReportUrineActivity>(activity);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            SingleReportUrineActivity activity = mActivity.get();
	            // the activity may already have been collected
	            if (activity == null) {
	            	return;
	            }
	            // Codes other than 13 and 12 are ignored.
	            switch (msg.what) {
	                case 13:
	                	activity.showDetail(msg);
	                	break;
	                case 12:
	                	activity.showError(msg);
	                	break;
	            }

	        }

	    }
}
