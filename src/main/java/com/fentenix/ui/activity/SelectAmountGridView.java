/*
 * Builds a grid of preset yuan amounts and tracks which one is selected. initLayout must run
 * before getImageAdapter or setDataList are used, because it creates the grid and its adapter.
 * While drawing, the adapter highlights the cell at selectPos and records that cell's amount as
 * selectedAmount. onItemClick updates both values before notifying the activity through the
 * callback. selectPos starts at 0, so the first item starts highlighted, and the activity sets -1
 * to mean no preset is chosen.
 */
package com.fentenix.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.resource.ResourceLookup;

import java.util.List;

public class SelectAmountGridView implements AdapterView.OnItemClickListener {
    /**
     * Called after every item click, once selectPos and selectedAmount have been updated.
     */
    SelectAmountActivity.onCallBackGridView callback;

    private Context context;
    /**
     * The initial 0 highlights the first item; -1, set by the activity, means none is highlighted.
     */
    private int selectPos=0;
    /**
     * Held in yuan. A value of 0 or less means unknown, and getSelectedAmount then falls back to
     * the first item.
     */
    private int selectedAmount = 0;

    List amountList;

    MyGridView gridView;
    LayoutInflater inflater = null;
    ImageAdapter imageAdapter;

    public SelectAmountGridView(Context context, List amountList, SelectAmountActivity.onCallBackGridView callback){
        this.context = context;
        this.amountList=amountList;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);
    }

    public MyGridView getGridView() {
        return gridView;
    }

    public ImageAdapter getImageAdapter() {
        return imageAdapter;
    }

    /**
     * Measures the height with AT_MOST and a huge size so the grid reports the full height of all
     * its rows instead of scrolling itself, letting it sit inside an outer ScrollView. The value
     * is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
     */
    public class MyGridView extends GridView {
        public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            this.context = c;
        }

        public int getCount() {
            return amountList.size();
        }

        /**
         * getItem and getItemId carry no data; getView reads amountList directly by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a cell only when no recycled view is offered, keeping its child views in a
         * holder stored as the view's tag for reuse.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = inflater.inflate(ResourceLookup.getLayout(context, "ipay_ui_select_amount_item"), parent, false);
                holder.selectLine = (RelativeLayout) convertView.findViewById(ResourceLookup.getId(context, "line_select_amount"));
                holder.amountText = (TextView) convertView.findViewById(ResourceLookup.getId(context, "tv_select_amount"));
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            int denoValue = ((Integer) amountList.get(position)).intValue();

            // Drawing the selected cell also writes selectedAmount, so after setDataList and a
            // redraw the amount follows whatever item now sits at selectPos. Both branches hide
            // selectLine; only the colours differ.
            if (position == selectPos) {
                setSelectAmount(denoValue);
                holder.amountText.setBackgroundColor(context.getResources().getColor( //
                        ResourceLookup.getColorId(context, "ipay_color_13")));
                holder.amountText.setTextColor(context.getResources().getColor(  //
                        ResourceLookup.getColorId(context, "ipay_color_1")));
                holder.selectLine.setVisibility(View.INVISIBLE);
            } else {
                holder.amountText.setBackgroundColor(context.getResources().getColor( //
                        ResourceLookup.getColorId(context, "ipay_color_2")));
                holder.amountText.setTextColor( context.getResources().getColor(//
                        ResourceLookup.getColorId(context, "ipay_color_5")));
                holder.selectLine.setVisibility(View.INVISIBLE);
            }
            holder.amountText.setText(denoValue + "元");
            return convertView;
        }

    }

    /**
     * Builds the vertical wrapper and grid with the given column count and 20-pixel spacing, and
     * creates the adapter. The transparent selector removes the default press highlight, since the
     * adapter paints the selection itself.
     */
    public LinearLayout initLayout(int columns) {

        LinearLayout btnLinerLayout = new LinearLayout(context);
        btnLinerLayout.setOrientation(LinearLayout.VERTICAL);
        btnLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gridView = new MyGridView(context, null);
        gridView.setBackgroundResource(ResourceLookup.getColorId(context,"transparent_all"));
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);

        btnLinerLayout.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return btnLinerLayout;

    }

    public int getSelectPos() { return selectPos; }

    public void setSelectPos(int selectPos) { this.selectPos = selectPos; }


    public void setSelectAmount(int value) {
        selectedAmount = value;
    }

    /**
     * When nothing has been recorded yet, this returns the first item, which requires the list to
     * be non-empty in that case.
     */
    public int getSelectedAmount() {
        if (this.selectedAmount <= 0) {
            selectedAmount = (Integer) amountList.get(0);
        }
        return selectedAmount;
    }

    /**
     * A null list is ignored. The adapter must already exist, so initLayout has to have run.
     */
    public void setDataList(List chargeList) {
        if (chargeList != null) {
            amountList = chargeList;
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the position and amount before the callback runs, so the activity's getSelectedAmount
     * call inside the callback sees the new value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        selectPos = pos;
        selectedAmount = (Integer)amountList.get(pos);
        callback.oncallBack(pos);
    }

    public List getListBeans() {
        return amountList;
    }

    private final class GridItemHolder {
        RelativeLayout selectLine;
        TextView amountText;
    }
}
