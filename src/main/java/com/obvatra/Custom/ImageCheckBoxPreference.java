/*
 * Shows a checkbox setting as a custom row with a title, an icon and a check box, and reads the
 * title, icon and default value from the XML attributes at construction. onCreateView inflates the
 * row, fills it, sets the box from the stored boolean and registers this object as its own click
 * listener. A click stores the opposite of what the box shows, then calls notifyChanged so the row
 * can be drawn again from the stored value.
 */
package com.obvatra.Custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.Acva.R;

public class ImageCheckBoxPreference extends CheckBoxPreference implements Preference.OnPreferenceClickListener {

	private final String title;
	private Drawable icon;
	private boolean defaultValue;
	/**
	 * Holds the state read from storage in onCreateView or chosen by a click; the check box widget
	 * itself is never flipped here.
	 */
	private boolean checkedState;
	Context context;

	private TextView titleView;
	private ImageView iconView;
	private CheckBox checkBox;

	public ImageCheckBoxPreference(final Context context, final AttributeSet attrs) {
		super(context,attrs);
		// Must be set before getStringAttribute runs, since that helper resolves strings through
		// this field.
		this.context = context;
		title = getStringAttribute(attrs, "http://schemas.android.com/apk/res/android", "title");
		defaultValue = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "defaultValue", false);
		// Without an android:icon attribute, the mic_null drawable is used.
		int iconid = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", R.drawable.mic_null);
		icon = context.getResources().getDrawable(iconid);
		// From API 26 the list may hand this row to another position, or back after a change,
		// through onBindView alone, while this class binds its row in onCreateView.
		if (Build.VERSION.SDK_INT >= 26) setRecycleEnabled(false);
	}

	private String getStringAttribute(AttributeSet attrs, String namespace, String name) {
		String res = null;
		try {
			// A title given as a resource reference resolves here. A literal such as "Volume"
			// yields id 0, so getString(0) throws and the catch reads the literal text instead.
			// With no title at all the result is "".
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
	public void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout layout = null;
		// Read on every row creation so a rebuilt row shows whatever was last stored.
		checkedState = getPersistedBoolean(defaultValue);

		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) mInflater.inflate(R.layout.image_checkbox_preference, parent, false);
			titleView = (TextView) layout.findViewById(R.id.text_image_checkbox);
			iconView = (ImageView) layout.findViewById(R.id.im_image_checkbox);
			checkBox = (CheckBox) layout.findViewById(R.id.check_image_checkbox);

			titleView.setText(title);
			iconView.setImageDrawable(icon);
			checkBox.setChecked(checkedState);

			setOnPreferenceClickListener(this);
		} catch (Exception e) {
			// Inflation or lookup failures end here, and the method then returns whatever layout
			// was reached, possibly null.
			Log.d("logo", "Error: onCreateView..");

		}

		return layout;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Before onCreateView there is no check box, so the click is reported as not handled.
		if (checkBox != null) {
			// Example: the box shows checked, so checkedState becomes false and false is stored.
			if (!checkBox.isChecked()) {
				checkedState = true;
			} else {
				checkedState = false;
			}
			if (shouldPersist())
				persistBoolean(checkedState);

			// Tells the host list the preference changed so the row can be rebuilt with the new
			// value.
			notifyChanged();

			return true;
		}

		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
