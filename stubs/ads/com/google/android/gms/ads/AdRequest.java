/*
 * Stand-in for the ad request of Google's ads SDK, which no registry here serves and which is
 * not rebuilt: Builder().build() gives an empty request for the stand-in AdView.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
