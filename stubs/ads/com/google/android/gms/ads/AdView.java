/*
 * Stand-in for the ad banner of Google's ads SDK, which no registry here serves and which is
 * not rebuilt: a plain View that holds the banner's place in the layout. loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
	}
}
