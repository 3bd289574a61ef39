/*
 * Shows a swipeable sequence of guide images, taken as resource ids from the intent, with a circle
 * indicator that follows the current page. The back key closes the screen with a back transition.
 */
package cn.com.dalnofen.mydarling.android.activity.lbs;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.widget.CirclePageIndicator;
import cn.com.dalnofen.mydarling.android.widget.PageIndicator;
import cn.com.dalnofen.mydarling.android.widget.adapter.LeadAdapter;

/**
 * 提示页面。
 * 
 * 
 */
public class LbsGuideActivity extends BaseActivity {
    
    private LeadAdapter mAdapter;
    private ViewPager mPager;
    private PageIndicator mIndicator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_guide);
        
        // 根据图片路径得到图片
        if ("appGuide".equals(getIntent().getAction())) {
            int[] guidePicIds = getIntent().getIntArrayExtra("guidePics");
            // 设置适配器
            mAdapter = new LeadAdapter(this, guidePicIds);
        }
        // 实例化ViewPager
        mPager = (ViewPager) findViewById(R.lbs_guide.vwp_pictures);
        // 设置适配器
        mPager.setAdapter(mAdapter);// 适配器
        mIndicator = (CirclePageIndicator) findViewById(R.lbs_guide.cpi_indicator);
        // Attaches the indicator to the pager with page 0 selected, so it follows swipes from the
        // first image.
        mIndicator.setViewPager(mPager, 0);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.pageTransitionBackEffect();
        }
        return false;
    }
}
