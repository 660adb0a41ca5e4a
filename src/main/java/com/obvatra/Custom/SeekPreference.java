/*
 * A slider setting with a title, min and max labels, the current value, and a unit text shown
 * after each number. The bounds come from indexes 0 and 1 of the MainPreference styleable
 * (defaults 0 and 100), the unit from index 2, and the default value from android:defaultValue
 * (50). onCreateView reads the stored int and places it on a zero-based bar. onProgressChanged
 * keeps the value label in step during a drag, and onStopTrackingTouch stores the value and
 * signals the change.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.Acva.R;
import com.obvatra.Acva.Styleables;

public class SeekPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private TextView valueView;
	/**
	 * Appended to every number shown; empty when the attribute is absent.
	 */
	private String unit = "";
	private String title = "";

	private int maxValue;
	private int minValue;
	private int defaultValue;
	private int value;
	Context context;

	private SeekBar seekBar;

	public SeekPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadAttributes(attrs);
	}

	public SeekPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set before loadAttributes, which resolves resources through this field.
		this.context = context;
		loadAttributes(attrs);
	}

	/**
	 * Returns defString when the attribute is absent. Resource ids resolve through getString,
	 * while a literal makes getString(0) throw, so the raw text is used.
	 */
	private String getStringAttribute(AttributeSet attrs, String namespace, String name, String defString) {
		String res = null;
		try {
			int iText = attrs.getAttributeResourceValue(namespace, name, 0);
			res = context.getResources().getString(iText);
		} catch (Exception e) {
			res = attrs.getAttributeValue(namespace, name);
		}

		if (res != null) {
			return res;
		} else {
			return defString;
		}
	}

	private void loadAttributes(AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MainPreference);
		minValue = a.getInteger(0, 0);
		maxValue = a.getInteger(1, 100);
		// Index 2 holds the unit; for example, "%" makes the labels read "0%" and "100%".
		unit = a.getString(2);
		if (unit == null)
			unit = "";
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
		title = getStringAttribute(attrs, "http://schemas.android.com/apk/res/android", "title", "");
		a.recycle();
		// From API 26 the list may hand this row to another position, or back after a change,
		// through onBindView alone, while this class binds its row in onCreateView.
		if (Build.VERSION.SDK_INT >= 26) setRecycleEnabled(false);
	}

	@Override
	public CharSequence getSummary() {
		String summary = super.getSummary().toString();
		int value = getPersistedInt(defaultValue);
		// The summary is a format string filled with the stored value; for example, "%d ms" with
		// 200 gives "200 ms".
		return String.format(summary, value);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		value = getPersistedInt(defaultValue);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout_* attributes on the layout's root are ignored.
		View view = mInflater.inflate(R.layout.seek_preference, null);
		((TextView) view.findViewById(R.id.seek_title)).setText(title);
		((TextView) view.findViewById(R.id.min_value)).setText(Integer.toString(minValue) + unit);
		((TextView) view.findViewById(R.id.max_value)).setText(Integer.toString(maxValue) + unit);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		Drawable progress = context.getApplicationContext().getResources().getDrawable(R.xml.seekbar_shep);
		seekBar.setProgressDrawable(progress);
		// The bar runs from 0 to max minus min: with min 20, max 80 and a stored 50, the bar max
		// becomes 60 and progress 30.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		valueView = (TextView) view.findViewById(R.id.current_value);
		valueView.setText(Integer.toString(value) + unit);
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		// Example: progress 30 with min 20 gives 50, shown as "50" followed by the unit.
		value = minValue + newValue;
		valueView.setText(Integer.toString(value) + unit);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// Written once per drag, at its end, rather than on every step.
		if (shouldPersist())
			persistInt(value);
		// Lets the list refresh the row and summary from the stored value.
		notifyChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// seekBar exists only after onCreateView; a row built later takes the state in onBindView.
		if (seekBar != null) seekBar.setEnabled(enabled);
	}
}
