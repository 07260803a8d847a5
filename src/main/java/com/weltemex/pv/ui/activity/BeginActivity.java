/*
 * Hosts the main screen: four bottom tabs switch one content container between four fragments,
 * keeping the title text and the selected tab in step. On creation it sends a warning-count
 * request tagged 0, and onJsonResponse turns the reply into a badge number. Two broadcast actions
 * then lower that badge by one or clear it. The fragments are built once in initView, and
 * setFragment adds each to the container the first time it is chosen and only hides or shows it
 * after that. Pressing back twice within three seconds ends the process.
 */
package com.weltemex.pv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.pv.R;
import com.weltemex.pv.net.service.QueryWarningCountService;
import com.weltemex.pv.ui.fragment.BaseFragment;
import com.weltemex.pv.ui.fragment.ConsumptionFragment;
import com.weltemex.pv.ui.fragment.EnterpriseCenter;
import com.weltemex.pv.ui.fragment.HomeFragment;
import com.weltemex.pv.ui.fragment.WarnFragment;
import com.weltemex.pv.util.FragmentFactory;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * android.app.Activity 首页
 * 
 */
public class BeginActivity extends BaseActivity {
	/**
	 * Bottom tab buttons, mapped to indexes 0 to 3 in bottomMap.
	 */
	private LinearLayout mHomebtn, mPowerAsbtn, mEnergyWarningbtn,
			mComCenterbtn;
	/**
	 * hasReadTv is shown only on the warning tab, and tapping it marks every warning in
	 * warnFragment.
	 */
	private TextView titleTv, hasReadTv, badgeText, detailData;
	private HomeFragment homeFragment;
	private ConsumptionFragment consumptionFragment;
	private WarnFragment warnFragment;
	private EnterpriseCenter enterpriseCenter;
	private ReceiveBroadCast receiveBroadCast;
	 private FragmentFactory fragmentMgr = FragmentFactory.getInstance(); 
	 private String entNm;
	//底部栏－主页、用电分析、用能告警、企业中心
    private String[] titles = { "首页", "用电分析", "用能告警", "企业中心" };

	/**
	 * Set by the first back press and cleared by mHandler three seconds later.
	 */
	private boolean isExit = false;// 是否退出应用标志
	/** 底部栏容器 记录状态 */
	private HashMap<Integer, LinearLayout> bottomMap = new HashMap<Integer, LinearLayout>();
	/**
	 * Fragments already added to the container, so setFragment knows whether to add or only show.
	 */
	public ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin);
		// Flag 0 here is the reqFlag that onJsonResponse reads to fill the badge.
		this.sendRequestNoProgress(new QueryWarningCountService(), 0);
		// Replaces the first tab's title with the stored value, so this must run before initView
		// copies titles[0] into titleTv.
		titles[0]=PreferenceUtils.getString(getBaseContext(),"entNm");
		initView();
		
		setBroadCast();
		//增加跳转逻辑
		if(getIntent().getStringExtra("jump")!=null){
			// Runs after initView because mPowerAsbtn is only assigned there; the click goes to
			// setTabSelection(1).
			onClick(mPowerAsbtn);
		}
	}
	/**
	 * 设置广播接收器注册
	 */
	private void setBroadCast(){
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("com.weltemex.pv.setHintIconGoneOne");
		myIntentFilter.addAction("com.weltemex.pv.setHintIconGoneAll");
		BeginActivity.this.registerReceiver(receiveBroadCast, myIntentFilter);
	}
	private void initView() {
		mHomebtn = (LinearLayout) findViewById(R.id.home_lin);
		mPowerAsbtn = (LinearLayout) findViewById(R.id.power_analysis_lin);
		mEnergyWarningbtn = (LinearLayout) findViewById(R.id.energy_warning_lin);
		mComCenterbtn = (LinearLayout) findViewById(R.id.com_center_lin);
		titleTv = (TextView) findViewById(R.id.begin_title_tv);
		titleTv.setText(titles[0]);
		hasReadTv = (TextView) findViewById(R.id.begin_title_hasread);
		hasReadTv.setOnClickListener(this);
		mHomebtn.setOnClickListener(this);
		mPowerAsbtn.setOnClickListener(this);
		mEnergyWarningbtn.setOnClickListener(this);
		mComCenterbtn.setOnClickListener(this);

		homeFragment = new HomeFragment();
		consumptionFragment = new ConsumptionFragment();
		warnFragment = new WarnFragment();
		
		enterpriseCenter = new EnterpriseCenter();
		// The home fragment is listed and committed here, so the first home-tab click only shows
		// it instead of adding it twice.
		fragmentList.add(homeFragment);
		// 把自己的Fragment放入此FragmentManagerImpl中
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.begin_content, homeFragment).commit();
		bottomMap.put(0, mHomebtn);
		bottomMap.put(1, mPowerAsbtn);
		bottomMap.put(2, mEnergyWarningbtn);
		bottomMap.put(3, mComCenterbtn);
		mHomebtn.setSelected(true);
		badgeText=(TextView)findViewById(R.id.warning_badge_tv);
	}

	/**
	 * The index must be 0 to 3: an unmatched index still reaches doBottomSelected and
	 * setBeginTitle, which would throw.
	 */
	private void setTabSelection(int index) {
		switch (index) {
		case 0:
			hasReadTv.setVisibility(View.GONE);
			setFragment(homeFragment, index);
			break;
		case 1:
			hasReadTv.setVisibility(View.GONE);
			setFragment(consumptionFragment, index);
			break;
		case 2:
			hasReadTv.setVisibility(View.VISIBLE);
			setFragment(warnFragment, index);
			break;
		case 3:
			hasReadTv.setVisibility(View.GONE);
			setFragment(enterpriseCenter, index);
			break;
		}
		doBottomSelected(index);
		setBeginTitle(index);
	}
    /**
     * 主页底部点击用电分析
     * @param index
     */
    public void detailDataClick(int index) {
	    // Does the same as setTabSelection(1) but takes the index from the caller, so a value
	    // other than 1 would pair the consumption fragment with another tab's title and highlight.
	    hasReadTv.setVisibility(View.GONE);
	    setFragment(consumptionFragment, index);
	    doBottomSelected(index);
		setBeginTitle(index);
	}
	
	/***
	 * 向Fragment容器中加载Fragment
	 * @param fragment
	 * @param index
	 */
	public void setFragment(BaseFragment fragment, int index) {
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		// Every known fragment is hidden first, so only the chosen one stays visible after the
		// commit.
		for (int i = 0; i < fragmentList.size(); i++) {
			fragmentTransaction.hide(fragmentList.get(i));
		}
		// With a null fragment the hides are never committed, so the screen does not change.
		if (fragment != null) {
			// On the first click on the warning tab the list is [home]: home is hidden and warn is
			// added, leaving [home, warn]. Later clicks only show it.
			if (!fragmentList.contains(fragment)) {
				fragmentList.add(fragment);
				fragmentTransaction.add(R.id.begin_content, fragment);
			} else {
				fragmentTransaction.show(fragment);
			}
			fragmentTransaction.commit();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.begin_title_hasread:
			warnFragment.onUpdateAllStatus();
			break;
		case R.id.home_lin:
			setTabSelection(0);
			break;
		case R.id.power_analysis_lin:
			setTabSelection(1); 
			break;
		case R.id.energy_warning_lin:
			setTabSelection(2);
			break;
		case R.id.com_center_lin:
			setTabSelection(3);
			break;
		}
	}

	/**
	 * 设置底部栏选中效果
	 * 
	 * @param index
	 */
	private void doBottomSelected(int index) {
		// The index must be 0 to 3. Any other key makes bottomMap.get return null and throws.
		bottomMap.get(0).setSelected(false);
		bottomMap.get(1).setSelected(false);
		bottomMap.get(2).setSelected(false);
		bottomMap.get(3).setSelected(false);
		bottomMap.get(index).setSelected(true);
	}

	/**
	 * titles[index] throws for an index above 3.
	 */
	private void setBeginTitle(int index) {
		if (titleTv != null) {
			titleTv.setText(titles[index]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores repeats from a held-down key, so holding back cannot reach
		// the exit branch.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.again_press_exite_str,
						Toast.LENGTH_LONG).show();
				// Message 0 resets isExit after 3000 ms, which closes the window for the second
				// press.
				mHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				System.exit(0);
			}
		}
		// Returns true for every key, so the activity consumes all key presses, including the
		// default back behaviour.
		return true;
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			}
		}
	};
	@Override
	protected void onJsonResponse(Map<String, Object> map) {
		int reqFlag = (Integer) map.get("reqFlag");
		switch (reqFlag) {
		case 0:
			// A count of "0" leaves the badge as it is, so it is only shown when there is at least
			// one warning.
			String count=map.get("count").toString();
			if(!count.equals("0")){
				badgeText.setText(count);
				badgeText.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		super.onJsonResponse(map);
	}

	@Override
	protected void onErrorResponse(Map<String, Object> map) {
		super.onErrorResponse(map);
	}

	@Override
	protected void onDestroy() {
		fragmentMgr.operateFragment(true);
		// Skips unregistering if setBroadCast never created the receiver.
		if(receiveBroadCast!=null){
			BeginActivity.this.unregisterReceiver(receiveBroadCast);
		}
		super.onDestroy();
	}
	/**
	 * 广播接收器
	 */
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("com.weltemex.pv.setHintIconGoneOne")){
				try {
					// The badge's own text is the counter: "3" becomes 2 and stays shown, while
					// "1" becomes 0 and the badge is cleared and hidden.
					int currentCount=Integer.valueOf(badgeText.getText().toString())-1;
					if(currentCount>0){
						badgeText.setText(String.valueOf(currentCount));
						badgeText.setVisibility(View.VISIBLE);
					}else {
						badgeText.setText("");
						badgeText.setVisibility(View.GONE);
					}
					} catch (NumberFormatException e) {
						// 角标已清空时没有可减的数字
						e.printStackTrace();
					}
			 }else if(intent.getAction().equals("com.weltemex.pv.setHintIconGoneAll")){
					// Clears the badge regardless of its current number.
					badgeText.setText("");
					badgeText.setVisibility(View.GONE);
				}
			}

	}
	

}
