/*
 * A list-choice setting drawn as a custom row with a title and an optional icon, while picking an
 * entry is left to ListPreference. The custom attribute at index 5 of the MainPreference styleable
 * decides whether an icon is loaded. onCreateView fills the row, and when there is no icon it
 * hides the image and indents the title instead.
 */
package com.obvatra.Custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.Acva.R;
import com.obvatra.Acva.Styleables;

public class ImageWidgetList extends ListPreference {

	private final String title;
	private boolean showIcon = true;
	/**
	 * Stays null when showIcon is false, since the drawable is then never loaded.
	 */
	private Drawable icon = null;
	Context context;

	private TextView titleView;
	private ImageView iconView;

	public ImageWidgetList(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MainPreference);
		// Index 5 of MainPreference; defaults to showing the icon.
		showIcon = a.getBoolean(5, true);

		if (showIcon) {
			int iconid = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", R.drawable.mic_null);
			icon = context.getResources().getDrawable(iconid);
		}
		title = getStringAttribute(attrs, "http://schemas.android.com/apk/res/android", "title");
		a.recycle();
		// From API 26 the list may hand this row to another position, or back after a change,
		// through onBindView alone, while this class binds its row in onCreateView.
		if (Build.VERSION.SDK_INT >= 26) setRecycleEnabled(false);
	}

	private String getStringAttribute(AttributeSet attrs, String namespace, String name) {
		String res = null;
		try {
			int iText = attrs.getAttributeResourceValue(namespace, name, 0);
			res = context.getResources().getString(iText);
		} catch (Exception e) {
			res = attrs.getAttributeValue(namespace, name);
		}

		if (res == null) {
			res = "";
		}
		return res;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) mInflater.inflate(R.layout.image_widget_list, parent, false);
			titleView = (TextView) layout.findViewById(R.id.text_widget_list);
			iconView = (ImageView) layout.findViewById(R.id.im_image_widget);
			titleView.setText(title);
			// Pixels per dp, used for the indent below.
			float dipfactor = context.getApplicationContext().getResources().getDisplayMetrics().density;

			if (!showIcon || icon == null) {
				// Hides the image and moves the title 16dp from the edge; at density 2.0 that is
				// 32 pixels.
				titleView.setPadding((int) (16.0f * dipfactor), 0, 0, 0);
				iconView.setVisibility(View.GONE);
			} else {
				iconView.setImageDrawable(icon);
			}

		} catch (Exception e) {
			// Any failure is logged, and the layout reached so far, possibly null, is returned.
			Log.d("logo", "Error: onCreateView..");
		}

		return layout;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Only delegates; the dialog keeps ListPreference's entries and behaviour.
		super.onPrepareDialogBuilder(builder);
	}
}
