/*
 * A setting row with a title and an icon that opens a web address when clicked. The address comes
 * from the custom attribute at index 3 of the MainPreference styleable, and a fixed store page is
 * used when it is absent. A second constructor takes all three values from code instead.
 * onCreateView builds the row and registers the click handler, which starts a view intent for the
 * address.
 */
package com.obvatra.Custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.Acva.R;
import com.obvatra.Acva.Styleables;

public class ImageLink extends Preference implements Preference.OnPreferenceClickListener {

	private final String title;
	private Drawable icon;
	private String url;

	Context context;

	private TextView titleView;
	private ImageView iconView;

	public ImageLink(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MainPreference);
		// Index 3 of the MainPreference styleable holds the link target.
		url = a.getString(3);
		if (url == null)
			url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
		title = getStringAttribute(attrs, "http://schemas.android.com/apk/res/android", "title");
		int iconid = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", R.drawable.mic_null);
		icon = context.getResources().getDrawable(iconid);
		// Recycled only after every value is read, because the array must not be used afterwards.
		a.recycle();
	}

	public ImageLink(final Context context, String url, String title, Drawable icon) {
		// There is no attribute set here, so url, title and icon come only from the arguments.
		super(context, null);
		this.context = context;
		this.url = url;
		this.title = title;
		this.icon = icon;
	}

	private String getStringAttribute(AttributeSet attrs, String namespace, String name) {
		String res = null;
		try {
			int iText = attrs.getAttributeResourceValue(namespace, name, 0);
			// Resource ids resolve here; a plain-text title makes getString(0) throw, and the
			// catch falls back to the literal.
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
	public void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout layout = null;

		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) mInflater.inflate(R.layout.image_link, parent, false);
			titleView = (TextView) layout.findViewById(R.id.text_image_link);
			titleView.setText(title);
			iconView = (ImageView) layout.findViewById(R.id.im_image_link);
			iconView.setImageDrawable(icon);

			setOnPreferenceClickListener(this);
		} catch (Exception e) {

		}

		return layout;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			if (url != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Needed because getContext() may not be an Activity, and starting an activity
				// from any other context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				return true;
			}
		} catch (Exception e) {

		}

		// Reached when url is null or the start failed, for example when no app can open the
		// address; the click then counts as unhandled.
		return false;
	}
}
