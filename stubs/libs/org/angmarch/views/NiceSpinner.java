// Stand-in for nice-spinner (org.angmarch.views.NiceSpinner): shows the chosen entry of android:entries;
// a tap opens a drop-down list to choose another.
package org.angmarch.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class NiceSpinner extends TextView {

    private CharSequence[] mEntries = new CharSequence[0];
    private int mSelectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            mEntries = entries;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setSelectedIndex(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        // The list holds every entry, the chosen one included, and no arrow is drawn; NiceSpinner
        // leaves the chosen entry out of its list.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mEntries));
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popup.dismiss();
            }
        });
        popup.show();
    }

    public void setSelectedIndex(int position) {
        if (position >= 0 && position < mEntries.length) {
            mSelectedIndex = position;
            setText(mEntries[position]);
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
