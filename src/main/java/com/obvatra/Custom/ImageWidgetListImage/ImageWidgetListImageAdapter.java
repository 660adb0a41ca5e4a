/*
 * An ArrayAdapter that builds each dialog row from the listitem layout: an image taken from the id
 * array at the row's position, and the entry text in a CheckedTextView. Only the row at
 * checkedIndex is marked. Each call inflates a new row, so there is no leftover checked state to
 * clear.
 */
package com.obvatra.Custom.ImageWidgetListImage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.obvatra.Acva.R;

////////////////////////////////////////////////////////////////////////////////
//
// адаптер виджета спинер картинки
//
//
public class ImageWidgetListImageAdapter extends ArrayAdapter {

    private int checkedIndex = 0;
    private int[] imageIds = null;

    public ImageWidgetListImageAdapter(Context context, int textViewResourceId,
                                       CharSequence[] objects, int[] imageIds,
                                       int checkedIndex) {

        super(context, textViewResourceId, objects);
        this.checkedIndex = checkedIndex;
        this.imageIds = imageIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity here, or the cast throws.
        LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
        View spinnerImageView = inflater.inflate(R.layout.listitem, parent, false);
        ImageView imageWidget =
                (ImageView)spinnerImageView.findViewById(R.id.image);
        // imageIds must hold at least as many ids as there are entries.
        imageWidget.setImageResource(this.imageIds[position]);
        CheckedTextView checkedTV =
                (CheckedTextView)spinnerImageView.findViewById(R.id.check);
        checkedTV.setText(((CharSequence)getItem(position)));
        // A checkedIndex of -1 marks no row.
        if (position == checkedIndex) {
            checkedTV.setChecked(true);
        }
        return spinnerImageView;
    }
}
