/*
 * A settings-screen row that puts a banner ad at the top of its own view each time that view is
 * built. onCreateView lets Preference build the row, then adds a smart banner sized from the
 * screen metrics at index 0 of the row's LinearLayout and starts loading an ad. The three
 * constructors only pass through to Preference.
 */
package com.obsarex.butterflieslite;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Adpreference extends Preference
{
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        View view = super.onCreateView(parent);
        // Both casts below need the preference to be shown inside an Activity and the base row
        // view to be a LinearLayout, or they throw ClassCastException.
        Activity AdActivity = (Activity) getContext();
        
        AdView mAdView = new AdView(AdActivity);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AdActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // Full screen width by one tenth of screen height, e.g. a 1080x1920 display gives a
        // 1080x192 slot.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (height/10));
        
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        params.gravity = android.view.Gravity.TOP;
        ((LinearLayout) view).addView(mAdView,0, params);
        
        // Each rebuild of the row makes a new AdView and sends a fresh request.
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);

        return view;
    }

    public Adpreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public Adpreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Adpreference(Context context)
    {
        super(context);
    }

}
