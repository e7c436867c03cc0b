package com.org.joomusiclive.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity 
{
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		Button btnRoyalDC=(Button)findViewById(R.id.btnRoyalDC);
		btnRoyalDC.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				Intent royalDC=new Intent(MainActivity.this,RoyalDCActivity.class);
				startActivity(royalDC);
			}
		});
	}
}
