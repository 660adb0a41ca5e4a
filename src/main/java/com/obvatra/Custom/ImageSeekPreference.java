/*
 * A slider setting shown as a row with an icon, an optional title, a seek bar and the current
 * number. The bounds come from indexes 0 and 1 of the MainPreference styleable (defaults 0 and
 * 100), and the default value from android:defaultValue (50 if absent). onCreateView reads the
 * stored int and maps it onto a bar that starts at zero. Dragging updates the shown number through
 * onProgressChanged, and only the end of a drag stores it. The summary text is treated as a format
 * string filled with the stored value.
 */
package com.obvatra.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.Acva.R;
import com.obvatra.Acva.Styleables;

public class ImageSeekPreference extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	private TextView titleView;
	private TextView valueView;
	private ImageView iconView;
	private String title;
	private Drawable icon;

	private int maxValue;
	private int minValue;
	private int defaultValue;
	/**
	 * Current value in real units (minValue plus bar progress), updated while dragging and stored
	 * when the drag ends.
	 */
	private int value;

	Context context;

	private SeekBar seekBar;

	public ImageSeekPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before loadAttributes, which resolves resources through this field.
		this.context = context;
		loadAttributes(attrs);
	}

	public ImageSeekPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadAttributes(attrs);
	}

	private String getStringAttribute(AttributeSet attrs, String namespace,
			String name) {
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

	private void loadAttributes(AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.MainPreference);
		minValue = a.getInteger(0, 0);
		maxValue = a.getInteger(1, 100);
		title = getStringAttribute(attrs, "http://schemas.android.com/apk/res/android",
				"title");
		defaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "defaultValue", 50);
		int iconid = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "icon",
				R.drawable.mic_null);
		icon = context.getResources().getDrawable(iconid);
		a.recycle();
		// From API 26 the list may hand this row to another position, or back after a change,
		// through onBindView alone, while this class binds its row in onCreateView.
		if (Build.VERSION.SDK_INT >= 26) setRecycleEnabled(false);
	}

	@Override
	public CharSequence getSummary() {
		String summary = super.getSummary().toString();
		int value = getPersistedInt(defaultValue);
		// Example: a summary of "%d%%" with 30 stored gives "30%".
		return String.format(summary, value);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		value = getPersistedInt(defaultValue);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout_* attributes on the layout's root are ignored.
		View view = mInflater.inflate(R.layout.image_seek_preference, null);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar_image);

		Drawable progress = context.getApplicationContext().getResources()
				.getDrawable(R.xml.seekbar_shep);
		seekBar.setProgressDrawable(progress);

		// The bar runs from 0 to max minus min. Example: min 10, max 60 and a stored 35 give a bar
		// max of 50 and progress of 25.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		titleView = (TextView) view.findViewById(R.id.seektext_title);
		// An empty title, including a missing attribute, hides the text view so no blank line is
		// left.
		if(title.length() > 0)
			titleView.setText(title);
		else
			titleView.setVisibility(View.GONE);
		iconView = (ImageView) view.findViewById(R.id.image_seek);
		iconView.setImageDrawable(icon);
		valueView = (TextView) view.findViewById(R.id.text_image_sek);
		valueView.setText(Integer.toString(value));
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue,
			boolean fromTouch) {
		// Maps progress back to real units: progress 25 with min 10 gives 35.
		value = minValue + newValue;
		valueView.setText(Integer.toString(value));
	}

	/**
	 * Required by the listener; nothing is needed when a drag begins.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// Storing only here writes once per drag rather than on every step.
		if (shouldPersist())
			persistInt(value);
		// Lets the list refresh the row, and the summary, with the stored value.
		notifyChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// seekBar exists only after onCreateView; a row built later takes the state in onBindView.
		if (seekBar != null) seekBar.setEnabled(enabled);
	}
}
