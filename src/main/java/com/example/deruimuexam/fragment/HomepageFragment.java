/*
 * Home screen fragment that shows a timed banner carousel above four entry tiles whose labels and
 * targets depend on the selected exam level. The banner list is fetched over HTTP and parsed into
 * bans, then turned into page views and indicator dots. A single-thread timer advances
 * currentItem, and a main-thread Handler moves the pager to it. Picking a level in the drop-down
 * popup stores it through Tools and re-runs init, which relabels the tiles and rebinds their click
 * targets.
 */
package com.example.deruimuexam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.deruimuexam.CharactersChapter;
import com.example.deruimuexam.EsotericaActivity;
import com.example.deruimuexam.InformationActivity;
import com.example.deruimuexam.InterviewActivity;
import com.example.deruimuexam.OperatingExamination;
import com.example.deruimuexam.PrepareExActivity;
import com.example.deruimuexam.R;
import com.example.deruimuexam.SceneSimActivity;
import com.example.deruimuexam.model.Banner;
import com.example.deruimuexam.otyep.LzcatalogueActivity;
import com.example.deruimuexam.otyep.OtyOEContentsActivity;
import com.example.deruimuexam.otyep.http.Http;
import com.example.deruimuexam.util.Constants;
import com.example.deruimuexam.util.Tools;
import com.example.deruimuexam.view.PayStatePop;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends Fragment {

	private ViewPager viewPager;
	private ViewGroup group;
	/**
	 * One inflated page per banner, in the same order as bans, so a page index is also an index
	 * into bans.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Parsed banners from the last successful response, cleared and refilled on each one.
	 */
	private ArrayList<Banner> bans = new ArrayList<Banner>();
	/**
	 * Indicator dots, one per entry in pageViews; rebuilt whenever the pages are rebuilt.
	 */
	private ImageView[] imageViews;
	private ImageView imageView,iv1,iv2,iv3,iv4,iv,iv_arrow;
	private ScheduledExecutorService scheduledExecutorService;
	private TextView tv1,tv2,tv3,tv4,zhu_title;
	private BitmapUtils bitmapUtils;
	private LinearLayout la1,la2,la3,la4;
	private RelativeLayout lu_title;
    private PayStatePop mPayStatePop;
    
    private View rootView;
	/**
	 * Level string read from Tools in init; the click listeners compare it against "2" to "5" when
	 * clicked, so they always use the latest value.
	 */
	private String level;
	public static Context app;
    
    /**
     * 当前的位置
     * */
    private int currentItem  = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = getActivity().getApplicationContext();
		Http.InitContext(getActivity());
        // The inflated root view is kept across view recreation; the old parent must release it
        // before it can be returned again, otherwise adding it to a new container fails because a
        // view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
		else {
			rootView = View.inflate(getActivity(), R.layout.homepage_fragment, null);
			// initView runs once per inflated root, so listeners and the banner request are not
			// set up again on reuse, while init below runs every time to refresh the
			// level-dependent labels.
			initView(rootView);
		}
		init();
		return rootView;
	}

	private void initView(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		iv1 = (ImageView) v.findViewById(R.id.iv1);
		iv2 = (ImageView) v.findViewById(R.id.iv2);
		iv3 = (ImageView) v.findViewById(R.id.iv3);
		iv4 = (ImageView) v.findViewById(R.id.iv4);
		
		tv1 = (TextView) v.findViewById(R.id.tv1);
		tv2 = (TextView) v.findViewById(R.id.tv2);
		tv3 = (TextView) v.findViewById(R.id.tv3);
		tv4 = (TextView) v.findViewById(R.id.tv4);
		
		zhu_title = (TextView) v.findViewById(R.id.zhu_title);
		
		la1 = (LinearLayout) v.findViewById(R.id.la1);
		la2 = (LinearLayout) v.findViewById(R.id.la2);
		la3 = (LinearLayout) v.findViewById(R.id.la3);
		la4 = (LinearLayout) v.findViewById(R.id.la4);
		
		
		iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
		lu_title = (RelativeLayout) v.findViewById(R.id.lu_title);
		
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.banner);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner);
		
		int type = Tools.checkNetworkAvailable(getActivity());
		// The banner request is sent only for these two return values of
		// Tools.checkNetworkAvailable; for any other value the carousel stays empty.
		if (type == 2 || type == 3) {
			Asygetbanner();
		} 
		
		zhu_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The arrow is switched before the toggle; the popup's dismiss listener turns it
				// back, whether the popup closes from this click or from elsewhere.
				iv_arrow.setImageResource(R.drawable.top);
				if (mPayStatePop.getPopupWindow().isShowing()){
					mPayStatePop.getPopupWindow().dismiss();
				}
				else{
					mPayStatePop.getPopupWindow().showAsDropDown(lu_title);
				}
			}
		});
		
		// Created after the click listener above is registered, but that listener only reads
		// mPayStatePop when clicked, by which point this assignment has run.
		mPayStatePop = new PayStatePop(getActivity());		
		mPayStatePop.setCheck(new PayStatePop.OnStateCheck() {
			@Override
			public void onCheck(int state) {
				// The chosen state is saved as its decimal string, so state 3 becomes "3", which
				// is what init and the tile listeners compare against.
				Tools.setLevel(getActivity(), state + "");
				switch (state) {
				case 2:
					Tools.ShowToast(getActivity(), "选择了沪考二级题库");
					break;
				case 3:
					Tools.ShowToast(getActivity(), "选择了沪考三级题库");
					break;
				case 4:
					Tools.ShowToast(getActivity(), "选择了国考二级题库");
					break;
				case 5:
					Tools.ShowToast(getActivity(), "选择了国考三级题库");
					break;

				default:
					break;
				}
				// Re-running init right after saving makes the new level take effect immediately
				// without recreating the fragment.
				init();
			}
		});
		mPayStatePop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_arrow.setImageResource(R.drawable.down);
			}
		});
	}

	private void init() {
		level = Tools.getLevel(getActivity());
		// With an empty level no branch runs, so the labels keep whatever the layout or an earlier
		// call set, and the tile listeners below start nothing for la1 to la3.
		if (!"".equals(level)) {
			if ("2".equals(level)){
				tv1.setText("机考");
				tv2.setText("情景模拟");
				tv3.setText("面询");
				tv4.setText("考试秘笈");
				iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjingmolis));
				iv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mianxus));
				zhu_title.setText("沪考二级");
			}
			else if ("3".equals(level)){
				tv1.setText("机考");
				tv3.setText("案例分析");
				tv2.setText("情景分析");
				tv4.setText("考试秘笈");
				iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.qingjing));
				iv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.al));
				zhu_title.setText("沪考三级");
			}
			else if ("4".equals(level)){
				// Levels 4 and 5 change only text and leave the iv2 and iv3 backgrounds as the
				// layout or a previous level set them.
				tv1.setText("练习");
				tv3.setText("历年真题");
				tv2.setText("模拟考试");
				tv4.setText("考试秘笈");
				zhu_title.setText("国考二级");
			}
			else if ("5".equals(level)){
				tv1.setText("练习");
				tv2.setText("模拟考试");
				tv3.setText("历年真题");
				tv4.setText("考试秘笈");
				zhu_title.setText("国考三级");
			}
		}
		
		// Listeners are reassigned on every init call; each new one replaces the previous one, so
		// repeated calls do not stack handlers.
		la1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(level)||"3".equals(level)){
					Intent intent = new Intent(getActivity(), OperatingExamination.class);
					startActivity(intent);
				}
				else if ("4".equals(level)||"5".equals(level)){
	                Intent intent = new Intent(getActivity(), OtyOEContentsActivity.class);
	                startActivity(intent);
				}
			}
		});
		
		la2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(level)){
                    Intent intent = new Intent(getActivity(), SceneSimActivity.class);
                    intent.putExtra("title","情景模拟");
                    startActivity(intent);
				}
				else if ("3".equals(level)){
                    Intent intent = new Intent(getActivity(), SceneSimActivity.class);
                    intent.putExtra("title","情景分析");
                    startActivity(intent);
				}
				else if ("4".equals(level)||"5".equals(level)){
                    Intent intent = new Intent(getActivity(), PrepareExActivity.class);
                    startActivity(intent);
				}
			}
		});
		
		la3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(level)){
                    Intent intent = new Intent(getActivity(), InterviewActivity.class);
                    startActivity(intent);
				}
				else if ("3".equals(level)){
                    Intent intent = new Intent(getActivity(), CharactersChapter.class);
                    startActivity(intent);
				}
				else if ("4".equals(level)||"5".equals(level)){
                    Intent intent = new Intent(getActivity(), LzcatalogueActivity.class);
                    startActivity(intent);
				}
			}
		});
		
		la4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other tiles, this one does not depend on level and always opens the
				// same screen, then records the host activity in Tools.contexts.
				Intent intent = new Intent(getActivity().getApplicationContext(), EsotericaActivity.class);
				startActivity(intent);
				Tools.contexts.add(getActivity());
			}
		});
	}

	private void viewpagershow() {
		// The response callback can arrive after the fragment has detached, in which case
		// getActivity is null and nothing is built.
		if(getActivity()!= null){
		pageViews = new ArrayList<View>(); 
		for(int i=0;i<bans.size();i++){
			View v = View.inflate(getActivity(), R.layout.viewpager_item, null);
			// iv is overwritten on each pass, so only the last page's image stays in the field;
			// each click listener below does not use it.
			iv = (ImageView) v.findViewById(R.id.iv_vp);
			bitmapUtils.display(iv,bans.get(i).getImg()); 
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
							// The clicked banner is looked up from the pager's current page at
							// click time, not captured from the loop index, so the page shown is
							// the one whose url is opened.
							int n = viewPager.getCurrentItem();
			                Intent intent = new Intent(getActivity(), InformationActivity.class);
							intent.putExtra("url", bans.get(n).getUrl());
			                startActivity(intent);
			                Tools.contexts.add(getActivity());
					}
			});
			
			pageViews.add(v);
		}	
		
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// A new timer is created on every rebuild; the first run comes 4 seconds after scheduling
		// and then 4 seconds after each run finishes.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	    scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
		}
	}
	
	/**
	 * Builds the pages and then one dot per page; the dots must be built after viewpagershow
	 * because their count comes from the freshly filled pageViews.
	 */
	public void  getviewpage(){
			viewpagershow();	
			try {
					imageViews = new ImageView[pageViews.size()];
			} catch (Exception e) {
			}
			// Old dots are removed first so a second response does not leave dots from the earlier
			// banner list.
			group.removeAllViews();
				for (int j = 0; j < pageViews.size(); j++) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(10, 0, 0, 0);
					imageView = new ImageView(getActivity().getApplicationContext());
					imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
					imageViews[j] = imageView;

					// Only the first dot starts highlighted, matching the pager's initial page 0;
					// after that onPageSelected keeps the highlight in step.
					if (j == 0) {
						imageViews[j].setBackgroundResource(R.drawable.page_black);
					} else {
						imageViews[j].setBackgroundResource(R.drawable.page_cover);
					}
					group.addView(imageViews[j], layoutParams);
				}
	}

	/**
	 * Serves the prebuilt views in pageViews directly: instantiateItem adds the stored view for a
	 * position and returns that same view as the key, which is why isViewFromObject compares by
	 * identity.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));

		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returning null means the pager keeps no adapter state across a save and restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Storing the position lets the timer continue from the page the user swiped to
			// instead of jumping back.
			currentItem = position;
			// Every dot except the selected one is reset to the cover image; with 3 dots and
			// position 1 the result is cover, black, cover.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.page_black);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.page_cover);
				}
			}
		}
	}
	 /**
	  * Runs on the timer thread, so it only computes the next index and hands the actual page
	  * change to the handler. With 3 banners the index goes 0, 1, 2 and back to 0 when it reaches
	  * the page count.
	  */
	 private class ViewPagerTask implements Runnable{

		     @Override
		     public void run() {
		         currentItem = currentItem + 1;
		         if(currentItem == pageViews.size()){
		        	 currentItem = 0;
		         }
		         handler.obtainMessage().sendToTarget();     
		     }
	 }
	 
	 /**
	  * Posts the stored username, the md5 of the stored password and the app channel from Tools to
	  * the ad list endpoint; the response is expected to be a JSON array of banner objects.
	  */
	 private void Asygetbanner() {
			String user = Tools.getUsername(getActivity());
			String password = Tools.getPwd(getActivity());
			String url = Constants.SERVER_URL + "ad/getlist";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mobile_phone", user);
			params.addBodyParameter("password", Tools.md5(password));
			String channel = Tools.getMetaDataMsg(getActivity());
			params.addQueryStringParameter("channel", channel);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					// The failure callback may arrive after detach, so the toast and progress
					// cancel are skipped when there is no activity.
					if(getActivity() != null){
					Toast.makeText(getActivity().getApplicationContext(), "网络出错，请检查你的网络！", Toast.LENGTH_SHORT).show(); 
					Tools.cancelProgress(getActivity());
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {

	              //请求成功 进行解析
					String json = result.result;

					// The response text is turned into bytes with the platform default charset and
					// decoded again as UTF-8 before parsing.
					byte[] jsonBytes  = json.getBytes();
					String jsonUTF_8 = null;
					try {
						jsonUTF_8 = new String(jsonBytes, "UTF-8");
						
						JSONArray jsonArray = new JSONArray(jsonUTF_8);
			            
			            
			              if (jsonArray != null){
			            	  bans.clear();
			                
			               	//遍历JSONObject
			                for ( int i=0 ; i < jsonArray.length() ; i++){
			                	JSONObject jsonObject = jsonArray.getJSONObject(i);
			                	Banner ban = new Banner(jsonObject.getString("id"),jsonObject.getString("admin_id"),
			                			jsonObject.getString("ad_title"),jsonObject.getString("img"),jsonObject.getString("url"));
			                	bans.add(ban);
			                	}
			                	
			                // An empty array leaves the carousel as it was, with no pages, dots or
			                // timer created.
			                if(bans.size()>0){
			                getviewpage();
			                }
			                }
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				
				}
			});
	 }
	 
	/**
	 * Created with the thread that constructs the fragment, so handleMessage runs there and the
	 * pager is moved on the UI thread even though ViewPagerTask sends from a background thread.
	 */
	private Handler handler = new Handler(){
	    	@Override
			public void handleMessage(Message msg) {
	    		viewPager.setCurrentItem(currentItem);		
			}
	    };
	
	 @Override
	 public void onResume() {
		 super.onResume();
		 Log.e("onResume", "onResume");
		 // Refreshing here picks up a level changed on another screen while this fragment was in
		 // the background.
		 init();
	 }
	    
	 @Override
	 public void onStop() {
		 super.onStop();
		 Log.e("onStop", "onStop");
	 }
	    
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 if (scheduledExecutorService != null) {
			 // shutdown stops further scheduled runs of ViewPagerTask, so the timer no longer
			 // posts page changes after the fragment is destroyed.
			 scheduledExecutorService.shutdown();
		 }
	 }
}
