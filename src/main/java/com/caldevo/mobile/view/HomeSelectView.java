/*
 * Three-tab selector: the inflated layout's first three children act as tabs, and a click on tab
 * 0, 1 or 2 calls change with that index. change swaps each tab's background between its selected
 * and unselected image and reports the new index to the listener from setOnchange. No tab is
 * marked until change is first called.
 */
package com.caldevo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldevo.mobile.R;

public class HomeSelectView extends LinearLayout {

	/**
	 * Starts at -1 so the first change to any of 0 to 2 always redraws and notifies.
	 */
	private int index = -1;
	private LinearLayout layout = null;

	public HomeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.selectclass_layout, this, true);
		// With attachToRoot true the inflated root becomes child 0 of this view, and its own
		// children are the tabs.
		layout = (LinearLayout) getChildAt(0);
		ImageView carBusTab = (ImageView) layout.getChildAt(0);
		// getChildAt returns null when the layout has fewer children, so a missing tab just gets
		// no listener.
		if (carBusTab != null) {
			carBusTab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					change(0);
				}
			});
		}
		ImageView passengerBusTab = (ImageView) layout.getChildAt(1);
		if (passengerBusTab != null) {
			passengerBusTab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					change(1);
				}
			});
		}
		ImageView truckBusTab = (ImageView) layout.getChildAt(2);
		if (truckBusTab != null) {
			truckBusTab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					change(2);
				}
			});
		}
	}

	private OnChange onchange = null;

	public void setOnchange(OnChange onchange) {
		this.onchange = onchange;
	}

	public void change(int index) {
		// Repeating the current index does nothing and fires no callback; an index outside 0 to 2
		// matches no case, so backgrounds stay as they were, yet the index is stored and reported.
		if (this.index != index) {
			switch (index) {
			case 0:
				setCarBusSelected(true);
				setPassengerBusSelected(false);
				setTruckBusSelected(false);
				break;
			case 1:
				setCarBusSelected(false);
				setPassengerBusSelected(true);
				setTruckBusSelected(false);
				break;
			case 2:
				setCarBusSelected(false);
				setPassengerBusSelected(false);
				setTruckBusSelected(true);
				break;

			}
			this.index = index;
			if (onchange != null)
				onchange.change(this.index);
		}
	}

	private void setCarBusSelected(boolean selected) {
		if (selected) {
			layout.getChildAt(0).setBackgroundResource(R.mipmap.car_bus_t);
		} else {
			layout.getChildAt(0).setBackgroundResource(R.mipmap.car_bus_f);
		}
	}

	private void setPassengerBusSelected(boolean selected) {
		if (selected) {
			layout.getChildAt(1).setBackgroundResource(R.mipmap.passenger_bus_t);
		} else {
			layout.getChildAt(1).setBackgroundResource(R.mipmap.passenger_bus_f);
		}
	}

	private void setTruckBusSelected(boolean selected) {
		if (selected) {
			layout.getChildAt(2).setBackgroundResource(R.mipmap.truck_bus_t);
		} else {
			layout.getChildAt(2).setBackgroundResource(R.mipmap.truck_bus_f);
		}
	}

	public interface OnChange {

		void change(int index);
	}
}
