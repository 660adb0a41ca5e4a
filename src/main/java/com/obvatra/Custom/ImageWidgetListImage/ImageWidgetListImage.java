/*
 * A ListPreference whose settings row shows a title with an optional icon, and whose choice dialog
 * shows an image beside each entry. The constructor does most of the work. It reads the icon flag
 * and the icon from the MainPreference styleable and the title from android:title. It then turns a
 * string array, referenced through the ImageWidgetListImage styleable, into drawable ids.
 * onCreateView builds the row from those fields. onPrepareDialogBuilder passes the entries, the
 * image ids and the stored choice's index to ImageWidgetListImageAdapter, which pairs images with
 * entries by position.
 */
package com.obvatra.Custom.ImageWidgetListImage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

////////////////////////////////////////////////////////////////////////////////
//
// класс ImageWidgetListImage - виджет спинер картинки
//
//
public class ImageWidgetListImage extends ListPreference {


    private TextView titleView;
    private ImageView iconView;
    private int[] imageResIds = null;
    private boolean showIcon = true;
    private Drawable icon = null;
    Context context;

    private final String title;

    public ImageWidgetListImage(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleables.MainPreference);
        // Attribute index 5 of MainPreference decides whether an icon is shown; it defaults to
        // true when the attribute is absent.
        this.showIcon = styledAttrs.getBoolean(5, true);
        if (this.showIcon) {
            int defaultIcon = R.drawable.mic_null;
            // Uses the android:icon resource id, or the mic_null drawable when the attribute is
            // not set.
            this.icon = context.getResources().getDrawable( attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", defaultIcon));
        }
        // Resolved here because the title field is final and onCreateView only reads it.
        title = readAttribute(attrs, "http://schemas.android.com/apk/res/android", "title");
        // Recycled before the second styled-attribute array is obtained.
        styledAttrs.recycle();
        TypedArray imageAttrs = context.obtainStyledAttributes(attrs, Styleables.ImageWidgetListImage);
        // The string array must be referenced by this styleable set. If it is not found, arrayId
        // is -1 and getStringArray throws.
        int lastIndex = imageAttrs.getIndexCount() - 1;
        int arrayId = imageAttrs.getResourceId(lastIndex,-1);
        String[] array = context.getResources().getStringArray(arrayId);
        String name;
        // One id per array entry, at the same index, so the adapter can look up the image for row
        // i as imageResIds[i].
        imageResIds = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // имя ресурса между последним '/' пути и расширением файла
            name = array[i].substring(array[i].indexOf('/') + 1, array[i].lastIndexOf('.'));
            // With a null type argument, getIdentifier needs the name itself to carry the type, as
            // in type/name; it yields 0 when nothing matches.
            imageResIds[i] = context.getResources().getIdentifier(name, null, context.getPackageName());
        }
        imageAttrs.recycle();
    }

    /**
     * Tries the attribute as a string resource first. When it holds a literal or is missing, the
     * id is 0 and getString throws, so the raw attribute text is used instead. A null result
     * becomes an empty string.
     */
    private String readAttribute(AttributeSet attrs, String namespace, String name) {
        String msg;
        try {
            int id = attrs.getAttributeResourceValue(namespace, name, 0);
            msg = context.getResources().getString(id);
        } catch(Exception exception) {
            msg = attrs.getAttributeValue(namespace, name);
        }

        // ignore possible null values
        if(msg == null) {
            msg = "";
        }
        return msg;
    }

    /**
     * Any failure while inflating or finding the views is only logged, and the method then returns
     * null or the partly set up layout.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        RelativeLayout layout = null;
        try {
            LayoutInflater headerInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) headerInflater.inflate(R.layout.image_widget_list_image, parent, false);
            titleView = (TextView)layout.findViewById(R.id.text_widget_image_list);
            iconView = (ImageView)layout.findViewById(R.id.im_image_list_widget);
            titleView.setText(this.title);
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            if (this.showIcon && this.icon != null) {
                iconView.setImageDrawable(this.icon);
            } else {
                // Sixteen density-independent pixels turned into pixels, for example 32 px at
                // density 2, to keep the title off the left edge once the icon is gone.
                titleView.setPadding((int)(16 * density),0,0,0);
                iconView.setVisibility(View.GONE);
            }
        } catch(Exception ex) {
            Log.d("logo","Error: onCreateView..");
        }
        return layout;
    }

    /**
     * Reads the saved value under this preference's key, defaulting to "1". findIndexOfValue gives
     * -1 when the value is not among the entry values, and then no row is checked.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String selectedValue = sharedPreferences.getString(getKey(), "1");
        int valueIndex = findIndexOfValue(selectedValue);

        ImageWidgetListImageAdapter listImageAdapter = new ImageWidgetListImageAdapter(
                getContext(),
                R.layout.listitem,
                getEntries(),
                imageResIds,
                valueIndex);
        builder.setAdapter(listImageAdapter, this);
        // Called after setAdapter, so ListPreference's own dialog setup is applied to the same
        // builder once the adapter is in place.
        super.onPrepareDialogBuilder(builder);
    }

}
